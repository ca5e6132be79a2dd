// Stands in for the platform: loads records from the in-memory store.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(String entity, QFilter[] filters) {
        List<DynamicObject> found = SaveServiceHelper.find(entity, filters);
        return found.isEmpty() ? null : found.get(0);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return loadSingle(entity, new QFilter("id", "=", pk).toArray());
    }

    /**
     * selectProperties is ignored here; the platform loads only the listed properties.
     */
    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        return SaveServiceHelper.find(entity, filters).toArray(new DynamicObject[0]);
    }
}
