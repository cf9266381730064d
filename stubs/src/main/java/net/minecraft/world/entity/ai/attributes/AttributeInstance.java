// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.attributes.AttributeInstance (see README: stubs/).
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<AttributeModifier.Operation, Map<ResourceLocation, AttributeModifier>> modifiersByOperation =
            new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<ResourceLocation, AttributeModifier> modifierById = new LinkedHashMap<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
        for (AttributeModifier.Operation op : AttributeModifier.Operation.values()) {
            modifiersByOperation.put(op, new LinkedHashMap<>());
        }
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            setDirty();
        }
    }

    protected void setDirty() {
        dirty = true;
        onDirty.accept(this);
    }

    @Nullable
    public AttributeModifier getModifier(ResourceLocation id) {
        return modifierById.get(id);
    }

    private void addModifier(AttributeModifier modifier) {
        if (modifierById.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiersByOperation.get(modifier.operation()).put(modifier.id(), modifier);
        setDirty();
    }

    public void addTransientModifier(AttributeModifier modifier) {
        addModifier(modifier);
    }

    /**
     * This does the same as the transient add in this stub, whereas Minecraft's AttributeInstance
     * also keeps permanent modifiers in a separate set so they are saved with the entity.
     */
    public void addPermanentModifier(AttributeModifier modifier) {
        addModifier(modifier);
    }

    public boolean removeModifier(ResourceLocation id) {
        AttributeModifier removed = modifierById.remove(id);
        if (removed == null) {
            return false;
        }
        modifiersByOperation.get(removed.operation()).remove(id);
        setDirty();
        return true;
    }

    public double getValue() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculateValue() {
        double sum = baseValue;
        for (AttributeModifier m : modifiersByOperation.get(AttributeModifier.Operation.ADD_VALUE).values()) {
            sum += m.amount();
        }
        double result = sum;
        for (AttributeModifier m : modifiersByOperation.get(AttributeModifier.Operation.ADD_MULTIPLIED_BASE).values()) {
            result += sum * m.amount();
        }
        for (AttributeModifier m : modifiersByOperation.get(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL).values()) {
            result *= 1.0 + m.amount();
        }
        return attribute.value().sanitizeValue(result);
    }

    public void replaceFrom(AttributeInstance other) {
        this.baseValue = other.baseValue;
        this.modifierById.clear();
        for (Map<ResourceLocation, AttributeModifier> m : modifiersByOperation.values()) {
            m.clear();
        }
        for (AttributeModifier m : other.modifierById.values()) {
            modifierById.put(m.id(), m);
            modifiersByOperation.get(m.operation()).put(m.id(), m);
        }
        setDirty();
    }
}
