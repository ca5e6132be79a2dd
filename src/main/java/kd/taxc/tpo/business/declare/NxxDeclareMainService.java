/*
 * Queries the declaration main table for the fixed entity tcvat_nsrxx. Most lookups delegate to
 * MultiDeclareMainService, passing this entity name and "type" as the declaration type field.
 * Version lookup and the period query are done here directly.
 */
package kd.taxc.tpo.business.declare;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareMainDataParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;

/**
 * 模型2申报主表（纳税人信息 tcvat_nsrxx）
 */
public class NxxDeclareMainService {

    public static final String ENTITY = "tcvat_nsrxx";

    public static DynamicObject queryDeclareMainById(Long id) {
        return MultiDeclareMainService.queryDeclareMainById(ENTITY, id);
    }

    public static Long queryDeclareMainId(List<QFilter> filters) {
        return MultiDeclareMainService.queryDeclareMainId(ENTITY, filters);
    }

    public static DynamicObject[] queryDeclareMainByIds(List<Long> ids) {
        return MultiDeclareMainService.queryDeclareMainByIds(ENTITY, ids);
    }

    /**
     * Every id found in this table maps to the model 2 version, and ids not found are left out.
     * This lets callers merge the result with MultiDeclareMainService.getModelVersionByIds.
     */
    public static Map<Long, String> getModelVersionByIds(List<Long> ids) {
        Map<Long, String> versions = new HashMap<>();
        for (DynamicObject main : queryDeclareMainByIds(ids)) {
            versions.put(main.getLong("id"), ModelVersionEnum.MODEL2.getVersion());
        }
        return versions;
    }

    public static DynamicObject[] queryDeclareMainTable(DeclareMainTableQueryDto queryDto) {
        return MultiDeclareMainService.queryDeclareMainTable(ENTITY, "type", queryDto);
    }

    /**
     * 组织与申报类型下、所属期在给定期间之内的最后一张申报表（所属期止最晚者，其次id最大者）
     */
    public static DynamicObject queryLastDeclareMainWithinTaxPeriod(DeclareMainDataParamsDto mainParams) {
        // Only declarations whose whole period falls inside the given range match: period start on
        // or after the start date, and period end on or before the end date.
        QFilter filter = new QFilter("org.id", QCP.equals, mainParams.getOrgId())
                .and("type", QCP.equals, mainParams.getDeclareType())
                .and("skssqq", QCP.large_equals, mainParams.getStartDate())
                .and("skssqz", QCP.less_equals, mainParams.getEndDate());
        // Picks the latest period end and breaks ties by the higher id. For example, with two
        // matches ending on the same date with ids 7 and 9, the one with id 9 is returned. With no
        // match the result is null.
        return Arrays.stream(BusinessDataServiceHelper.load(ENTITY, "id,billstatus", filter.toArray()))
                .max(Comparator.comparing((DynamicObject main) -> (Date) main.get("skssqz")).thenComparing(main -> main.getLong("id")))
                .orElse(null);
    }
}
