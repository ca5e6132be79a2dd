// Stands in for the base tax app: string checks.
package kd.taxc.bdtaxr.common.util.string;

public class StringUtil {
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
