// Stand-in for Minecraft's net.minecraft.sounds.SoundSource (plain, for running the mod without the game).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
