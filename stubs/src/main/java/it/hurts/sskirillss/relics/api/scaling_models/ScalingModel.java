// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.scaling_models.ScalingModel (see README: stubs/).
package it.hurts.sskirillss.relics.api.scaling_models;

@FunctionalInterface
public interface ScalingModel {
    double apply(double initial, double target, int level, int maxLevel);
}
