// Stand-in for Minecraft 1.21.1's net.minecraft.world.phys.EntityHitResult (see README: stubs/).
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    @Override public Type getType() { return Type.ENTITY; }

    @Override public String toString() { return "EntityHitResult[" + entity + " at " + location + "]"; }
}
