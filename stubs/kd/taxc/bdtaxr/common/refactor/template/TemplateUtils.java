// Stands in for the base tax app: finds templates (bdtaxr_template_main) and their cells (bdtaxr_template_cell).
package kd.taxc.bdtaxr.common.refactor.template;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class TemplateUtils {
    public static final String ENTITY = "bdtaxr_template_main";
    public static final String CELL_ENTITY = "bdtaxr_template_cell";
    public static final String FORMULA_ENTITY = "bdtaxr_formula";

    public static DynamicObject getTemplateObjectById(String type, String templateId) {
        return getTemplateObjectById(ENTITY, type, templateId);
    }

    public static DynamicObject getTemplateObjectByConfig(String type, String orgId, Date start, Date end) {
        return getTemplateObjectByConfig(ENTITY, new QFilter("type", QCP.equals, type), start, end);
    }

    public static DynamicObject getTemplateObjectById(String entity, String type, String templateId) {
        return BusinessDataServiceHelper.loadSingle(entity, new QFilter("id", QCP.equals, templateId).and("type", QCP.equals, type).toArray());
    }

    /** The template that matches the filter and is valid over the whole period. */
    public static DynamicObject getTemplateObjectByConfig(String entity, QFilter filter, Date start, Date end) {
        filter.and("startdate", QCP.less_equals, start).and("enddate", QCP.large_equals, end);
        return BusinessDataServiceHelper.loadSingle(entity, filter.toArray());
    }

    /** The cells of a template: cellkey (table#row#field), name, sheet, fieldtype, scale. */
    public static DynamicObjectCollection getTemplateCells(Long templateId) {
        return QueryServiceHelper.query(CELL_ENTITY, "cellkey,name,sheet,fieldtype,scale", new QFilter("template.id", QCP.equals, templateId).toArray());
    }
}
