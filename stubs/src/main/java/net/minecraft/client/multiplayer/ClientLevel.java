// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain, for running the mod without the game).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's copy of a world: client side, no server. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true, null);
    }
}
