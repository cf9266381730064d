// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent (see README: stubs/).
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public record Entry(ResourceLocation id, @Nullable LayeredDraw.Layer layer) {
    }

    private final List<Entry> layers = new ArrayList<>();

    public RegisterGuiLayersEvent() {
        for (ResourceLocation id : VanillaGuiLayers.ORDER) {
            // Vanilla entries get a null layer in this stub, unlike NeoForge, whose vanilla
            // entries carry the game's own draw code.
            layers.add(new Entry(id, null));
        }
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        checkNew(id);
        layers.add(indexOf(other) + 1, new Entry(id, layer));
    }

    public List<Entry> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Attempted to order against an unregistered layer " + id);
    }

    private void checkNew(ResourceLocation id) {
        for (Entry e : layers) {
            if (e.id().equals(id)) {
                throw new IllegalArgumentException("Layer already registered: " + id);
            }
        }
    }
}
