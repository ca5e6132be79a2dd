// Stands in for the base tax app: finds old templates (bdtaxr_template).
package kd.taxc.bdtaxr.common.taxdeclare.template;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;

public class TemplateUtilsOld {
    public static final String ENTITY = "bdtaxr_template";

    public static DynamicObject getTemplateObjectById(String type, String templateId) {
        return TemplateUtils.getTemplateObjectById(ENTITY, type, templateId);
    }

    public static DynamicObject getTemplateObjectByConfig(String type, String orgId, Date start, Date end) {
        return TemplateUtils.getTemplateObjectByConfig(ENTITY, new QFilter("type", QCP.equals, type), start, end);
    }
}
