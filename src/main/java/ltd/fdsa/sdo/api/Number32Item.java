package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;

/**
 * Numbers within ±0xFFFFFFFF, written as a code byte plus four bytes, big-endian.
 */
public class Number32Item implements Item<Long> {

    private final Long value;
    private final Type type;

    public Number32Item(long value) {

        if (value > 0xFFFFFFFFL || value < -0xFFFFFFFFL) {
            throw new IllegalArgumentException();
        }

        // Zero and negatives take N_NUM16.
        if (value > 0) {
            type = Type.P_NUM16;
        } else {
            type = Type.N_NUM16;
        }

        this.value = value;
    }

    @Override
    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 4);
        buffer.put(type.getValue().byteValue());

        // Low 32 bits in two's complement; -1 and 0xFFFFFFFF both give FF FF FF FF and differ only
        // by tag.
        long data = value & 0xFFFFFFFFL;
        buffer.putInt((int) data);
        return buffer.array();
    }

    @Override
    public Long getValue() {
        return value.longValue();
    }

    @Override
    public Type getType() {
        return type;
    }
}
