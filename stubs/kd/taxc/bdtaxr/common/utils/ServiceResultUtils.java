// Stands in for the base tax app: wraps a service result as a map of success, code, message and data.
package kd.taxc.bdtaxr.common.utils;

import java.util.HashMap;
import java.util.Map;

public class ServiceResultUtils {
    public static Map<String, Object> returnResultHandler(Object data) {
        return returnResultHandler(true, "200", "success", data);
    }

    public static Map<String, Object> returnResultHandler(boolean success, String code, String message, Object data) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", success);
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
