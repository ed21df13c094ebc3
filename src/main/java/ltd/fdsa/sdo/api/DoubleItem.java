package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;

public class DoubleItem implements Item<Double> {
    private final double value;

    public DoubleItem(double value) {
        this.value = value;
    }

    /**
     * Nine bytes: the tag followed by the double big-endian, which DataParse reads back with
     * readDouble.
     */
    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(9);
        buffer.put(getType().getValue().byteValue());
        buffer.putDouble(value);
        return buffer.array();
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return Type.DOUBLE;
    }
}
