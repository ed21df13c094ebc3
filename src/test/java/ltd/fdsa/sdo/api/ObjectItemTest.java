/*
 * Round-trips a map of mixed values through ObjectItem's byte encoding and checks that every key
 * decodes to an equal value. The values include numbers near the byte, short, int and long limits,
 * strings of 62 to 318 characters, null, a boolean, floating types, a BigDecimal and a Date.
 * Number8Item and Number16Item entries are also put in directly. A final key checks that decoding
 * still reads correctly after all of them.
 */
package ltd.fdsa.sdo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ObjectItemTest {

    @Test
    void typedValuesReadBackTheSame() {
        Object[] values = { 0, 5, -3, 100, -100, 127, -128, 200, -200, 300, -300, (short) 300, (short) -32768,
                40000, -40000, 70000, Integer.MIN_VALUE, (byte) -7, BigInteger.ONE, BigInteger.valueOf(-1000),
                100000L, 3000000000L, -3000000000L,
                1L << 40, -(1L << 40), 1L << 60, -(1L << 60), Long.MAX_VALUE, "a".repeat(62), "b".repeat(63),
                "c".repeat(64), "d".repeat(400), "e".repeat(63 + 255), null, true, 1.5f, 2.25,
                new BigDecimal("12.34"), new Date(1700000000123L) };
        Map<String, Object> expected = new LinkedHashMap<>();
        ObjectItem.Builder builder = ObjectItem.builder();
        for (int i = 0; i < values.length; i++) {
            expected.put("k" + i, values[i]);
            builder.put("k" + i, values[i]);
        }
        // Each row pairs an item built directly with the number expected back, so
        // Number16Item(-65535) must decode to -65535.
        Object[][] items = { { new Number8Item(200), 200 }, { new Number8Item(-200), -200 },
                { new Number16Item(40000), 40000 }, { new Number16Item(-65535), -65535 } };
        for (int i = 0; i < items.length; i++) {
            expected.put("i" + i, items[i][1]);
            builder.put("i" + i, items[i][0]);
        }
        builder.put("after", "ok");
        ObjectItem item = builder.build();

        Map<String, Object> map = Item.createFromByteArray(item.toByteArray());

        expected.forEach((key, value) -> {
            assertTrue(map.containsKey(key), key);
            Object actual = map.get(key);
            // Converting both sides through BigDecimal of toString makes Integer 300 and Long 300
            // equal, so the decoded boxed type need not match. BigDecimal values skip this, and
            // BigDecimal.equals also compares scale, so 12.34 must keep scale 2.
            if (value instanceof Number && !(value instanceof BigDecimal)) {
                assertEquals(new BigDecimal(value.toString()), new BigDecimal(actual.toString()), key);
            } else {
                assertEquals(value, actual, key);
            }
        });
        assertEquals("ok", map.get("after"));
        assertTrue(item.toJson().contains("\"after\" : \"ok\""));
        // Long.MIN_VALUE is expected to make encoding throw ArithmeticException.
        assertThrows(ArithmeticException.class,
                () -> ObjectItem.builder().put("k", Long.MIN_VALUE).build().toByteArray());
    }
}
