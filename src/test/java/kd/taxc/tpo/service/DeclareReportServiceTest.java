/*
 * Runs DeclareReportService through the dispatcher against the template and formulas stored before
 * each test. Each test checks the service's answer and the row of table t left in the store, which
 * row reads back by declaration id and ewblxh 1.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

class DeclareReportServiceTest extends ServiceTestSupport {

    @BeforeEach
    void setUp() {
        // JUnit runs the inherited clearStore first, so the template is always built into an empty
        // store.
        template();
    }

    static DynamicObject row(long sbbId) {
        return BusinessDataServiceHelper.loadSingle("t", new QFilter("sbbid", "=", sbbId).and("ewblxh", "=", "1").toArray());
    }

    @Test
    void declareReportCalculatesAndSavesANewDeclaration() {
        // With b never set, the test expects it to count as zero: c = 12.5 + 0 and d = 12.5 * 2 =
        // 25.00, both kept at the cells' scale of 2, hence 12.50.
        formula("cal", "t#1#a", "12.5", null, null);
        DeclareRequestModel request = request(null);
        request.setTemplateId(null);
        Map<String, Object> result = (Map<String, Object>) call("DeclareReportService", "declareReport", com.alibaba.fastjson.JSON.toJSONString(request));
        assertEquals("save success", result.get("message"));
        DynamicObject main = BusinessDataServiceHelper.loadSingle("tcvat_declare_main", new QFilter("templatetype.id", "=", "ccxws").toArray());
        assertEquals(templateId, main.getLong("templateid.id"));
        DynamicObject row = row(main.getLong("id"));
        assertEquals(number("12.50"), row.get("a"));
        assertEquals(number("25.00"), row.get("d"));
    }

    @Test
    void declareReportRecalculatesAnExistingDeclaration() {
        // Row 1 starts with a = 1, b = 2 and kind "1", so recalculation should give c = 3.00 and d
        // = 6.00.
        long sbbId = declaration("a", number("1"), "b", number("2"), "kind", "1");
        Map<String, Object> result = (Map<String, Object>) call("DeclareReportService", "declareReport", com.alibaba.fastjson.JSON.toJSONString(request(sbbId)));
        assertEquals("200", result.get("code"));
        // The answer shows the combo cell by its option text, Yes for "1", while the stored row
        // keeps "1".
        assertEquals("Yes", ((Map<?, ?>) result.get("data")).get("t#1#kind"));
        assertEquals("1", row(sbbId).get("kind"));
        assertEquals(number("3.00"), row(sbbId).get("c"));
        assertEquals(number("6.00"), row(sbbId).get("d"));
    }

    @Test
    void saveDeclareReportWritesNothingWhenTheCheckFails() {
        // Stored ids start above 100000, so no declaration has id 1. row(1L) gives null both
        // before and after a failed call.
        BaseResult result = (BaseResult) call("DeclareReportService", "saveDeclareReport", request(1L), null, Map.of(), Map.of(), types());
        assertEquals(500, result.getCode());
        assertNull(row(1L));
    }

    @Test
    void saveDeclareReportReportsAFailedSave() {
        DeclareRequestModel request = request(1L);
        // The model numbered none has no declaration table, so the save fails even though cell a
        // has a value.
        request.setModelId(id(save("bdtaxr_taxmodel", "number", "none")));
        BaseResult result = (BaseResult) call("DeclareReportService", "saveDeclareReport", request, null, Map.of(), Map.of("t#1#a", "1"), types());
        assertEquals(500, result.getCode());
        assertEquals("no declaration table of model " + request.getModelId(), result.getMessage());
        assertNull(row(1L));
    }
}
