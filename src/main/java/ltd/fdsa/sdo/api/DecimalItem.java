/*
 * Holds a BigDecimal and writes it as the DECIMAL tag, a 4-byte length, a 4-byte scale, then the
 * unscaled value's two's-complement bytes.
 */
package ltd.fdsa.sdo.api;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public class DecimalItem implements Item<BigDecimal> {
    private final BigDecimal value;

    public DecimalItem(BigDecimal value) {
        this.value = value;
    }

    public byte[] toByteArray() {
        byte[] data = value.unscaledValue().toByteArray();
        // Nine fixed bytes plus the data. For example, 1.5 has unscaled value 15 in one byte and
        // scale 1, giving 10 bytes in all.
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 9);
        buffer.put(getType().getValue().byteValue());
        buffer.putInt(data.length);
        buffer.putInt(value.scale());
        buffer.put(data);
        return buffer.array();
    }

    @Override
    public BigDecimal getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return Type.DECIMAL;
    }
}
