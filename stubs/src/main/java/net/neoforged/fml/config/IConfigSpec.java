// Stand-in for FML's net.neoforged.fml.config.IConfigSpec (see README: stubs/).
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
    void load(Map<String, Object> values);
}
