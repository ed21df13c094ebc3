package ltd.fdsa.sdo.api;

/**
 * Values from -59 to 108 fit in the code byte alone; others within ±255 get P_NUM8 or N_NUM8 and
 * their magnitude in one payload byte.
 */
public class Number8Item implements Item<Integer> {
    private final int value;
    private final Type type;

    public Number8Item(Integer value) {
        if (value < -255 || value > 255) {
            throw new IllegalArgumentException();
        }
        // E.g. 5 gives P_NUM005 (code 5), -3 gives N_NUM003 (195), 100 gives P_NUM100 (183). A
        // null argument throws NullPointerException on unboxing.
        if (value > -60 && value <= 108) {
            type = Type.numberOf(value);
        } else if (value > 0) {
            type = Type.P_NUM8;
        } else {
            type = Type.N_NUM8;
        }
        this.value = value;
    }


    @Override
    public byte[] toByteArray() {
        // Inside the inline range only the code byte is written.
        if (value <= 108 && value >= -59) {
            return new byte[]{type.getValue().byteValue()};
        } else {
            return new byte[]{type.getValue().byteValue(), (byte) Math.abs(value)};
        }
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
