/*
 * Wraps a boolean whose value is carried by the type tag itself, TRUE or FALSE. Its binary form is
 * therefore one tag byte with no payload.
 */
package ltd.fdsa.sdo.api;

public class BoolItem implements Item<Boolean> {
    private final boolean value;
    private final Item.Type type;

    public BoolItem(boolean value) {
        this.value = value;
        if (value) {
            type = Type.TRUE;
        } else {
            type = Type.FALSE;
        }
    }

    @Override
    public byte[] toByteArray() {
        return new byte[] { type.getValue().byteValue() };
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return type;
    }
}
