/*
 * Tests DeclareDataService against the template that template() prepares before each test. The
 * tests cover field types, reading declarations, formula calculation, value changes, saving, data
 * checks, style formulas and history backups. Values pass between calls as maps from cell key to
 * string.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.business.multidideclare.MultiFormulaService;

class DeclareDataServiceTest extends ServiceTestSupport {

    @BeforeEach
    void setUp() {
        template();
    }

    /**
     * Describes one extra row number for table t, so field types can be extended to rows beyond
     * the template's own.
     */
    static DynamicRowModel dynRow(String row) {
        DynamicRowModel dynRow = new DynamicRowModel();
        dynRow.setTableName("t");
        dynRow.setRows(List.of(row));
        return dynRow;
    }

    /**
     * Binds a formula text to the cell key it is evaluated for.
     */
    static FormulaVo formulaVo(String cellKey, String formula) {
        FormulaVo formulaVo = new FormulaVo();
        formulaVo.setCellKey(cellKey);
        formulaVo.setFormula(formula);
        return formulaVo;
    }

    @Test
    void fieldTypesOfTemplateDynamicRowsVersionAndModel() {
        // Adding dynamic row 2 yields 12 types, against the 6 that the model alone returns below.
        Map<String, EntityField> types = data(call("DeclareDataService", "getFieldsTypeToShow", modelId, templateId, List.of(dynRow("2"))));
        assertEquals(12, types.size());
        assertEquals("amount", types.get("t#2#c").getFieldType());
        assertEquals("Yes", types.get("t#2#kind").getComboItems().get(0).getText());
        // The version lookup depends on the period: 2025 Q2 finds 6 fields, while 2026 Q1 finds
        // none.
        assertEquals(6, ((Map<?, ?>) data(call("DeclareDataService", "getFieldsTypeToShowByVersion", modelId, templateId, null, "2025-04-01", "2025-06-30"))).size());
        assertTrue(((Map<?, ?>) data(call("DeclareDataService", "getFieldsTypeToShowByVersion", modelId, templateId, null, "2026-01-01", "2026-03-31"))).isEmpty());
        assertEquals(6, ((Map<?, ?>) data(call("DeclareDataService", "getAllFieldTypeToShow", modelId))).size());
        // getAllFieldsType copies row 1's definitions onto row 3, so t#3#a equals t#1#a.
        Map<String, EntityField> all = data(call("DeclareDataService", "getAllFieldsType", types, List.of(dynRow("3"))));
        assertEquals(types.get("t#1#a"), all.get("t#3#a"));
    }

    @Test
    void queryDataOfModel3AndUnitedQueryOfBothModels() {
        long orgId = id(save("bos_org", "name", "Org A"));
        long sbbId = declaration("a", number("1.50"), "kind", "1", "org", String.valueOf(orgId));
        save("t", "sbbid", sbbId, "ewblxh", "2", "a", number("7"));
        DeclareResponseModel response = data(call("DeclareDataService", "queryData", request(sbbId)));
        // queryData returns the declaration's row 1 together with the separately saved row 2. The
        // amount keeps its stored text "1.50".
        assertEquals(Map.of("t#1#a", "1.50", "t#1#kind", "1", "t#1#org", String.valueOf(orgId), "t#2#a", "7"), response.getData());
        DeclareResponseModel model3 = data(call("DeclareDataService", "unitedQueryData", modelId, sbbId));
        // unitedQueryData adds an "_name" key that holds the org's name for the base-data cell.
        assertEquals("Org A", model3.getData().get("t#1#org_name"));
        save("t", "sbbid", sbbId, "ewblxh", "3", "org", String.valueOf(orgId));
        // Rows saved later also get their "_name" key.
        assertEquals("Org A", ((DeclareResponseModel) data(call("DeclareDataService", "unitedQueryData", modelId, sbbId))).getData().get("t#3#org_name"));
        long model2 = id(save("tcvat_nsrxx", "org.id", 1L, "type", "ccxws", "templateid", String.valueOf(templateId),
                "skssqq", date("2025-01-01"), "skssqz", date("2025-03-31")));
        save("t", "sbbid", model2, "ewblxh", "1", "b", number("3"));
        // A null model id reads the tcvat_nsrxx declaration, and only its b cell comes back.
        DeclareResponseModel model2Data = data(call("DeclareDataService", "unitedQueryData", null, model2));
        assertEquals(Map.of("t#1#b", "3"), model2Data.getData());
    }

    @Test
    void calculateDataComputesFormulasThatUseOtherResults() {
        long sbbId = declaration("a", number("1.005"), "b", number("2"));
        DeclareResponseModel response = data(call("DeclareDataService", "calculateData", request(sbbId),
                MultiFormulaService.getCalFormulas(request(sbbId), null), null, types()));
        // From a = 1.005 and b = 2, c comes out as 3.01; d is computed from c and comes out as
        // 6.02.
        assertEquals("3.01", response.getData().get("t#1#c"));
        assertEquals("6.02", response.getData().get("t#1#d"));
    }

    @Test
    void changeDataPutsCurrentValuesUnderTheirKeys() {
        DeclareResponseModel response = new DeclareResponseModel();
        response.setData(new HashMap<>(Map.of("t#1#a", "1")));
        // Current value x goes under its mapped key t#1#b. y has no current value, so t#1#c is not
        // added, and t#1#a is kept.
        DeclareResponseModel changed = data(call("DeclareDataService", "changeData", response, request(1L),
                Map.of("x", "t#1#b", "y", "t#1#c"), Map.of("x", "5"), types()));
        assertEquals(Map.of("t#1#a", "1", "t#1#b", "5"), changed.getData());
    }

    @Test
    void saveTaxDeclareDataWritesWhatQueryDataReadsBack() {
        long sbbId = declaration("a", number("1"));
        TaxDeclareSaveDataDto dto = new TaxDeclareSaveDataDto();
        dto.setModelId(modelId);
        dto.setSbbId(sbbId);
        dto.setTypeMap(MultiDataService.getAllFieldsType(types(), List.of(dynRow("3"))));
        // t#3#b is accepted because the type map was extended to row 3. t#1#unknown has no type
        // and is not stored, as the read-back shows.
        dto.setCurrMap(Map.of("t#1#a", "4.00", "t#3#b", "2.50", "t#1#unknown", "x"));
        call("DeclareDataService", "saveTaxDeclareData", dto);
        assertEquals(number("2.50"), BusinessDataServiceHelper.loadSingle("t", new kd.bos.orm.query.QFilter("ewblxh", "=", "3").toArray()).get("b"));
        DeclareResponseModel response = data(call("DeclareDataService", "queryData", request(sbbId)));
        assertEquals(Map.of("t#1#a", "4.00", "t#3#b", "2.50"), response.getData());
        // A null sbbId makes the save create a new declaration, which the test takes to be the
        // second tcvat_declare_main record.
        dto.setSbbId(null);
        call("DeclareDataService", "saveTaxDeclareData", dto);
        long created = QueryServiceHelper.query("tcvat_declare_main", "id", null).get(1).getLong("id");
        assertEquals(response.getData(), ((DeclareResponseModel) data(call("DeclareDataService", "queryData", request(created)))).getData());
    }

    @Test
    void checkDataChangeToShowAndCheckFormulas() {
        long orgId = id(save("bos_org", "name", "Org A"));
        Map<String, FormulaVo> cellTypes = MultiFormulaService.getCellTypeFormulas(templateId, null);
        Map<String, String> errors = data(call("DeclareDataService", "checkData",
                Map.of("t#1#a", "x1", "t#1#b", "2", "t#1#kind", "7", "t#1#org", String.valueOf(orgId + 1)), cellTypes, types()));
        assertEquals(Set.of("t#1#a", "t#1#kind", "t#1#org"), errors.keySet());
        assertEquals(Map.of(), data(call("DeclareDataService", "checkData", Map.of("t#1#kind", "1", "t#1#org", String.valueOf(orgId)), cellTypes, types())));
        // changeToShow formats 2.5 to the amount scale as "2.50", turns kind 1 into "Yes" and
        // leaves b's "x" as it is.
        assertEquals(Map.of("t#1#a", "2.50", "t#1#kind", "Yes", "t#1#b", "x"),
                data(call("DeclareDataService", "changeToShow", Map.of("t#1#a", "2.5", "t#1#kind", "1", "t#1#b", "x"), cellTypes, types())));
        Map<String, List<FormulaVo>> checks = MultiFormulaService.getCheckFormulas(templateId, null);
        // The check formula's boundary is 1000: 1000 passes and 1000.01 yields "c over 1000".
        assertEquals(List.of(), data(call("DeclareDataService", "calCheckFormulas", request(1L), Map.of("t#1#c", "1000"), checks, types())));
        assertEquals(List.of("c over 1000"), data(call("DeclareDataService", "calCheckFormulas", request(1L), Map.of("t#1#c", "1000.01"), checks, types())));
    }

    @Test
    void calStyleFormulasEvaluatesTheOperatedOrAllFormulas() {
        Map<String, FormulaVo> styles = Map.of("t#1#a", formulaVo("t#1#a", "[t#1#a] > 100"));
        Map<String, String> values = Map.of("t#1#a", "150");
        // With no operated cell and no extra formulas, the given style formulas run: 150 > 100
        // gives true.
        assertEquals(Map.of("t#1#a", true), data(call("DeclareDataService", "calStyleFormulas", values, styles, types(), null, null)));
        // When a formula list is passed, only that list is evaluated, so 150 < 100 gives false
        // under t#1#b.
        assertEquals(Map.of("t#1#b", false), data(call("DeclareDataService", "calStyleFormulas", values, styles, types(), null,
                List.of(formulaVo("t#1#b", "[t#1#a] < 100")))));
    }

    @Test
    void saveHisTaxDeclareDataBacksUpWhatQueryHistoryDataListsNewestFirst() {
        long sbbId = declaration("a", number("1"));
        Map<String, Object> params = Map.of("modelId", modelId, "templateId", templateId);
        call("DeclareDataService", "saveHisTaxDeclareData", sbbId, params);
        BusinessDataServiceHelper.loadSingle("t", new kd.bos.orm.query.QFilter("sbbid", "=", sbbId).toArray()).set("a", number("2"));
        call("DeclareDataService", "saveHisTaxDeclareData", sbbId, params);
        List<Map<String, Object>> history = data(call("DeclareDataService", "queryHistoryData", request(sbbId), Map.of()));
        assertEquals(2, history.size());
        // History is listed newest first: entry 0 holds the value from the second backup.
        assertEquals("2", ((Map<?, ?>) history.get(0).get("data")).get("t#1#a"));
        assertEquals("1", ((Map<?, ?>) history.get(1).get("data")).get("t#1#a"));
    }
}
