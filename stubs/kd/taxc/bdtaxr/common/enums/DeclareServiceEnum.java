// Stands in for the base tax app: declaration services called by name; GET_BASE_TEMPLATE takes {modelId, type, orgId, start, end}.
package kd.taxc.bdtaxr.common.enums;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.vo.TemplateVo;

public enum DeclareServiceEnum {
    GET_BASE_TEMPLATE;

    public static Object getMethod(DeclareServiceEnum service, Object[] args) {
        QFilter filter = new QFilter("type", QCP.equals, args[1]);
        if (args[0] != null) {
            filter.and("model.id", QCP.equals, args[0]);
        }
        DynamicObject template = TemplateUtils.getTemplateObjectByConfig(TemplateUtils.ENTITY, filter, (Date) args[3], (Date) args[4]);
        if (template == null) {
            return null;
        }
        TemplateVo templateVo = new TemplateVo();
        templateVo.setTemplateId(template.getLong("id"));
        templateVo.setTemplate(template.getString("number"));
        return templateVo;
    }
}
