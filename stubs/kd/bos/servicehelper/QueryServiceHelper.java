// Stands in for the platform: queries over the in-memory store; the rows are the stored records.
package kd.bos.servicehelper;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadSingle(entity, filters);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !SaveServiceHelper.find(entity, filters).isEmpty();
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return new DynamicObjectCollection(SaveServiceHelper.find(entity, filters));
    }

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy) {
        return new DataSet(SaveServiceHelper.find(entity, filters));
    }

    /** The ids among the given ones of records of the entity that some stored record refers to. */
    public static Set<Long> queryReferencedIds(String entity, Collection<Long> ids) {
        Set<Long> stored = SaveServiceHelper.STORE.getOrDefault(entity, Map.of()).keySet();
        return SaveServiceHelper.findAll().stream()
                .flatMap(r -> r.getValues().values().stream())
                .filter(v -> v instanceof DynamicObject)
                .map(v -> ((DynamicObject) v).get("id")).filter(id -> stored.contains(id) && ids.contains(id)).map(Long.class::cast).collect(Collectors.toSet());
    }
}
