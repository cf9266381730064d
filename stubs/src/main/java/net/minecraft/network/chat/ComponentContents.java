// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents (see README: stubs/).
package net.minecraft.network.chat;

/** What a component says before its siblings are appended: plain text or a translation. */
public interface ComponentContents {
    /** This part's text (translations resolved through StandInLanguage). */
    String resolve();
}
