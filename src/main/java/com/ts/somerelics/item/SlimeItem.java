/*
 * Implements a wearable relic that banks surplus food saturation on its own stack and feeds it
 * back to the player. Eating goes through canPlayerEatOrGain and applyFoodGain, which cap hunger
 * at the player's maximum, optionally convert overflowing hunger into saturation, fill the
 * player's saturation first and store the rest up to a capacity derived from the maximum food
 * level. Kills add saturation through the nested event handler. The amount lives in a data
 * component on the stack and is mirrored, with an equipped flag, in the player's persistent data;
 * setStoredSaturationForPlayer and the Curios equip hooks keep the two in step. Equipping on the
 * server drains the banked amount back into hunger and then saturation.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.VisibilityState;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class SlimeItem extends SomeRelicWearableItemBase {
    // 能力 ID
    public static final String stomach = "stomach";
    /**
     * Rank modifier ids under the stomach ability: digestion enables hunger-to-saturation
     * conversion in applyFoodGain, and eat enables saturation from kills in SlimeEvent.
     */
    public static final String digestion = "digestion";
    public static final String eat = "eat";

    // 技能成长部分
    public static final String stomach_cap = "stomach_cap";
    /**
     * Stat ids read with getStatValue under the stomach ability; each is a fraction that the
     * template displays as a percentage.
     */
    public static final String conversion = "conversion";
    public static final String hp_ratio = "hp_ratio";

    public SlimeItem() {
        // Every new stack carries the saturation component set to 0, so a fresh slime starts with
        // an empty store.
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC)
                .component(ModDataComponents.SLIME_STORED_SATURATION.get(), 0.0f));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Stomach is a passive ability up to level 10, where rank 3 enables digestion and rank 5
        // enables eat. Each stat is given initialValue bounds and an additive target, for example
        // stomach_cap uses 0.25 to 0.5 with a target of 3.0. Values are shown as percentages with
        // one decimal, so 0.25 displays as 25.0. Experience comes from the eating and devouring
        // sources awarded in applyFoodGain and SlimeEvent, and leveling starts at 100 with a step
        // of 100.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(stomach).initialMaxLevel(10).passive().rankModifier(3, digestion).rankModifier(5, eat)
                                .stat(AbilityStatTemplate.builder(stomach_cap)
                                        .initialValue(0.25D, 0.5D).targetValue(RelicsScalingModels.ADDITIVE.get(), 3.0D)
                                        .formatValue(value -> MathUtils.round(value * 100.0F, 1)).build())
                                .stat(AbilityStatTemplate.builder(conversion)
                                        .initialValue(0.15D, 0.30D).targetValue(RelicsScalingModels.ADDITIVE.get(), 1.2D)
                                        .formatValue(value -> MathUtils.round(value * 100.0F, 1)).build())
                                .stat(AbilityStatTemplate.builder(hp_ratio)
                                        .initialValue(0.02D, 0.05D).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.2D)
                                        .formatValue(value -> MathUtils.round(value * 100.0F, 1)).build())

                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder("eating").build())
                                        .source(ExperienceSourceTemplate.builder("devouring").rankModifierVisibilityState(eat, VisibilityState.OBFUSCATED).build())
                                        .build()).build()).build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(100D).step(100D)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.AQUATIC).build()).build();
    }

    /**
     * Returns whatever findItem yields for the slime item; getMaxSaturationCapacity compares this
     * result by reference with a given stack to confirm that stack is the one actually worn.
     */
    public static ItemStack findSlime(LivingEntity entity) {
        return findItem(entity, ModItems.SLIME.get());
    }

    /**
     * The cast selects the LivingEntity overload; without it the call would resolve back to this
     * method and recurse.
     */
    public static ItemStack findSlime(Player player) {
        return findSlime((LivingEntity) player);
    }


    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar appears only while something is stored, so an empty slime shows no bar.
        return SlimeItem.getStoredSaturation(stack) > 0.0F;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Without a client player, null is passed on, so the capacity uses the default food level
        // of 20 and skips the worn and unlocked check.
        Player clientPlayer = (FMLEnvironment.dist == Dist.CLIENT) ? Minecraft.getInstance().player : null;
        float maxFood = getMaxFoodLevel(clientPlayer);
        float maxCap = getMaxSaturationCapacity(clientPlayer, stack, this, maxFood);

        float current = getStoredSaturation(stack);

        // 简单的百分比计算
        float progress = (maxCap > 0) ? Mth.clamp(current / maxCap, 0.0f, 1.0f) : 0.0f;
        return Math.round(13.0F * progress);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // 0x6F4E37
        return 7294519;
    }

    public static float getStoredSaturation(ItemStack stack) {
        // Empty stacks report 0, so callers can pass in the result of a failed curio lookup
        // directly.
        if (stack.isEmpty()) return 0.0F;
        return stack.getOrDefault(ModDataComponents.SLIME_STORED_SATURATION.get(), 0.0F);
    }

    public static void setStoredSaturation(ItemStack stack, float amount) {
        // 限制最低为 0
        float clamped = Math.max(0.0F, amount);
        // 仅在数值变化时写入
        if (getStoredSaturation(stack) != clamped) {
            // Equal values are not rewritten, so repeated syncs of an unchanged amount leave the
            // stack's component untouched.
            stack.set(ModDataComponents.SLIME_STORED_SATURATION.get(), clamped);
        }
    }

    /**
     * Lazily built list of registered attributes whose path contains max_hunger or max_food;
     * volatile so that another thread sees the fully built list once it is assigned.
     */
    private static volatile java.util.List<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>> CACHED_HUNGER_ATTRS = null;

    private static java.util.List<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>> getHungerAttributes() {
        // The registry is scanned only on the first call, and later calls return the same list, so
        // the list reflects the registry as it stood at that point. An empty result is cached too,
        // which makes getMaxFoodLevel fall back to 20.
        if (CACHED_HUNGER_ATTRS == null) {
            java.util.List<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>> attrs = new java.util.ArrayList<>();
            for (java.util.Map.Entry<net.minecraft.resources.ResourceKey<net.minecraft.world.entity.ai.attributes.Attribute>, net.minecraft.world.entity.ai.attributes.Attribute> entry : net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.entrySet()) {
                String path = entry.getKey().location().getPath();
                if (path.contains("max_hunger") || path.contains("max_food")) {
                    // getHolder turns the registry key back into a holder, which is the form the
                    // player's attribute lookups take.
                    net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.getHolder(entry.getKey()).ifPresent(attrs::add);
                }
            }
            CACHED_HUNGER_ATTRS = attrs;
        }
        return CACHED_HUNGER_ATTRS;
    }

    /**
     * Returns the value of the first matching attribute the player actually has, in registry
     * iteration order; otherwise it returns 20, the vanilla full hunger bar.
     */
    public static float getMaxFoodLevel(Player player) {
        if (player != null) {
            java.util.List<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>> attrs = getHungerAttributes();
            if (!attrs.isEmpty()) {
                for (net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> holder : attrs) {
                    if (player.getAttributes().hasAttribute(holder)) {
                        return (float) player.getAttributeValue(holder);
                    }
                }
            }
        } else if (FMLEnvironment.dist == Dist.CLIENT) {
            // On the client a missing player is replaced by the local player. On the server a null
            // player simply gets 20.
            player = Minecraft.getInstance().player;
            if (player != null) return getMaxFoodLevel(player);
        }
        return 20.0F;
    }

    /**
     * Capacity is maxFoodLevel times the stomach_cap stat, for example 20 × 0.25 = 5.0. With an
     * entity, the stack must be the exact instance findSlime returns and stomach must be usable,
     * otherwise the result is 0. A null entity skips both checks and only reads the stat.
     */
    public static float getMaxSaturationCapacity(LivingEntity entity, ItemStack stack, SlimeItem relic, float maxFoodLevel) {
        if (entity != null) {
            if (findSlime(entity) != stack || !relic.isAbilityUnlocked(entity, stack, stomach)) return 0.0F;
        }
        double ratio = relic.getStatValue(entity, stack, stomach, stomach_cap);
        return (float) (maxFoodLevel * ratio);
    }

    /**
     * Adds the amount and clamps the total to capacity, using a null entity so the capacity comes
     * from the stat alone. With zero capacity the amount is dropped. A negative amount lowers the
     * store, but setStoredSaturation keeps the result at 0 or above.
     */
    public static void addStoredSaturation(ItemStack stack, SlimeItem relic, float amount, float maxFoodLevel) {
        float current = getStoredSaturation(stack);
        float maxCap = getMaxSaturationCapacity(null, stack, relic, maxFoodLevel);
        if (maxCap > 0) {
            setStoredSaturation(stack, Math.min(maxCap, current + amount));
        }
    }

    // 饱和度双向流动与持久化方案

    // NBT 键
    public static final String TAG_HAS_SLIME = "somerelics:has_slime";
    /**
     * Persistent-data keys: the flag marks a worn slime and the float caches its stored amount, so
     * the static getters below can answer without searching Curios slots.
     */
    public static final String TAG_CACHED_SATURATION = "somerelics:cached_saturation";

    // 静态访问
    public static boolean hasSlimeEquipped(Player player) {
        // A missing tag reads as false, so a player who never equipped the slime counts as not
        // wearing one.
        if (player == null) return false;
        // 使用 Persistent Data
        return player.getPersistentData().getBoolean(TAG_HAS_SLIME);
    }

    public static float getStoredSaturationFromPlayer(Player player) {
        // Returns the cached copy, or 0 when the key is absent; the value is only as current as
        // the last sync.
        if (player == null) return 0.0F;
        return player.getPersistentData().getFloat(TAG_CACHED_SATURATION);
    }

    /**
     * Writes the clamped amount to the player cache and to every slime stack found in the Curios
     * inventory, so all worn copies show the same value. The player must be non-null here.
     */
    public static void setStoredSaturationForPlayer(Player player, float amount) {
        float safeAmount = Math.max(0.0F, amount);

        // 更新玩家持久化数据 (UI，逻辑)
        player.getPersistentData().putFloat(TAG_CACHED_SATURATION, safeAmount);

        // 更新装备 ItemStack (数值写回) 可以在 GUI 中看到
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
            // 查找所有史莱姆
            inv.findCurios(ModItems.SLIME.get()).forEach(slotResult -> {
                ItemStack stack = slotResult.stack();
                // 写入新的饱和度值
                setStoredSaturation(stack, safeAmount);

                // 回写 Slot
                ICurioStacksHandler handler = inv.getCurios().get(slotResult.slotContext().identifier());
                // The handler is found by the slot identifier, and the stack is set back at its
                // index so the slot receives it through the handler as well as through the
                // in-place component write.
                if (handler != null) {
                    handler.getStacks().setStackInSlot(slotResult.slotContext().index(), stack);
                }
            });
        });
    }

    // 判断是否允许进食或回复
    public static boolean canPlayerEatOrGain(Player player, int foodLevel, float saturationLevel) {
        // Without the flag, or without a usable stomach, only the vanilla rule applies: hunger
        // below max. With a usable stomach, eating also stays allowed while saturation is below
        // the hunger level or the store is below capacity. For example, a player at 20 hunger and
        // 20 saturation can keep eating until a 5.0 store is full.
        float maxFoodLevel = getMaxFoodLevel(player);
        if (!hasSlimeEquipped(player)) return foodLevel < maxFoodLevel;

        // The flag only records that a slime was equipped, so the stack is still looked up. If it
        // is absent, the vanilla rule at the end is returned.
        ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SLIME.get());
        if (stack != null && !stack.isEmpty() && stack.getItem() instanceof SlimeItem relic) {
            if (!relic.isAbilityUnlocked(player, stack, stomach)) return foodLevel < maxFoodLevel;

            float stored = getStoredSaturation(stack);
            float maxCap = getMaxSaturationCapacity(player, stack, relic, maxFoodLevel);

            return (foodLevel < maxFoodLevel || saturationLevel < (float) foodLevel || (maxCap > 0 && stored < maxCap));
        }
        return foodLevel < maxFoodLevel;
    }

    // 吃食物时的分流逻辑
    public static void applyFoodGain(Player player, net.minecraft.world.food.FoodData foodData, int foodGain, float satGain) {
        // Returns without touching foodData for players without the flag or without a slime stack.
        if (!hasSlimeEquipped(player)) return;

        ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SLIME.get());
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof SlimeItem relic)) return;

        float maxFood = getMaxFoodLevel(player);
        int currentFood = foodData.getFoodLevel();
        // Example with a max of 20: food 18 plus a gain of 6 is 24, so the overflow is 4 and
        // hunger is set to 20.
        int targetFood = currentFood + foodGain;

        // 1. 处理饥饿值 (Hunger)
        int overflowFood = Math.max(0, targetFood - (int) maxFood);
        foodData.setFoodLevel(Math.min((int) maxFood, targetFood));

        // 2. 计算转化饱和度 (Digestion: Overflow Hunger -> Sat)
        float convertedSat = 0.0f;
        // Digestion converts that overflow at the conversion rate, for example 4 × 0.15 = 0.6
        // extra saturation. Without the modifier, the overflowing hunger is lost.
        if (relic.isRankModifierEnabled(player, stack, digestion, stomach)) {
            double convRate = relic.getStatValue(player, stack, stomach, conversion);
            convertedSat = (float) (overflowFood * convRate);
        }

        // 3. 处理饱和度 (Saturation)
        float totalSatGain = satGain + convertedSat;
        float maxPlayerSat = foodData.getFoodLevel(); // MC规则：饱和度上限 = 饥饿值
        float currentSat = foodData.getSaturationLevel();
        // The cap is read after hunger was set, so it reflects the new food level. Continuing the
        // example with satGain 3 and current saturation 19: the total is 3.6, 1 fills the player
        // and 2.6 remains.
        float satNeeded = Math.max(0.0f, maxPlayerSat - currentSat);

        // 优先填充玩家
        float fillToPlayer = Math.min(totalSatGain, satNeeded);
        foodData.setSaturation(currentSat + fillToPlayer);

        // 4. 多余部分存入史莱姆
        float overflowToStore = totalSatGain - fillToPlayer;
        // Only the remainder is stored, clamped to capacity, then copied to the player cache and
        // every worn slime. Eating experience is granted whenever something overflowed, even if
        // the store was already full.
        if (overflowToStore > 0 && relic.isAbilityUnlocked(player, stack, stomach)) {
            addStoredSaturation(stack, relic, overflowToStore, maxFood);
            // 同步到 Player NBT
            setStoredSaturationForPlayer(player, getStoredSaturation(stack));

            relic.addRelicExperience(player, stack, stomach, "eating", 1);
        }
    }

    // Curios 事件钩子：维护 Player NBT 标记
    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        super.onEquip(slotContext, prevStack, stack);
        // The flag and cache are set from the stack's stored amount. On the server the store is
        // then drained into hunger and saturation immediately.
        if (slotContext.entity() instanceof Player player) {
            player.getPersistentData().putBoolean(TAG_HAS_SLIME, true);
            // 装备瞬间同步一次
            player.getPersistentData().putFloat(TAG_CACHED_SATURATION, getStoredSaturation(stack));

            if (!player.level().isClientSide()) {
                drainStoredToPlayer(player, stack);
            }
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);
        if (slotContext.entity() instanceof Player player) {
            // Tags are cleared only when the slot's new item differs, so replacing one slime with
            // another leaves the flag set.
            if (newStack.getItem() != stack.getItem()) {
                player.getPersistentData().remove(TAG_HAS_SLIME);
                player.getPersistentData().remove(TAG_CACHED_SATURATION);
            }
        }
    }

    // 每 Tick 检查 Player NBT 标记
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        if (slotContext.entity() instanceof Player player) {
            // 简易自愈：如果不小心丢了标记，加回来
            if (!player.level().isClientSide() && !player.getPersistentData().getBoolean(TAG_HAS_SLIME)) {
                // The cached amount is restored together with the flag, because onUnequip removes
                // both keys together.
                player.getPersistentData().putBoolean(TAG_HAS_SLIME, true);
                player.getPersistentData().putFloat(TAG_CACHED_SATURATION, getStoredSaturation(stack));
            }
        }
    }

    /**
     * Moves the store into the player in three steps: whole hunger points first, then saturation
     * up to the new hunger level, then the remainder is written to the stack and every worn slime.
     * Example with a max of 20: a store of 7.5, food 15 and saturation 19 gives 5 hunger (store
     * 2.5), then 1 saturation (store 1.5). Because of the int cast, a store below 1 adds no hunger
     * and goes to saturation instead.
     */
    public static void drainStoredToPlayer(Player player, ItemStack stack) {
        float stored = getStoredSaturation(stack);
        if (stored <= 0) return;

        net.minecraft.world.food.FoodData foodData = player.getFoodData();
        float maxFood = getMaxFoodLevel(player);
        int currentFood = foodData.getFoodLevel();

        // 第一步：填充饥饿值
        int foodNeeded = (int) maxFood - currentFood;
        if (foodNeeded > 0) {
            int fillFood = Math.min((int) stored, foodNeeded); // stored is float, cast to int roughly
            foodData.setFoodLevel(currentFood + fillFood);
            stored -= fillFood;
        }

        // 第二步：填充饱和度 (仅当饥饿值满了，或者正好填满了需要的饥饿值)
        if (stored > 0) {
            // 重新计算饱和度上限 (注意：饥饿值变了，饱和度上限可能变了)
            // MC 原版逻辑：饱和度上限 = 饥饿值
            float maxSat = foodData.getFoodLevel();
            float currentSat = foodData.getSaturationLevel();
            float satNeeded = Math.max(0.0f, maxSat - currentSat);

            if (satNeeded > 0) {
                float fillSat = Math.min(stored, satNeeded);
                foodData.setSaturation(currentSat + fillSat);
                stored -= fillSat;
            }
        }

        // 回写剩余存储值
        // 保证物品栏数据也是同步的
        setStoredSaturation(stack, stored);
        // 更新 Player 缓存
        setStoredSaturationForPlayer(player, stored);
    }

    // 添加自定义 Tooltip
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);

        // 获取客户端 Player 以计算准确的数值
        Player clientPlayer = (FMLEnvironment.dist == Dist.CLIENT) ? net.minecraft.client.Minecraft.getInstance().player : null;

        float stored = getStoredSaturation(stack);
        // The pair is shown to one decimal, for example 2.5 / 5.0. On the client, a slime that is
        // not the local player's worn stack shows a capacity of 0.
        float maxCap = getMaxSaturationCapacity(clientPlayer, stack, this, getMaxFoodLevel(clientPlayer));

        // 显示格式： 饱和度: 当前 / 上限
        tooltipComponents.add(Component.translatable("tooltip.somerelics.slime.store",
                        String.format("%.1f", stored), String.format("%.1f", maxCap))
                .withStyle(ChatFormatting.BLUE));
    }

    /**
     * Registered on the NeoForge event bus through the annotation; lets a slime wearer gain stored
     * saturation from kills.
     */
    @net.neoforged.fml.common.EventBusSubscriber
    public static class SlimeEvent {
        @net.neoforged.bus.api.SubscribeEvent
        public static void onLivingDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
            // 检查击杀者是否为玩家
            if (event.getSource().getEntity() instanceof Player player) {
                // Only kills credited to a player with the flag count, and the slime stack is then
                // looked up again.
                if (!hasSlimeEquipped(player)) return;

                ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SLIME.get());
                if (stack != null && !stack.isEmpty() && stack.getItem() instanceof SlimeItem relic) {
                    // 检查 Eat 能力
                    if (relic.isRankModifierEnabled(player, stack, eat, stomach)) {
                        // 计算被死掉怪物最大生命值的一定比例。先拿他最大生命值
                        net.minecraft.world.entity.LivingEntity target = event.getEntity();
                        // The gain is the victim's maximum health times hp_ratio, for example 20 ×
                        // 0.02 = 0.4 saturation, clamped to capacity by addStoredSaturation.
                        float maxHp = target.getMaxHealth();
                        double ratio = relic.getStatValue(player, stack, stomach, hp_ratio);
                        float gainSaturation = (float) (maxHp * ratio);

                        // A zero gain skips both the store update and the devouring experience.
                        // Experience is still given when the store is already full.
                        if (gainSaturation > 0) {
                            addStoredSaturation(stack, relic, gainSaturation, getMaxFoodLevel(player));
                            setStoredSaturationForPlayer(player, getStoredSaturation(stack));
                            // 给史莱姆饰品添加判断经验
                            relic.addRelicExperience(player, stack, stomach, "devouring", 1);
                        }
                    }
                }
            }
        }
    }
}
