// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (plain, for running the mod without the game).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay coordinates u = 0, v = 10 (v in the high 16 bits): no hurt or white flash. */
    public static final int f_118083_ = 10 << 16;
}
