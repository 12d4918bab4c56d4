// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (plain, for running the mod without the game).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** A string-keyed map of tags; primitives are kept as small value tags. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    @Nullable
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128473_(String key) { tags.remove(key); }

    public void m_128379_(String key, boolean v) { tags.put(key, new Value(TAG_BYTE, (byte) (v ? 1 : 0))); }

    public void m_128405_(String key, int v) { tags.put(key, new Value(TAG_INT, v)); }

    public void m_128356_(String key, long v) { tags.put(key, new Value(TAG_LONG, v)); }

    public void m_128350_(String key, float v) { tags.put(key, new Value(TAG_FLOAT, v)); }

    public void putDouble(String key, double v) { tags.put(key, new Value(TAG_DOUBLE, v)); }

    public void m_128359_(String key, String v) { tags.put(key, new Value(TAG_STRING, v)); }

    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new Value(TAG_INT_ARRAY, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    private Number number(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof Number n ? n : 0;
    }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public String m_128461_(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof String s ? s : "";
    }

    public UUID m_128342_(String key) {
        if (tags.get(key) instanceof Value v && v.value instanceof int[] a && a.length == 4) {
            return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
        }
        throw new IllegalArgumentException("No UUID (int array of 4) under " + key);
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list, or an empty one if it is missing or holds another element type. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        // Reads with no nesting-depth or size limit, unlike Minecraft, which counts the bytes read
        // and rejects trees nested deeper than 512.
        for (byte type = in.readByte(); type != TAG_END; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, readPayload(type, in));
        }
        return tag;
    }

    static Tag readPayload(byte type, DataInput in) throws IOException {
        return switch (type) {
            case TAG_BYTE -> new Value(type, in.readByte());
            case TAG_INT -> new Value(type, in.readInt());
            case TAG_LONG -> new Value(type, in.readLong());
            case TAG_FLOAT -> new Value(type, in.readFloat());
            case TAG_DOUBLE -> new Value(type, in.readDouble());
            case TAG_STRING -> new Value(type, in.readUTF());
            case TAG_LIST -> ListTag.readPayload(in);
            case TAG_COMPOUND -> read(in);
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new Value(type, a);
            }
            // Short, byte array and long array tags are not handled, so their ids fail here with
            // IOException, although Minecraft reads and writes all of them.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map form, such as {flag=1}, not Minecraft's SNBT form, which for the same byte
     * tag gives {flag:1b}.
     */
    @Override
    public String toString() { return tags.toString(); }

    /** A number, string or int array tag. */
    static final class Value implements Tag {
        final byte id;
        final Object value;

        Value(byte id, Object value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public byte getId() { return id; }

        @Override
        public Value m_6426_() { return new Value(id, value instanceof int[] a ? a.clone() : value); }

        @Override
        public void write(DataOutput out) throws IOException {
            switch (id) {
                case TAG_BYTE -> out.writeByte((Byte) value);
                case TAG_INT -> out.writeInt((Integer) value);
                case TAG_LONG -> out.writeLong((Long) value);
                case TAG_FLOAT -> out.writeFloat((Float) value);
                case TAG_DOUBLE -> out.writeDouble((Double) value);
                case TAG_STRING -> out.writeUTF((String) value);
                default -> {
                    int[] a = (int[]) value;
                    out.writeInt(a.length);
                    for (int i : a) out.writeInt(i);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Value v && v.id == id && (value instanceof int[] a
                    ? v.value instanceof int[] b && Arrays.equals(a, b) : value.equals(v.value));
        }

        @Override
        public int hashCode() { return value instanceof int[] a ? Arrays.hashCode(a) : value.hashCode(); }

        @Override
        public String toString() { return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value); }
    }
}
