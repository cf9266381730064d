// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageSource (see README: stubs/).
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    static {
        DamageTypeData.install();
    }

    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    @Nullable
    public Vec3 getSourcePosition() {
        return directEntity != null ? directEntity.position() : null;
    }

    public float getFoodExhaustion() {
        return type.value().exhaustion();
    }

    public boolean isCreativePlayer() {
        return causingEntity instanceof Player player && player.getAbilities().instabuild;
    }

    public boolean is(TagKey<DamageType> tag) {
        // Answers from the fixed table in DamageTypes, so only minecraft types and tags listed
        // there match; the game checks the tags the registry has loaded.
        return type.unwrapKey().map(k -> DamageTypes.inVanillaTag(k.location(), tag.location())).orElse(false);
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.unwrapKey().map(k -> k.equals(key)).orElse(false);
    }

    public boolean isInVanillaTag(String tagPath) {
        return type.unwrapKey().map(k -> DamageTypes.inVanillaTag(k.location(), ResourceLocation.fromNamespaceAndPath("minecraft", tagPath))).orElse(false);
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.value().msgId() + ")";
    }
}
