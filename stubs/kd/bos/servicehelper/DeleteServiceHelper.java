// Stands in for the platform: removes the records of an entity that match the filters.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
    public static synchronized int delete(String entity, QFilter[] filters) {
        int count = 0;
        for (DynamicObject record : SaveServiceHelper.find(entity, filters)) {
            SaveServiceHelper.STORE.get(entity).remove(record.getLong("id"));
            count++;
        }
        return count;
    }
}
