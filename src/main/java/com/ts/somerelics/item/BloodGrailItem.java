/*
 * Defines a wearable relic that keeps an integer "blood" value in a data component on its stack,
 * and hooks player damage, attack, heal and death events to fill or spend that blood. The template
 * declares one passive ability; its rank modifiers switch each behaviour on, and its stats set the
 * pool size and the conversion ratios. Each handler finds the equipped curio, checks the modifier
 * it needs, and caps blood at max health times the pool stat. Gains go through addBlood, which
 * also awards experience; spending writes through setBlood. The item bar shows how full the pool
 * is against that same cap.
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

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class BloodGrailItem extends SomeRelicWearableItemBase {

	/**
	 * Ability and rank-modifier ids; the template and every event handler look these up by the
	 * same strings, so renaming one must stay consistent across both.
	 */
	public static final String feast = "feast";
	public static final String greed = "greed";
	public static final String coffin_chrysalis = "coffin_chrysalis";
	public static final String violent = "violent";
	public static final String sacrifice = "sacrifice";

	/**
	 * Stat ids of the feast ability; all are fractions, shown to players as percentages.
	 */
	public static final String blood_pool = "blood_pool";
	public static final String translation = "translation";
	public static final String magnification = "magnification";
	public static final String addition = "addition";
	public static final String self_mutilation = "self_mutilation";

	public BloodGrailItem() {
		// Single-stack item whose blood component starts at 0, so getBlood reads 0 on a fresh
		// stack.
		super(new Properties().stacksTo(1).rarity(Rarity.EPIC).component(ModDataComponents.BLOOD_GRAIL_BLOOD.get(), 0));
	}

	@Override
	public RelicTemplate constructDefaultRelicTemplate() {
		return RelicTemplate.builder().abilities(AbilitiesTemplate.builder().ability(AbilityTemplate.builder(feast)
				.initialMaxLevel(10)
				.passive()
				.rankModifier(1, greed)
				.rankModifier(2, coffin_chrysalis)
				.rankModifier(3, violent)
				.rankModifier(5, sacrifice)
				.stat(AbilityStatTemplate.builder(blood_pool)
						.initialValue(0.3D, 0.5D)
						.targetValue(RelicsScalingModels.MULTIPLICATIVE_BASE.get(), 4.5D)
						.formatValue(value -> MathUtils.round(value * 100D, 1))
						.build())
				.stat(AbilityStatTemplate.builder(translation)
						.initialValue(0.1D, 0.15D)
						.targetValue(RelicsScalingModels.ADDITIVE.get(), 0.35D)
						.formatValue(value -> MathUtils.round(value * 100D, 1))
						.build())
				.stat(AbilityStatTemplate.builder(magnification)
						.initialValue(0.05D, 0.15D)
						.targetValue(RelicsScalingModels.ADDITIVE.get(), 0.4D)
						.formatValue(value -> MathUtils.round(value * 100D, 1))
						.build())
				.stat(AbilityStatTemplate.builder(addition)
						.initialValue(0.2D, 0.3D)
						.targetValue(RelicsScalingModels.ADDITIVE.get(), 0.7D)
						.formatValue(value -> MathUtils.round(value * 100D, 1))
						.build())
				.stat(AbilityStatTemplate.builder(self_mutilation)
						.initialValue(0.05D, 0.1D)
						.targetValue(RelicsScalingModels.ADDITIVE.get(), 0.35D)
						.formatValue(value -> MathUtils.round(value * 100D, 1))
						.build())
				.experienceSources(ExperienceSourcesTemplate.builder().source(ExperienceSourceTemplate.builder(feast).build())
						.source(ExperienceSourceTemplate.builder(greed).rankModifierVisibilityState(greed, VisibilityState.OBFUSCATED).build())
						.source(ExperienceSourceTemplate.builder(coffin_chrysalis).rankModifierVisibilityState(coffin_chrysalis, VisibilityState.OBFUSCATED).build())
						.source(ExperienceSourceTemplate.builder(violent).rankModifierVisibilityState(violent, VisibilityState.OBFUSCATED).build())
						.source(ExperienceSourceTemplate.builder(sacrifice).rankModifierVisibilityState(sacrifice, VisibilityState.OBFUSCATED).build())
						.build()).build())
				.build())
				.leveling(LevelingTemplate.builder()
						.initialCost(50D)
						.step(50D)
						.build())
				.loot(LootTemplate.builder()
						.entry(LootEntries.DESERT)
						.build())
				.build();
	}

	/** 通过 relics 的方式查找 Curio 位置上的 Blood Grail */
	public static ItemStack findBloodGrail(LivingEntity entity) {
		return findItem(entity, ModItems.BLOOD_GRAIL.get());
	}

	public static int getBlood(ItemStack stack) {
		// Falls back to 0 when the component is missing.
		return stack.getOrDefault(ModDataComponents.BLOOD_GRAIL_BLOOD.get(), 0);
	}

	public static void setBlood(ItemStack stack, int blood) {
		// Negative input is stored as 0. Writing is skipped when the value is unchanged, which
		// avoids a needless component update.
		int clamped = Math.max(0, blood);
		if (getBlood(stack) == clamped) return;
		stack.set(ModDataComponents.BLOOD_GRAIL_BLOOD.get(), clamped);
	}

	/* ====================== 物品栏耐久条（血量条）覆盖 ====================== */

	// 有血时显示
	@Override
	public boolean isBarVisible(ItemStack stack) {
		// The bar is hidden while the pool is empty.
		return getBlood(stack) > 0;
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		// 20 is the fallback max health when not on the client; the client player's max health is
		// read through ClientAccess only under the CLIENT dist check.
		float maxHp = 20f;
		if (FMLEnvironment.dist == Dist.CLIENT) {
			maxHp = ClientAccess.getClientPlayerMaxHealth();
		}
		final double poolRatio = getStatValue(null, stack, feast, blood_pool);
		// A pool stat of 0 or less falls back to half of max health, and the cap is at least 1 so
		// the division below cannot blow up.
		float full = Math.max(1f, maxHp * (float) (poolRatio > 0d ? poolRatio : 0.5D));
		float progress = Mth.clamp(getBlood(stack) / full, 0f, 1f);
		// Example: max health 20, pool 0.3 gives full 6; blood 3 gives progress 0.5 and width
		// round(6.5) = 7 of the 13-pixel bar.
		return Math.round(13f * progress);
	}

	@Override
	public int getBarColor(ItemStack stack) {
		return 0xBE1E2D;
	}

	private static class ClientAccess {
		/**
		 * Kept in its own nested class so the client-only Minecraft type is only reached from the
		 * dist-checked branch.
		 */
		private static float getClientPlayerMaxHealth() {
			Player p = Minecraft.getInstance().player;
			return p != null ? p.getMaxHealth() : 20f;
		}
	}

	@EventBusSubscriber
	public static class GrailEvent {

		/**
		 * Adds blood up to the pool cap and returns true only when something was stored. Input of
		 * 0 or less returns false before any experience is given.
		 */
		private static boolean addBlood(Player player, ItemStack stack, BloodGrailItem relic, int add, String source) {
			if (add <= 0) return false;
			// Sacrifice scales gains by missing health. Example: 10 of 20 health and
			// self_mutilation 0.1 give a bonus of 0.05, so an add of 20 becomes (int)(21.0) = 21.
			if (relic.isRankModifierEnabled(player, stack, sacrifice, feast)) {
				float maxHealth = Math.max(1f, player.getMaxHealth());
				float healthPercent = player.getHealth() / maxHealth;
				float maxBonus = (float) relic.getStatValue(player, stack, feast, self_mutilation);
				float currentBonus = Math.max(0, (1f - healthPercent) * maxBonus);
				add = (int) (add * (1f + currentBonus));
			}
			int full = (int) (player.getMaxHealth() * relic.getStatValue(player, stack, feast, blood_pool));
			full = Math.max(1, full);
			int blood = getBlood(stack);
			// Stored blood can exceed a cap that shrank with max health, so it is clamped before
			// comparing.
			blood = Math.max(0, Math.min(blood, full));
			// Violent experience is granted when the pool is already full or this gain would
			// overflow it. This happens even if nothing is stored below.
			if ((blood >= full || blood + add > full) && relic.isRankModifierEnabled(player, stack, violent, feast)) {
				relic.addRelicExperience(player, stack, feast, violent, 1);
			}
			if (blood < full) {
				relic.addRelicExperience(player, stack, feast, source, 1);
				int newBlood = Math.max(0, Math.min(blood + add, full));
				setBlood(stack, newBlood);
				return true;
			}
			return false;
		}

		// ==================== 受伤事件===================
		public static boolean onLivingIncomingDamageHIGHEST(LivingIncomingDamageEvent event) {
			if (!(event.getEntity() instanceof Player player)) return false;
			ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
			if (stack == null || stack.isEmpty()) return false;
			BloodGrailItem relic = (BloodGrailItem) stack.getItem();
			if (!relic.isRankModifierEnabled(player, stack, violent, feast)) return false;

			float damage = event.getAmount();
			if (damage <= 0f) return false;
			if (!player.isAlive()) return false;

			int full = Math.max(1, (int) (player.getMaxHealth() * relic.getStatValue(player, stack, feast, blood_pool)));
			int blood = Math.max(0, Math.min(getBlood(stack), full));
			if (blood <= 0) return false;

			// Bonus damage scales with pool fullness. Example: blood 6 of 10, addition 0.5 and
			// damage 10 give (int)(0.6 × 0.5 × 10) = 3. Truncation makes small results 0.
			int additionDamage = (int) ((blood * 1f / full) * (float) relic.getStatValue(player, stack, feast, addition) * damage);
			if (additionDamage <= 0) return false;
			event.setAmount(damage + additionDamage);

			// The bonus damage taken is fed back as blood under the feast source.
			addBlood(player, stack, relic, additionDamage, feast);
			return true;
		}

		@SubscribeEvent(priority = EventPriority.LOWEST)
		public static void onLivingIncomingDamageLOWEST(LivingIncomingDamageEvent event) {
			if (!(event.getEntity() instanceof Player player)) return;
			ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
			// Runs at LOWEST priority so it sees the damage after other handlers have changed it.
			if (stack == null || stack.isEmpty()) return;
			BloodGrailItem relic = (BloodGrailItem) stack.getItem();

			float damage = event.getAmount();
			if (damage <= 0f) return;

			if (relic.isRankModifierEnabled(player, stack, coffin_chrysalis, feast)) {
				int full = Math.max(1, (int) (player.getMaxHealth() * relic.getStatValue(player, stack, feast, blood_pool)));
				int blood = Math.max(0, Math.min(getBlood(stack), full));
				if (blood > 0) {
					// Blood absorbs damage point for point. Example: blood 5 and damage 8 leave 3
					// damage and empty the pool.
					float remainingDamage = damage - blood;
					if (remainingDamage > 0f) {
						event.setAmount(remainingDamage);
						blood = 0;
						damage = remainingDamage;
					} else {
						event.setAmount(0f);
						event.setCanceled(true);
						// Fully absorbed hits cancel the event and cost the damage rounded up.
						// Example: damage 3.5 on blood 5 leaves 1.
						blood = Math.max(0, blood - (int) Math.ceil(damage));
						damage = 0f;
					}
					setBlood(stack, blood);
					relic.addRelicExperience(player, stack, feast, coffin_chrysalis, 1);
				}
			}

			// Greed converts only damage that got past the pool. Example: 3 damage at translation
			// 0.2 truncates to 0, which addBlood ignores.
			if (damage > 0f) {
				if (relic.isRankModifierEnabled(player, stack, greed, feast)) {
					int add = (int) (damage * relic.getStatValue(player, stack, feast, translation));
					addBlood(player, stack, relic, add, greed);
				}
			} else {
				// This branch is only reached when the chrysalis fully absorbed the hit, since
				// zero damage returned earlier.
				player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
						SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1f, 1.2f);
			}
		}

		// ==================== 攻击敌人事件===================
		@SubscribeEvent(priority = EventPriority.LOWEST)
		public static void onPlayerAttackLOWEST(LivingDamageEvent.Post event) {
			// The direct-entity check limits this to hits the player deals in person, so
			// projectiles and other indirect damage do not count.
			if (!(event.getSource().getEntity() instanceof Player player)) return;
			if (event.getSource().getDirectEntity() != player) return;
			ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
			if (stack == null || stack.isEmpty()) return;
			BloodGrailItem relic = (BloodGrailItem) stack.getItem();
			if (!relic.isRankModifierEnabled(player, stack, greed, feast)) return;
			// Post reads the final damage dealt after all modifications, including the violent
			// bonus added at HIGHEST.
			float damage = event.getNewDamage();
			if (damage <= 0f) return;
			int add = (int) (damage * relic.getStatValue(player, stack, feast, translation));
			addBlood(player, stack, relic, add, greed);
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onPlayerAttackHIGHEST(LivingDamageEvent.Pre event) {
			if (!(event.getSource().getEntity() instanceof Player player)) return;
			if (event.getSource().getDirectEntity() != player) return;
			ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
			if (stack == null || stack.isEmpty()) return;
			BloodGrailItem relic = (BloodGrailItem) stack.getItem();
			// HIGHEST priority applies the violent bonus before other handlers scale the damage.
			float damage = event.getNewDamage();
			if (damage <= 0f) return;
			if (relic.isRankModifierEnabled(player, stack, violent, feast)) {
				int full = Math.max(1, (int) (player.getMaxHealth() * relic.getStatValue(player, stack, feast, blood_pool)));
				int blood = Math.max(0, Math.min(getBlood(stack), full));
				if (blood > 0) {
					int additionDamage = (int) ((blood * 1f / full) * (float) relic.getStatValue(player, stack, feast, addition) * damage);
					if (additionDamage > 0) {
						// The bonus is paid for with blood and capped at what is stored. Example:
						// blood 6 of 10, addition 0.5 and damage 10 give 3, leaving blood 3 and
						// damage 13.
						if (additionDamage > blood) {
							additionDamage = blood;
							blood = 0;
						} else {
							blood = Math.max(0, blood - additionDamage);
						}
						event.setNewDamage(damage + additionDamage);
						setBlood(stack, blood);
					}
				}
			}
			// Each direct hit costs a fraction of current health but cannot drop the player below
			// 1. Example: 20 health at self_mutilation 0.1 becomes 18. Experience is given only if
			// health actually fell.
			if (relic.isRankModifierEnabled(player, stack, sacrifice, feast)) {
				float oldHealth = player.getHealth();
				float mutilateFactor = 1f - (float) relic.getStatValue(player, stack, feast, self_mutilation);
				float newHealth = Math.max(oldHealth * mutilateFactor, 1f);
				player.setHealth(newHealth);
				if (newHealth < oldHealth) {
					relic.addRelicExperience(player, stack, feast, sacrifice, 1);
				}
			}
		}

		// ==================== 治疗事件===================
		@SubscribeEvent(priority = EventPriority.LOWEST)
		public static void onPlayerHeal(LivingHealEvent event) {
			if (!(event.getEntity() instanceof Player player)) return;

			ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
			if (stack == null || stack.isEmpty()) return;
			BloodGrailItem relic = (BloodGrailItem) stack.getItem();
			if (!relic.isRankModifierEnabled(player, stack, coffin_chrysalis, feast)) return;

			float heal = event.getAmount();
			if (heal <= 0f) return;

			// Splits each heal between health and blood by the magnification fraction. The event
			// amount is rewritten to the health part only.
			float maxHp = Math.max(1f, player.getMaxHealth());
			float hp = player.getHealth();
			float multiplier = (float) relic.getStatValue(player, stack, feast, magnification);
			if (multiplier <= 0f) return;
			float newHp = hp;
			// At a multiplier of 1 or more, no health is restored. All of the heal becomes blood,
			// at half rate when the player is already at full health.
			if (multiplier >= 1f) {
				newHp = hp;
				if (hp >= maxHp) {
					addBlood(player, stack, relic, (int) (heal * multiplier * 0.5F), coffin_chrysalis);
				} else {
					addBlood(player, stack, relic, Math.max(1, (int) Math.ceil(heal * multiplier)), coffin_chrysalis);
				}
			} else {
				// need is the raw heal that would fill health once the multiplier share is
				// diverted. Example: 10 of 20 health at 0.2 needs 12.5.
				float need = (maxHp - hp) / (1f - multiplier);
				if (need > heal) {
					// Example: a heal of 4 restores 3.2 health and stores ceil(0.8) = 1 blood.
					newHp = hp + heal * (1f - multiplier);
					addBlood(player, stack, relic, Math.max(1, (int) Math.ceil(heal * multiplier)), coffin_chrysalis);
				} else {
					newHp = maxHp;
					// Example: a heal of 15 fills health; blood is 12.5 × 0.2 plus the 2.5
					// overflow at half rate, 2.75, truncated to 2.
					float bloodFromNeed = need * multiplier;
					float overflowHeal = heal - need;
					addBlood(player, stack, relic, (int) (bloodFromNeed + overflowHeal * multiplier * 0.5F), coffin_chrysalis);
				}
			}
			event.setAmount(Math.max(0f, newHp - hp));
		}

		// 死亡在最后判定
		@SubscribeEvent(priority = EventPriority.LOWEST)
		public static void onLivingDeathLOWEST(LivingDeathEvent event) {
			// LOWEST priority lets handlers that cancel the death run first. Note that this
			// handler still clears the pool whether or not the event was cancelled.
			if (!(event.getEntity() instanceof Player player)) return;
			ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
			if (stack != null && !stack.isEmpty()) {
				setBlood(stack, 0);
			}
		}
	}

}
