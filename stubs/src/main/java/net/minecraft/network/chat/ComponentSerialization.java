// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentSerialization (see README: stubs/).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ComponentSerialization {
    private ComponentSerialization() {}

    public static final Codec<Component> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component c) { return DataResult.success(write(ops, c)); }
        @Override public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) { return read(ops, input); }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC = ByteBufCodecs.optional(STREAM_CODEC);

    private static <T> T write(DynamicOps<T> ops, Component c) {
        Map<String, T> map = new LinkedHashMap<>();
        if (c.getContents() instanceof TranslatableContents t) {
            map.put("translate", ops.createString(t.getKey()));
            if (t.getFallback() != null) map.put("fallback", ops.createString(t.getFallback()));
            if (t.getArgs().length > 0) {
                List<T> args = new ArrayList<>();
                for (Object a : t.getArgs()) {
                    if (a instanceof Component ac) args.add(write(ops, ac));
                    else if (a instanceof Boolean b) args.add(ops.createBoolean(b));
                    else if (a instanceof Integer i) args.add(ops.createInt(i));
                    else if (a instanceof Long l) args.add(ops.createLong(l));
                    else if (a instanceof Float f) args.add(ops.createFloat(f));
                    else if (a instanceof Number n) args.add(ops.createDouble(n.doubleValue()));
                    else args.add(ops.createString(String.valueOf(a)));
                }
                map.put("with", ops.createList(args.stream()));
            }
        } else {
            map.put("text", ops.createString(c.getContents().resolve()));
        }
        Style s = c.getStyle();
        if (s.getColor() != null) map.put("color", ops.createString(s.getColor().serialize()));
        if (s.bold() != null) map.put("bold", ops.createBoolean(s.bold()));
        if (s.italic() != null) map.put("italic", ops.createBoolean(s.italic()));
        if (s.underlined() != null) map.put("underlined", ops.createBoolean(s.underlined()));
        if (s.strikethrough() != null) map.put("strikethrough", ops.createBoolean(s.strikethrough()));
        if (s.obfuscated() != null) map.put("obfuscated", ops.createBoolean(s.obfuscated()));
        if (!c.getSiblings().isEmpty()) map.put("extra", ops.createList(c.getSiblings().stream().map(x -> write(ops, x))));
        return ops.createStringMap(map);
    }

    private static <T> DataResult<Component> read(DynamicOps<T> ops, T input) {
        DataResult<String> plain = ops.getStringValue(input);
        if (plain.isSuccess()) return DataResult.success(Component.literal(plain.getOrThrow()));
        DataResult<Map<String, T>> mapResult = ops.getStringMap(input);
        if (mapResult.isError()) return DataResult.error(() -> "Not a component: " + input);
        Map<String, T> map = mapResult.getOrThrow();
        MutableComponent c;
        if (map.containsKey("translate")) {
            DataResult<String> key = ops.getStringValue(map.get("translate"));
            if (key.isError()) return DataResult.error(() -> "Bad translate key: " + map.get("translate"));
            String fallback = map.containsKey("fallback") ? ops.getStringValue(map.get("fallback")).result().orElse(null) : null;
            List<Object> args = new ArrayList<>();
            if (map.containsKey("with")) {
                DataResult<List<T>> list = ops.getList(map.get("with"));
                if (list.isError()) return DataResult.error(() -> "Bad translate args: " + map.get("with"));
                for (T a : list.getOrThrow()) {
                    if (ops.getStringMap(a).isSuccess()) {
                        DataResult<Component> ac = read(ops, a);
                        if (ac.isError()) return ac;
                        args.add(ac.getOrThrow());
                    } else if (ops.getStringValue(a).isSuccess()) args.add(ops.getStringValue(a).getOrThrow());
                    else if (ops.getNumberValue(a).isSuccess()) args.add(ops.getNumberValue(a).getOrThrow());
                    else if (ops.getBooleanValue(a).isSuccess()) args.add(ops.getBooleanValue(a).getOrThrow());
                    else return DataResult.error(() -> "Bad translate arg: " + a);
                }
            }
            c = MutableComponent.create(new TranslatableContents(key.getOrThrow(), fallback, args.toArray()));
        } else if (map.containsKey("text")) {
            DataResult<String> text = ops.getStringValue(map.get("text"));
            if (text.isError()) return DataResult.error(() -> "Bad text: " + map.get("text"));
            c = MutableComponent.create(PlainTextContents.create(text.getOrThrow()));
        } else {
            return DataResult.error(() -> "Component has neither text nor translate: " + map.keySet());
        }
        Style s = Style.EMPTY;
        if (map.containsKey("color")) {
            DataResult<TextColor> color = ops.getStringValue(map.get("color")).flatMap(TextColor::parseColor);
            if (color.isError()) return DataResult.error(() -> color.error().get().message());
            s = s.withColor(color.getOrThrow());
        }
        s = s.withBold(flag(ops, map, "bold")).withItalic(flag(ops, map, "italic")).withUnderlined(flag(ops, map, "underlined"))
                .withStrikethrough(flag(ops, map, "strikethrough")).withObfuscated(flag(ops, map, "obfuscated"));
        c.setStyle(s);
        if (map.containsKey("extra")) {
            DataResult<List<T>> extra = ops.getList(map.get("extra"));
            if (extra.isError()) return DataResult.error(() -> "Bad extra: " + map.get("extra"));
            for (T e : extra.getOrThrow()) {
                DataResult<Component> ec = read(ops, e);
                if (ec.isError()) return ec;
                c.append(ec.getOrThrow());
            }
        }
        return DataResult.success(c);
    }

    private static <T> Boolean flag(DynamicOps<T> ops, Map<String, T> map, String name) {
        return map.containsKey(name) ? ops.getBooleanValue(map.get(name)).result().orElse(null) : null;
    }
}
