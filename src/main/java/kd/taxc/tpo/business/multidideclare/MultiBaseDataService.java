/*
 * Answers whether base data records are referenced elsewhere, either per entity or per id. Also
 * looks up a model id by its number.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;

/**
 * 多申报类型基础资料：引用检查与模型查询
 */
public class MultiBaseDataService {

    public static Map<String, Boolean> checkReferenceBatch(Map<String, List<Long>> paramMap) {
        Map<String, Boolean> result = new HashMap<>(paramMap.size());
        // Each entity number is checked with its own query, and the result is keyed by that
        // number.
        paramMap.forEach((number, ids) -> result.put(number, checkReference(number, ids)));
        return result;
    }

    /**
     * @return 是否有记录引用了实体number中ids之一
     */
    public static Boolean checkReference(String number, List<Long> ids) {
        // True when at least one of the ids is referenced by some record.
        return !QueryServiceHelper.queryReferencedIds(number, ids).isEmpty();
    }

    public static Map<Long, Boolean> checkSingleReference(String number, List<Long> ids) {
        // One query covers all the ids, and each id is then mapped to whether it appears in the
        // result. Duplicate ids collapse into one key.
        Set<Long> referenced = QueryServiceHelper.queryReferencedIds(number, ids);
        Map<Long, Boolean> result = new HashMap<>(ids.size());
        ids.forEach(id -> result.put(id, referenced.contains(id)));
        return result;
    }

    public static Long queryModelIdByNumber(String number) {
        DynamicObject model = QueryServiceHelper.queryOne(MultiTableEnum.MODEL_ENTITY, "id", new QFilter("number", QCP.equals, number).toArray());
        // Null when no model has this number.
        return model == null ? null : model.getLong("id");
    }
}
