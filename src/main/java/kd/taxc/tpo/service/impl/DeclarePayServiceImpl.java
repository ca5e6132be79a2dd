/*
 * Serves two declare-payment calls. getDeferPayAmount builds a fixed result.
 * setElectrictaxnoAndYspzno passes the pay info list to DeclarePayServiceHelper and turns its
 * response or business exception into a result map.
 */
package kd.taxc.tpo.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.declare.DeclarePayServiceHelper;
import kd.taxc.tpo.common.vo.ResultResponse;
import kd.taxc.tpo.service.DeclarePayService;

/**
 * @Description 申报缴款服务实现类
 */
public class DeclarePayServiceImpl implements DeclarePayService {

    // 实体
    public final static String PAY_RECORD_ENTITY = "bdtaxr_pay_record";
    
    @Override
    public Map<String, Object> getDeferPayAmount(Long sbbid) {
        // sbbid is not read; both "current" and "last" are always zero.
        Map<String, BigDecimal> result = new HashMap<>();
        result.put("current", BigDecimal.ZERO);
        result.put("last", BigDecimal.ZERO);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> setElectrictaxnoAndYspzno(List<Map<String, Object>> payInfoList) {
        try {
            ResultResponse response = DeclarePayServiceHelper.setElectrictaxnoAndYspzno(payInfoList);
            // When the helper reports failure, the result carries code "500" with the helper's
            // message and data.
            if (!response.getSuccess()) {
                return ServiceResultUtils.returnResultHandler(false, "500",
                              response.getMessage(), response.getData());
            }
        } catch (KDBizException e) {
            // A KDBizException is turned into a failed result with the exception's own error code
            // and message and an empty list.
            return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(),
                          e.getErrorCode().getMessage(), new ArrayList<>());
        }
        // Success carries code "200" and an empty list.
        return ServiceResultUtils.returnResultHandler(true, "200",
                      "success", new ArrayList<>());
    }
}
