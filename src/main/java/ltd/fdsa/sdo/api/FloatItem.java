package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;

public class FloatItem implements Item<Float> {
    private final float value;

    public FloatItem(float value) {
        this.value = value;
    }

    /**
     * Five bytes: the tag followed by the float big-endian, which DataParse reads back with
     * readFloat.
     */
    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(5);
        buffer.put(getType().getValue().byteValue());
        buffer.putFloat(value);
        return buffer.array();
    }

    @Override
    public Float getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return Type.FLOAT;
    }
}
