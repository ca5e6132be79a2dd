package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class DeclareBaseDataServiceTest extends ServiceTestSupport {

    @Test
    void checkReferenceTellsReferencedFromUnreferencedIds() {
        DynamicObject org = save("bos_org", "name", "A");
        long used = id(org);
        long unused = id(save("bos_org", "name", "B"));
        save("tcvat_nsrxx", "org", org);
        assertEquals(true, data(call("DeclareBaseDataService", "checkReference", "bos_org", List.of(used, unused))));
        assertEquals(false, data(call("DeclareBaseDataService", "checkReference", "bos_org", List.of(unused))));
        assertEquals(Map.of(used, true, unused, false), data(call("DeclareBaseDataService", "checkSingleReference", "bos_org", List.of(used, unused))));
        assertEquals(Map.of("bos_org", true, "bos_user", false), data(call("DeclareBaseDataService", "checkReferenceBatch",
                Map.of("bos_org", List.of(used), "bos_user", List.of(used)))));
    }

    @Test
    void queryModelIdByNumber() {
        long model = id(save("bdtaxr_taxmodel", "number", "tcvat"));
        assertEquals(model, (Long) data(call("DeclareBaseDataService", "queryModelIdByNumber", "tcvat")));
        assertNull(data(call("DeclareBaseDataService", "queryModelIdByNumber", "none")));
    }
}
