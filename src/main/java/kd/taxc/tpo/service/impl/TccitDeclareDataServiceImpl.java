/*
 * Reads the corporate income tax payable and total profit of an organisation for a period from its
 * latest completed declaration. A period of exactly twelve months selects the annual declare type;
 * anything else selects the quarterly one. That choice fixes which table cells are read. After the
 * cell service returns the values, the cell keys are renamed to "ynsdse" and "lrze".
 */
package kd.taxc.tpo.service.impl;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareMainDataParamsDto;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.service.DeclareCellService;
import kd.taxc.tpo.service.TccitDeclareDataService;

public class TccitDeclareDataServiceImpl implements TccitDeclareDataService {

    private static Log logger = LogFactory.getLog(TccitDeclareDataServiceImpl.class);

    /**
     * Replaced with a new DeclareCellServiceImpl on every getTaxAndProfitAmount call.
     */
    private DeclareCellService declareCellService;

    /**
     * Keys follow the "table#ewblxh#field" form that the cell service splits on '#'; here ewblxh
     * is "1" in every case.
     */
    private static final String QYSDSJB_YNSDSE = "tccit_qysds_zb#1#ynsdse";
    private static final String QYSDSJB_LRZE = "tccit_qysds_zb#1#lrze";

    private static final String QYSDSNB_SJYNSDSE = "tccit_qysds_a100000#1#sjynsdse";
    private static final String QYSDSNB_LRZE = "tccit_qysds_a100000#1#lrze";

    @Override
    public Map<String, Object> getTaxAndProfitAmount(Long orgId, Date startDate, Date endDate) {
        logger.info("getTaxAndProfitAmount params,org:{},date:{}-{}", orgId, startDate, endDate);
        DeclareCellDataParamsDto cellParams = doSetParams(orgId, startDate, endDate);
        // The id is null when no declaration exists in the period or its billstatus is not "C". An
        // error result with code "500" is returned then.
        if(cellParams.getSbbId() == null){
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE, "500", "SbbId is null",null);

        }
        declareCellService = new DeclareCellServiceImpl();
        Map<String, Object> result = declareCellService.getDeclareCellValue(cellParams);
        // 处理result
        handleResult(result);
        logger.info("getTaxAndProfitAmount，result:{}", JSON.toJSONString(result));
        return result;
    }

    /**
     * Expects the result map to hold the cell values under "data". Both the quarterly and annual
     * payable keys become "ynsdse", and both profit keys become "lrze". Any other key is dropped.
     */
    private void handleResult(Map<String, Object> result) {
        if(result == null){
            return;
        }

        Map<String, Object> data = (Map<String, Object>)result.get("data");
        if(CollectionUtils.isEmpty(data)){
            return;
        }
        Map<String, Object> newData = new HashMap<>(data.size());
        data.forEach((key, value) -> {
            if(Arrays.asList(QYSDSJB_YNSDSE,QYSDSNB_SJYNSDSE).contains(key)){
                newData.put("ynsdse", value);
            }
            if(Arrays.asList(QYSDSJB_LRZE,QYSDSNB_LRZE).contains(key)){
                newData.put("lrze", value);
            }
        });
        result.put("data", newData);
    }

    private DeclareCellDataParamsDto doSetParams(Long orgId, Date startDate, Date endDate) {
        DeclareCellDataParamsDto cellParams = new DeclareCellDataParamsDto();
        DeclareMainDataParamsDto mainParams = new DeclareMainDataParamsDto();
        mainParams.setOrgId(orgId);
        mainParams.setStartDate(startDate);
        mainParams.setEndDate(endDate);
        mainParams.setTaxType("qysds");
        // A month difference of exactly 12 counts as a year. For example, a January-to-December
        // range selects "qysdsnb" if getMonthDiff gives 12 for it; otherwise "qysdsjb" is used.
        mainParams.setDeclareType(isYear(startDate,endDate) ? "qysdsnb" : "qysdsjb");
        DynamicObject obj = NxxDeclareMainService.queryLastDeclareMainWithinTaxPeriod(mainParams);
        // Only a declaration with billstatus "C" supplies the id; otherwise getTaxAndProfitAmount
        // stops before any cell is read.
        if(obj!= null && "C".equals(obj.getString("billstatus"))){
            cellParams.setSbbId(obj.getLong("id"));
        }
        cellParams.setMainParams(mainParams);
        cellParams.setCellKeys(doSetCellKeysByDeclareType(mainParams.getDeclareType()));
        return cellParams;
    }

    /**
     * doSetParams only passes "qysdsjb" or "qysdsnb". The other cases, and unknown types, give no
     * cell keys.
     */
    private List<String> doSetCellKeysByDeclareType(String declareType) {
        switch (declareType){
            case "qysds_hdzs_jb":
                return new ArrayList<>();
            case "qysds_hdzs_nb":
                return new ArrayList<>();
            case "qysdsjb":
                return Arrays.asList(QYSDSJB_YNSDSE,QYSDSJB_LRZE);
            case "qysdsnb":
                return Arrays.asList(QYSDSNB_SJYNSDSE,QYSDSNB_LRZE);
        }
        return new ArrayList<>();
    }

    private boolean isYear(Date startDate, Date endDate) {
        return DateUtils.getMonthDiff(startDate,endDate) == 12;
    }
}
