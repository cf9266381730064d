// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.item.ItemEntity (see README: stubs/).
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final int LIFETIME = 6000;

    private ItemStack item;
    private int age;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    public Component getName() {
        return item.getHoverName();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        // Any hit that is not ignored destroys the item at once, whereas Minecraft's ItemEntity
        // has health and is only discarded once that health reaches zero.
        discard();
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        age++;
        if (!level().isClientSide() && age >= LIFETIME) {
            discard();
            return;
        }
        // Players are found here by the item itself, whereas in Minecraft the player's own tick
        // calls playerTouch on entities it touches.
        if (!level().isClientSide() && pickupDelay == 0) {
            for (Player player : level().players()) {
                if (player.isAlive() && !player.isSpectator() && player.getBoundingBox().inflate(1.0, 0.5, 1.0).intersects(getBoundingBox())) {
                    playerTouch(player);
                    if (isRemoved()) {
                        return;
                    }
                }
            }
        }
    }

    public void playerTouch(Player player) {
        if (!level().isClientSide() && pickupDelay == 0) {
            player.getInventory().add(item);
            if (item.isEmpty()) {
                discard();
            }
        }
    }
}
