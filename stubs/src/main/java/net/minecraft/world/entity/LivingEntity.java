// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.LivingEntity (with NeoForge's event hooks) (see README: stubs/).
package net.minecraft.world.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import top.theillusivec4.curios.CuriosStandIn;

/**
 * Runs damage through a stack of NeoForge damage containers and events, then through armor,
 * resistance and absorption, and keeps effects, equipment and item use in plain fields; it leaves
 * out much of Minecraft's behaviour, such as gravity, shields, enchantment protection and loot
 * tables.
 */
public abstract class LivingEntity extends Entity {
    public static final int HAND_SLOTS = 2;
    public static final int ARMOR_SLOTS = 4;

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final List<ItemStack> handItems = new ArrayList<>(Collections.nCopies(HAND_SLOTS, ItemStack.EMPTY));
    private final List<ItemStack> armorItems = new ArrayList<>(Collections.nCopies(ARMOR_SLOTS, ItemStack.EMPTY));
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected final Deque<DamageContainer> damageContainers = new ArrayDeque<>();

    private float health;
    private float absorptionAmount;
    public int hurtTime;
    public int hurtDuration = 10;
    public int deathTime;
    private float hurtDir;
    protected boolean dead;
    protected float lastHurt;
    public float yBodyRot;
    public float yHeadRot;
    public boolean swinging;
    public int swingTime;
    protected int attackStrengthTicker;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private Optional<BlockPos> sleepingPos = Optional.empty();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.attributes.setChangeListener(this::onAttributeUpdated);
        this.health = getMaxHealth();
        this.yHeadRot = getYRot();
    }

    /**
     * Adds seven attributes; Minecraft's list also has scale, gravity, step height and more.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.SAFE_FALL_DISTANCE);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute() == Attributes.MAX_HEALTH) {
            float max = getMaxHealth();
            if (health > max) {
                health = max;
            }
        } else if (instance.getAttribute() == Attributes.MAX_ABSORPTION) {
            float max = getMaxAbsorption();
            if (absorptionAmount > max) {
                absorptionAmount = max;
            }
        }
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getMaxAbsorption() {
        return (float) getAttributeValue(Attributes.MAX_ABSORPTION);
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0F, Math.min(amount, getMaxAbsorption()));
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isPickable() {
        return !isRemoved();
    }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled()) {
            return;
        }
        amount = event.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        float current = getHealth();
        if (current > 0.0F) {
            setHealth(current + amount);
        }
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    /**
     * Has no shield blocking, no extra freezing damage and no falling-block helmet handling, and
     * it broadcasts no damage event, unlike Minecraft's hurt.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        if (level().isClientSide()) {
            return false;
        }
        if (isDeadOrDying()) {
            return false;
        }
        if (source.isInVanillaTag("is_fire") && hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        DamageContainer container = new DamageContainer(source, amount);
        damageContainers.push(container);
        try {
            LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container));
            if (incoming.isCanceled()) {
                return false;
            }
            if (isSleeping()) {
                stopSleeping();
            }
            amount = container.getNewDamage();
            if (amount < 0.0F) {
                amount = 0.0F;
                container.setNewDamage(0.0F);
            }
            boolean fullHit = true;
            if ((float) invulnerableTime > 10.0F) {
                if (amount <= lastHurt) {
                    return false;
                }
                container.applyReduction(DamageContainer.Reduction.INVULNERABILITY, lastHurt);
                actuallyHurt(source, container.getNewDamage());
                lastHurt = amount;
                fullHit = false;
            } else {
                lastHurt = amount;
                invulnerableTime = container.getPostAttackInvulnerabilityTicks();
                actuallyHurt(source, amount);
                hurtDuration = 10;
                hurtTime = hurtDuration;
            }

            Entity attacker = source.getEntity();
            if (attacker != null) {
                if (attacker instanceof LivingEntity living) {
                    setLastHurtByMob(living);
                }
            }
            if (fullHit) {
                markHurt();
                if (!source.isInVanillaTag("no_knockback")) {
                    double dx = 0.0;
                    double dz = 0.0;
                    if (source.getDirectEntity() instanceof Projectile projectile) {
                        Vec3 motion = projectile.getDeltaMovement();
                        dx = -motion.x;
                        dz = -motion.z;
                    } else if (source.getSourcePosition() != null) {
                        dx = source.getSourcePosition().x - getX();
                        dz = source.getSourcePosition().z - getZ();
                    }
                    if (dx != 0.0 || dz != 0.0) {
                        knockback(0.4, dx, dz);
                        hurtDir = (float) (Math.toDegrees(Math.atan2(dz, dx)) - getYRot());
                    }
                }
            }
            if (isDeadOrDying()) {
                die(source);
            }
            return true;
        } finally {
            damageContainers.pop();
        }
    }

    /**
     * Unlike Minecraft, armor takes no durability damage and enchantment protection is skipped;
     * the armor and resistance reductions follow Minecraft's formulas.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        DamageContainer container = damageContainers.peek();
        if (container == null) {
            container = new DamageContainer(source, amount);
        } else if (container.getNewDamage() != amount) {
            container.setNewDamage(amount);
        }
        if (!source.isInVanillaTag("bypasses_armor")) {
            float before = container.getNewDamage();
            float after = CombatRules.getDamageAfterAbsorb(this, before, source, (float) getArmorValue(),
                    (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
            container.applyReduction(DamageContainer.Reduction.ARMOR, before - after);
        }
        if (!source.isInVanillaTag("bypasses_effects") && !source.isInVanillaTag("bypasses_resistance")
                && hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
            float before = container.getNewDamage();
            int k = (getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() + 1) * 5;
            float after = Math.max(before * (float) (25 - k) / 25.0F, 0.0F);
            container.applyReduction(DamageContainer.Reduction.MOB_EFFECTS, before - after);
        }
        float absorbed = Math.min(getAbsorptionAmount(), container.getNewDamage());
        if (absorbed > 0.0F) {
            container.applyReduction(DamageContainer.Reduction.ABSORPTION, absorbed);
            setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float dealt = container.getNewDamage();
        if (dealt != 0.0F) {
            setHealth(getHealth() - dealt);
            onDamageTaken(source, dealt);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    public boolean isEffectiveAi() {
        return !level().isClientSide();
    }

    public float getHurtDir() {
        return hurtDir;
    }

    protected void onDamageTaken(DamageSource source, float dealt) {
    }

    /**
     * Posts no knockback event, and a direction shorter than 1.0E-5 gives no push, where Minecraft
     * picks a small random direction.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) {
            return;
        }
        hasImpulse = true;
        Vec3 motion = getDeltaMovement();
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-5) {
            return;
        }
        Vec3 push = new Vec3(x / len, 0.0, z / len).scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    /**
     * Sets no dying pose, places no wither rose and updates no combat tracker, unlike Minecraft.
     */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        Entity killer = source.getEntity();
        if (level() instanceof ServerLevel serverLevel) {
            if (killer == null || killer.killedEntity(serverLevel, this)) {
                dropAllDeathLoot(serverLevel, source);
            }
        }
    }

    /**
     * Drops no loot-table items or experience and posts no drops event, unlike Minecraft with
     * NeoForge.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        CuriosStandIn.onDeath(this, source);
        dropEquipment();
    }

    protected void dropEquipment() {
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && canBeSeenByAnyone();
    }

    public boolean canBeSeenByAnyone() {
        return !isSpectator() && isAlive();
    }

    /**
     * Ignores lookingEntity; Minecraft halves visibility when the target wears that mob's head.
     */
    public double getVisibilityPercent(@Nullable Entity lookingEntity) {
        double d = 1.0;
        if (isDiscrete()) {
            d *= 0.8;
        }
        if (isInvisible()) {
            int worn = 0;
            for (ItemStack s : armorSlotsView()) {
                if (!s.isEmpty()) {
                    worn++;
                }
            }
            float cover = Math.max((float) worn / ARMOR_SLOTS, 0.1F);
            d *= 0.7 * cover;
        }
        LivingEvent.LivingVisibilityEvent event = NeoForge.EVENT_BUS.post(new LivingEvent.LivingVisibilityEvent(this, d));
        return event.getVisibilityModifier();
    }

    @Override
    public boolean isInvisible() {
        return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY);
    }

    /**
     * Accepts every effect; Minecraft refuses some effects based on entity type tags.
     */
    public boolean canBeAffected(MobEffectInstance instance) {
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) {
            return false;
        }
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), instance);
            onEffectAdded(instance, source);
            return true;
        }
        if (existing.update(instance)) {
            onEffectUpdated(existing, true, source);
            return true;
        }
        return false;
    }

    protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
        if (!level().isClientSide()) {
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
        }
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean forced, @Nullable Entity source) {
        if (forced && !level().isClientSide()) {
            MobEffect effect = instance.getEffect().value();
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!level().isClientSide()) {
            instance.getEffect().value().removeAttributeModifiers(attributes);
        }
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Nullable
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return activeEffects.remove(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = removeEffectNoUpdate(effect);
        if (removed != null) {
            onEffectRemoved(removed);
            return true;
        }
        return false;
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect()) != instance) {
                continue;
            }
            boolean keep = instance.tick(this);
            if (!keep && activeEffects.get(instance.getEffect()) == instance) {
                activeEffects.remove(instance.getEffect());
                onEffectRemoved(instance);
            }
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }

    private List<ItemStack> armorSlotsView() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                out.add(getItemBySlot(slot));
            }
        }
        return out;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getWeaponItem() {
        return getMainHandItem();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Updates attribute modifiers only; NeoForge also posts an equipment change event, and
     * Minecraft syncs the change to clients.
     */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            if (ItemStack.matches(last, current)) {
                continue;
            }
            if (!last.isEmpty()) {
                last.forEachModifier(slot, (attr, mod) -> {
                    AttributeInstance instance = attributes.getInstance(attr);
                    if (instance != null) {
                        instance.removeModifier(mod.id());
                    }
                });
            }
            if (!current.isEmpty()) {
                current.forEachModifier(slot, (attr, mod) -> {
                    AttributeInstance instance = attributes.getInstance(attr);
                    if (instance != null) {
                        instance.removeModifier(mod.id());
                        instance.addTransientModifier(mod);
                    }
                });
            }
            lastEquipment.put(slot, current.copy());
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    /**
     * Posts no use-start event, which NeoForge uses to change or cancel the use duration.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration(this);
            usedItemHand = hand;
        }
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    protected void updatingUsingItem() {
        if (isUsingItem()) {
            ItemStack inHand = getItemInHand(usedItemHand);
            if (ItemStack.isSameItem(inHand, useItem)) {
                useItem = inHand;
                updateUsingItem(useItem);
            } else {
                stopUsingItem();
            }
        }
    }

    /**
     * Posts no use-tick event and ignores use-on-release items, unlike Minecraft.
     */
    protected void updateUsingItem(ItemStack stack) {
        if (useItemRemaining > 0) {
            stack.onUseTick(level(), this, useItemRemaining);
        }
        if (isUsingItem() && --useItemRemaining == 0 && !level().isClientSide()) {
            completeUsingItem();
        }
    }

    protected void completeUsingItem() {
        if (!level().isClientSide() && isUsingItem()) {
            InteractionHand hand = usedItemHand;
            ItemStack before = useItem;
            ItemStack result = before.finishUsingItem(level(), this);
            if (result != before) {
                setItemInHand(hand, result);
            }
            stopUsingItem();
        }
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    /**
     * Always restarts the swing and records no arm; Minecraft restarts only after half the swing
     * has passed.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swingTime = 0;
        swinging = true;
    }

    public Optional<BlockPos> getSleepingPos() {
        return sleepingPos;
    }

    public void setSleepingPos(BlockPos pos) {
        sleepingPos = Optional.of(pos);
    }

    public void clearSleepingPos() {
        sleepingPos = Optional.empty();
    }

    public boolean isSleeping() {
        return sleepingPos.isPresent();
    }

    /**
     * Sets no sleeping pose and marks no bed as occupied, unlike Minecraft.
     */
    public void startSleeping(BlockPos pos) {
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setSleepingPos(pos);
        setDeltaMovement(Vec3.ZERO);
        hasImpulse = true;
    }

    /**
     * Puts the entity back on the bed spot; Minecraft searches for a stand-up position beside the
     * bed.
     */
    public void stopSleeping() {
        sleepingPos.ifPresent(pos -> setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5));
        clearSleepingPos();
    }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide()) {
            detectEquipmentUpdates();
        }
        attackStrengthTicker++;
        aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (isDeadOrDying() && shouldTickDeath()) {
            tickDeath();
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            setLastHurtByMob(null);
        }
        tickEffects();
    }

    protected boolean shouldTickDeath() {
        return true;
    }

    /**
     * There is no gravity or jumping here: vertical motion is cleared each tick and horizontal
     * moves skip collision; 0.546 matches Minecraft's ground friction on default blocks (0.91 ×
     * 0.6).
     */
    public void aiStep() {
        if (swinging) {
            swingTime++;
            if (swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        }
        Vec3 motion = getDeltaMovement();
        if (isSleeping() || isDeadOrDying()) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        if (motion.horizontalDistanceSqr() > 1.0E-8 && isEffectiveAi()) {
            move(new Vec3(motion.x, 0.0, motion.z));
        }
        double friction = onGround() ? 0.546 : 0.91;
        double mx = Math.abs(motion.x * friction) < 0.003 ? 0.0 : motion.x * friction;
        double mz = Math.abs(motion.z * friction) < 0.003 ? 0.0 : motion.z * friction;
        setDeltaMovement(mx, 0.0, mz);
    }
}
