package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;

/**
 * 申报主表服务接口
 *
 */
public interface DeclareMainService {

    /**
     * 查询申报主表id
     *
     * @param modelId 模型ID
     * @param qfilter 过滤条件
     * @return 申报主表信息
     */
    Map<String,Object> queryDeclareMainId(Long modelId, Map<String,String> qfilter);

    /**
     * 根据数据id查询申报主表信息
     *
     * @param modelId 模型id
     * @param sbbIds 申报主表id主键说书
     * @return 申报主表信息
     */
    Map<String,Object> queryDeclareMainByIds(Long modelId, List<Long> sbbIds);

    /**
     * 批量查询申报主表所属的版本
     *
     * @param modelIds modelIds 模型id列表
     * @return 申报主表id与所属版本的映射集合 <modelId, [<templateType, startDate, endDate>]>
     */
    Map<String, Object> queryModelVersionByIds(List<Long> modelIds);

    /**
     * 批量查询指定模板类型的模型版本
     *
     * @param templateIds 模板类型列表
     * @return
     */
    Map<String,Object> queryModelVersionByTypes(List<String> templateIds);

    /**
     * 查询申报主表表名
     *
     * @param modelId 模型id
     * @param queryDto 申报主表表名参数
     * @return
     */
    Map<String,Object> queryDeclareMainTable(Long modelId, DeclareMainTableQueryDto queryDto);

    /**
     * 查询新模型的字段和老模型n模板号的对应
     *
     * @return <n_templateNumber, modelNumber_fieldNumber>
     */
    Map<String,Object> getModel2ToModel3FieldMap();

    /**
     * 将模型2的数据迁移到模型3
     *
     * @param modelVersionIds
     * @param templateNumber
     * @return
     */
    Map<String,Object> syncModel2DataToModel3(List<Long> modelVersionIds, String templateNumber);
}
