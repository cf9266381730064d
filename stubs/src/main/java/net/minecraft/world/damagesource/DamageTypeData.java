// Stand-in for the data-pack loading of Minecraft 1.21.1's damage_type registry (see README: stubs/).
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypeData {
    private static boolean installed;

    private DamageTypeData() {
    }

    public static synchronized void install() {
        if (!installed) {
            installed = true;
            RegistryAccess.addBootstrap(Registries.DAMAGE_TYPE, DamageTypeData::fill);
        }
    }

    public static void fill(Registry<DamageType> registry) {
        DamageTypes.bootstrap((key, type) -> registry.register(key.location(), type));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = DamageTypeData.class.getClassLoader();
        }
        try {
            // Reads damage types from every data folder on the class path, in directory or jar
            // form only; the game loads them from the enabled data packs through its resource
            // manager.
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                for (Map.Entry<String, String> file : listJson(roots.nextElement()).entrySet()) {
                    String[] parts = file.getKey().split("/", 2);
                    if (parts.length == 2 && parts[1].startsWith("damage_type/")) {
                        String path = parts[1].substring("damage_type/".length(), parts[1].length() - ".json".length());
                        registry.register(ResourceLocation.fromNamespaceAndPath(parts[0], path), DamageType.fromJson(JsonParser.parseString(file.getValue()).getAsJsonObject()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not scan data packs for damage types", e);
        }
    }

    private static Map<String, String> listJson(URL url) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if ("file".equals(url.getProtocol())) {
            Path root;
            try {
                root = Paths.get(url.toURI());
            } catch (Exception e) {
                return out;
            }
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path p : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    if (rel.contains("/damage_type/")) {
                        out.put(rel, Files.readString(p, StandardCharsets.UTF_8));
                    }
                }
            }
        } else if ("jar".equals(url.getProtocol())) {
            URLConnection c = url.openConnection();
            if (c instanceof JarURLConnection jc) {
                try (JarFile jar = jc.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        String name = e.getName();
                        if (name.startsWith("data/") && name.endsWith(".json") && name.contains("/damage_type/")) {
                            try (InputStream in = jar.getInputStream(e)) {
                                out.put(name.substring("data/".length()), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            }
        }
        return out;
    }
}
