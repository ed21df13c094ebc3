package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;

/**
 * Numbers within ±65535, written as a code byte plus two bytes, big-endian.
 */
public class Number16Item implements Item<Integer> {

    private final Integer value;
    private final Type type;

    /**
     * Zero and negatives take N_NUM16. Only values above zero take P_NUM16.
     */
    public Number16Item(int value) {

        if (value > 65535 || value < -65535) {
            throw new IllegalArgumentException();
        }

        if (value > 0) {
            type = Type.P_NUM16;
        } else {
            type = Type.N_NUM16;
        }

        this.value = value;
    }

    @Override
    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 2);
        buffer.put(type.getValue().byteValue());

        // The magnitude, so -5 is written 00 05 and the tag carries the sign.
        buffer.putShort((short) Math.abs(value));
        return buffer.array();
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return type;
    }
}
