// Stands in for the base tax app: the field types of the request's template with combo options, dynamic rows typed as row 1 of their table.
package kd.taxc.bdtaxr.business.multidideclare;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.ComboBoxFormulaName;

public class DeclareReportHelpService {
    public static Map<String, EntityField> getEntityFields(DeclareRequestModel request, List<DynamicRowModel> dynRowList) {
        Map<String, EntityField> fields = new HashMap<>();
        for (DynamicObject cell : TemplateUtils.getTemplateCells(request.getTemplateId())) {
            EntityField field = new EntityField();
            field.setFieldType(cell.getString("fieldtype"));
            field.setScale((int) cell.getLong("scale"));
            fields.put(cell.getString("cellkey"), field);
        }
        QFilter combos = new QFilter("template.id", QCP.equals, request.getTemplateId()).and("celltype", QCP.in, List.of("3", "4"));
        for (DynamicObject formula : QueryServiceHelper.query(TemplateUtils.FORMULA_ENTITY, "cellkey,formulaname", combos.toArray())) {
            if (fields.containsKey(formula.getString("cellkey"))) {
                fields.get(formula.getString("cellkey")).setComboItems(JSON.parseArray(formula.getString("formulaname"), ComboBoxFormulaName.class));
            }
        }
        return withDynamicRows(fields, dynRowList);
    }

    /** Each cell of a dynamic row takes what row 1 of its table has for the same field. */
    public static <T> Map<String, T> withDynamicRows(Map<String, T> byCell, List<DynamicRowModel> dynRowList) {
        Map<String, T> all = new HashMap<>(byCell);
        for (DynamicRowModel dynRow : dynRowList == null ? List.<DynamicRowModel>of() : dynRowList) {
            String first = dynRow.getTableName() + "#1#";
            byCell.forEach((key, value) -> dynRow.getRows().stream().filter(row -> key.startsWith(first))
                    .forEach(row -> all.put(dynRow.getTableName() + "#" + row + "#" + key.substring(first.length()), value)));
        }
        return all;
    }
}
