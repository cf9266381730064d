// Stand-in for Curios' inventory internals (top.theillusivec4.curios.common, 1.21.1): CurioStacksHandler (see README: stubs/).
package top.theillusivec4.curios.common;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Holds one slot type's stacks and recomputes their count from baseSlots and its modifiers after
 * each modifier change, handing any stacks cut off by shrinking to the owner.
 */
public class CurioStacksHandler implements ICurioStacksHandler {
    private final CuriosItemHandler owner;
    private final String identifier;
    private final int baseSlots;
    private final DynamicStackHandler stacks;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<ResourceLocation> permanent = new LinkedHashSet<>();

    public CurioStacksHandler(CuriosItemHandler owner, String identifier, int baseSlots) {
        this.owner = owner;
        this.identifier = identifier;
        this.baseSlots = baseSlots;
        this.stacks = new DynamicStackHandler(baseSlots);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int getSlots() {
        return stacks.getSlots();
    }

    @Override
    public int getBaseSlots() {
        return baseSlots;
    }

    @Override
    public Map<ResourceLocation, AttributeModifier> getPermanentModifiers() {
        Map<ResourceLocation, AttributeModifier> out = new LinkedHashMap<>();
        for (ResourceLocation id : permanent) {
            out.put(id, modifiers.get(id));
        }
        return out;
    }

    @Override
    public void addTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
        permanent.remove(modifier.id());
        update();
    }

    @Override
    public void addPermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
        permanent.add(modifier.id());
        update();
    }

    @Override
    public void removeModifier(ResourceLocation id) {
        if (modifiers.remove(id) != null) {
            permanent.remove(id);
            update();
        }
    }

    /**
     * Applies additions first, then base multipliers on that sum, then total multipliers, and
     * floors the result at 0: base 1 with +1 added and a 0.5 base multiplier gives 2 + 2 × 0.5 = 3
     * slots.
     */
    public int computeSlots() {
        double value = baseSlots;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) {
                value += m.amount();
            }
        }
        double base = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                value += base * m.amount();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                value *= 1.0 + m.amount();
            }
        }
        return Math.max(0, (int) Math.floor(value));
    }

    private void update() {
        List<DynamicStackHandler.Lost> lost = stacks.resize(computeSlots());
        if (!lost.isEmpty()) {
            owner.loseStacks(this, lost);
        }
    }
}
