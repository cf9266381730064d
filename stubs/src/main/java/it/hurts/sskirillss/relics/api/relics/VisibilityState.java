// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.VisibilityState (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics;

public enum VisibilityState {
    VISIBLE,
    OBFUSCATED,
    HIDDEN
}
