// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose (plain, for running the mod without the game).
package net.minecraft.client.model.geom;

/** A part's pivot in pixels relative to its parent. */
public record PartPose(float x, float y, float z) {
    public static final PartPose f_171404_ = new PartPose(0, 0, 0);

    /**
     * Offset only; Minecraft's PartPose also carries x, y and z rotations.
     */
    public static PartPose m_171419_(float x, float y, float z) {
        return new PartPose(x, y, z);
    }
}
