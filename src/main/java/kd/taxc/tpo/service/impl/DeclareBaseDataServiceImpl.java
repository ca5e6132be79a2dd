/*
 * Adapts the base-data reference checks and the model id lookup of MultiBaseDataService to the
 * service interface. Each method passes its arguments unchanged to the static method of the same
 * name, then passes the typed result through ServiceResultUtils.returnResultHandler to get the
 * Map<String, Object> the interface returns. The class holds no state, so the methods can be
 * called in any order.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.multidideclare.MultiBaseDataService;
import kd.taxc.tpo.service.DeclareBaseDataService;

/**
 * 多申报类型基础资料服务类
 *
 */
public class DeclareBaseDataServiceImpl implements DeclareBaseDataService {

    @Override
    public Map<String, Object> checkReferenceBatch(Map<String, List<Long>> paramMap) {
        Map<String, Boolean> result = MultiBaseDataService.checkReferenceBatch(paramMap);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> checkReference(String number, List<Long> ids) {
        // Here one Boolean covers the whole id list, while checkSingleReference below gets back a
        // map of Booleans keyed by Long.
        Boolean result = MultiBaseDataService.checkReference(number, ids);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> checkSingleReference(String number, List<Long> ids) {
        Map<Long, Boolean> result = MultiBaseDataService.checkSingleReference(number, ids);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> queryModelIdByNumber(String number) {
        // The boxed Long from the lookup goes to the wrapper as it is, including when it is null.
        Long result = MultiBaseDataService.queryModelIdByNumber(number);
        return ServiceResultUtils.returnResultHandler(result);
    }
}
