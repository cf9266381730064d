// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player (see README: stubs/).
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    protected int sleepCounter;
    private final String name;

    public final List<DisplayedMessage> displayedMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // The UUID here is always the name-derived offline form; the game's Player takes it from
        // the GameProfile given to its constructor.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0)
                .add(Attributes.BLOCK_BREAK_SPEED)
                .add(Attributes.MINING_EFFICIENCY);
    }

    public record DisplayedMessage(Component message, boolean overlay) {
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public String getPlayerName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean isSpectator() {
        // Fixed to false in this stub; in the game this depends on the player's game mode.
        return false;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            case BODY -> { }
        }
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) {
            foodData.addExhaustion(exhaustion);
        }
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // Messages are only recorded here for later inspection; the game's server player sends
        // them to the client instead.
        displayedMessages.add(new DisplayedMessage(message, overlay));
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int amount) {
        experienceProgress += (float) amount / (float) getXpNeededForNextLevel();
        totalExperience = Math.max(0, Math.min(totalExperience + amount, Integer.MAX_VALUE));
        while (experienceProgress < 0.0F) {
            float points = experienceProgress * (float) getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + points / (float) getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * (float) getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= (float) getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The game also makes players immune to drowning, fall, fire and freeze damage when the
        // matching game rules are off; those checks are absent here.
        if (super.isInvulnerableTo(source)) {
            return true;
        }
        return abilities.invulnerable && !source.isInVanillaTag("bypasses_invulnerability");
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        if (abilities.invulnerable && !source.isInVanillaTag("bypasses_invulnerability")) {
            return false;
        }
        if (isDeadOrDying()) {
            return false;
        }
        // The game also wakes a sleeping player and scales mob damage by difficulty before this
        // call; neither happens here.
        return amount != 0.0F && super.hurt(source, amount);
    }

    @Override
    protected void onDamageTaken(DamageSource source, float dealt) {
        causeFoodExhaustion(source.getFoodExhaustion());
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return !abilities.invulnerable && super.canBeSeenAsEnemy();
    }

    @Override
    protected boolean shouldTickDeath() {
        return false;
    }

    @Override
    protected void dropEquipment() {
        if (!(level() instanceof ServerLevel serverLevel) || !serverLevel.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            // The game destroys items with Curse of Vanishing before dropping the rest; here
            // everything is dropped.
            inventory.dropAll();
        }
    }

    public float getDestroySpeed(BlockState state) {
        ItemStack tool = inventory.getSelected();
        float speed = tool.getDestroySpeed(state);
        if (speed > 1.0F) {
            speed += (float) getAttributeValue(Attributes.MINING_EFFICIENCY);
        }
        MobEffectInstance haste = getEffect(MobEffects.DIG_SPEED);
        if (haste != null) {
            speed *= 1.0F + (float) (haste.getAmplifier() + 1) * 0.2F;
        }
        MobEffectInstance fatigue = getEffect(MobEffects.DIG_SLOWDOWN);
        if (fatigue != null) {
            float f = switch (fatigue.getAmplifier()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 8.1E-4F;
            };
            speed *= f;
        }
        // Here haste comes only from the effect, not from conduit power, and neither the submerged
        // mining speed factor nor NeoForge's break speed event is applied.
        speed *= (float) getAttributeValue(Attributes.BLOCK_BREAK_SPEED);
        if (!onGround()) {
            speed /= 5.0F;
        }
        return speed;
    }

    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 eye = getEyePosition(partialTick);
        Vec3 end = eye.add(getViewVector(partialTick).scale(distance));
        return level().clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (dropAround) {
            float speed = getRandom().nextFloat() * 0.5F;
            float angle = getRandom().nextFloat() * (float) (Math.PI * 2);
            item.setDeltaMovement(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3));
        }
        if (!level().isClientSide()) {
            level().addFreshEntity(item);
        }
        return item;
    }

    @Override
    public void startSleeping(BlockPos pos) {
        sleepCounter = 0;
        super.startSleeping(pos);
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
        super.stopSleeping();
        // updateLevelForSleepingPlayers is ignored; when it is true, the game refreshes the server
        // level's sleeping-player list.
        sleepCounter = wakeImmediately ? 0 : 100;
    }

    @Override
    public void stopSleeping() {
        stopSleepInBed(true, true);
    }

    public boolean isSleepingLongEnough() {
        return isSleeping() && sleepCounter >= 100;
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_NOW,
        TOO_FAR_AWAY,
        NOT_SAFE
    }

    @Override
    public void tick() {
        super.tick();
        if (isSleeping()) {
            if (sleepCounter < 100) {
                sleepCounter++;
            }
        } else if (sleepCounter > 0) {
            sleepCounter++;
            if (sleepCounter >= 110) {
                sleepCounter = 0;
            }
        }
        if (!level().isClientSide()) {
            foodData.tick(this);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        inventory.tick();
    }
}
