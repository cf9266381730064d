// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderSet (see README: stubs/).
package net.minecraft.core;

import net.minecraft.tags.TagKey;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    int size();

    boolean contains(Holder<T> holder);

    Holder<T> get(int index);

    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }

    @Override default Iterator<Holder<T>> iterator() { return stream().iterator(); }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;
        Direct(List<Holder<T>> contents) { this.contents = contents; }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
        @Override public boolean contains(Holder<T> holder) {
            for (Holder<T> h : contents) if (h.equals(holder) || h.isBound() && holder.isBound() && h.value() == holder.value()) return true;
            return false;
        }
        @Override public Holder<T> get(int index) { return contents.get(index); }
        @Override public String toString() { return "DirectSet" + contents; }
    }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final Supplier<Stream<Holder<T>>> members;

        public Named(TagKey<T> key, Supplier<Stream<Holder<T>>> registryEntries) {
            this.key = key;
            this.members = () -> registryEntries.get().filter(h -> h.is(key));
        }

        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public Stream<Holder<T>> stream() { return members.get(); }
        @Override public int size() { return (int) members.get().count(); }
        @Override public boolean contains(Holder<T> holder) { return holder.is(key); }
        @Override public Holder<T> get(int index) { return members.get().skip(index).findFirst().orElseThrow(IndexOutOfBoundsException::new); }
        @Override public String toString() { return "NamedSet(" + key + ")"; }
    }
}
