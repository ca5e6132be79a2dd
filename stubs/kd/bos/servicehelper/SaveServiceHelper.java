// Stands in for the platform: the in-memory store of all entities; saving gives a record without an id a new one.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class SaveServiceHelper {
    static final Map<String, Map<Long, DynamicObject>> STORE = new LinkedHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000L);

    /**
     * Records live only in this static map until the program ends, whereas the platform writes
     * them to its database.
     */
    public static synchronized DynamicObject[] save(DynamicObject... records) {
        for (DynamicObject record : records) {
            if (record.getLong("id") == 0L) {
                record.set("id", newId());
            }
            STORE.computeIfAbsent(record.getEntityName(), k -> new LinkedHashMap<>()).put(record.getLong("id"), record);
        }
        return records;
    }

    public static long newId() {
        return IDS.incrementAndGet();
    }

    public static synchronized void clear() {
        STORE.clear();
    }

    static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
        return STORE.getOrDefault(entity, Map.of()).values().stream()
                .filter(r -> QFilter.testAll(r, filters)).collect(Collectors.toList());
    }

    static synchronized List<DynamicObject> findAll() {
        List<DynamicObject> found = new ArrayList<>();
        STORE.values().forEach(rows -> found.addAll(rows.values()));
        return found;
    }
}
