// Stands in for the base tax app: the template types that have a model 3 template.
package kd.taxc.bdtaxr.business.multidideclare;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;

public class MultiDeclareBizBusiness {
    public static List<String> getModelUpdatedTemplateTypes() {
        return QueryServiceHelper.query(TemplateUtils.ENTITY, "type", new QFilter("model.id", QCP.large_than, 0L).toArray())
                .stream().map(t -> t.getString("type")).distinct().collect(Collectors.toList());
    }
}
