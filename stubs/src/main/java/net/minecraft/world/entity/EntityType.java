// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.EntityType (see README: stubs/).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;

/**
 * Registers only four types, each with a set width, height and eye height; unlike Minecraft's
 * types, these carry no fire-immunity flag, category or spawn settings.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>("player", 0.6F, 1.8F, 1.62F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", new EntityType<>("zombie", 0.6F, 1.95F, 1.74F));
    public static final EntityType<Arrow> ARROW = register("arrow", new EntityType<>("arrow", 0.5F, 0.5F, 0.13F));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>("item", 0.25F, 0.25F, 0.2125F));

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), type);
        return type;
    }

    private final String id;
    private final float width;
    private final float height;
    private final float eyeHeight;

    public EntityType(String id, float width, float height, float eyeHeight) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public String getDescriptionId() {
        return "entity.minecraft." + id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
