/*
 * Serves cell value queries and text-to-value conversion for declaration tables by delegating each
 * call to OldDeclareCellServiceImpl. Each typed result is then wrapped with
 * ServiceResultUtils.returnResultHandler into the Map<String, Object> form the interface declares.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.DeclareCellService;
import kd.taxc.tpo.service.OldDeclareCellService;

/**
 * 申报表格控件服务类
 *
 */
public class DeclareCellServiceImpl implements DeclareCellService {

    /**
     * Every method assigns a new OldDeclareCellServiceImpl to this field before using it, so no
     * delegate state carries over from one call to the next.
     */
    private OldDeclareCellService oldDeclareCellService;

    @Override
    public Map<String, Object> getDeclareCellValue(DeclareCellDataParamsDto dtoParam) {
        oldDeclareCellService = new OldDeclareCellServiceImpl();
        Map<String, Object> result = oldDeclareCellService.getDeclareCellValue(dtoParam);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> getDeclareCellValueStr(DeclareCellDataParamsDto params) {
        oldDeclareCellService = new OldDeclareCellServiceImpl();
        // The delegate returns Map<String, String> here, unlike the Map<String, Object> of the
        // other two methods, and the wrapper accepts both types.
        Map<String, String> result = oldDeclareCellService.getDeclareCellValueStr(params);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> convertDeclareCellTextToVal(Long sbbId, List<DeclareCellConvertParamsDto> params) {
        oldDeclareCellService = new OldDeclareCellServiceImpl();
        Map<String, Object> result = oldDeclareCellService.convertDeclareCellTextToVal(sbbId, params);
        return ServiceResultUtils.returnResultHandler(result);
    }
}
