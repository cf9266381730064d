// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps (see README: stubs/).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Declares far fewer methods than DataFixerUpper's DynamicOps, which also has empty(),
 * createDouble and map-building methods that this stub lacks.
 */
public interface DynamicOps<T> {
    T createInt(int v);
    T createLong(long v);
    T createFloat(float v);
    T createBoolean(boolean v);
    T createString(String v);
    T createList(Stream<T> elements);

    T createStringMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getStringMap(T input);
}
