// Stands in for the base tax app: copies model 2 mains (tcvat_nsrxx) into the model 3 table under the same ids, or removes the copies.
package kd.taxc.bdtaxr.business.taxdeclare.update;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DeleteServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.upgrade.UpdConstant;

public class DeclareMainTableSyncBusiness {
    public static void saveModel3Data(List<Object> ids) {
        for (DynamicObject main : BusinessDataServiceHelper.load("tcvat_nsrxx", "id", new QFilter("id", QCP.in, ids).toArray())) {
            DynamicObject copy = new DynamicObject(MultiTableEnum.TCVAT.getTable());
            UpdConstant.NSRXX_FIELD_MAP.forEach((from, to) -> copy.set(to, main.get(from)));
            SaveServiceHelper.save(copy);
        }
    }

    public static void deleteModel3Data(List<Object> ids) {
        DeleteServiceHelper.delete(MultiTableEnum.TCVAT.getTable(), new QFilter("id", QCP.in, ids).toArray());
    }
}
