// Stand-in for Minecraft's net.minecraft.nbt.Tag (plain, for running the mod without the game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /**
     * Lacks Minecraft's short, byte array and long array ids.
     */
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();

    Tag m_6426_();

    /** Writes the payload (without id or name). */
    void write(DataOutput out) throws IOException;
}
