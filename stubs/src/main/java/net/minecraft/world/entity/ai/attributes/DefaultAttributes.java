// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.attributes.DefaultAttributes (see README: stubs/).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            if (type == EntityType.PLAYER) {
                supplier = Player.createAttributes().build();
            } else if (type == EntityType.ZOMBIE) {
                supplier = Zombie.createAttributes().build();
            } else {
                // Other types get plain living attributes here, whereas Minecraft keeps a separate
                // supplier per living entity type.
                supplier = LivingEntity.createLivingAttributes().build();
            }
            SUPPLIERS.put(type, supplier);
        }
        return supplier;
    }
}
