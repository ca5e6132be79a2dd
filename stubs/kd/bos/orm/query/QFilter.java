// Stands in for the platform: a filter on a record; numbers and dates are compared by value, two texts as text.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * Evaluates the filter in memory against one stored record, whereas the platform turns filters
     * into a database query.
     */
    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        Integer c = QCP.in.equals(cp) ? null : compare(actual, value);
        boolean ok;
        switch (cp) {
            case QCP.in:
                Object found = actual;
                ok = ((Collection<?>) value).stream().anyMatch(v -> Integer.valueOf(0).equals(compare(found, v)));
                break;
            case QCP.large_than:
                ok = c != null && c > 0;
                break;
            case QCP.large_equals:
                ok = c != null && c >= 0;
                break;
            case QCP.less_equals:
                ok = c != null && c <= 0;
                break;
            default:
                ok = c != null && c == 0;
        }
        return ok && ands.stream().allMatch(f -> f.test(record));
    }

    public static boolean testAll(DynamicObject record, QFilter[] filters) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(record)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Integer compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : null;
        }
        if (a instanceof Date || b instanceof Date) {
            return toDate(a).compareTo(toDate(b));
        }
        try {
            if (a instanceof Number || b instanceof Number) {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
            }
        } catch (NumberFormatException e) {
            // a text that is no number is compared as text
        }
        return a.toString().compareTo(b.toString());
    }

    private static Date toDate(Object value) {
        try {
            return value instanceof Date ? (Date) value : new SimpleDateFormat("yyyy-MM-dd").parse(value.toString());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
