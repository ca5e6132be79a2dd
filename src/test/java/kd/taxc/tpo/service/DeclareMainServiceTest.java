/*
 * Tests DeclareMainService lookups of declaration main records. A null model id searches model-2
 * records in tcvat_nsrxx. The id of the tax model numbered "tccit" searches tccit_declare_main
 * instead. The tests also cover model versions by id and by type, the model-2 to model-3 field
 * map, and syncing model-2 records into tcvat_declare_main.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;

class DeclareMainServiceTest extends ServiceTestSupport {

    static long nsrxx(String type, String start, String end) {
        // Saves a model-2 declaration for org 1 with billstatus C and returns its id.
        return id(save("tcvat_nsrxx", "org.id", 1L, "type", type, "skssqq", date(start), "skssqz", date(end), "billstatus", "C"));
    }

    static long tccitMain(long orgId, String start, String end) {
        return id(save("tccit_declare_main", "org.id", orgId, "templatetype.id", "qysdsjb", "skssqq", date(start), "skssqz", date(end)));
    }

    @Test
    void queryDeclareMainIdMatchesEveryParam() {
        long model2 = nsrxx("zzsybnsr", "2025-01-01", "2025-01-31");
        nsrxx("qysdsjb", "2025-01-01", "2025-01-31");
        // Parameters are field paths with string values; the qysdsjb record of the same month is
        // excluded by type.
        assertEquals(model2, (Long) data(call("DeclareMainService", "queryDeclareMainId", null,
                Map.of("org.id", "1", "type", "zzsybnsr", "skssqq", "2025-01-01"))));
        long tccit = id(save("bdtaxr_taxmodel", "number", "tccit"));
        long model3 = tccitMain(1L, "2025-01-01", "2025-03-31");
        assertEquals(model3, (Long) data(call("DeclareMainService", "queryDeclareMainId", tccit, Map.of("org.id", "1", "templatetype.id", "qysdsjb"))));
        // No model-3 record for org 2, so the result is null.
        assertNull(data(call("DeclareMainService", "queryDeclareMainId", tccit, Map.of("org.id", "2"))));
    }

    @Test
    void queryDeclareMainByIdsGivesTheIdsThatExist() {
        long model2 = nsrxx("zzsybnsr", "2025-01-01", "2025-01-31");
        long tccit = id(save("bdtaxr_taxmodel", "number", "tccit"));
        long model3 = tccitMain(1L, "2025-01-01", "2025-03-31");
        // Only ids found in the model the call selects are returned, so each call keeps just one
        // of the two.
        assertEquals(List.of(model2), data(call("DeclareMainService", "queryDeclareMainByIds", null, List.of(model2, model3))));
        assertEquals(List.of(model3), data(call("DeclareMainService", "queryDeclareMainByIds", tccit, List.of(model2, model3))));
    }

    @Test
    void queryModelVersionByIdsPrefersModel3() {
        long synced = nsrxx("zzsybnsr", "2025-01-01", "2025-01-31");
        long model2Only = nsrxx("zzsybnsr", "2025-02-01", "2025-02-28");
        // Saving a tcvat_declare_main record with the same id marks the record as synced. That
        // record reports "3", the unsynced one reports "2", and 1L, which matches neither, is left
        // out.
        save("tcvat_declare_main", "id", synced);
        assertEquals(Map.of(synced, "3", model2Only, "2"), data(call("DeclareMainService", "queryModelVersionByIds", List.of(synced, model2Only, 1L))));
    }

    @Test
    void queryModelVersionByTypesUpgradesAndMapsModel1() {
        save("bdtaxr_template_main", "type", "zzsybnsr", "model.id", 5L);
        // Types that the service does not know map to "".
        assertEquals(Map.of("zzsybnsr", "3", "qysdsjb", "2", "qtsf_tysbb", "2", "ccxws", "3", "unknown", ""),
                data(call("DeclareMainService", "queryModelVersionByTypes", List.of("zzsybnsr", "qysdsjb", "qtsf_tysbb", "ccxws", "unknown"))));
    }

    @Test
    void queryDeclareMainTableMeetsOrgTypeAndPeriod() {
        long quarter = nsrxx("qysdsjb", "2025-01-01", "2025-03-31");
        nsrxx("qysdsjb", "2025-04-01", "2025-06-30");
        nsrxx("zzsybnsr", "2025-01-01", "2025-01-31");
        long model3 = tccitMain(1L, "2025-01-01", "2025-03-31");
        tccitMain(2L, "2025-01-01", "2025-03-31");
        DeclareMainTableQueryDto dto = new DeclareMainTableQueryDto();
        dto.setOrgId(1L);
        dto.setTemplateType("qysdsjb");
        dto.setSkssqq(date("2025-01-01"));
        dto.setSkssqz(date("2025-03-31"));
        // The second-quarter record and the zzsybnsr record fall outside the type and period. With
        // a model id, the org-2 model-3 record is excluded by org.
        assertEquals(List.of(quarter), data(call("DeclareMainService", "queryDeclareMainTable", null, dto)));
        assertEquals(List.of(model3), data(call("DeclareMainService", "queryDeclareMainTable", 1L, dto)));
    }

    @Test
    void getModel2ToModel3FieldMap() {
        Map<String, String> fields = data(call("DeclareMainService", "getModel2ToModel3FieldMap"));
        // Model 2's type field corresponds to templatetype.id in model 3.
        assertEquals("templatetype.id", fields.get("type"));
    }

    @Test
    void syncModel2DataToModel3SavesAndDeletesCopies() {
        List<Long> ids = List.of(nsrxx("zzsybnsr", "2025-01-01", "2025-01-31"));
        // "save" creates a tcvat_declare_main record under the same id, with type copied into
        // templatetype.id and org kept; "delete" removes it.
        assertEquals(true, data(call("DeclareMainService", "syncModel2DataToModel3", ids, "save")));
        DynamicObject copy = BusinessDataServiceHelper.loadSingle(ids.get(0), "tcvat_declare_main");
        assertEquals("zzsybnsr", copy.getString("templatetype.id"));
        assertEquals(1L, copy.getLong("org.id"));
        call("DeclareMainService", "syncModel2DataToModel3", ids, "delete");
        assertNull(BusinessDataServiceHelper.loadSingle(ids.get(0), "tcvat_declare_main"));
        // An empty id list returns false.
        assertEquals(false, data(call("DeclareMainService", "syncModel2DataToModel3", List.of(), "save")));
    }
}
