// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (plain, for running the mod without the game).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() {
        return mainCamera;
    }
}
