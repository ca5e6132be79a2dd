/*
 * Calls DeclareBaseDataService through the test support's call helper. It checks whether base-data
 * ids are referenced, and it looks up a tax model id by its number.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DeclareBaseDataServiceTest extends ServiceTestSupport {

    @Test
    void checkReferenceTellsReferencedFromUnreferencedIds() {
        long used = id(save("bos_org", "name", "A"));
        long unused = id(save("bos_org", "name", "B"));
        save("tccit_declare_main", "org.id", used, "templatetype.id", "zzsybnsr");
        // checkReference is true when any id in the list is referenced; only "used" is referenced,
        // through a tccit_declare_main org.
        assertEquals(true, data(call("DeclareBaseDataService", "checkReference", "bos_org", List.of(used, unused))));
        assertEquals(false, data(call("DeclareBaseDataService", "checkReference", "bos_org", List.of(unused))));
        assertEquals(Map.of(used, true, unused, false), data(call("DeclareBaseDataService", "checkSingleReference", "bos_org", List.of(used, unused))));
        // The batch form answers per entity; bos_user stays false even with the same id, because
        // only the org reference was saved.
        assertEquals(Map.of("bos_org", true, "bos_user", false), data(call("DeclareBaseDataService", "checkReferenceBatch",
                Map.of("bos_org", List.of(used), "bos_user", List.of(used)))));
    }

    @Test
    void queryModelIdByNumber() {
        // A model numbered "001" exists so that the lookup for "1" proves numbers are matched as
        // text, not as values.
        save("bdtaxr_taxmodel", "number", "001");
        long model = id(save("bdtaxr_taxmodel", "number", "1"));
        assertEquals(model, (Long) data(call("DeclareBaseDataService", "queryModelIdByNumber", "1")));
        assertNull(data(call("DeclareBaseDataService", "queryModelIdByNumber", "none")));
    }
}
