/*
 * Provides a base for wearable relics worn in Curios slots. It refuses a second copy of the same
 * item on a player, and on each server tick it clears every ability cooldown for which
 * DataManager.isCustomCooldownActive does not report an active custom cooldown. The accessors walk
 * from the stack to RelicData, then AbilitiesData, then AbilityData, and return null, false or 0
 * as soon as a link is missing. Library activations pass through the context overload to the stage
 * overload, which forwards only at END to the three-argument hook that subclasses override.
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
import it.hurts.sskirillss.relics.items.relics.base.WearableRelicItem;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

/**
 * 聖遺物アイテムの基底クラス
 */
public abstract class SomeRelicWearableItemBase extends WearableRelicItem {
    /**
     * Relies on the superclass's no-argument constructor for the item properties.
     */
    public SomeRelicWearableItemBase() {
    }

    public SomeRelicWearableItemBase(Properties properties) {
        super(properties);
    }

    /**
     * アイテムを探す
     *
     * @param entity Entityインスタンス
     * @param item   アイテム
     * @return ItemStack
     */
    public static ItemStack findItem(LivingEntity entity, Item item) {
        // A null entity yields ItemStack.EMPTY instead of a Curios lookup, so callers only need an
        // isEmpty check.
        if (entity == null) {
            return ItemStack.EMPTY;
        }
        // Yields EMPTY when the entity has no Curios inventory or no slot holds this Item;
        // otherwise it returns the first matching slot's stack.
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.findFirstCurio(item))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }

// ============================================================================
// tick & 装着制限
// ----------------------------------------------------------------------------

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {

        // SuperClass呼出
        super.curioTick(slotContext, stack);

        // Entity定義
        LivingEntity entity = slotContext.entity();

        // クライアントサイド判定
        if (entity == null || entity.level().isClientSide()) {
            // Stops here on the client, so cooldown resets run only on the server side.
            return;
        }

        // Entityがプレイヤーでない場合
        if (!(entity instanceof Player player)) {
            // Cooldown upkeep applies only to players, because the cooldown helpers below take a
            // Player.
            return;
        }

        // インベントリが空の場合
        if (stack.isEmpty()) {
            return;
        }

        // Relicデータ定義
        RelicData relicData = getRelicData(player, stack);
        if (relicData == null) {
            // getRelicData comes from the superclass; with no relic data there are no abilities to
            // check.
            return;
        }

        // Abilityデータ定義
        AbilitiesData abilitiesData = relicData.getAbilitiesData();
        if (abilitiesData == null) {
            return;
        }

        // クールダウンリセットループ
        for (Map.Entry<String, AbilityData> entry : abilitiesData.getAbilities().entrySet()) {
            // The map key is the ability id that the DataManager and cooldown helpers are keyed
            // by.
            String abilityId = entry.getKey();

            // カスタムクールダウン中は処理しない
            if (DataManager.isCustomCooldownActive(stack, abilityId, player.level())) {
                // Skips abilities that have an active custom cooldown, so their library cooldown
                // keeps running.
                continue;
            }

            // カスタムクールダウン外のクールダウンを解除
            if (isAbilityOnCooldown(player, stack, abilityId)) {
                // Zeroes any other cooldown. Going through setAbilityCooldown also records a
                // target of 0 in DataManager. For example, a cooldown that was set without a
                // DataManager target is cleared on the next server tick.
                setAbilityCooldown(player, stack, abilityId, 0);
            }
        }
    }

    /**
     * 同一アイテムの重複装着は禁止
     *
     * @param slotContext SlotContextインスタンス
     * @param stack       ItemStackインスタンス
     * @return 装着可否
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {

        // SuperClass呼出(通常の装着判定)
        if (!super.canEquip(slotContext, stack)) {
            // Keeps the superclass's own slot rules; the duplicate check only narrows them
            // further.
            return false;
        }

        // Entity定義
        LivingEntity entity = slotContext.entity();
        if (!(entity instanceof Player player)) {
            // Non-player entities can never equip these relics.
            return false;
        }

        // 重複チェック
        ItemStack other = findItem(player, stack.getItem());

        // Equipping is allowed only when findItem finds no worn stack of the same Item. For
        // example, a player who already wears this ring in one slot gets false for a second copy
        // in another slot.
        return other.isEmpty();
    }

// ============================================================================
// Ability & Rank Modifier アクセサ
// ----------------------------------------------------------------------------

    /**
     * Abilityの定義データを取得
     */
    public AbilityData getAbilityData(LivingEntity entity, ItemStack stack, String ability) {
        // インベントリが空の場合
        if (stack.isEmpty()) {
            // An empty stack has no relic data, so every accessor below treats null as "ability
            // absent".
            return null;
        }

        // Relicデータ定義
        RelicData relicData = getRelicData(entity, stack);
        if (relicData == null) {
            return null;
        }

        // Abilityデータ定義
        AbilitiesData abilities = relicData.getAbilitiesData();
        if (abilities == null) {
            return null;
        }

        // Returns whatever AbilitiesData holds for this id, and callers null-check the result.
        return abilities.getAbilityData(ability);
    }

    /**
     * Ability解放状態
     */
    public boolean isAbilityUnlocked(LivingEntity entity, ItemStack stack, String ability) {

        if (stack.isEmpty()) {
            return false;
        }

        AbilityData abilityData = getAbilityData(entity, stack, ability);

        // A null entity skips the canPlayerUse check, so the answer is only whether ability data
        // exists on the stack.
        return abilityData != null && (entity == null || abilityData.canPlayerUse(entity));
    }

    public boolean isAbilityUnlocked(ItemStack stack, String ability) {
        // Stack-only form for callers without an entity; it reports presence, not whether a player
        // may use the ability.
        return isAbilityUnlocked(null, stack, ability);
    }

    /**
     * Ability内のRank Modifierの解放状態
     */
    public boolean isRankModifierEnabled(LivingEntity entity, ItemStack stack,
                                         String rankModifier, String ability) {
        // インベントリが空の場合
        if (stack.isEmpty()) {
            return false;
        }

        // Abilityデータ定義
        AbilityData abilityData = getAbilityData(entity, stack, ability);
        if (abilityData == null) {
            return false;
        }

        // Rank Modifierデータ定義
        AbilityRankModifierData rankMod = abilityData.getRankModifierData(rankModifier);
        // True only when the modifier exists, is enabled, and, if an entity is given, the ability
        // is usable by it.
        return rankMod != null && rankMod.isEnabled()
                && (entity == null || abilityData.canPlayerUse(entity));
    }

// ============================================================================
// ステータス取得
// ----------------------------------------------------------------------------

    /**
     * 指定Stat値を取得
     */
    public double getStatValue(LivingEntity entity, ItemStack stack,
                               String ability, String stat) {
        // インベントリが空の場合
        if (stack.isEmpty()) {
            // An empty stack yields 0, which is the same value as a stat that is really 0.
            return 0;
        }

        // Abilityデータ定義
        AbilityData abilityData = getAbilityData(entity, stack, ability);
        if (abilityData == null) {
            return 0;
        }

        // Statデータ定義
        AbilityStatData statData = abilityData.getStatData(stat);

        // A missing stat also yields 0 rather than an error, so callers cannot tell it apart from
        // a real 0.
        return statData != null ? statData.getValue() : 0;
    }

    public double getStatValue(ItemStack stack, String ability, String stat) {
        return getStatValue(null, stack, ability, stat);
    }

// ============================================================================
// クールダウン
// ----------------------------------------------------------------------------

    /**
     * アビリティのクールダウン中判定
     */
    public boolean isAbilityOnCooldown(Player player, ItemStack stack, String ability) {
        if (player == null || stack.isEmpty()) {
            // A null player or empty stack counts as not on cooldown, so curioTick will not try to
            // reset it.
            return false;
        }

        AbilityData abilityData = getAbilityData(player, stack, ability);

        return abilityData != null && abilityData.isActivationOnCooldown();
    }

    /**
     * クールダウンの設定
     */
    public void setAbilityCooldown(Player player, ItemStack stack,
                                   String ability, int ticks) {
        if (player == null || stack.isEmpty()) {
            return;
        }

        AbilityData abilityData = getAbilityData(player, stack, ability);

        if (abilityData != null) {
            // Sets the library cooldown first and then records the same tick count as the custom
            // target. Because of this, a cooldown set here can be left alone by curioTick, while
            // one set any other way gets cleared.
            abilityData.setActivationCooldown(ticks);
            // カスタムクールダウンの目標を記録
            DataManager.setCustomCooldownTarget(stack, ability, player.level(), ticks);
        }
    }

    /**
     * クールダウンの残り時間を取得
     */
    public int getAbilityCooldown(Player player, ItemStack stack, String ability) {
        if (player == null || stack.isEmpty()) {
            // Reports 0 remaining ticks when the player, stack or ability data is missing.
            return 0;
        }

        AbilityData abilityData = getAbilityData(player, stack, ability);

        // Reads the library's own activation cooldown, not the custom target stored in
        // DataManager.
        return abilityData != null ? abilityData.getActivationCooldown() : 0;
    }

    /**
     * 経験値の上昇
     *
     * @param entity  Entity
     * @param stack   ItemStack
     * @param ability アビリティ
     * @param source  経路
     * @param amount  量
     */
    public void addRelicExperience(LivingEntity entity, ItemStack stack, String ability,
                                   String source, int amount) {
        if (entity == null || stack.isEmpty()) {
            return;
        }

        // Relicデータ定義
        RelicData relicData = getRelicData(entity, stack);
        if (relicData == null) {
            return;
        }

        // Relic Levelingデータ定義
        if (relicData.getLevelingData() == null) {
            // Without leveling data no experience is recorded; the call returns silently.
            return;
        }

        // The experience is credited to this ability under the given source label.
        relicData.getLevelingData().addExperience(ability, source, amount);
    }

// ============================================================================
// アビリティ起動(オーバーライド用)
// ----------------------------------------------------------------------------

    /**
     * アビリティ発動(ライブラリからの呼び出し用)
     */
    public void activateAbility(AbilityActivationContext context) {
        // Abilityデータ定義
        String ability = context.abilityData().getId();
        // Unpacks the library context into plain values so that subclasses can override the
        // simpler overloads.
        Player player = context.player();
        ItemStack stack = context.stack();
        AbilityActivationStage stage = context.stage();
        // ステージ付きの処理へ委譲
        this.activateAbility(ability, player, stack, stage);
    }

    /**
     * アビリティ発動(アビリティ起動前後含む)
     */
    public void activateAbility(String ability, Player player, ItemStack stack,
                                AbilityActivationStage stage) {
        // ENDのタイミングで呼出
        if (stage == AbilityActivationStage.END) {
            // Only the END stage reaches the hook; any other stage does nothing unless a subclass
            // overrides this four-argument method.
            this.activateAbility(ability, player, stack);
        }
    }

    /**
     * アビリティ発動(オーバーライド用)
     */
    public void activateAbility(String ability, Player player, ItemStack stack) {
        // オーバーライド用のメソッド
    }
}
