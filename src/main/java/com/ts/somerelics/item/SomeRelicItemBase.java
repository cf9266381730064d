/*
 * Supplies null-tolerant accessors over Relics data for this mod's relics, plus a cooldown reset
 * driven by inventory ticks. Each accessor walks from the stack to the relic data, then the
 * abilities data, then the ability data, and returns null, false or 0 as soon as a link is
 * missing. On each server inventory tick, any ability whose Relics activation cooldown is running
 * is reset to zero unless DataManager reports a custom cooldown active for it. setAbilityCooldown
 * writes both the Relics cooldown and the DataManager target. Activation is forwarded from the
 * context to a stage filter and then to an empty hook that subclasses override.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.util.DataManager;

import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationContext;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationStage;
import it.hurts.sskirillss.relics.api.relics.data.AbilitiesData;
import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import it.hurts.sskirillss.relics.api.relics.data.AbilityRankModifierData;
import it.hurts.sskirillss.relics.api.relics.data.AbilityStatData;
import it.hurts.sskirillss.relics.api.relics.data.RelicData;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class SomeRelicItemBase extends RelicItem {

    public SomeRelicItemBase() {
    }

    public SomeRelicItemBase(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);

        // Runs only on the server for players with a non-empty stack; client ticks and other
        // entities leave cooldowns alone.
        if (level.isClientSide() || !(entity instanceof Player player) || stack.isEmpty()) {
            return;
        }

        RelicData relicData = getRelicData(player, stack);
        if (relicData == null) return;
        AbilitiesData abilitiesData = relicData.getAbilitiesData();
        if (abilitiesData == null) return;

        Map<String, AbilityData> abilities = abilitiesData.getAbilities();

        for (Map.Entry<String, AbilityData> entry : abilities.entrySet()) {
            String abilityId = entry.getKey();

            // 自定义冷却优先级最高，如果处于这段时间内锁死
            if (DataManager.isCustomCooldownActive(stack, abilityId, player.level())) {
                continue;
            }

            // 检测原版技能是否进入冷却且我们没有干预，则立即将原版冷却清零，取消锁定
            if (isAbilityOnCooldown(player, stack, abilityId)) {
                // Clearing goes through setAbilityCooldown, so the DataManager target for the
                // ability is also rewritten with 0 ticks.
                setAbilityCooldown(player, stack, abilityId, 0);
            }
        }
    }

    /**
     * Each missing link (empty stack, relic data, abilities data) yields null, so callers need
     * only a single null check.
     */
    public AbilityData getAbilityData(LivingEntity entity, ItemStack stack, String ability) {
        if (stack.isEmpty()) return null;
        RelicData relicData = getRelicData(entity, stack);
        if (relicData == null) return null;
        AbilitiesData abilities = relicData.getAbilitiesData();
        if (abilities == null) return null;
        return abilities.getAbilityData(ability);
    }

    public boolean isAbilityUnlocked(LivingEntity entity, ItemStack stack, String ability) {
        if (stack.isEmpty()) return false;
        AbilityData abilityData = getAbilityData(entity, stack, ability);
        // A null entity skips canPlayerUse, so the ability only has to exist in the data; the
        // two-argument overload relies on this.
        return abilityData != null && (entity == null || abilityData.canPlayerUse(entity));
    }

    public boolean isAbilityUnlocked(ItemStack stack, String ability) {
        return isAbilityUnlocked(null, stack, ability);
    }

    public boolean isRankModifierEnabled(LivingEntity entity, ItemStack stack, String rankModifier, String ability) {
        if (stack.isEmpty()) return false;
        AbilityData abilityData = getAbilityData(entity, stack, ability);
        if (abilityData == null) return false;
        AbilityRankModifierData rankMod = abilityData.getRankModifierData(rankModifier);
        // The modifier must exist and be enabled, and when an entity is given, the ability must
        // also be usable by it.
        return rankMod != null && rankMod.isEnabled() && (entity == null || abilityData.canPlayerUse(entity));
    }

    /**
     * Falls back to 0.0 when the stack, ability or stat is missing. Unlike the checks above, it
     * never consults canPlayerUse.
     */
    public double getStatValue(LivingEntity entity, ItemStack stack, String ability, String stat) {
        if (stack.isEmpty()) return 0.0;
        AbilityData abilityData = getAbilityData(entity, stack, ability);
        if (abilityData == null) return 0.0;
        AbilityStatData statData = abilityData.getStatData(stat);
        return statData != null ? statData.getValue() : 0.0;
    }

    public double getStatValue(ItemStack stack, String ability, String stat) {
        return getStatValue(null, stack, ability, stat);
    }

    /**
     * 检查技能是否处于冷却 (使用原生原版Relics系统接口)
     */
    public boolean isAbilityOnCooldown(Player player, ItemStack stack, String ability) {
        if (player == null || stack.isEmpty()) return false;
        AbilityData abilityData = getAbilityData(player, stack, ability);
        return abilityData != null && abilityData.isActivationOnCooldown();
    }

    /**
     * 强制设置技能冷却 (使用原生原版Relics系统接口)
     * @param ticks 冷却时间(tick)，设为0可强制解除冷却
     */
    public void setAbilityCooldown(Player player, ItemStack stack, String ability, int ticks) {
        if (player == null || stack.isEmpty()) return;
        AbilityData abilityData = getAbilityData(player, stack, ability);
        if (abilityData != null) {
            // The same tick count is passed to DataManager under the ability id and the player's
            // level; inventoryTick checks DataManager before clearing Relics cooldowns.
            abilityData.setActivationCooldown(ticks);
            // 同步写入实际锁定周期
            DataManager.setCustomCooldownTarget(stack, ability, player.level(), ticks);
        }
    }

    /**
     * 获取技能剩余冷却
     */
    public int getAbilityCooldown(Player player, ItemStack stack, String ability) {
        if (player == null || stack.isEmpty()) return 0;
        AbilityData abilityData = getAbilityData(player, stack, ability);
        return abilityData != null ? abilityData.getActivationCooldown() : 0;
    }

    public void addRelicExperience(LivingEntity entity, ItemStack stack, String ability, String source, int amount) {
        // Experience is added under the given ability and source name. A null entity, a missing
        // relic or missing leveling data makes the call a no-op.
        if (entity == null || stack.isEmpty()) return;
        RelicData relicData = getRelicData(entity, stack);
        if (relicData != null && relicData.getLevelingData() != null) {
            relicData.getLevelingData().addExperience(ability, source, amount);
        }
    }

    // 拆分激活上下文后转发
    public void activateAbility(AbilityActivationContext context) {
        String ability = context.abilityData().getId();
        Player player = context.player();
        ItemStack stack = context.stack();
        AbilityActivationStage stage = context.stage();
        activateAbility(ability, player, stack, stage);
    }

    // 仅在 END 阶段触发
    public void activateAbility(String ability, Player player, ItemStack stack, AbilityActivationStage stage) {
        // Stages other than END are ignored, so overrides of the three-argument hook see only the
        // END stage.
        if (stage == AbilityActivationStage.END) {
            activateAbility(ability, player, stack);
        }
    }

    // 默认空实现
    public void activateAbility(String ability, Player player, ItemStack stack) {}

}
