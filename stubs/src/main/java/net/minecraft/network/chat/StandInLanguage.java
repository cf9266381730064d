// Stand-in helper (no game counterpart by this name; plays the part of net.minecraft.locale.Language).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInLanguage {
    private static final StandInLanguage INSTANCE = new StandInLanguage();

    private final Map<String, String> entries = new ConcurrentHashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();

    public static StandInLanguage getInstance() { return INSTANCE; }

    public String getOrDefault(String key, String fallback) {
        String v = lookup(key);
        return v != null ? v : fallback;
    }

    private String lookup(String key) {
        String v = entries.get(key);
        if (v != null) return v;

        // Unlike the game's Language, which loads up front, each dot-separated key segment is
        // tried once as an en_us namespace.
        for (String part : key.split("\\.")) {
            if (loadNamespace(part)) {
                v = entries.get(key);
                if (v != null) return v;
            }
        }
        return entries.get(key);
    }

    private synchronized boolean loadNamespace(String ns) {
        if (ns.isEmpty() || !loadedNamespaces.add(ns)) return false;
        String path = "assets/" + ns + "/lang/en_us.json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = StandInLanguage.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) return false;
            JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) entries.putIfAbsent(e.getKey(), e.getValue().getAsString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
