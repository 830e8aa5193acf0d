// Part of the Dart-side stand-in (stubs/host): reads and writes the values that cross a channel
// as JSON lines. Numbers read as Integer, Long or Double as Flutter's standard codec decodes
// them; bytes are written {"$bytes": "<hex>"} both ways.
package standin.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts channel values to and from JSON lines; unlike Flutter's standard codec, map keys are
 * written as strings, typed arrays other than byte[] come back as lists, and a number with a point
 * or exponent is always a Double, so 1.0 and 1e3 never read back as integers.
 */
public final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    public static Object parse(String text) {
        return text == null || text.trim().isEmpty() ? null : fromElement(JsonParser.parseString(text));
    }

    private static Object fromElement(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        } else if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(fromElement(item));
            }
            return list;
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // Any object whose only key is $bytes reads as bytes, so such a map cannot round-trip.
            if (object.size() == 1 && object.has("$bytes")) {
                return hexToBytes(object.get("$bytes").getAsString());
            }
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), fromElement(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isString()) {
            return primitive.getAsString();
        }
        BigDecimal number = primitive.getAsBigDecimal();
        String literal = primitive.getAsString();
        if (literal.contains(".") || literal.contains("e") || literal.contains("E")) {
            return number.doubleValue();
        }
        long value = number.longValueExact();
        return value == (int) value ? (Object) (int) value : (Object) value;
    }

    public static String write(Object value) {
        return GSON.toJson(toElement(value));
    }

    private static JsonElement toElement(Object value) {
        if (value == null) {
            return com.google.gson.JsonNull.INSTANCE;
        } else if (value instanceof byte[]) {
            JsonObject bytes = new JsonObject();
            bytes.addProperty("$bytes", bytesToHex((byte[]) value));
            return bytes;
        } else if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), toElement(entry.getValue()));
            }
            return object;
        } else if (value instanceof Iterable) {
            JsonArray array = new JsonArray();
            for (Object item : (Iterable<?>) value) {
                array.add(toElement(item));
            }
            return array;
        } else if (value.getClass().isArray()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                array.add(toElement(java.lang.reflect.Array.get(value, i)));
            }
            return array;
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
