// Stand-in for Curios' inventory internals (top.theillusivec4.curios.common, 1.21.1): CuriosItemHandler (see README: stubs/).
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.Multimap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Owns a wearer's slot types in insertion order and runs their per-tick work. tick() first
 * compares each slot with its remembered previous stack to fire onUnequip and then onEquip, then
 * calls curioTick on each equipped curio. It then runs updateAttributes(), which syncs the
 * wearer's modifiers with what the worn curios report now and removes keys no longer reported.
 * Shrinking a slot type sends the cut stacks through loseStacks, which unequips them and returns
 * them to a player's inventory or drops them. copyFrom carries over permanent slot modifiers and
 * copies of the stacks.
 */
public class CuriosItemHandler implements ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    private Map<AppliedKey, AttributeModifier> applied = new LinkedHashMap<>();

    public record AppliedKey(Holder<Attribute> attribute, ResourceLocation id) {
    }

    public CuriosItemHandler(LivingEntity wearer, Map<String, Integer> slotTypes) {
        this.wearer = wearer;
        slotTypes.forEach(this::addSlotType);
    }

    public CurioStacksHandler addSlotType(String identifier, int baseSlots) {
        CurioStacksHandler handler = new CurioStacksHandler(this, identifier, baseSlots);
        curios.put(identifier, handler);
        return handler;
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return Collections.unmodifiableMap(curios);
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        List<SlotResult> found = find(item, true);
        return found.isEmpty() ? Optional.empty() : Optional.of(found.get(0));
    }

    @Override
    public List<SlotResult> findCurios(Item item) {
        return find(item, false);
    }

    private List<SlotResult> find(Item item, boolean firstOnly) {
        List<SlotResult> out = new ArrayList<>();
        for (ICurioStacksHandler h : curios.values()) {
            IDynamicStackHandler stacks = h.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.isEmpty() && stack.getItem() == item) {
                    out.add(new SlotResult(new SlotContext(h.getIdentifier(), wearer, i), stack));
                    if (firstOnly) {
                        return out;
                    }
                }
            }
        }
        return out;
    }

    public static ResourceLocation slotId(String identifier, int index) {
        // Gives each slot its own modifier id; for example, ring slot 1 becomes curios:ring_1.
        return ResourceLocation.fromNamespaceAndPath("curios", identifier + "_" + index);
    }

    public void tick() {
        List<ICurioStacksHandler> handlers = new ArrayList<>(curios.values());
        for (ICurioStacksHandler h : handlers) {
            IDynamicStackHandler stacks = h.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                ItemStack prev = stacks.getPreviousStackInSlot(i);
                if (ItemStack.matches(stack, prev)) {
                    continue;
                }
                SlotContext ctx = new SlotContext(h.getIdentifier(), wearer, i);
                stacks.setPreviousStackInSlot(i, stack);
                if (!prev.isEmpty() && prev.getItem() instanceof ICurioItem curio) {
                    curio.onUnequip(ctx, stack, prev);
                }
                if (!stack.isEmpty() && stack.getItem() instanceof ICurioItem curio) {
                    curio.onEquip(ctx, prev, stack);
                }
            }
        }
        for (ICurioStacksHandler h : handlers) {
            IDynamicStackHandler stacks = h.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.isEmpty() && stack.getItem() instanceof ICurioItem curio) {
                    curio.curioTick(new SlotContext(h.getIdentifier(), wearer, i), stack);
                }
            }
        }
        updateAttributes();
    }

    public void updateAttributes() {
        Map<AppliedKey, AttributeModifier> now = new LinkedHashMap<>();
        for (ICurioStacksHandler h : curios.values()) {
            IDynamicStackHandler stacks = h.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (stack.isEmpty() || !(stack.getItem() instanceof ICurioItem curio)) {
                    continue;
                }
                SlotContext ctx = new SlotContext(h.getIdentifier(), wearer, i);
                Multimap<Holder<Attribute>, AttributeModifier> mods = curio.getAttributeModifiers(ctx, slotId(h.getIdentifier(), i), stack);
                if (mods != null) {
                    // A later curio that reports the same attribute and modifier id replaces the
                    // earlier entry.
                    mods.forEach((attr, mod) -> now.put(new AppliedKey(attr, mod.id()), mod));
                }
            }
        }
        for (Map.Entry<AppliedKey, AttributeModifier> old : applied.entrySet()) {
            if (!now.containsKey(old.getKey())) {
                AttributeInstance inst = wearer.getAttribute(old.getKey().attribute());
                if (inst != null) {
                    inst.removeModifier(old.getKey().id());
                }
            }
        }
        for (Map.Entry<AppliedKey, AttributeModifier> e : now.entrySet()) {
            AttributeInstance inst = wearer.getAttribute(e.getKey().attribute());
            if (inst == null) {
                continue;
            }
            AttributeModifier existing = inst.getModifier(e.getKey().id());
            if (existing != null && existing.equals(e.getValue())) {
                continue;
            }
            if (existing != null) {
                inst.removeModifier(e.getKey().id());
            }
            inst.addTransientModifier(e.getValue());
        }
        applied = now;
    }

    void loseStacks(CurioStacksHandler handler, List<DynamicStackHandler.Lost> lost) {
        for (DynamicStackHandler.Lost l : lost) {
            if (!l.previous().isEmpty() && l.previous().getItem() instanceof ICurioItem curio) {
                curio.onUnequip(new SlotContext(handler.getIdentifier(), wearer, l.index()), ItemStack.EMPTY, l.previous());
            }
            if (!l.stack().isEmpty() && wearer instanceof Player player) {
                if (!player.getInventory().add(l.stack())) {
                    player.drop(l.stack(), false);
                }
            }
        }
    }

    public void copyFrom(CuriosItemHandler other) {
        for (Map.Entry<String, ICurioStacksHandler> e : other.curios.entrySet()) {
            ICurioStacksHandler src = e.getValue();
            ICurioStacksHandler dst = curios.get(e.getKey());
            if (dst == null) {
                dst = addSlotType(e.getKey(), src.getBaseSlots());
            }
            for (AttributeModifier m : src.getPermanentModifiers().values()) {
                dst.addPermanentModifier(m);
            }
            IDynamicStackHandler from = src.getStacks();
            IDynamicStackHandler to = dst.getStacks();
            for (int i = 0; i < from.getSlots() && i < to.getSlots(); i++) {
                ItemStack stack = from.getStackInSlot(i);
                if (!stack.isEmpty()) {
                    to.setStackInSlot(i, stack.copy());
                }
            }
        }
    }
}
