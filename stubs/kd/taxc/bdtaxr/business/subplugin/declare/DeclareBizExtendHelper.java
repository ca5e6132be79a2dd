// Stands in for the base tax app: runs the business extensions after a declaration save; none is registered in this stand-in.
package kd.taxc.bdtaxr.business.subplugin.declare;

import java.util.Map;

public class DeclareBizExtendHelper {
    public static void saveBusinessData(Map<String, Object> request, Map<String, Object> result) {
    }
}
