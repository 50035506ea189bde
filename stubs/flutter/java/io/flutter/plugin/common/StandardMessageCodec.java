package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flutter's StandardMessageCodec. Nothing is serialized here; it only refuses the
 * values the real codec cannot carry, as the engine would.
 */
public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    public Object check(Object value) {
        if (value instanceof List) {
            for (Object o : (List<?>) value) check(o);
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                check(e.getKey());
                check(e.getValue());
            }
        } else if (!(value == null || value instanceof Boolean || value instanceof Number
                || value instanceof String || value instanceof byte[] || value instanceof int[]
                || value instanceof long[] || value instanceof double[])) {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
        return value;
    }
}
