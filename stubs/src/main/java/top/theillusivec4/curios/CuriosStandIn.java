// Stand-in for the Curios mod's runtime (slot ticking, equipping, death drops) (see README: stubs/).
package top.theillusivec4.curios;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.CuriosItemHandler;

/**
 * Keeps one Curios inventory per player in a weak map, created lazily by inventory() with the
 * fixed SLOT_TYPES counts, and drives it from NeoForge events once init() has run. Each entity
 * pre-tick ticks that entity's inventory, and a player clone copies the old inventory into the new
 * one. equip, unequip and equipFromUse fill or empty single slots after the item's canEquip or
 * canUnequip checks. onDeath applies drop rules, where a matching event override wins over the
 * item's own rule.
 */
public final class CuriosStandIn {
    public static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();

    static {
        SLOT_TYPES.put("necklace", 1);
        SLOT_TYPES.put("ring", 2);
        SLOT_TYPES.put("belt", 1);
        SLOT_TYPES.put("body", 1);
        SLOT_TYPES.put("back", 1);
        SLOT_TYPES.put("hands", 1);
        SLOT_TYPES.put("charm", 1);
        SLOT_TYPES.put("head", 1);
        SLOT_TYPES.put("bracelet", 1);
    }

    private static final Map<LivingEntity, CuriosItemHandler> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());
    private static boolean initialized;

    private CuriosStandIn() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityTickEvent.Pre.class, CuriosStandIn::onEntityTick);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.Clone.class, CuriosStandIn::onClone);
    }

    public static CuriosItemHandler inventory(LivingEntity entity) {
        if (entity == null) {
            return null;
        }
        synchronized (INVENTORIES) {
            CuriosItemHandler inv = INVENTORIES.get(entity);
            // Only players get an inventory here; any other living entity gets null, so every
            // entry point treats it as having no slots.
            if (inv == null && entity instanceof Player) {
                inv = new CuriosItemHandler(entity, SLOT_TYPES);
                INVENTORIES.put(entity, inv);
            }
            return inv;
        }
    }

    private static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        if (entity instanceof LivingEntity living) {
            CuriosItemHandler inv = inventory(living);
            if (inv != null) {
                inv.tick();
            }
        }
    }

    private static void onClone(PlayerEvent.Clone event) {
        CuriosItemHandler from = INVENTORIES.get(event.getOriginal());
        CuriosItemHandler to = inventory(event.getEntity());
        if (from != null && to != null && from != to) {
            to.copyFrom(from);
        }
    }

    public static boolean equip(LivingEntity entity, String slotId, ItemStack stack) {
        CuriosItemHandler inv = inventory(entity);
        if (inv == null || stack == null || stack.isEmpty()) {
            return false;
        }
        ICurioStacksHandler handler = inv.getCurios().get(slotId);
        if (handler == null) {
            return false;
        }
        IDynamicStackHandler stacks = handler.getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            if (!stacks.getStackInSlot(i).isEmpty()) {
                continue;
            }
            SlotContext ctx = new SlotContext(slotId, entity, i);
            if (stack.getItem() instanceof ICurioItem curio && !curio.canEquip(ctx, stack)) {
                return false;
            }
            stacks.setStackInSlot(i, stack);
            return true;
        }
        return false;
    }

    public static ItemStack unequip(LivingEntity entity, String slotId, int index) {
        CuriosItemHandler inv = inventory(entity);
        ICurioStacksHandler handler = inv == null ? null : inv.getCurios().get(slotId);
        if (handler == null || index < 0 || index >= handler.getSlots()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = handler.getStacks().getStackInSlot(index);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (stack.getItem() instanceof ICurioItem curio && !curio.canUnequip(new SlotContext(slotId, entity, index), stack)) {
            return ItemStack.EMPTY;
        }
        handler.getStacks().setStackInSlot(index, ItemStack.EMPTY);
        return stack;
    }

    public static boolean equipFromUse(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        CuriosItemHandler inv = inventory(player);
        if (inv == null || held.isEmpty() || !(held.getItem() instanceof ICurioItem curio)) {
            return false;
        }
        for (ICurioStacksHandler handler : inv.getCurios().values()) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                if (!stacks.getStackInSlot(i).isEmpty()) {
                    continue;
                }
                SlotContext ctx = new SlotContext(handler.getIdentifier(), player, i);
                if (curio.canEquipFromUse(ctx, held) && curio.canEquip(ctx, held)) {
                    stacks.setStackInSlot(i, held.split(1));
                    return true;
                }
            }
        }
        return false;
    }

    public static List<ItemStack> onDeath(LivingEntity entity, DamageSource source) {
        List<ItemStack> dropped = new ArrayList<>();
        CuriosItemHandler inv = INVENTORIES.get(entity);
        if (inv == null) {
            return dropped;
        }
        boolean recentlyHit = source != null && source.getEntity() instanceof Player;
        boolean keepInventory = entity.level() != null && entity.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
        DropRulesEvent event = NeoForge.EVENT_BUS.post(new DropRulesEvent(entity));
        for (ICurioStacksHandler handler : inv.getCurios().values()) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (stack.isEmpty()) {
                    continue;
                }
                ICurio.DropRule rule = null;
                for (DropRulesEvent.DropOverride o : event.getOverrides()) {
                    if (o.predicate().test(stack)) {
                        rule = o.dropRule();
                    }
                }
                if (rule == null) {
                    // The looting level is always passed as 0 here, and recentlyHit is true only
                    // when the damage source's entity is a player.
                    rule = stack.getItem() instanceof ICurioItem curio
                            ? curio.getDropRule(new SlotContext(handler.getIdentifier(), entity, i), source, 0, recentlyHit, stack)
                            : ICurio.DropRule.DEFAULT;
                }
                if (rule == ICurio.DropRule.ALWAYS_KEEP || (rule == ICurio.DropRule.DEFAULT && keepInventory)) {
                    continue;
                }
                stacks.setStackInSlot(i, ItemStack.EMPTY);
                if (rule == ICurio.DropRule.DESTROY) {
                    continue;
                }
                dropped.add(stack);
                if (entity instanceof Player player) {
                    player.drop(stack, false);
                }
            }
        }
        return dropped;
    }
}
