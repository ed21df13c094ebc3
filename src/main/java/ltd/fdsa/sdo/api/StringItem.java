package ltd.fdsa.sdo.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class StringItem implements Item<String> {
    private final byte[] value;
    private final Type type;

    public StringItem(String value) {
        // UTF-8, as DataParse reads it back.
        this.value = value.getBytes(StandardCharsets.UTF_8);
        // Type is 0b01 in the top bits plus the byte length, capped at 63 (STRINGS). For example,
        // a 5-byte string gives 0x45.
        this.type = Type.valueOf(0b01000000 | Math.min(this.value.length, 63));
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The STRINGS type writes extra length bytes between the type byte and the content.
        if (this.type == Type.STRINGS) {
            buffer.write(Type.STRINGS.getValue());
            int length = this.value.length - 63;
            while (length >= 255) {
                buffer.write(255);
                length -= 255;
            }
            buffer.write(length);
        } else {
            buffer.write(this.type.getValue());
        }
        try {
            buffer.write(this.value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toByteArray();
    }

    @Override
    public String getValue() {
        return new String(this.value, StandardCharsets.UTF_8);
    }

    @Override
    public Type getType() {
        return this.type;
    }
}
