/*
 * Provides export services for declarations. The result Excel export and the report template build
 * delegate to static ExportService methods and wrap their results with BaseResult.ok. The export
 * location for a saved declaration comes from OldDeclareExportServiceImpl and is wrapped with
 * ServiceResultUtils.returnResultHandler, so that method returns a Map instead of a BaseResult.
 */
package kd.taxc.tpo.service.impl;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.ExportService;
import kd.taxc.tpo.service.DeclareExportService;
import kd.taxc.tpo.service.OldDeclareExportService;

/**
 * 申报表单与xml导出服务类
 *
 */
public class DeclareExportServiceImpl implements DeclareExportService {

    /**
     * Only getExportUrlBySbbId uses this field, and it assigns a new OldDeclareExportServiceImpl
     * on every call before reading it.
     */
    private OldDeclareExportService oldDeclareExportService;

    @Override
    public BaseResult exportResultExcel(DynamicObject newOrUpdateTemplateObj, GetTemplateVo getTemplateVo,
                                        Map<String, String> valMap, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulaVoMap) {
        return BaseResult.ok(ExportService.exportResultExcel(newOrUpdateTemplateObj, getTemplateVo, valMap, fieldMap, formulaVoMap));
    }

    @Override
    public BaseResult getbuildExcelPath(String buildType, Long templateId, Map<String, MultiEntityField> fieldMap,
                                        Map<String, FormulaVo> formulasMapStr, String orgName) {
        return BaseResult.ok(ExportService.getbuildExcelPath(buildType, templateId, fieldMap, formulasMapStr, orgName));
    }

    @Override
    public Map<String, Object> getExportUrlBySbbId(Long sbbId, String fileName) {
        oldDeclareExportService = new OldDeclareExportServiceImpl();
        String result = oldDeclareExportService.getExportUrlBySbbId(sbbId, fileName);
        // The delegate returns a plain String, and wrapping it gives callers the same Map<String,
        // Object> shape as the other Map-returning services.
        return ServiceResultUtils.returnResultHandler(result);
    }
}
