// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.attributes.AttributeMap (see README: stubs/).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;


import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;
    private Consumer<AttributeInstance> onChange = i -> { };

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public void setChangeListener(Consumer<AttributeInstance> onChange) {
        this.onChange = onChange;
    }

    /**
     * Only forwards to the listener, whereas Minecraft's AttributeMap also queues the instance
     * here for updating and for syncing to clients.
     */
    private void onAttributeModified(AttributeInstance instance) {
        onChange.accept(instance);
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            instance = supplier.createInstance(this::onAttributeModified, attribute);
            if (instance != null) {
                attributes.put(attribute, instance);
            }
        }
        return instance;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute) != null || supplier.hasAttribute(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : supplier.getValue(attribute);
    }

    public void assignBaseValues(AttributeMap other) {
        other.attributes.values().forEach(inst -> {
            AttributeInstance mine = getInstance(inst.getAttribute());
            if (mine != null) {
                mine.setBaseValue(inst.getBaseValue());
            }
        });
    }
}
