/*
 * Shared fixture for the service tests: each test starts from an emptied in-memory store, builds
 * records with save and reaches a service only through call. call dispatches to the tpo app by
 * service name, method name and argument count. template stores model tcvat, a 2025 template of
 * type ccxws, its cells and its formulas, and keeps their ids in modelId and templateId.
 * declaration, request, formula and types read those fields, so template has to run first. data
 * unwraps the payload from either a BaseResult or a result map.
 */
package kd.taxc.tpo.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.tpo.business.multidideclare.MultiDataService;

/**
 * Calls the services as other apps do, through the dispatcher, on an empty store.
 */
abstract class ServiceTestSupport {

    /**
     * Both stay 0 until template runs.
     */
    long modelId;
    long templateId;

    @BeforeEach
    void clearStore() {
        // This clears the stored records but not the id counter, so ids keep rising across tests
        // and no test can count on a particular id.
        SaveServiceHelper.clear();
    }

    static Object call(String service, String method, Object... args) {
        // The dispatcher picks the first public method with this name and this many arguments, so
        // argument types are not used to choose among methods.
        return DispatchServiceHelper.invokeBizService("taxc", "tpo", service, method, args);
    }

    @SuppressWarnings("unchecked")
    static <T> T data(Object result) {
        // Any result that is not a BaseResult is cast to a map, so another type throws
        // ClassCastException.
        return (T) (result instanceof BaseResult ? ((BaseResult) result).getData() : ((Map<String, Object>) result).get("data"));
    }

    /**
     * Arguments come in path and value pairs. A dotted path such as model.id creates a referenced
     * record holding that id, and an odd count of arguments fails at the last pair.
     */
    static DynamicObject save(String entity, Object... pathsAndValues) {
        DynamicObject record = new DynamicObject(entity);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            record.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        // A record without an id gets a new one, and the same record object comes back, now
        // stored.
        return SaveServiceHelper.save(record)[0];
    }

    static long id(DynamicObject record) {
        return record.getLong("id");
    }

    static Date date(String text) {
        return DateUtils.stringToDate(text, "yyyy-MM-dd");
    }

    /**
     * A 2025 template of type ccxws on model tcvat, table t: amounts a, b, c = a + b and d = c * 2, a combo kind, a base-data org.
     */
    void template() {
        modelId = id(save("bdtaxr_taxmodel", "number", "tcvat"));
        templateId = id(save("bdtaxr_template_main", "number", "T1", "name", "ccxws", "type", "ccxws", "model.id", modelId,
                "startdate", date("2025-01-01"), "enddate", date("2025-12-31")));
        // Single-letter fields are amount cells and kind and org are text cells, each with key
        // t#1#field, sheet S1 and scale 2.
        for (String field : new String[]{"a", "b", "c", "d", "kind", "org"}) {
            save("bdtaxr_template_cell", "template.id", templateId, "cellkey", "t#1#" + field, "name", field, "sheet", "S1",
                    "fieldtype", field.length() == 1 ? "amount" : "text", "scale", 2);
        }
        // d's formula is stored before the c it reads, yet the tests expect d = (1 + 2) * 2 =
        // 6.00.
        formula("cal", "t#1#d", "[t#1#c] * 2", null, null);
        formula("cal", "t#1#c", "[t#1#a] + [t#1#b]", null, null);
        formula("check", "t#1#c", "[t#1#c] <= 1000", null, "c over 1000");
        // For celltype rows the expression is null and the last argument carries the option list:
        // kind offers values 1 and 0, and org names bos_org.
        formula("celltype", "t#1#kind", null, "3", "[{\"val\":\"1\",\"text\":\"Yes\"},{\"val\":\"0\",\"text\":\"No\"}]");
        formula("celltype", "t#1#org", null, "5", "[{\"val\":\"bos_org\"}]");
    }

    void formula(String kind, String cellKey, String expression, String cellType, String formulaName) {
        save("bdtaxr_formula", "template.id", templateId, "kind", kind, "cellkey", cellKey, "expression", expression,
                "celltype", cellType, "formulaname", formulaName);
    }

    /**
     * A model 3 declaration of the template for 2025 Q1 with row 1 of table t holding the given fields.
     */
    long declaration(Object... fieldsAndValues) {
        long sbbId = id(save("tcvat_declare_main", "org.id", 1L, "templateid.id", templateId, "templatetype.id", "ccxws",
                "skssqq", date("2025-01-01"), "skssqz", date("2025-03-31"), "billstatus", "A"));
        // The row is saved empty and filled afterwards. This works because save returns the stored
        // record itself, so each later set changes the stored row.
        DynamicObject row = save("t", "sbbid", sbbId, "ewblxh", "1");
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return sbbId;
    }

    DeclareRequestModel request(Long sbbId) {
        DeclareRequestModel request = new DeclareRequestModel();
        // A null id is what the new-declaration test passes.
        request.setId(sbbId);
        request.setModelId(modelId);
        request.setTemplateId(templateId);
        request.setTemplateType("ccxws");
        request.setOrgId(1L);
        // The period matches the one that declaration() stores.
        request.setSkssqq("2025-01-01");
        request.setSkssqz("2025-03-31");
        return request;
    }

    Map<String, EntityField> types() {
        return MultiDataService.getFieldsTypeToShow(modelId, templateId, null);
    }

    static BigDecimal number(String text) {
        // Built from text so the scale is exact: number("3.00") does not equal number("3").
        return new BigDecimal(text);
    }
}
