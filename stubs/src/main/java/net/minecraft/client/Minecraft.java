// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft (see README: stubs/).
package net.minecraft.client;

import net.minecraft.client.resources.model.ModelManager;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public Player player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();

    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public final Gui gui = new Gui();
    /**
     * The window size and GUI scale are fixed here, unlike Minecraft, where they follow the real
     * window.
     */
    private final Window window = new Window(854, 480, 2.0);

    private static final ModelManager MODELS = new ModelManager();

    public ModelManager getModelManager() {
        return MODELS;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }
}
