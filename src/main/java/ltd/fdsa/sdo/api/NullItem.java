package ltd.fdsa.sdo.api;

/**
 * The encoding is the NULL tag byte alone, and the value is null.
 */
public class NullItem implements Item<Object> {

    @Override
    public byte[] toByteArray() {
        return new byte[] { getType().getValue().byteValue() };
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public Type getType() {
        return Type.NULL;
    }
}
