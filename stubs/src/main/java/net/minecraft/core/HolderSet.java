// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderSet (see README: stubs/).
package net.minecraft.core;

import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    Optional<TagKey<T>> unwrapKey();

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;

        public Named(TagKey<T> key) { this.key = key; }

        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean contains(Holder<T> holder) { return holder.is(key); }
        @Override public String toString() { return "NamedSet(" + key + ")"; }
    }
}
