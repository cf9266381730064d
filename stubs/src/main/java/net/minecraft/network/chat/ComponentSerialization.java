// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentSerialization (see README: stubs/).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    private ComponentSerialization() {}

    /**
     * Keeps only the plain text, decoded as a literal; the game's codec keeps translation keys and
     * style.
     */
    public static final Codec<Component> CODEC = Codec.STRING.comapFlatMap(s -> DataResult.success(Component.literal(s)), Component::getString);
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
}
