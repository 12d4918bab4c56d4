// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (plain, for running the mod without the game).
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(Boolean.class);
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(Integer.class);

    private EntityDataSerializers() {}
}
