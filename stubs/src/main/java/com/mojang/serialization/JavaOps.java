// Stand-in for DataFixerUpper's com.mojang.serialization.JavaOps (see README: stubs/).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class JavaOps implements DynamicOps<Object> {
    public static final JavaOps INSTANCE = new JavaOps();
    private JavaOps() {}

    @Override public Object empty() { return new LinkedHashMap<String, Object>(); }
    @Override public Object createNumeric(Number n) { return n; }
    @Override public Object createBoolean(boolean v) { return v; }
    @Override public Object createString(String v) { return v; }
    @Override public Object createList(Stream<Object> elements) { return elements.collect(Collectors.toCollection(ArrayList::new)); }
    @Override public Object createStringMap(Map<String, Object> map) { return new LinkedHashMap<>(map); }

    @Override public DataResult<Number> getNumberValue(Object input) {
        if (input instanceof Number n) return DataResult.success(n);
        if (input instanceof Boolean b) return DataResult.success(b ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + input);
    }
    @Override public DataResult<Boolean> getBooleanValue(Object input) {
        if (input instanceof Boolean b) return DataResult.success(b);
        if (input instanceof Number n) return DataResult.success(n.intValue() != 0);
        return DataResult.error(() -> "Not a boolean: " + input);
    }
    @Override public DataResult<String> getStringValue(Object input) {
        return input instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input);
    }
    @Override public DataResult<List<Object>> getList(Object input) {
        return input instanceof List<?> l ? DataResult.success(new ArrayList<>(l)) : DataResult.error(() -> "Not a list: " + input);
    }
    @SuppressWarnings("unchecked")
    @Override public DataResult<Map<String, Object>> getStringMap(Object input) {
        return input instanceof Map<?, ?> m ? DataResult.success((Map<String, Object>) m) : DataResult.error(() -> "Not a map: " + input);
    }
}
