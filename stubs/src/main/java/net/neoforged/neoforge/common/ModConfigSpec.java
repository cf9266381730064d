// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec (see README: stubs/).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private final Map<String, String> comments;
    private boolean loaded;

    private ModConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String> comments) {
        this.values = Collections.unmodifiableMap(values);
        this.comments = Collections.unmodifiableMap(comments);
    }

    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public String getComment(String path) {
        return comments.get(path);
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load(Map<String, Object> input) {
        for (Map.Entry<String, ConfigValue<?>> e : values.entrySet()) {
            e.getValue().loadFrom(input.get(e.getKey()));
        }
        loaded = true;
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<String, String> comments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;
        private ModConfigSpec built;

        public Builder comment(String comment) {
            pendingComment = pendingComment == null ? comment : pendingComment + "\n" + comment;
            return this;
        }

        public Builder comment(String... comment) {
            for (String c : comment) {
                comment(c);
            }
            return this;
        }

        public Builder translation(String translationKey) {
            return this;
        }

        public Builder worldRestart() {
            return this;
        }

        public Builder push(String path) {
            return push(Arrays.asList(path.split("\\.")));
        }

        public Builder push(List<String> path) {
            String full = String.join(".", concat(path));
            if (pendingComment != null) {
                comments.put(full, pendingComment);
                pendingComment = null;
            }
            currentPath.addAll(path);
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(path, new ConfigValue<>(this, defaultValue, v -> v != null && defaultValue.getClass().isInstance(v)));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(this, defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(this, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new IntValue(this, defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new LongValue(this, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new DoubleValue(this, defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(path, new EnumValue<>(this, defaultValue));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() before build(): still in " + String.join(".", currentPath));
            }
            built = new ModConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(comments));
            for (ConfigValue<?> v : values.values()) {
                v.spec = built;
            }
            return built;
        }

        private static <N extends Comparable<N>> void checkRange(String path, N def, N min, N max) {
            if (min.compareTo(max) > 0) {
                throw new IllegalArgumentException("Range min must be less than max for " + path);
            }
            if (def.compareTo(min) < 0 || def.compareTo(max) > 0) {
                throw new IllegalArgumentException("Default of " + path + " is outside its range");
            }
        }

        private List<String> concat(List<String> tail) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(tail);
            return full;
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            String full = String.join(".", concat(Arrays.asList(path.split("\\."))));
            if (values.containsKey(full)) {
                throw new IllegalArgumentException("Config value " + full + " is defined twice");
            }
            value.path = full;
            if (pendingComment != null) {
                comments.put(full, pendingComment);
                pendingComment = null;
            }
            values.put(full, value);
            return value;
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        ModConfigSpec spec;
        String path;
        private T value;

        ConfigValue(Builder builder, T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public List<String> getPath() {
            return Arrays.asList(path.split("\\."));
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before spec is built");
            }
            if (!spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return value;
        }

        public void set(T newValue) {
            loadFrom(newValue);
        }

        @SuppressWarnings("unchecked")
        void loadFrom(Object raw) {
            Object converted = convert(raw);
            value = converted != null && validator.test(converted) ? (T) converted : defaultValue;
        }

        Object convert(Object raw) {
            return raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, boolean defaultValue) {
            super(builder, defaultValue, v -> v instanceof Boolean);
        }

        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, int defaultValue, int min, int max) {
            super(builder, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public int getAsInt() {
            return get();
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() == n.intValue() ? (Object) n.intValue() : raw;
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Builder builder, long defaultValue, long min, long max) {
            super(builder, defaultValue, v -> v instanceof Long l && l >= min && l <= max);
        }

        public long getAsLong() {
            return get();
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() == n.longValue() ? (Object) n.longValue() : raw;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, double defaultValue, double min, double max) {
            super(builder, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }

        public double getAsDouble() {
            return get();
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n ? (Object) n.doubleValue() : raw;
        }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        EnumValue(Builder builder, V defaultValue) {
            super(builder, defaultValue, v -> defaultValue.getDeclaringClass().isInstance(v));
        }

        @Override
        Object convert(Object raw) {
            if (raw instanceof String s) {
                for (V c : getDefault().getDeclaringClass().getEnumConstants()) {
                    if (c.name().equalsIgnoreCase(s)) {
                        return c;
                    }
                }
            }
            return raw;
        }
    }
}
