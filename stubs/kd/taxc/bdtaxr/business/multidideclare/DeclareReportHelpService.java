// Stands in for the base tax app: the field types of the request's template, dynamic rows typed as row 1 of their table.
package kd.taxc.bdtaxr.business.multidideclare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

public class DeclareReportHelpService {
    public static Map<String, EntityField> getEntityFields(DeclareRequestModel request, List<DynamicRowModel> dynRowList) {
        Map<String, EntityField> fields = new HashMap<>();
        for (DynamicObject cell : TemplateUtils.getTemplateCells(request.getTemplateId())) {
            EntityField field = new EntityField();
            field.setFieldType(cell.getString("fieldtype"));
            field.setScale((int) cell.getLong("scale"));
            fields.put(cell.getString("cellkey"), field);
        }
        for (DynamicRowModel dynRow : dynRowList) {
            String first = dynRow.getTableName() + "#1#";
            new HashMap<>(fields).forEach((key, field) -> dynRow.getRows().stream().filter(row -> key.startsWith(first))
                    .forEach(row -> fields.put(dynRow.getTableName() + "#" + row + "#" + key.substring(first.length()), field)));
        }
        return fields;
    }
}
