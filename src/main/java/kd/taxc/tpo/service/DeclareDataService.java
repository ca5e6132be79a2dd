package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

/**
 * 申报表格与申报数据相关服务接口
 *
 */
public interface DeclareDataService {

    /**
     * 查询目标类型和实物字段类型的对应关系
     *
     * @param modelId 模型id
     * @param templateId 申报模板id
     * @param dynRowList 动态行列表
     * @return 目标类型和实物字段类型的对应关系
     */
    BaseResult getFieldsTypeToShow(Long modelId, Long templateId, List<DynamicRowModel> dynRowList);

    /**
     * 查询目标类型和实物字段类型的对应关系
     *
     * @param modelId 模型id
     * @param templateId 申报模板id
     * @param dynRowList 动态行列表
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 目标类型和实物字段类型的对应关系
     */
    BaseResult getFieldsTypeToShowByVersion(Long modelId, Long templateId, List<DynamicRowModel> dynRowList, String startDate, String endDate);

    /**
     * 查询模型下所有的数据项和实物字段的对应关系
     *
     * @param modelId 模型id
     * @return 目标类型和实物字段类型的对应关系
     */
    BaseResult getAllFieldTypeToShow(Long modelId);

    /**
     * 查询模型下所有的数据项和实物字段的对应关系
     *
     * @param typeMap 正常获取的字段和实物字段的对应关系
     * @param dynRowList 动态行列表
     * @return 所有的数据项和实物字段的对应关系
     */
    BaseResult getAllFieldsType(Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList);

    /**
     * 表格数据查询
     *
     * @param declareModel 申报请求模型
     * @return 查询后的数据
     */
    BaseResult queryData(DeclareRequestModel declareModel);

    /**
     * 新模型、老模型统一数据查询服务，sbbId主键查询
     *
     * @param modelId 模型id
     * @param sbbId 申报表主表id
     * @return 查询后的数据
     */
    Map<String, Object> unitedQueryData(Long modelId, Long sbbId);

    /**
     * 查询申报来源
     *
     * @param sbbId 申报主表id
     * @return 申报来源数据
     */
    Map<String,Object> queryDeclareTaxSourceData(Long sbbId);

    /**
     * 重算
     *
     * @param declareModel 申报请求模型
     * @param formulas 公式集合
     * @param dynRowList 动态行
     * @param typeMap 类型和实物字段的对应关系
     * @return 计算后的新的申报请求模型
     */
    BaseResult calculateData(DeclareRequestModel declareModel, FormulaCollectionVo formulas, List<DynamicRowModel> dynRowList, Map<String, EntityField> typeMap);

    /**
     * 数据互换
     *
     * @param responseModel 申报响应模型
     * @param requestModel 申报请求模型
     * @param variableKeys 互换数据
     * @param currentMap 需要在左侧展示的数据
     * @param typeMap 类型和实物字段的对应关系
     * @return 封装后的申报响应模型
     */
    BaseResult changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> typeMap);

    /**
     * 保存
     *
     * @param saveDataDto 保存参数
     * @return 保存信息
     */
    BaseResult saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto);

    /**
     * 校验和提醒
     *
     * @param argsMap 校验参数
     * @param celltypeFormulas 校验公式
     * @param typeMap 类型和字段的对应关系
     * @return 校验信息
     */
    BaseResult checkData(Map<String, Object> argsMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap);

    /**
     * 将单元格类型转换为用户展示的名称
     *
     * @param srcMap 校验结果
     * @param celltypeFormulas 公式类型
     * @param typeMap 类型和字段的对应关系
     * @return 转换后的校验结果
     */
    BaseResult changeToShow(Map<String, String> srcMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap);

    /**
     * 计算校验公式
     *
     * @param requestModel 申报请求模型
     * @param data 申报数据
     * @param formula 申报公式
     * @param typeMap 类型和字段的对应关系
     * @return
     */
    BaseResult calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map<String, List<FormulaVo>> formula, Map<String, EntityField> typeMap);

    /**
     * 计算表格样式公式
     *
     * @param data 表格数据
     * @param formula 公式
     * @param typeMap 类型和字段的对应关系
     * @param dynRowList 动态行
     * @param operFormulas 正在操作的公式
     * @return 计算后数据
     */
    BaseResult calStyleFormulas(Map<String, String> data, Map formula, Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList, List<FormulaVo> operFormulas);

    /**
     * 修改申报数据前备份原始数据
     *
     * @param sbbid 申报表主表id
     * @param requestModelParams 变更申报数据后的申报表保存结构
     * @return 备份结果
     */
    BaseResult saveHisTaxDeclareData(Long sbbid, Map<String,Object> requestModelParams);

    /**
     * 查询申报历史数据
     *
     * @param declareModel 申报请求模型
     * @param queryParams 查询参数
     * @return
     */
    BaseResult queryHistoryData(DeclareRequestModel declareModel, Map<String, Object> queryParams);
}
