package kd.taxc.tpo.service;

import java.util.Map;

/**
 * 多申报类型取数结果服务类
 *
 */
public interface MultiQueryDataSourceService {

    /**
     * 申报数与草稿数之和
     *
     * @param dataSourceNumber
     * @return
     */
    Map<String,Object> queryDataSourceWithDraftSum(String dataSourceNumber);

    /**
     * 已申报的申报数之和
     *
     * @param dataSourceNumber
     * @return
     */
    Map<String,Object> queryDataSourceWithDeclareSum(String dataSourceNumber);
}
