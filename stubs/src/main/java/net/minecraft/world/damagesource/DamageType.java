// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageType (see README: stubs/).
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion) {
    public DamageType(String msgId, float exhaustion) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion);
    }

    public static DamageType fromJson(JsonObject json) {
        String msgId = json.get("message_id").getAsString();
        DamageScaling scaling = DamageScaling.byName(json.get("scaling").getAsString());
        float exhaustion = json.get("exhaustion").getAsFloat();
        return new DamageType(msgId, scaling, exhaustion);
    }
}
