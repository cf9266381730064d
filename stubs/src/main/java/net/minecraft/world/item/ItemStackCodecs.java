// Stand-in helper for Minecraft 1.21.1's ItemStack codecs (ItemStack.CODEC / OPTIONAL_CODEC / STREAM_CODEC / OPTIONAL_STREAM_CODEC) (see README: stubs/).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

final class ItemStackCodecs {
    private ItemStackCodecs() {
    }

    static Codec<ItemStack> codec(boolean allowEmpty) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
                return write(ops, stack, allowEmpty);
            }

            @Override
            public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
                return read(ops, input, allowEmpty);
            }
        };
    }

    /**
     * The byte layout differs from Minecraft's: item and component types are written as
     * ResourceLocation strings, not as registry network ids. Damage gets its own VarInt instead of
     * sitting in the component patch, and each patch entry carries a present flag. So these bytes
     * do not match what a real client or server reads or writes.
     */
    static StreamCodec<RegistryFriendlyByteBuf, ItemStack> streamCodec(boolean allowEmpty) {
        return new StreamCodec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public ItemStack decode(RegistryFriendlyByteBuf buf) {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                if (count <= 0) {
                    if (allowEmpty) return ItemStack.EMPTY;
                    // Minecraft throws a DecoderException here; this stub throws
                    // IllegalStateException instead.
                    throw new IllegalStateException("Empty ItemStack not allowed");
                }
                ResourceLocation id = ResourceLocation.STREAM_CODEC.decode(buf);
                Item item = BuiltInRegistries.ITEM.get(id);
                if (item == null) throw new IllegalStateException("Unknown item " + id);
                ItemStack stack = new ItemStack(item, count);
                stack.setDamageValue(ByteBufCodecs.VAR_INT.decode(buf));
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    ResourceLocation typeId = ResourceLocation.STREAM_CODEC.decode(buf);
                    DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                    if (type == null) throw new IllegalStateException("Unknown component type " + typeId);
                    boolean present = ByteBufCodecs.BOOL.decode(buf);
                    if (present) {
                        StreamCodec<? super RegistryFriendlyByteBuf, Object> codec = type.streamCodec();
                        patch.put(type, Optional.of(codec.decode(buf)));
                    } else {
                        patch.put(type, Optional.empty());
                    }
                }
                stack.applyComponentsPatch(patch);
                return stack;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
                if (stack.isEmpty()) {
                    if (!allowEmpty) throw new IllegalStateException("Empty ItemStack not allowed");
                    ByteBufCodecs.VAR_INT.encode(buf, 0);
                    return;
                }
                ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
                ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.ITEM.getKey(stack.getItem()));
                ByteBufCodecs.VAR_INT.encode(buf, stack.getDamageValue());
                Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
                for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.getComponentsPatch().entrySet()) {
                    if (e.getKey().streamCodec() != null && BuiltInRegistries.DATA_COMPONENT_TYPE.getKey((DataComponentType<Object>) e.getKey()) != null) {
                        patch.put(e.getKey(), e.getValue());
                    }
                }
                ByteBufCodecs.VAR_INT.encode(buf, patch.size());
                for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
                    DataComponentType<Object> type = (DataComponentType<Object>) e.getKey();
                    ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
                    ByteBufCodecs.BOOL.encode(buf, e.getValue().isPresent());
                    if (e.getValue().isPresent()) {
                        StreamCodec<? super RegistryFriendlyByteBuf, Object> codec = type.streamCodec();
                        codec.encode(buf, e.getValue().get());
                    }
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<T> write(DynamicOps<T> ops, ItemStack stack, boolean allowEmpty) {
        Map<String, T> map = new LinkedHashMap<>();
        if (stack.isEmpty()) {
            return allowEmpty ? DataResult.success(ops.createStringMap(map)) : DataResult.error(() -> "Empty ItemStack not allowed");
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) return DataResult.error(() -> "Unregistered item " + stack.getItem());
        map.put("id", ops.createString(id.toString()));
        map.put("count", ops.createInt(stack.getCount()));
        // Damage is written as a top-level damage key, which Minecraft's stack codec does not
        // have. There, damage is carried only as the minecraft:damage component.
        if (stack.getDamageValue() > 0) map.put("damage", ops.createInt(stack.getDamageValue()));
        Map<String, T> components = new LinkedHashMap<>();
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.getComponentsPatch().entrySet()) {
            DataComponentType<Object> type = (DataComponentType<Object>) e.getKey();
            ResourceLocation typeId = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (typeId == null || type.codec() == null) continue;
            if (e.getValue().isEmpty()) {
                components.put("!" + typeId, ops.createStringMap(new LinkedHashMap<>()));
                continue;
            }
            DataResult<T> value = type.codec().encodeStart(ops, e.getValue().get());
            if (value.isError()) return DataResult.error(() -> "component " + typeId + ": " + value.error().get().message());
            components.put(typeId.toString(), value.getOrThrow());
        }
        if (!components.isEmpty()) map.put("components", ops.createStringMap(components));
        return DataResult.success(ops.createStringMap(map));
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<ItemStack> read(DynamicOps<T> ops, T input, boolean allowEmpty) {
        DataResult<Map<String, T>> mapResult = ops.getStringMap(input);
        if (mapResult.isError()) return DataResult.error(() -> mapResult.error().get().message());
        Map<String, T> map = mapResult.getOrThrow();
        if (!map.containsKey("id")) {
            return allowEmpty ? DataResult.success(ItemStack.EMPTY) : DataResult.error(() -> "Missing item id");
        }
        DataResult<String> idString = ops.getStringValue(map.get("id"));
        if (idString.isError()) return DataResult.error(() -> idString.error().get().message());
        ResourceLocation id = ResourceLocation.tryParse(idString.getOrThrow());
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null) return DataResult.error(() -> "Unknown item " + idString.getOrThrow());
        int count = 1;
        if (map.containsKey("count")) {
            // Minecraft's codec limits count to the range 1 to 99; this stub accepts any integer.
            DataResult<Integer> c = Codec.INT.parse(ops, map.get("count"));
            if (c.isError()) return DataResult.error(() -> c.error().get().message());
            count = c.getOrThrow();
        }
        ItemStack stack = new ItemStack(item, count);
        if (map.containsKey("damage")) {
            DataResult<Integer> d = Codec.INT.parse(ops, map.get("damage"));
            if (d.isError()) return DataResult.error(() -> d.error().get().message());
            stack.setDamageValue(d.getOrThrow());
        }
        if (map.containsKey("components")) {
            DataResult<Map<String, T>> comps = ops.getStringMap(map.get("components"));
            if (comps.isError()) return DataResult.error(() -> comps.error().get().message());
            Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
            for (Map.Entry<String, T> e : comps.getOrThrow().entrySet()) {
                boolean removed = e.getKey().startsWith("!");
                String key = removed ? e.getKey().substring(1) : e.getKey();
                ResourceLocation typeId = ResourceLocation.tryParse(key);
                DataComponentType<Object> type = typeId == null ? null : (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                if (type == null) return DataResult.error(() -> "Unknown component type " + key);
                if (removed) {
                    patch.put(type, Optional.empty());
                    continue;
                }
                if (type.codec() == null) return DataResult.error(() -> "Component " + key + " is not persistent");
                DataResult<Object> value = type.codec().parse(ops, e.getValue());
                if (value.isError()) return DataResult.error(() -> "component " + key + ": " + value.error().get().message());
                patch.put(type, Optional.of(value.getOrThrow()));
            }
            stack.applyComponentsPatch(patch);
        }
        return DataResult.success(stack);
    }
}
