// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageType (see README: stubs/).
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

/**
 * Only two of Minecraft's five fields.
 */
public record DamageType(String msgId, float exhaustion) {
    public static DamageType fromJson(JsonObject json) {
        return new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
    }
}
