/*
 * Exposes declaration table services over MultiDataService: field typing, data query,
 * recalculation, data exchange, saving, checks, style formulas and history. Most methods pass
 * their arguments on unchanged and wrap the outcome with BaseResult.ok. saveHisTaxDeclareData
 * instead returns the BaseResult it gets. unitedQueryData has logic of its own: it first builds a
 * DeclareRequestModel from the stored main record through doSetRequestModel. It then sends that
 * model either to the remote bdtaxr DeclareService or to MultiDataService, depending on whether
 * modelId is null.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.business.service.taxdeclare.BaseDataService;
import kd.taxc.bdtaxr.business.serviceImpl.taxdeclare.BaseDataServiceImpl;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;
import kd.taxc.tpo.service.DeclareDataService;

/**
 * 申报表单与xml导数据服务类
 *
 */
public class DeclareDataServiceImpl implements DeclareDataService {

    @Override
    public BaseResult getFieldsTypeToShow(Long modeId, Long templateId, List<DynamicRowModel> dynList) {
        Map<String, EntityField> entityFields = MultiDataService.getFieldsTypeToShow(modeId, templateId, dynList);
        return BaseResult.ok(entityFields);
    }

    @Override
    public BaseResult getFieldsTypeToShowByVersion(Long modeId, Long templateId, List<DynamicRowModel> dynList, String startDate, String endDate) {
        // startDate and endDate arrive as strings and are turned into dates with
        // DateUtils.stringToDate before the version-specific lookup, so they must be in a format
        // that helper parses.
        Map<String, EntityField> entityFields = MultiDataService.getFieldsTypeToShowByVersion(modeId, templateId, dynList, DateUtils.stringToDate(startDate), DateUtils.stringToDate(endDate));
        return BaseResult.ok(entityFields);
    }

    @Override
    public BaseResult getAllFieldTypeToShow(Long modeId) {
        return BaseResult.ok(MultiDataService.getAllFieldTypeToShow(modeId));
    }

    @Override
    public BaseResult getAllFieldsType(Map<String, EntityField> typeMap, List<DynamicRowModel> dynList) {
        return BaseResult.ok(MultiDataService.getAllFieldsType(typeMap, dynList));
    }

    @Override
    public BaseResult queryData(DeclareRequestModel declareModel) {
        return BaseResult.ok(MultiDataService.queryData(declareModel));
    }

    @Override
    public Map<String, Object> unitedQueryData(Long modelId, Long sbbId) {
        // The request model has to be built first because both branches query with it, and
        // building it loads the main record for sbbId.
        DeclareRequestModel declareModel = doSetRequestModel(modelId, sbbId);
        DeclareResponseModel result = null;
        // A null modelId selects the remote path. The request model is serialized to JSON and sent
        // to the queryData method of the taxc/bdtaxr DeclareService through DispatchServiceHelper,
        // and the JSON reply is parsed back into a DeclareResponseModel.
        if (modelId == null) {
            String responseModel = (String) DispatchServiceHelper.invokeBizService("taxc", "bdtaxr",
                    "DeclareService", "queryData",
                    new Object[]{SerializationUtils.toJsonString(declareModel)});
            result = SerializationUtils.fromJsonString(responseModel, DeclareResponseModel.class);
        } else {
            // With a model id the data is queried locally first. queryBaseDataRefProps then gets
            // the returned data, its dynamic rows and the request model, so it has to run after
            // the query.
            result = MultiDataService.queryData(declareModel);
            BaseDataService baseDataService = new BaseDataServiceImpl();
            baseDataService.queryBaseDataRefProps(result.getData(), result.getDynRowList(), declareModel);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> queryDeclareTaxSourceData(Long sbbId) {
        // Returns a wrapped null and does not read sbbId.
        return ServiceResultUtils.returnResultHandler(null);
    }

    /**
     * 设置申报请求模型的相关设置
     *
     * @param modelId 模型id
     * @param sbbId 申报主表id
     * @return
     */
    private DeclareRequestModel doSetRequestModel(Long modelId, Long sbbId) {
        DeclareRequestModel declareModel = new DeclareRequestModel();
        declareModel.setId(sbbId);
        // With no model id, the main record comes from NxxDeclareMainService. There the template
        // id is read as a string and parsed with Long.valueOf, and the template type comes from
        // the type field.
        if (modelId == null) {
            DynamicObject main = NxxDeclareMainService.queryDeclareMainById(sbbId);
            declareModel.setTemplateId(Long.valueOf(main.getString("templateid")));
            declareModel.setTemplateType(main.getString("type"));
            declareModel.setSkssqq(main.getString("skssqq"));
            declareModel.setSkssqz(main.getString("skssqz"));
            declareModel.setOrgId(main.getLong("org.id"));
        } else {
            // Otherwise the table to read comes from MultiTableEnum.getDeclareTable(modelId). In
            // that table templateid and templatetype are read through their .id paths, and the
            // model id is also set on the request, which the branch above leaves unset.
            DynamicObject main = MultiDeclareMainService.queryDeclareMainById(MultiTableEnum.getDeclareTable(modelId), sbbId);
            declareModel.setTemplateId(main.getLong("templateid.id"));
            declareModel.setTemplateType(main.getString("templatetype.id"));
            declareModel.setSkssqq(main.getString("skssqq"));
            declareModel.setSkssqz(main.getString("skssqz"));
            declareModel.setOrgId(main.getLong("org.id"));
            declareModel.setModelId(modelId);
        }
        return declareModel;
    }

    @Override
    public BaseResult calculateData(DeclareRequestModel declareModel, FormulaCollectionVo formulas, List<DynamicRowModel> dynRowList, Map<String, EntityField> typeMap) {
        // The recalculation the interface calls calculateData is carried out by
        // MultiDataService.refreshData.
        return BaseResult.ok(MultiDataService.refreshData(declareModel, formulas, dynRowList, typeMap));
    }

    @Override
    public BaseResult changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.changeData(responseModel, requestModel, variableKeys, currentMap, typeMap));
    }

    @Override
    public BaseResult saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        return BaseResult.ok(MultiDataService.saveTaxDeclareData(saveDataDto));
    }

    @Override
    public BaseResult checkData(Map<String, Object> argsMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.checkData(argsMap, celltypeFormulas, typeMap));
    }

    @Override
    public BaseResult changeToShow(Map<String, String> srcMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.changeToShow(srcMap, celltypeFormulas, typeMap));
    }

    @Override
    public BaseResult calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map<String, List<FormulaVo>> formula, Map<String, EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.calCheckFormulas(requestModel, data, formula, typeMap));
    }

    @Override
    public BaseResult calStyleFormulas(Map<String, String> data, Map param, Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList, List<FormulaVo> formulaVos) {
        // param is a raw Map and is passed unchanged as the formula argument.
        return BaseResult.ok(MultiDataService.calStyleFormulas(data, param, typeMap, dynRowList, formulaVos));
    }

    @Override
    public BaseResult saveHisTaxDeclareData(Long sbbid, Map<String, Object> requestParams) {
        // Unlike the other methods, this passes on the BaseResult from MultiDataService directly,
        // without wrapping it with BaseResult.ok.
        return MultiDataService.saveHisTaxDeclareData(sbbid, requestParams);
    }

    @Override
    public BaseResult queryHistoryData(DeclareRequestModel declareModel, Map<String, Object> customParams) {
        return BaseResult.ok(MultiDataService.queryHistoryData(declareModel, customParams));
    }

}
