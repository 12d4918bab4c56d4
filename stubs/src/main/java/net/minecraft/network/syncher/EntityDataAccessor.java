// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (plain, for running the mod without the game).
package net.minecraft.network.syncher;

/**
 * Record equality also compares the serializer; Minecraft's accessor compares only the id.
 */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
