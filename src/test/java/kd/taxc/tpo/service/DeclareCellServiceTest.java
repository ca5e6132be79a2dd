/*
 * Tests DeclareCellService on two tasks. It reads declaration cell values either by declaration id
 * or by org, period, tax type and declare type. It also turns display text back into stored values
 * through the template's cell-type formulas. Cell keys take the form entity#row#field.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareMainDataParamsDto;

class DeclareCellServiceTest extends ServiceTestSupport {

    /**
     * Row "1" matches the ewblxh saved for the tccit_qysds_zb row below.
     */
    static final String YNSDSE = "tccit_qysds_zb#1#ynsdse";
    static final String LRZE = "tccit_qysds_zb#1#lrze";

    static DeclareCellConvertParamsDto convert(String cellKey, String valueType, String value) {
        DeclareCellConvertParamsDto param = new DeclareCellConvertParamsDto();
        param.setCellKey(cellKey);
        param.setCellValueType(valueType);
        param.setCellValue(value);
        return param;
    }

    @Test
    void getDeclareCellValueByIdOrByMainParams() {
        long sbbId = id(save("tcvat_nsrxx", "org.id", 1L, "type", "qysdsjb", "skssqq", date("2025-01-01"), "skssqz", date("2025-03-31")));
        save("tccit_qysds_zb", "sbbid", sbbId, "ewblxh", "1", "ynsdse", number("25"));
        DeclareCellDataParamsDto byId = new DeclareCellDataParamsDto();
        byId.setSbbId(sbbId);
        byId.setCellKeys(List.of(YNSDSE, LRZE));
        Map<String, Object> values = data(call("DeclareCellService", "getDeclareCellValue", byId));
        assertEquals(number("25"), values.get(YNSDSE));
        // lrze was never saved, so its value is null.
        assertNull(values.get(LRZE));
        DeclareMainDataParamsDto main = new DeclareMainDataParamsDto();
        main.setOrgId(1L);
        main.setStartDate(date("2025-01-01"));
        main.setEndDate(date("2025-12-31"));
        main.setTaxType("qysds");
        main.setDeclareType("qysdsjb");
        DeclareCellDataParamsDto byMain = new DeclareCellDataParamsDto();
        byMain.setMainParams(main);
        byMain.setCellKeys(List.of(YNSDSE, LRZE));
        // The string variant returns "25" and the text "null" for the missing cell. The whole-year
        // search period covers the first-quarter declaration.
        assertEquals(Map.of(YNSDSE, "25", LRZE, "null"), data(call("DeclareCellService", "getDeclareCellValueStr", byMain)));
        byMain.setCellKeys(List.of());
        // An empty cell key list makes the service return null rather than an empty map.
        assertNull(data(call("DeclareCellService", "getDeclareCellValue", byMain)));
    }

    @Test
    void convertDeclareCellTextToValByComboAndBaseData() {
        // Setting templateId makes the formula helper attach to template 77, and the declaration
        // points at it with templateid "77".
        templateId = 77L;
        // The kind cell carries a val/text list, and the org cell's list names the bos_org entity.
        formula("celltype", "t#1#kind", null, "4", "[{\"val\":\"1\",\"text\":\"Yes\"}]");
        formula("celltype", "t#1#org", null, "5", "[{\"val\":\"bos_org\"}]");
        long orgId = id(save("bos_org", "name", "Org A"));
        long sbbId = id(save("tcvat_nsrxx", "templateid", "77"));
        // "Yes" maps to its val "1", and "Org A" is looked up by the name field to give the org
        // id. t#1#x has no cell-type formula, so it is left out of the result.
        assertEquals(Map.of("t#1#kind", "1", "t#1#org", orgId), data(call("DeclareCellService", "convertDeclareCellTextToVal", sbbId,
                List.of(convert("t#1#kind", null, "Yes"), convert("t#1#org", "name", "Org A"), convert("t#1#x", null, "1")))));
        // Text that matches nothing gives "" for the listed cell and 0L for the base-data cell.
        assertEquals(Map.of("t#1#kind", "", "t#1#org", 0L), data(call("DeclareCellService", "convertDeclareCellTextToVal", sbbId,
                List.of(convert("t#1#kind", null, "No"), convert("t#1#org", "name", "Nobody")))));
    }
}
