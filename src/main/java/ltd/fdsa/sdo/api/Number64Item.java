package ltd.fdsa.sdo.api;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class Number64Item implements Item<BigInteger> {
    private final BigInteger value;
    private final Type type;

    /**
     * Accepts values whose magnitude fits in 8 bytes read as a signed long: -(2^63-1) to 2^63-1.
     * So 2^63 is rejected.
     */
    public Number64Item(BigInteger value) {

        if (value.abs().bitLength() > 63) {
            throw new IllegalArgumentException();
        }

        if (value.signum() > 0) {
            type = Type.P_NUM64;
        } else {
            type = Type.N_NUM64;
        }

        this.value = value;
    }

    /**
     * Reads big-endian two's complement, so an 8-byte 00…01 becomes 1.
     */
    public Number64Item(byte[] value) {
        this(new BigInteger(value));
    }


    @Override
    public byte[] toByteArray() {
        // One code byte plus the magnitude as eight bytes; the tag carries the sign.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 8);
        buffer.put(type.getValue().byteValue());
        buffer.putLong(value.abs().longValue());
        return buffer.array();
    }

    @Override
    public BigInteger getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return type;
    }
}
