// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher (plain, for running the mod without the game).
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /** Host: the camera's rotation (identity until the host sets it). */
    public Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf m_253208_() {
        return new Quaternionf(cameraOrientation);
    }
}
