// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (plain, for running the mod without the game).
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19614_ = new MobEffect("minecraft:poison");
    public static final MobEffect f_19615_ = new MobEffect("minecraft:wither");

    private MobEffects() {}
}
