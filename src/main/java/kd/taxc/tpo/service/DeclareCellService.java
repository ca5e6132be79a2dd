package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;

/**
 * 申报表格控件服务接口
 *
 */
public interface DeclareCellService {
    /**
     * 已申报数据查询
     *
     * @param dtoParam 查询参数
     * @return
     */
    Map<String,Object> getDeclareCellValue(DeclareCellDataParamsDto dtoParam);

    /**
     * 企业所得税年度及以后版本
     * 已申报数据查询
     *
     * @param params 查询参数
     * @return
     */
    Map<String,Object> getDeclareCellValueStr(DeclareCellDataParamsDto params);

    /**
     * 转换数值类型的文本属性
     *
     * @param sbbId 申报主表id
     * @param params 转换参数
     * @return 转换后的数据
     */
    Map<String,Object> convertDeclareCellTextToVal(Long sbbId, List<DeclareCellConvertParamsDto> params);
}
