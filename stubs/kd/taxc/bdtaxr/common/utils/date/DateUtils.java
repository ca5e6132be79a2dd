// Stands in for the base tax app: parses yyyy-MM-dd dates.
package kd.taxc.bdtaxr.common.utils.date;

import java.util.Date;

public class DateUtils {
    public static Date stringToDate(String text) {
        return kd.taxc.bdtaxr.common.util.date.DateUtils.stringToDate(text, "yyyy-MM-dd");
    }
}
