// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (plain, for running the mod without the game).
package net.minecraft.network.syncher;

/** Names the value type an entity data slot holds. */
public final class EntityDataSerializer<T> {
    /**
     * Only names a type; it cannot write, read or copy values as Minecraft's serializers do.
     */
    private final Class<T> type;

    public EntityDataSerializer(Class<T> type) {
        this.type = type;
    }

    public Class<T> type() { return type; }
}
