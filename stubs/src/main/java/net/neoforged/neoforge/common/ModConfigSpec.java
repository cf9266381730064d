// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: int values with comments and ranges, loaded from a map (defaults where missing or out of range) (see README: stubs/).
package net.neoforged.neoforge.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, IntValue> values;
    private boolean loaded;

    private ModConfigSpec(Map<String, IntValue> values) {
        this.values = values;
    }

    @Override
    public void load(Map<String, Object> input) {
        values.forEach((path, v) -> {
            Object raw = input.get(path);
            v.value = raw instanceof Integer i && i >= v.min && i <= v.max ? i : v.defaultValue;
        });
        loaded = true;
    }

    public static class Builder {
        private final Map<String, IntValue> values = new LinkedHashMap<>();

        public Builder comment(String comment) {
            // Drops the comment, unlike NeoForge, which attaches it to the next defined value and
            // writes it to the config file.
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default of " + path + " is outside its range");
            IntValue value = new IntValue(defaultValue, min, max);
            values.put(path, value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(values));
            values.values().forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class IntValue implements Supplier<Integer> {
        private final int defaultValue;
        private final int min;
        private final int max;
        private ModConfigSpec spec;
        private int value;

        IntValue(int defaultValue, int min, int max) {
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        @Override
        public Integer get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }
    }
}
