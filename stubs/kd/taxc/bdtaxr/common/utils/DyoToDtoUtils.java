// Stands in for the base tax app: the ids of records.
package kd.taxc.bdtaxr.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class DyoToDtoUtils {
    public static List<Long> dyoToLong(DynamicObject[] records) {
        return Arrays.stream(records).map(r -> r.getLong("id")).collect(Collectors.toList());
    }
}
