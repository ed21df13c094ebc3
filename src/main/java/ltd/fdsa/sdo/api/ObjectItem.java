/*
 * Collects key/value pairs and reference prefixes through Builder, then emits them as a compact
 * byte stream or, via a properties text form, as JSON or XML. In the byte form all reference
 * prefixes come first, each as a REF tag plus a string, then each pair as a key string and a typed
 * value item. Keys that start with a known prefix followed by a dot are shortened to that prefix's
 * index. The value item for each pair depends on its runtime class and, for integers, on its
 * magnitude.
 */
package ltd.fdsa.sdo.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.javaprop.JavaPropsMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.google.common.base.Strings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javafx.util.Pair;

public class ObjectItem {
    /**
     * Key/value pairs in insertion order; a value may be null or any object, and get maps it to an
     * item.
     */
    private final Pair<String, Object>[] items;
    /**
     * Distinct reference prefixes, longest first; a prefix's position in this array is the index
     * written in its place within keys.
     */
    private final String[] refs;

    ObjectItem(Pair<String, Object>[] items, String[] refs) {
        this.items = items;
        this.refs = refs;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // All references precede all pairs, so any index in a shortened key refers to a prefix
        // already written to the stream.
        for (String entry : refs) {
            buffer.write(Item.Type.REF.getValue());
            try {
                buffer.write(new StringItem(entry).toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (Pair<String, Object> entry : items) {
            String key = entry.getKey();
            // A null or empty key becomes a single EMPTY tag instead of a string item.
            if (Strings.isNullOrEmpty(key)) {
                buffer.write(Item.Type.EMPTY.getValue());
            } else {
                try {
                    buffer.write(new StringItem(refKey(key)).toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A value of an unsupported type becomes NullItem rather than failing, so such a value
            // is written as null.
            Item item = get(entry.getValue());
            try {
                buffer.write(item.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toByteArray();
    }

    public String toXml() {
        JavaPropsMapper propsMapper = new JavaPropsMapper();
        XmlMapper xmlMapper = new XmlMapper();
        xmlMapper.enable(SerializationFeature.INDENT_OUTPUT);
        try {
            // The properties text from toString is parsed back, so dotted keys become nested
            // objects, and a parse failure yields an empty string. References are not part of this
            // text.
            JsonNode node = propsMapper.readTree(toString());
            return xmlMapper.writeValueAsString(node);
        } catch (JsonProcessingException e) {
            return "";
        }
    }

    public String toJson() {
        JavaPropsMapper propsMapper = new JavaPropsMapper();
        ObjectMapper jsonMapper = new ObjectMapper();
        jsonMapper.enable(SerializationFeature.INDENT_OUTPUT);
        try {
            JsonNode node = propsMapper.readTree(toString());
            return jsonMapper.writeValueAsString(node);
        } catch (JsonProcessingException e) {
            return "";
        }
    }

    @Override
    public String toString() {
        // Each pair becomes one key=value line, in insertion order, and references are left out.
        StringBuffer sb = new StringBuffer();
        for (Pair<String, Object> item : items) {
            sb.append(item.getKey());
            sb.append('=');
            // A null value gives an empty value, as in the properties that putJavaObject reads.
            sb.append(Objects.toString(item.getValue(), ""));
            sb.append('\n');
        }
        return sb.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Pair<String, Object>> itemList = new LinkedList<>();
        private final List<String> refList = new LinkedList<>();

        Builder() {
        }

        /**
         * Flattens the object into properties with Jackson and adds each one as a pair under its
         * flattened key; if the conversion fails, nothing is added.
         */
        public Builder putJavaObject(Object value) {
            JavaPropsMapper propsMapper = new JavaPropsMapper();
            propsMapper.enable(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY);
            try {
                Properties properties = propsMapper.writeValueAsProperties(value);
                for (String key : properties.stringPropertyNames()) {
                    itemList.add(new Pair<>(key, properties.get(key)));
                }
            } catch (IOException e) {
            }
            return this;
        }

        /**
         * With at least one value, only the first is stored as the pair's value; with none, the
         * key is recorded as a reference prefix instead.
         */
        public Builder put(String key, Object... value) {
            if (value.length > 0) {
                itemList.add(new Pair<>(key, value[0]));
            } else {
                refList.add(key);
            }
            return this;
        }

        /**
         * Duplicates are dropped, and ties in length fall back to reverse alphabetical order, so
         * a, ab, ac becomes ac, ab, a.
         */
        public ObjectItem build() {
            // longest reference prefixes first
            String[] list = refList.stream().distinct().sorted(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    if (o1.length() == o2.length()) {
                        return o2.compareTo(o1);
                    }
                    return Integer.compare(o2.length(), o1.length());
                }
            }).toArray(String[]::new);
            return new ObjectItem(itemList.toArray(new Pair[0]), list);
        }
    }

    // replaces a known reference prefix of the key with its index
    private String refKey(String key) {
        // Because refs are longest first, the longest matching prefix wins: with refs [a.b, a],
        // key a.b.c gives 0.c and key a.x gives 1.x. A key equal to a prefix, with no dot after
        // it, is left unchanged.
        for (int i = 0; i < refs.length; i++) {
            String entry = refs[i];
            if (key.startsWith(entry + ".")) {
                return i + key.substring(entry.length());
            }
        }
        return key;
    }

    /**
     * Picks an item by runtime class, checking Item first so prebuilt items pass through
     * unchanged.
     */
    private Item get(Object value) {
        if (value == null) {
            return new NullItem();
        }
        if (value instanceof Item) {
            return (Item<?>) value;
        }
        if (value instanceof String) {
            return new StringItem(value.toString());
        }
        if (value instanceof Byte) {
            return new Number8Item(((Number) value).intValue());
        }
        if (value instanceof Short) {
            // Only the magnitude picks the width, and the sign stays in the value. For example,
            // -100 gives Number8Item and -300 gives Number16Item.
            int v = Math.abs(((Number) value).intValue());
            if (v <= 0x7f) {
                return new Number8Item(((Number) value).intValue());
            }
            return new Number16Item(((Number) value).intValue());
        }
        if (value instanceof Integer) {
            // Using the long magnitude keeps Integer.MIN_VALUE positive, which Math.abs on an int
            // would not. For example, 200 gives Number16Item and 40000 gives Number32Item.
            long v = Math.abs(((Number) value).longValue());
            if (v <= 0x7f) {
                return new Number8Item((Integer) value);
            }
            if (v <= 0x7fff) {
                return new Number16Item((Integer) value);
            }
            return new Number32Item(((Number) value).longValue());
        }
        if (value instanceof Float) {
            return new FloatItem((Float) value);
        }
        if (value instanceof Long) {
            // Long.MIN_VALUE has no positive counterpart and throws ArithmeticException.
            long v = Math.absExact((Long) value);
            if (v <= 0x7f) {
                return new Number8Item(((Number) value).intValue());
            }
            if (v <= 0x7fff) {
                return new Number16Item(((Number) value).intValue());
            }
            if (v <= 0xffffffffL) {
                return new Number32Item((Long) value);
            }
            // Magnitudes above 0xffffffff, such as 5000000000, reach this line.
            return new Number64Item(BigInteger.valueOf((Long) value));
        }
        if (value instanceof Double) {
            return new DoubleItem((Double) value);
        }
        if (value instanceof BigInteger) {
            return new Number64Item((BigInteger) value);
        }
        if (value instanceof BigDecimal) {
            return new DecimalItem((BigDecimal) value);
        }
        if (value instanceof Boolean) {
            return new BoolItem((Boolean) value);
        }
        if (value instanceof Date) {
            return new DateTimeItem((Date) value);
        }
        // Any other class, such as Character or a collection, falls back to NullItem.
        return new NullItem();
    }
}
