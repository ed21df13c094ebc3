package ltd.fdsa.sdo.api;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class Number64Item implements Item<BigInteger> {
    private final BigInteger value;
    private final Type type;

    /**
     * Accepts only values whose minimal two's-complement form is exactly 8 bytes: 2^55 to 2^63-1
     * and -2^63 to -2^55-1. So 1 and 2^63 are rejected.
     */
    public Number64Item(BigInteger value) {

        if (value.toByteArray().length != 8) {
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
     * Reads big-endian two's complement, so leading sign bytes collapse: an 8-byte 00…01 becomes 1
     * and is rejected.
     */
    public Number64Item(byte[] value) {
        this(new BigInteger(value));
    }


    @Override
    public byte[] toByteArray() {
        // The length check guarantees 9 bytes: one code byte plus exactly eight value bytes.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 8);
        buffer.put(type.getValue().byteValue());
        buffer.put(value.toByteArray());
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
