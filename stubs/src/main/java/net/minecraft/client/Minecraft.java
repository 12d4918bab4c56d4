// Stand-in for Minecraft's net.minecraft.client.Minecraft (plain, for running the mod without the game).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** The host's one client: its level, player, camera, open screen and (integrated) server. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    public final GameRenderer f_91063_ = new GameRenderer();
    @Nullable
    public MinecraftServer server;
    @Nullable
    public Screen screen;
    public Font font = new Font();
    public int width = 427;
    public int height = 240;

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Null stays null here; Minecraft's setScreen shows the title screen for null when no level is
     * loaded.
     */
    public void m_91152_(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
