// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtOps (see README: stubs/). Codec tree = NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    private NbtOps() {}

    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createLong(long v) { return LongTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }

    /**
     * Always yields a ListTag and, for mixed types, wraps every element; the game turns all-int
     * lists into an IntArrayTag (likewise for byte and long) and leaves compounds that are not
     * already wrappers unwrapped.
     */
    @Override public Tag createList(Stream<Tag> elements) {
        List<Tag> all = elements.toList();
        boolean mixed = all.stream().map(Tag::getId).distinct().count() > 1;
        ListTag l = new ListTag();
        for (Tag t : all) {
            if (mixed) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", t);
                l.add(wrapper);
            } else {
                l.add(t);
            }
        }
        return l;
    }
    @Override public Tag createStringMap(Map<String, Tag> map) {
        CompoundTag c = new CompoundTag();
        map.forEach(c::put);
        return c;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }
    @Override public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsByte() != 0) : DataResult.error(() -> "Not a boolean: " + input);
    }
    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }
    @Override public DataResult<List<Tag>> getList(Tag input) {
        if (input instanceof ListTag l) {
            List<Tag> out = new ArrayList<>();
            for (Tag t : l) out.add(t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t);
            return DataResult.success(out);
        }
        if (input instanceof IntArrayTag a) {
            List<Tag> out = new ArrayList<>();
            for (int i : a.getAsIntArray()) out.add(IntTag.valueOf(i));
            return DataResult.success(out);
        }
        return DataResult.error(() -> "Not a list: " + input);
    }
    @Override public DataResult<Map<String, Tag>> getStringMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) out.put(k, c.get(k));
        return DataResult.success(out);
    }
}
