// Stand-in for Minecraft's net.minecraft.world.InteractionHand (plain, for running the mod without the game).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
