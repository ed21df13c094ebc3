/*
 * Wraps a StringItem under the REF type; its serialized form is empty, carrying no bytes of its
 * own.
 */
package ltd.fdsa.sdo.api;

public class RefItem implements Item<StringItem> {
    final StringItem value;

    public RefItem(StringItem value) {
        this.value = value;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[0];
    }

    @Override
    public StringItem getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return Type.REF;
    }
}
