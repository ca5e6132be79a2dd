/*
 * Turns a JSON declare request into a calculated, checked and saved report. declareReport parses
 * the request and fills in a missing report id and template. It then builds the business and rule
 * parameter maps and loads dynamic rows and entity field types. calculateData evaluates the
 * formulas and runs any per-template after-calculation handler. The results are converted to
 * display values, check formulas run against them, and saveDeclareReport stores the data. After a
 * successful store it runs the per-template and general save hooks. The two handler fields are
 * reassigned from their factories by template type on every call.
 */
package kd.taxc.tpo.service.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.multidideclare.DeclareReportHelpService;
import kd.taxc.bdtaxr.business.rulefetch.RuleFetchServiceImpl;
import kd.taxc.bdtaxr.business.service.taxdeclare.BaseDataService;
import kd.taxc.bdtaxr.business.service.taxdeclare.TaxDeclareDataService;
import kd.taxc.bdtaxr.business.serviceImpl.taxdeclare.BaseDataServiceImpl;
import kd.taxc.bdtaxr.business.serviceImpl.taxdeclare.TaxDeclareDataServiceImpl;
import kd.taxc.bdtaxr.business.subplugin.declare.DeclareBizExtendHelper;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.DeclareReportCalculateFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.service.DeclareReportCalculateService;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.DeclareReportSaveFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.service.DeclareReportSaveService;
import kd.taxc.bdtaxr.common.declare.initparam.InitParamsService;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.DeclareServiceEnum;
import kd.taxc.bdtaxr.common.refactor.declare.savecheck.TaxDeclareCheckFactory;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.util.number.DataFormatUtils;
import kd.taxc.bdtaxr.common.utils.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.pluginService.taxdeclare.TaxDeclarePluginService;
import kd.taxc.bdtaxr.formplugin.taxdeclare.TaxDeclarePlugin;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.business.multidideclare.MultiFormulaService;
import kd.taxc.tpo.service.DeclareReportService;

/**
 * 税种模型3-申报表计算服务
 **/
public class DeclareReportServiceImpl implements DeclareReportService {
    /**
     * The log category is taken from TaxDeclarePlugin, not from this class.
     */
    private static Log logger = LogFactory.getLog(TaxDeclarePlugin.class);
    private BaseDataService baseDataService = new BaseDataServiceImpl();
    private TaxDeclareDataService taxDeclareDataService = new TaxDeclareDataServiceImpl();
    /**
     * Set in calculateData from DeclareReportCalculateFactory for the request's template type. It
     * may be null, in which case no after-calculation step runs.
     */
    private DeclareReportCalculateService declareReportCalculateService;
    /**
     * Set in saveDeclareReport from DeclareReportSaveFactory. When it is null, the per-template
     * save hook is skipped.
     */
    private DeclareReportSaveService declareReportSaveService;

    @Override
    public Map<String, Object> declareReport(String request) {
        DeclareRequestModel requestModel = SerializationUtils.fromJsonString(request, DeclareRequestModel.class);
        Long sbbid = requestModel.getId();
        // A request without a report id gets a newly generated one. If generation also yields
        // null, the request fails with a KDBizException before anything else runs.
        if(sbbid == null) {
            sbbid = TaxDeclarePluginService.generateSBBId(null);
            if(sbbid == null) {
                throw new KDBizException("No Sbb Data !");
            }
            requestModel.setId(sbbid);
        }
        Long templateId = requestModel.getTemplateId();
        // Without a template id, the base template is looked up by model id, template type, org id
        // and the tax period. The org id is passed as a string and both period dates are parsed as
        // yyyy-MM-dd. Both the template id and the template object are then set on the request.
        if(templateId == null) {
            TemplateVo templateVo = (TemplateVo)DeclareServiceEnum.getMethod(DeclareServiceEnum.GET_BASE_TEMPLATE, new Object[]{requestModel.getModelId(), requestModel.getTemplateType(), String.valueOf(requestModel.getOrgId()), DateUtils.stringToDate(requestModel.getSkssqq(), "yyyy-MM-dd"), DateUtils.stringToDate(requestModel.getSkssqz(), "yyyy-MM-dd")});
            requestModel.setTemplateId(templateVo.getTemplateId());
            requestModel.setBaseTemplate(templateVo.getTemplate());
        }

        // Business parameters come from the init-params service chosen by template type. They are
        // merged into the request's business map, which must already exist, and later into the
        // rule parameters.
        Map<String, String> businessMap = InitParamsService.getInitParams(requestModel.getTemplateType()).buildBizParam(requestModel);

        requestModel.getBusinessMap().putAll(businessMap);
        // The rule parameter map is created only when absent, so entries sent by the caller are
        // kept.
        if(requestModel.getRuleParamMap() == null) {
            requestModel.setRuleParamMap(new HashMap<>(10));
        }

        requestModel.getRuleParamMap().put("reportId", requestModel.getId());
        requestModel.getRuleParamMap().put("skssqq", requestModel.getSkssqq());
        requestModel.getRuleParamMap().put("skssqz", requestModel.getSkssqz());
        requestModel.getRuleParamMap().put("operation", requestModel.getOperation());
        requestModel.getRuleParamMap().put("modelId", requestModel.getModelId());
        requestModel.getRuleParamMap().put("templateId", requestModel.getTemplateId());
        // A fresh random UUID per call gives each calculation its own cache key.
        requestModel.getRuleParamMap().put("cacheId", UUID.randomUUID());
        // Order matters here. Business entries are added after the fixed keys and overwrite any
        // with the same name, such as skssqq. Extend params are added last and override both.
        requestModel.getRuleParamMap().putAll(businessMap);
        if(!EmptyCheckUtils.isEmpty(requestModel.getExtendParams())) {
            requestModel.getRuleParamMap().putAll(requestModel.getExtendParams());
        }

        // The dynamic rows and the entity field type map built from them are passed through
        // calculation, display conversion, check formulas and saving.
        List<DynamicRowModel> dynList = this.taxDeclareDataService.getDynRowList(requestModel);
        Map<String, EntityField> typeMap = DeclareReportHelpService.getEntityFields(requestModel, dynList);
        DeclareResponseModel responseModel = this.calculateData(requestModel, dynList, typeMap);
        TaxDeclarePluginService.checkResponse(requestModel, responseModel);
        // Null response data becomes an empty map, so the base-data lookup and display conversion
        // always get a map.
        Map<String, String> showData = responseModel.getData() == null ? new HashMap<>(0) : responseModel.getData();
        this.baseDataService.queryBaseDataMulti(showData, responseModel.getData(), responseModel.getDynRowList(), requestModel, responseModel.getAllFormulas().getCelltypeFormulas());
        // Values are converted to display form using the cell-type formulas that calculateData
        // attached. A null result ends the call with code "500" and "save fail".
        showData = MultiDataService.changeToShow(showData, responseModel.getAllFormulas().getCelltypeFormulas(), typeMap);
        if(showData == null) {
            return ServiceResultUtils.returnResultHandler(false, "500", "save fail", null);
        } else {
            // Base data is filled again, this time on the converted display map.
            this.baseDataService.queryBaseDataMulti(showData, responseModel.getData(), responseModel.getDynRowList(), requestModel, responseModel.getAllFormulas().getCelltypeFormulas());
            Map<String, List<FormulaVo>> checkFormulas = MultiFormulaService.getCheckFormulas(requestModel.getTemplateId(), responseModel.getDynRowList());
            // Check formulas for the template and the dynamic rows are evaluated against the
            // display values.
            MultiDataService.calCheckFormulas(requestModel, showData, checkFormulas, typeMap);
            // The display map is passed as both the current and the new data. saveDeclareReport
            // recomputes the current map from the new data anyway.
            BaseResult baseResult = this.saveDeclareReport(requestModel, responseModel, showData, showData, typeMap);
            // Only code 500 counts as failure. Any other code from saveDeclareReport gives a "200"
            // success that carries the display data.
            return baseResult.getCode().intValue() == 500 ? ServiceResultUtils.returnResultHandler(false, "500", baseResult.getMessage(), showData) : ServiceResultUtils.returnResultHandler(true, "200", "save success", showData);
        }
    }

    private DeclareResponseModel calculateData(DeclareRequestModel requestModel, List<DynamicRowModel> dynList, Map<String, EntityField> typeMap) {
        // Cell-type formulas are stored on the formula collection so that declareReport can reach
        // them later through responseModel.getAllFormulas.
        FormulaCollectionVo allFormulas = MultiFormulaService.getCalFormulas(requestModel, dynList);
        Map<String, FormulaVo> cellTypeFormulas = MultiFormulaService.getCellTypeFormulas(requestModel.getTemplateId(), dynList);
        allFormulas.setCelltypeFormulas(cellTypeFormulas);
        Map<String, FormulaVo> formulaVoMap = allFormulas.getFormulas();
        Map<String, Map<String, String>> qformulasMap = allFormulas.getQformulas();

        // Each formula key is evaluated through calValues, with the shared qformulas and formula
        // maps passed in.
        for (String key : formulaVoMap.keySet()) {
            Map<String, String> v = new HashMap<>();
            TaxDeclarePluginService.calValues(qformulasMap, formulaVoMap, key, v);
        }

        // The response is built from the refreshed data. The template type's handler, if there is
        // one, may then replace it.
        DeclareResponseModel responseModel = MultiDataService.refreshData(requestModel, allFormulas, dynList, typeMap);
        this.declareReportCalculateService = DeclareReportCalculateFactory.createHandler(requestModel.getTemplateType());
        if(this.declareReportCalculateService != null) {
            responseModel = this.declareReportCalculateService.afterCalculate(requestModel, responseModel, dynList, typeMap);
        }

        // The rows and formulas are attached to the response because declareReport reads them back
        // from it after this method returns.
        responseModel.setDynRowList(dynList);
        responseModel.setAllFormulas(allFormulas);
        return responseModel;
    }

    @Override
    public BaseResult saveDeclareReport(DeclareRequestModel requestModel, DeclareResponseModel responseModel, Map<String, String> currMap, Map<String, String> newData, Map<String, EntityField> typeMap) {
        // The pre-save check runs on the new data. A result with code 500 returns at once, and
        // nothing is stored.
        BaseResult baseResult = TaxDeclareCheckFactory.createHandler(requestModel.getTemplateType()).beforeSaveCheck(null, newData, responseModel);
        if(500 == baseResult.getCode().intValue()) {
            return baseResult;
        } else {
            // The incoming currMap is replaced by newData converted to database formats through
            // typeMap.
            currMap = DataFormatUtils.batchDataToDbTypeFormat(newData, typeMap);
            Map<String, String> resultMap = null;
            TaxDeclareSaveDataDto saveDataDto = new TaxDeclareSaveDataDto();
            saveDataDto.setModelId(requestModel.getModelId());
            saveDataDto.setOrgId(requestModel.getOrgId());
            saveDataDto.setSbbId(requestModel.getId());
            saveDataDto.setSkssqq(requestModel.getSkssqq());
            saveDataDto.setSkssqz(requestModel.getSkssqz());
            saveDataDto.setTemplateType(requestModel.getTemplateType());
            saveDataDto.setRefresh(requestModel.getRefresh());
            saveDataDto.setCustomEvent(requestModel.getCustomEvent());
            saveDataDto.setUniKey(requestModel.getUniKey());
            saveDataDto.setCurrMap(currMap);
            saveDataDto.setTypeMap(typeMap);
            saveDataDto.setNewMaps(newData);
            saveDataDto.setExtendParams(requestModel.getExtendParams());
            BaseResult saveResultMap = MultiDataService.saveTaxDeclareData(saveDataDto);
            // Storing counts as successful only when the result is non-null, has data and has the
            // OK code.
            if(saveResultMap != null && saveResultMap.getData() != null && BaseResult.OK.equals(saveResultMap.getCode())) {
                resultMap = (Map) saveResultMap.getData();
                RuleFetchServiceImpl ruleFetchService = new RuleFetchServiceImpl();
                // Rule-fetch adjustment data is saved only after the declare data was stored.
                ruleFetchService.saveRuleFetchAdjustData(null, requestModel);
                Map<String, Object> requestMap = new HashMap<>(1);
                // Extend params are put in first, so the fixed keys, the business map and
                // "remarks" that follow override them.
                if(requestModel.getExtendParams() != null) {
                    requestMap.putAll(requestModel.getExtendParams());
                }

                requestMap.put("orgId", requestModel.getOrgId());
                requestMap.put("skssqq", requestModel.getSkssqq());
                requestMap.put("skssqz", requestModel.getSkssqz());
                requestMap.put("Id", requestModel.getId());
                requestMap.putAll(requestModel.getBusinessMap());
                requestMap.put("remarks", requestModel.getBusinessValue("remarks"));
                // The hooks get a HashMap copy of the saved result map.
                Map<String, Object> resultMapCopy = new HashMap<>(resultMap);
                this.declareReportSaveService = DeclareReportSaveFactory.createHandler(requestModel.getTemplateType());
                // The per-template hook runs only if the factory supplied one. The general
                // DeclareBizExtendHelper hook after it runs in every successful save.
                if(this.declareReportSaveService != null) {
                    this.declareReportSaveService.saveBusinessData(requestMap, resultMapCopy);
                }

                DeclareBizExtendHelper.saveBusinessData(requestMap, resultMapCopy);
                return BaseResult.ok();
            } else {
                // A non-null, non-OK save result passes its code and message into the pre-check
                // result. If the save result is null, or OK but without data, the pre-check result
                // is returned unchanged.
                if(saveResultMap != null && !BaseResult.OK.equals(saveResultMap.getCode())) {
                    baseResult.setCode(saveResultMap.getCode());
                    baseResult.setMessage(saveResultMap.getMessage());
                }

                return baseResult;
            }
        }
    }
}
