package kd.taxc.tpo.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

/**
 * 申报表单与xml导出服务接口
 *
 */
public interface DeclareExportService {

    /**
     * 导出跟模型无关的账表xml
     *
     * @param newOrUpdateTemplateObj 申报模板对象
     * @param getTemplateVo 申报模板解析结果
     * @param valMap 申报数据
     * @param fieldMap 模板字段
     * @param formulaVoMap 公式
     * @return 导出的XML文件地址
     */
    BaseResult exportResultExcel(DynamicObject newOrUpdateTemplateObj, GetTemplateVo getTemplateVo, Map<String, String> valMap, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulaVoMap);

    /**
     * 创建生成报表模板
     *
     * @param buildType      生成报表方式
     * @param templateId     模板id
     * @param fieldMap       字段
     * @param formulasMapStr 全量公式
     * @param orgName 组织名称
     * @return 导出的XML文件地址
     */
    BaseResult getbuildExcelPath(String buildType, Long templateId, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulasMapStr, String orgName);

    /**
     * 导出xml-结果
     *
     * @param sbbId    申报id
     * @param fileName xml文件名称
     * @return
     */
    Map<String,Object> getExportUrlBySbbId(Long sbbId, String fileName);
}
