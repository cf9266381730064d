// Stand-in for FML's net.neoforged.fml.config.IConfigSpec (see README: stubs/).
package net.neoforged.fml.config;

import java.util.Map;

/** A config specification the loader can fill from a map of path -> value (missing/invalid -> default). */
public interface IConfigSpec {
    boolean isEmpty();

    /** Loads values keyed by dotted path; entries missing or invalid take their default. */
    void load(Map<String, Object> values);

    boolean isLoaded();
}
