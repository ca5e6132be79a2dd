// Stands in for the base tax app: a declaration's values of the old templates of a type, and an xlsx of them.
package kd.taxc.bdtaxr.common.taxdeclare.template;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TemplateShowUtils {
    public static Map<String, String> queryData(String type, String sbbId, String separator) {
        Map<String, String> values = new HashMap<>();
        for (DynamicObject template : QueryServiceHelper.query(TemplateUtilsOld.ENTITY, "id", new QFilter("type", QCP.equals, type).toArray())) {
            values.putAll(kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils.queryData(template.getLong("id"), sbbId, separator));
        }
        return values;
    }

    public static InputStream getDownResultExcelFile(DynamicObject template, List<String> hideSheets, Map<String, String> valMap) throws IOException {
        return kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils.getDownResultExcelFile(template, hideSheets, valMap);
    }
}
