package ltd.fdsa.sdo.api;

/**
 * Values from -59 to 108 fit in the code byte alone; other values get P_NUM8 and one payload byte.
 */
public class Number8Item implements Item<Byte> {
    private final byte value;
    private final Type type;

    public Number8Item(Integer value) {
        if (value < -255 && value > 255) {
            throw new IllegalArgumentException();
        }
        // E.g. 5 gives P_NUM005 (code 5), -3 gives N_NUM003 (195), 100 gives P_NUM100 (183). A
        // null argument throws NullPointerException on unboxing.
        if (value > -60 && value <= 108) {
            type = Type.numberOf(value);
        } else {
            type = Type.P_NUM8;
        }
        // Keeps only the low 8 bits, e.g. 200 is stored as -56.
        this.value = value.byteValue();
    }


    @Override
    public byte[] toByteArray() {
        // Range is tested on the stored byte. Inside it only the code byte is written.
        if (value <= 108 && value >= -59) {
            return new byte[]{type.getValue().byteValue()};
        } else {
            return new byte[]{type.getValue().byteValue(), value};
        }
    }

    @Override
    public Byte getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return type;
    }
}
