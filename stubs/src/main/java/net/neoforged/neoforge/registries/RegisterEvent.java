// Stand-in for NeoForge's net.neoforged.neoforge.registries.RegisterEvent (see README: stubs/).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    @Nullable
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, @Nullable Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /**
     * NeoForge's version returns void, but this returns the built value (null for another key) and
     * registers nothing when no registry was given.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!key.equals(registryKey)) {
            return null;
        }
        T value = valueSupplier.get();
        if (registry != null) {
            ((Registry<T>) registry).register(name, value);
        }
        return value;
    }
}
