// Stand-in for Minecraft 1.21.1's net.minecraft.core.Registry (see README: stubs/).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tagSets = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        // Registering an id again rebinds its holder here, while Minecraft's registry rejects
        // duplicate ids and values and refuses writes once frozen.
        Holder.Reference<T> ref = byLocation.get(id);
        if (ref != null) {
            if (ref.isBound()) byValue.remove(ref.value());
            ref.bindValue(value);
        } else {
            ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
            byLocation.put(id, ref);
            byId.add(ref);
        }
        byValue.put(value, ref);
        return ref;
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) { return register(entryKey.location(), value); }

    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byLocation.get(id);
        return ref == null ? null : ref.value();
    }

    public T get(ResourceKey<T> entryKey) { return entryKey == null ? null : get(entryKey.location()); }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

    public boolean containsKey(ResourceKey<T> entryKey) { return byLocation.containsKey(entryKey.location()); }

    public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byLocation.keySet()); }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        for (Holder.Reference<T> ref : byId) out.add(new AbstractMap.SimpleImmutableEntry<>(ref.key(), ref.value()));
        return out;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) { return Optional.ofNullable(byLocation.get(entryKey.location())); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entryKey) {
        return getHolder(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key.location() + ": " + entryKey));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    public Stream<Holder.Reference<T>> holders() { return byId.stream(); }

    public synchronized HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        return tagSets.computeIfAbsent(tag, HolderSet.Named::new);
    }

    public void addToTag(TagKey<T> tag, T value) {
        Holder.Reference<T> ref = byValue.get(value);
        if (ref == null) throw new IllegalArgumentException("Not registered in " + key.location() + ": " + value);
        ref.addTag(tag);
    }

    public void addToTag(TagKey<T> tag, ResourceLocation id) {
        Holder.Reference<T> ref = byLocation.get(id);
        if (ref == null) throw new IllegalArgumentException("Not registered in " + key.location() + ": " + id);
        ref.addTag(tag);
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }
            @Override public Stream<Holder.Reference<T>> listElements() { return self.holders(); }
        };
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
