/*
 * Tests setElectrictaxnoAndYspzno, which writes the tax number, voucher number and status sbzt
 * onto pay records found by sbbid. Each parameter map carries sbbId, sbzt and a tableData map with
 * both numbers. Response codes tell success from missing records and a null id.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class DeclarePayServiceTest extends ServiceTestSupport {

    static Map<String, Object> param(Object sbbId, String taxNo) {
        Map<String, Object> param = new HashMap<>(Map.of("sbzt", "paid", "tableData", Map.of("electrictaxno", taxNo, "yspzno", "V" + taxNo)));
        param.put("sbbId", sbbId);
        return param;
    }

    static Map<String, Object> setNumbers(Map<String, Object>... params) {
        return (Map<String, Object>) call("DeclarePayService", "setElectrictaxnoAndYspzno", List.of(params));
    }

    @Test
    void payRecordsGetBothNumbersOrTheCallFails() {
        DynamicObject first = save("bdtaxr_pay_record", "sbbid", 11L);
        DynamicObject second = save("bdtaxr_pay_record", "sbbid", 12L);
        assertEquals("200", setNumbers(param(11L, "E1"), param(12L, "E2")).get("code"));
        assertEquals("E1", first.getString("electrictaxno"));
        assertEquals("VE2", second.getString("yspzno"));
        assertEquals("paid", second.getString("sbzt"));
        // No pay record exists for sbbid 13, so code "500" is returned with the missing ids as
        // data.
        Map<String, Object> missing = setNumbers(param(11L, "E3"), param(13L, "E4"));
        assertEquals("500", missing.get("code"));
        assertEquals(List.of(13L), missing.get("data"));
        assertEquals("400", setNumbers(param(11L, "E5"), param(null, "E6")).get("code"));
        // The "500" call still wrote E3 for record 11, while the "400" call with a null sbbId
        // wrote nothing.
        assertEquals("E3", first.getString("electrictaxno"));
    }
}
