// Stand-in for the data-pack loading of Minecraft 1.21.1's damage_type registry (see README: stubs/).
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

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
        DamageTypes.bootstrap((key, type) -> {
            if (!registry.containsKey(key)) {
                registry.register(key.location(), type);
            }
        });
        DamageTypes.VANILLA_TAGS.forEach((tag, members) -> {
            TagKey<DamageType> tagKey = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", tag));
            for (String m : members) {
                registry.addToTag(tagKey, ResourceLocation.fromNamespaceAndPath("minecraft", m));
            }
        });
        Map<ResourceLocation, JsonObject> types = new LinkedHashMap<>();
        Map<ResourceLocation, JsonObject> tags = new LinkedHashMap<>();
        scan(types, tags);
        types.forEach((id, json) -> {
            if (!registry.containsKey(id)) {
                registry.register(id, DamageType.fromJson(json));
            }
        });
        tags.forEach((id, json) -> {
            TagKey<DamageType> tagKey = TagKey.create(Registries.DAMAGE_TYPE, id);
            for (JsonElement e : json.getAsJsonArray("values")) {
                String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (v.startsWith("#")) {
                    continue;
                }
                ResourceLocation member = ResourceLocation.parse(v);
                if (registry.containsKey(member)) {
                    registry.addToTag(tagKey, member);
                }
            }
        });
    }

    public static void ensureFilled(Registry<DamageType> registry) {
        if (!registry.containsKey(DamageTypes.GENERIC)) {
            fill(registry);
        }
    }

    private static void scan(Map<ResourceLocation, JsonObject> types, Map<ResourceLocation, JsonObject> tags) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = DamageTypeData.class.getClassLoader();
        }
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                for (Map.Entry<String, String> file : listJson(url).entrySet()) {
                    accept(file.getKey(), file.getValue(), types, tags);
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
                List<Path> files = new ArrayList<>(walk.filter(p -> p.toString().endsWith(".json")).toList());
                for (Path p : files) {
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

    private static void accept(String rel, String text, Map<ResourceLocation, JsonObject> types, Map<ResourceLocation, JsonObject> tags) {
        String[] parts = rel.split("/", 2);
        if (parts.length < 2) {
            return;
        }
        String ns = parts[0];
        String rest = parts[1];
        JsonObject json;
        try (Reader r = new InputStreamReader(new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        if (rest.startsWith("damage_type/")) {
            String path = rest.substring("damage_type/".length(), rest.length() - ".json".length());
            types.put(ResourceLocation.fromNamespaceAndPath(ns, path), json);
        } else if (rest.startsWith("tags/damage_type/")) {
            String path = rest.substring("tags/damage_type/".length(), rest.length() - ".json".length());
            tags.put(ResourceLocation.fromNamespaceAndPath(ns, path), json);
        }
    }
}
