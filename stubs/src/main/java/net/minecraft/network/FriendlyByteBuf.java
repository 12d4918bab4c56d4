// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (plain, for running the mod without the game).
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import org.jetbrains.annotations.Nullable;

/** A growable byte array with a read and a write index (big-endian, like a network buffer). */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}


    private void put(byte[] bytes) {
        if (writerIndex + bytes.length > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + bytes.length));
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
    }

    private interface Writer { void write(DataOutputStream out) throws IOException; }

    private interface Reader<T> { T read(DataInputStream in) throws IOException; }

    private FriendlyByteBuf write(Writer writer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            writer.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        put(bytes.toByteArray());
        return this;
    }

    private <T> T read(Reader<T> reader) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
        try {
            T value = reader.read(new DataInputStream(bytes));
            readerIndex = writerIndex - bytes.available();
            return value;
        } catch (IOException e) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer: " + e);
        }
    }

    public FriendlyByteBuf writeBoolean(boolean v) { return write(out -> out.writeBoolean(v)); }

    public boolean readBoolean() { return read(DataInputStream::readBoolean); }

    public FriendlyByteBuf writeInt(int v) { return write(out -> out.writeInt(v)); }

    public int readInt() { return read(DataInputStream::readInt); }

    public FriendlyByteBuf writeLong(long v) { return write(out -> out.writeLong(v)); }

    public long readLong() { return read(DataInputStream::readLong); }

    public FriendlyByteBuf writeFloat(float v) { return write(out -> out.writeFloat(v)); }

    public float readFloat() { return read(DataInputStream::readFloat); }

    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }

    public BlockPos m_130135_() { return BlockPos.of(readLong()); }

    /** A null tag is written as a single 0 byte and read back as null. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        // A present tag is written as byte 1 then the payload; Minecraft writes the compound type
        // id and an empty root name first, so the bytes differ.
        return write(out -> {
            out.writeBoolean(tag != null);
            if (tag != null) tag.write(out);
        });
    }

    @Nullable
    public CompoundTag m_130260_() {
        // Reads with no size limit, unlike Minecraft's readNbt, which bounds how many bytes a tag
        // may take.
        return read(in -> in.readBoolean() ? CompoundTag.read(in) : null);
    }
}
