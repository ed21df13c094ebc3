/*
 * Decodes items from a byte stream, one item per Parse call. Item.Type.valueOf turns each leading
 * tag byte into a main type and a subtype. Main type 0 holds non-negative numbers, null and some
 * strings, type 3 holds negative numbers, and type 1 holds strings. Every other case goes to the
 * shared subtype switch: booleans, float, double, timestamp, decimal, refs and small integers.
 * Multi-byte payloads are read big-endian, through ByteBuffer's default order or through make.
 */
package ltd.fdsa.sdo.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class DataParse {
    private final ByteArrayInputStream input;

    public DataParse(ByteArrayInputStream input) {
        this.input = input;
    }

    /**
     * Returns null only when no tag byte is left. A tag read at end of stream therefore ends
     * decoding instead of failing.
     */
    public Item Parse() {
        int tag = input.read();
        if (tag == -1) {
            return null;
        }
        Item.Type type = Item.Type.valueOf(tag);
        int mainType = type.getMainType();
        int subType = type.getSubType();
        switch (mainType) {
            case 0:// +
                // Subtype 0 is null, and 1 to 59 is the value itself. Subtypes 60 to 63 read 1, 2,
                // 4 or 8 following bytes; for example, 61 with bytes 0x01 0x02 gives 258. Any
                // other subtype is read as a string of that length.
                if (subType == 0) {
                    return new NullItem();
                } else if (subType <= 59) {
                    return new Number8Item(subType);
                } else {
                    switch (subType) {
                        case 60:
                            return new Number8Item(input.read());
                        case 61:
                            return new Number16Item(make(input.read(), input.read()));
                        case 62:
                            return new Number32Item(make(input.read(), input.read(), input.read(), input.read()));
                        case 63:
                            return new Number64Item(read(8));
                        default:
                            return new StringItem(readString(subType));
                    }
                }
            // Mirrors main type 0 with the value negated. For example, subtype 7 gives -7, and
            // subtype 60 followed by byte 200 gives -200.
            case 3:// -
                if (subType == 0) {
                    return new Number8Item(0);
                } else if (subType <= 59) {
                    return new Number8Item(-subType);
                } else {
                    switch (subType) {
                        case 60:
                            return new Number8Item(-input.read());
                        case 61:
                            return new Number16Item(-make(input.read(), input.read()));
                        case 62:
                            return new Number32Item(-make(input.read(), input.read(), input.read(), input.read()));
                        case 63:
                            // The eight bytes become a big-endian BigInteger, which is then
                            // negated.
                            BigInteger data = new BigInteger(read(8));
                            return new Number64Item(data.negate());
                        default:
                            break;
                    }
                }
                // Subtypes of main type 3 not matched above fall through to the shared subtype
                // handling below.
                break;
            // The subtype is the string length, and 63 means the length continues in further bytes
            // (see readString).
            case 1:// str
                return new StringItem(readString(subType));
            default:
                break;
        }
        // Subtypes 15 and up store small integers offset by 45. For example, subtype 15 gives 60
        // and subtype 20 gives 65.
        if (subType >= 15) {
            // 短整型
            return new Number8Item(subType + 45);
        }
        switch (subType) {
            case 0: // false
                return new BoolItem(false);
            case 1: // true
                return new BoolItem(true);
            case 2: // Float
                return new FloatItem(readFloat());
            case 3: // Double
                return new DoubleItem(readDouble());
            case 4: // timestamp
                return new DateTimeItem(readLong());
            // Layout is a 4-byte length, a 4-byte scale, then that many two's-complement bytes of
            // the unscaled value, as DecimalItem.toByteArray writes them.
            case 5:// decimal
                int length = readInt();
                int scale = readInt();
                BigInteger data = new BigInteger(read(length));
                return new DecimalItem(new BigDecimal(data, scale));
            // Parses the next item recursively. It must be a StringItem, or the cast throws
            // ClassCastException.
            case 6:// ref6
            case 7:// ref7
                return new RefItem((StringItem) Parse());

            // Subtypes 8 to 14 of these main types decode as null.
            default: // null
                return new NullItem();
        }
    }

    private String readString(int type) {
        int length = type;
        // Example: length 63 followed by bytes 255 and 10 gives 63 + 255 + 10 = 328 bytes of
        // UTF-8. The byte 255 continues the length, and 10 ends it.
        if (length == 63) {
            // the length continues in following bytes until one is below 255
            while (true) {
                int size = input.read();
                if (size == -1) {
                    throw new IllegalArgumentException();
                }
                length += size;
                if (size < 255) {
                    break;
                }
            }
        }
        return new String(read(length), StandardCharsets.UTF_8);
    }

    /**
     * Returns an empty array instead of throwing on a negative length, too few available bytes, a
     * short read or an IOException.
     */
    private byte[] read(int length) {
        if (length < 0 || length > input.available()) {
            return new byte[] {};
        }
        byte[] buffer = new byte[length];
        try {
            if (input.read(buffer) == length) {
                return buffer;
            }
        } catch (IOException e) {
        }
        return new byte[] {};
    }

    /**
     * An empty result from read leaves the buffer with no bytes after flip, so getInt throws
     * BufferUnderflowException; the same holds for the other fixed-width readers.
     */
    private int readInt() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put(read(4));
        buffer.flip();
        return buffer.getInt();
    }

    private float readFloat() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put(read(4));
        buffer.flip();
        return buffer.getFloat();
    }

    private long readLong() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(read(8));
        buffer.flip();
        return buffer.getLong();
    }

    private double readDouble() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(read(8));
        buffer.flip();
        return buffer.getDouble();
    }

    /**
     * Joins four bytes big-endian into an unsigned 32-bit value. The top byte is widened to long
     * before shifting, so 0x80 0 0 0 gives 2147483648 rather than a negative int.
     */
    private long make(int b3, int b2, int b1, int b0) {
        return (((long) (b3 & 0xff) << 24) | ((b2 & 0xff) << 16) | ((b1 & 0xff) << 8) | ((b0 & 0xff)));
    }

    /**
     * Joins two bytes big-endian into a value from 0 to 65535.
     */
    private int make(int b1, int b0) {
        return ((b1 & 0xff) << 8) | ((b0 & 0xff));
    }

}
