// Stand-in for Minecraft's net.minecraft.util.Mth (plain, for running the mod without the game).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** Wraps an angle in degrees into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }

    public static float m_14189_(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }
}
