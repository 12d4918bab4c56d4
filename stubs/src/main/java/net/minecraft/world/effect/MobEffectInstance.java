// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance (plain, for running the mod without the game).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    /** The stand-in does not model amplifiers. */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffect getEffect() { return effect; }

    // One tick passes; false once the effect has run out.
    public boolean tickDown() { return --duration > 0; }
}
