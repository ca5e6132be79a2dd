// Stands in for the base tax app: emptiness of a value, text, collection or map.
package kd.taxc.bdtaxr.common.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyCheckUtils {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty()
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }
}
