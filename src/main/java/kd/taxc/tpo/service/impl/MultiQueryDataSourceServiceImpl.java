/*
 * Totals the amounts of tpo_datasource_result records for one data source number, over a chosen
 * set of statuses. The draft variant counts declared and draft records, while the declare variant
 * counts declared records only. Both pass the BigDecimal total to
 * ServiceResultUtils.returnResultHandler.
 */
package kd.taxc.tpo.service.impl;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.MultiQueryDataSourceService;

/**
 * 多申报类型取数结果服务类：取数结果（tpo_datasource_result）按数据源（datasource）记录金额（amount）及状态（status：declare 已申报，draft 草稿）
 *
 */
public class MultiQueryDataSourceServiceImpl implements MultiQueryDataSourceService {

    private static final String ENTITY = "tpo_datasource_result";

    @Override
    public Map<String, Object> queryDataSourceWithDraftSum(String dataSourceNumber) {
        return ServiceResultUtils.returnResultHandler(sum(dataSourceNumber, Arrays.asList("declare", "draft")));
    }

    @Override
    public Map<String, Object> queryDataSourceWithDeclareSum(String dataSourceNumber) {
        return ServiceResultUtils.returnResultHandler(sum(dataSourceNumber, Collections.singletonList("declare")));
    }

    /**
     * Records whose amount is null are skipped, and no match gives BigDecimal.ZERO. With declared
     * 10 and draft 5, the draft sum is 15 and the declare sum is 10.
     */
    private BigDecimal sum(String dataSourceNumber, List<String> statuses) {
        QFilter filter = new QFilter("datasource", QCP.equals, dataSourceNumber).and("status", QCP.in, statuses);
        return QueryServiceHelper.query(ENTITY, "amount", filter.toArray()).stream()
                .map(result -> (BigDecimal) result.get("amount")).filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
