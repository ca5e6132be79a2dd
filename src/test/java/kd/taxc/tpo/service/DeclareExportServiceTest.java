/*
 * Tests DeclareExportService, which writes Excel files, by reading them back with Apache POI
 * through read. The tests cover exporting given values, listing fields that have calculation
 * formulas, and exporting by declaration id from either a template main or an older
 * bdtaxr_template record. They also check that zero declarations are skipped.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.MultiFormulaService;

class DeclareExportServiceTest extends ServiceTestSupport {

    @BeforeEach
    void setUp() {
        template();
    }

    /** Each row of each sheet: its first cell to the next one. */
    static Map<String, String> read(Object path) throws IOException {
        Map<String, String> values = new HashMap<>();
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(path.toString()))) {
            for (Sheet sheet : book) {
                for (Row row : sheet) {
                    // A row without a second cell maps to null, and a repeated first cell in a
                    // later row or sheet overwrites the earlier entry.
                    values.put(row.getCell(0).getStringCellValue(), row.getCell(1) == null ? null : row.getCell(1).getStringCellValue());
                }
            }
        }
        return values;
    }

    /**
     * An amount field with scale 2, which is why 2.5 is exported as "2.50".
     */
    static MultiEntityField field(String name) {
        MultiEntityField field = new MultiEntityField();
        field.setName(name);
        field.setFieldType("amount");
        field.setScale(2);
        return field;
    }

    /**
     * Saves a new org named "Org A" and a 2025 first-quarter declaration for it, and returns the
     * declaration id.
     */
    long model2(String type, String templateId, boolean zeroDeclare) {
        DynamicObject org = save("bos_org", "name", "Org A");
        return id(save("tcvat_nsrxx", "org", org, "type", type, "templateid", templateId, "zerodeclare", zeroDeclare,
                "skssqq", date("2025-01-01"), "skssqz", date("2025-03-31")));
    }

    @Test
    void exportResultExcelShowsTheValues() throws IOException {
        DynamicObject template = BusinessDataServiceHelper.loadSingle(templateId, "bdtaxr_template_main");
        // Only t#1#a has a field definition. kind is shown through its cell-type formula as "Yes",
        // and the unset b is exported as "".
        Object path = data(call("DeclareExportService", "exportResultExcel", template, new GetTemplateVo(),
                Map.of("t#1#a", "2.5", "t#1#kind", "1"), Map.of("t#1#a", field("a")), MultiFormulaService.getCellTypeFormulas(templateId, null)));
        Map<String, String> values = read(path);
        assertEquals("2.50", values.get("a"));
        assertEquals("Yes", values.get("kind"));
        assertEquals("", values.get("b"));
    }

    @Test
    void getbuildExcelPathListsTheFieldsWithFormulas() throws IOException {
        // Only c has a calculation formula, so t#1#c is listed with its name "C" while t#1#a is
        // not. The org name appears as a row of its own.
        Object path = data(call("DeclareExportService", "getbuildExcelPath", "formula", templateId,
                Map.of("t#1#a", field("A"), "t#1#c", field("C")), MultiFormulaService.getCalFormulas(request(1L), null).getFormulas(), "Org A"));
        Map<String, String> rows = read(path);
        assertTrue(rows.containsKey("Org A"));
        assertEquals("C", rows.get("t#1#c"));
        assertTrue(!rows.containsKey("t#1#a"));
    }

    @Test
    void getExportUrlBySbbIdWithNewOrOldTemplate() throws IOException {
        long newOne = model2("ccxws", String.valueOf(templateId), false);
        save("t", "sbbid", newOne, "ewblxh", "1", "a", number("5"));
        // With no name passed, the file name is built from the declaration type's title, the org
        // name and the period start 2025-01.
        String path = data(call("DeclareExportService", "getExportUrlBySbbId", newOne, null));
        assertTrue(path.endsWith("财产和行为税申报表_Org A2025-01.xlsx"));
        assertEquals("5", read(path).get("a"));
        // The empty templateid on the next declaration makes the export use this bdtaxr_template,
        // matched by type and period.
        long oldTemplate = id(save("bdtaxr_template", "type", "qysdsjb", "startdate", date("2025-01-01"), "enddate", date("2025-12-31")));
        save("bdtaxr_template_cell", "template.id", oldTemplate, "cellkey", "tccit_qysds_zb#1#lrze", "name", "lrze", "sheet", "A");
        long oldOne = model2("qysdsjb", "", false);
        save("tccit_qysds_zb", "sbbid", oldOne, "ewblxh", "1", "lrze", number("100"));
        // Passing "report" replaces the title at the start of the file name.
        path = data(call("DeclareExportService", "getExportUrlBySbbId", oldOne, "report"));
        assertTrue(path.endsWith("report2025-01.xlsx"));
        assertEquals("100", read(path).get("lrze"));
    }

    @Test
    void getExportUrlBySbbIdSkipsZeroDeclarationsButTheGeneralForm() {
        // A zero declaration exports nothing, so the result is null.
        assertNull(data(call("DeclareExportService", "getExportUrlBySbbId", model2("ccxws", String.valueOf(templateId), true), null)));
        save("bdtaxr_template_main", "type", "qtsf_tysbb", "startdate", date("2025-01-01"), "enddate", date("2025-12-31"));
        // The qtsf_tysbb form is still exported when it is a zero declaration, once a template
        // main exists for its type.
        assertTrue(((String) data(call("DeclareExportService", "getExportUrlBySbbId", model2("qtsf_tysbb", "", true), null))).endsWith(".xlsx"));
    }
}
