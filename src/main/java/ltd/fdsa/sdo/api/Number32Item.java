/*
 * Wraps an integer of magnitude up to 2^32−1, tagged P_NUM32 when positive and N_NUM32 otherwise,
 * and serializes it as five bytes: the type code, then the magnitude big-endian.
 */
package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;

public class Number32Item implements Item<Long> {

    private final Long value;
    private final Type type;

    public Number32Item(long value) {

        // At the upper bound 4294967295 the int cast gives -1, which putInt writes as FF FF FF FF,
        // so the full unsigned range survives.
        if (value > 0xFFFFFFFFL || value < -0xFFFFFFFFL) {
            throw new IllegalArgumentException();
        }

        // Zero and negatives take N_NUM32.
        if (value > 0) {
            type = Type.P_NUM32;
        } else {
            type = Type.N_NUM32;
        }

        this.value = value;
    }

    @Override
    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 4);
        buffer.put(type.getValue().byteValue());

        // The magnitude, so -1 gives 00 00 00 01 and the tag carries the sign.
        buffer.putInt((int) Math.abs(value));
        return buffer.array();
    }

    @Override
    public Long getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return type;
    }
}
