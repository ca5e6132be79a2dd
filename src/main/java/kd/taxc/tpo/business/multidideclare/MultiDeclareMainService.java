/*
 * Queries model-3 declaration main tables by table name. NxxDeclareMainService also reuses the
 * per-table methods with its own entity. The variants that take no table loop over every
 * MultiTableEnum table and combine what each returns.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;

/**
 * 模型3申报主表：每个税种模型一张申报主表（MultiTableEnum）
 */
public class MultiDeclareMainService {

    public static DynamicObject queryDeclareMainById(String table, Long id) {
        // Loads by primary key; null when no row has this id.
        return BusinessDataServiceHelper.loadSingle(id, table);
    }

    /**
     * @return 第一条满足全部条件的主表id，没有时为null
     */
    public static Long queryDeclareMainId(String table, List<QFilter> filters) {
        // All filters are combined with AND.
        DynamicObject main = QueryServiceHelper.queryOne(table, "id", filters.toArray(new QFilter[0]));
        return main == null ? null : main.getLong("id");
    }

    public static DynamicObject[] queryDeclareMainByIds(String table, List<Long> ids) {
        // Only the id is loaded for each match.
        return BusinessDataServiceHelper.load(table, "id", new QFilter("id", QCP.in, ids).toArray());
    }

    /**
     * @return 各模型3申报主表中找到的id与模型3版本的映射，调用方可继续添加
     */
    public static Map<Long, String> getModelVersionByIds(List<Long> ids) {
        Map<Long, String> versions = new HashMap<>();
        for (MultiTableEnum table : MultiTableEnum.values()) {
            // Runs one query per table, and an id found in several tables is recorded once. Ids
            // found nowhere are left out so that callers can add other versions.
            for (DynamicObject main : queryDeclareMainByIds(table.getTable(), ids)) {
                versions.put(main.getLong("id"), ModelVersionEnum.MODEL3.getVersion());
            }
        }
        return versions;
    }

    public static DynamicObject[] queryDeclareMainTable(DeclareMainTableQueryDto queryDto) {
        // Results are concatenated in enum order, filtered on templatetype.id as the type field.
        return Arrays.stream(MultiTableEnum.values())
                .flatMap(table -> Arrays.stream(queryDeclareMainTable(table.getTable(), "templatetype.id", queryDto)))
                .toArray(DynamicObject[]::new);
    }

    /**
     * 按组织、申报类型和所属期（主表所属期在查询所属期之内）查询主表，为空的条件不参与
     */
    public static DynamicObject[] queryDeclareMainTable(String table, String typeField, DeclareMainTableQueryDto queryDto) {
        // The id > 0 base condition gives a filter to AND onto whichever conditions are set. For
        // example, with only orgId set, the query is id > 0 and org.id = orgId.
        QFilter filter = new QFilter("id", QCP.large_than, 0L);
        if (queryDto.getOrgId() != null) {
            filter.and("org.id", QCP.equals, queryDto.getOrgId());
        }
        if (queryDto.getTemplateType() != null) {
            filter.and(typeField, QCP.equals, queryDto.getTemplateType());
        }
        if (queryDto.getSkssqq() != null) {
            // With both dates set, a declaration's whole period must lie inside the query period.
            filter.and("skssqq", QCP.large_equals, queryDto.getSkssqq());
        }
        if (queryDto.getSkssqz() != null) {
            filter.and("skssqz", QCP.less_equals, queryDto.getSkssqz());
        }
        return BusinessDataServiceHelper.load(table, "id", filter.toArray());
    }
}
