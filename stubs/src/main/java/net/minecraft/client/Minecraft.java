// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft (see README: stubs/).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;

/**
 * The client of an integrated single-player run. {@link #player} and {@link #level} are set by the
 * loader or a test (the local player may be the server's player object: client and server share
 * entities in this stand-in, so it is typed Player rather than LocalPlayer).
 */
public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public Player player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** Present while in a world; null it to model the title screen. */
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public final Gui gui = new Gui(this);
    private final Window window = new Window(854, 480, 2.0);

    public static Minecraft getInstance() {
        return instance;
    }

    /** A fresh client (new font, options, recorders, no player/level); for tests. */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Client work runs on the caller's thread here. */
    public void execute(Runnable task) {
        task.run();
    }

    public boolean isSameThread() {
        return true;
    }
}
