// Stand-in for Minecraft 1.21.1's net.minecraft.core.RegistryAccess (see README: stubs/).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class RegistryAccess implements HolderLookup.Provider {
    private static final Map<ResourceKey<?>, List<Consumer<Registry<?>>>> BOOTSTRAPS = new LinkedHashMap<>();

    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    public RegistryAccess() {}

    @SuppressWarnings("unchecked")
    public static synchronized <T> void addBootstrap(ResourceKey<? extends Registry<T>> key, Consumer<Registry<T>> filler) {
        BOOTSTRAPS.computeIfAbsent(key, k -> new ArrayList<>()).add(r -> filler.accept((Registry<T>) r));
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> r = registries.get(key);
        if (r == null) {
            r = BuiltInRegistries.REGISTRY.get((ResourceKey) key);
            // An unknown key creates and fills a new registry here, where Minecraft's
            // registryOrThrow throws for a missing registry.
            if (r == null) {
                Registry<Object> created = new Registry<>((ResourceKey<? extends Registry<Object>>) (ResourceKey<?>) key);
                List<Consumer<Registry<?>>> fillers;
                synchronized (RegistryAccess.class) {
                    fillers = new ArrayList<>(BOOTSTRAPS.getOrDefault(key, List.of()));
                }
                registries.put(key, created);
                for (Consumer<Registry<?>> f : fillers) f.accept(created);
                r = created;
            }
            registries.put(key, r);
        }
        return (Registry<E>) r;
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        // This is never empty here, while Minecraft gives empty for an absent registry.
        return Optional.of(this.<T>registryOrThrow(registryKey).asLookup());
    }
}
