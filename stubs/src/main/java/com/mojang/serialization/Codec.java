// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (see README: stubs/).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = primitive("int", DynamicOps::createInt, (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = primitive("long", DynamicOps::createLong, (ops, t) -> ops.getNumberValue(t).map(Number::longValue));
    Codec<Float> FLOAT = primitive("float", DynamicOps::createFloat, (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
    Codec<Boolean> BOOL = primitive("bool", DynamicOps::createBoolean, DynamicOps::getBooleanValue);
    Codec<String> STRING = primitive("string", DynamicOps::createString, DynamicOps::getStringValue);

    private static <A> Codec<A> primitive(String name, java.util.function.BiFunction<DynamicOps<Object>, A, Object> writer,
                                          java.util.function.BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                // A null input gives an error result here rather than reaching the writer.
                if (input == null) return DataResult.error(() -> "null " + name);
                return DataResult.success((T) writer.apply((DynamicOps<Object>) ops, input));
            }
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps<Object>) ops, input);
            }
            @Override public String toString() { return name; }
        };
    }

    /**
     * On the first element that fails, either way, this stops and returns that element's message
     * with no partial result. DataFixerUpper's list codec can keep a partial result and gather
     * errors.
     */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
            @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> {
                    List<A> out = new ArrayList<>();
                    for (T t : elements) {
                        DataResult<A> r = self.parse(ops, t);
                        if (r.isError()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }
        };
    }

    /**
     * Keys must encode to strings, because encoding maps each key through getStringValue and
     * parsing wraps each string key with createString. DataFixerUpper's unbounded map codec builds
     * maps with keys of any encoded type.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<String> k = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    if (k.isError()) return DataResult.error(() -> "map key: " + k.error().get().message());
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    if (v.isError()) return DataResult.error(() -> v.error().get().message());
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createStringMap(out));
            }
            @Override public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getStringMap(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        DataResult<K> k = keyCodec.parse(ops, ops.createString(e.getKey()));
                        if (k.isError()) return DataResult.error(() -> "map key: " + k.error().get().message());
                        DataResult<V> v = valueCodec.parse(ops, e.getValue());
                        if (v.isError()) return DataResult.error(() -> v.error().get().message());
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encodeStart(ops, a));
            }
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return self.encodeStart(ops, input).map(t -> { prefix.put(name, t); return prefix; });
            }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T t = input.get(name);
                if (t == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                // A parse error is prefixed with the field name, as in "count: " plus the inner
                // message.
                return self.parse(ops, t).mapError(e -> name + ": " + e);
            }
        };
    }
}
