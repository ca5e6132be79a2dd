// Stands in for the platform: a record of an entity, a property map; dotted paths read through references.
package kd.bos.dataentity.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.algo.Row;

public class DynamicObject implements Row {
    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object ref = values.get(path.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(path.substring(dot + 1)) : null;
    }

    /** A dotted path sets the property of the reference, creating the reference where it is missing. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            values.put(path, value);
            return;
        }
        String name = path.substring(0, dot);
        DynamicObject ref = getDynamicObject(name);
        if (ref == null) {
            ref = new DynamicObject(name);
            values.put(name, ref);
        }
        ref.set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        }
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String path) {
        Object value = get(path);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().isEmpty() ? 0L : Long.parseLong(value.toString());
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : value != null && ("true".equals(value.toString()) || "1".equals(value.toString()));
    }

    public DynamicObject getDynamicObject(String path) {
        Object value = get(path);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }
}
