// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockBehaviour (see README: stubs/).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final float explosionResistance;
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.explosionResistance = properties.explosionResistance;
        this.soundType = properties.soundType;
    }

    public Properties properties() { return properties; }

    public float getExplosionResistance() { return explosionResistance; }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true;
        boolean isAir;
        double shapeHeight = 1.0;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }

        public Properties noCollission() { this.hasCollision = false; return this; }

        public Properties air() { this.isAir = true; return this; }

        /**
         * shapeHeight has no counterpart in Minecraft's Properties; here it only feeds solid().
         */
        public Properties shapeHeight(double height) { this.shapeHeight = height; return this; }

        public float getDestroyTime() { return destroyTime; }
        public boolean hasCollision() { return hasCollision; }
        public boolean isAir() { return isAir; }
        public double shapeHeight() { return shapeHeight; }

        /**
         * Solidity here follows the air flag, collision and shapeHeight; Minecraft derives it from
         * the state's collision shape.
         */
        public boolean solid() {
            return !isAir && hasCollision && shapeHeight >= 0.75;
        }
    }
}
