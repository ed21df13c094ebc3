package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;

/**
 * Numbers within ±65535, written as a code byte plus two bytes, big-endian.
 */
public class Number16Item implements Item<Short> {

    private final Integer value;
    private final Type type;

    /**
     * Zero and negatives take N_NUM8. Only values above zero take P_NUM8.
     */
    public Number16Item(int value) {

        if (value > 65535 || value < -65535) {
            throw new IllegalArgumentException();
        }

        if (value > 0) {
            type = Type.P_NUM8;
        } else {
            type = Type.N_NUM8;
        }

        this.value = value;
    }

    @Override
    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 2);
        buffer.put(type.getValue().byteValue());

        // Low 16 bits in two's complement, so -5 is written FF FB.
        int data = value & 0xFFFF;
        buffer.putShort((short) data);
        return buffer.array();
    }

    @Override
    public Short getValue() {
        // Values above 32767 read back negative, e.g. 40000 gives -25536.
        return value.shortValue();
    }

    @Override
    public Type getType() {
        return type;
    }
}
