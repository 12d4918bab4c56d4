// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeDeformation (plain, for running the mod without the game).
package net.minecraft.client.model.geom.builders;

/** How many pixels a box grows on every side. */
public record CubeDeformation(float grow) {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);
}
