// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionResult (see README: stubs/).
package net.minecraft.world;

/**
 * Lacks Minecraft's SUCCESS_NO_ITEM_USED and CONSUME_PARTIAL.
 */
public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
