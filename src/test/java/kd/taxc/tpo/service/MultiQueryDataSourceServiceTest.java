/*
 * Stores two xse rows (declare 100, draft 20.5) and one jxse row. The draft sum is expected to
 * take both xse rows, 100 + 20.5 = 120.5, and the declare sum only the declare one, 100.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MultiQueryDataSourceServiceTest extends ServiceTestSupport {

    @Test
    void sumsDeclaredWithDraftOrDeclaredOnly() {
        save("tpo_datasource_result", "datasource", "xse", "amount", number("100"), "status", "declare");
        save("tpo_datasource_result", "datasource", "xse", "amount", number("20.5"), "status", "draft");
        save("tpo_datasource_result", "datasource", "jxse", "amount", number("7"), "status", "declare");
        assertEquals(number("120.5"), data(call("MultiQueryDataSourceService", "queryDataSourceWithDraftSum", "xse")));
        assertEquals(number("100"), data(call("MultiQueryDataSourceService", "queryDataSourceWithDeclareSum", "xse")));
        // BigDecimal equals also compares scale, so an unknown datasource must give a zero of
        // scale 0, not 0.00.
        assertEquals(BigDecimal.ZERO, data(call("MultiQueryDataSourceService", "queryDataSourceWithDraftSum", "none")));
    }
}
