/*
 * Answers queries about declaration main tables by sending each one to one of two stores. When
 * modelId is null, NxxDeclareMainService handles the query. Otherwise MultiDeclareMainService
 * handles it, against the table that MultiTableEnum.getDeclareTable gives for that model id.
 * Model-version lookups combine both stores, and sync calls are passed on to
 * DeclareMainTableSyncBusiness. Every public method wraps its payload with
 * ServiceResultUtils.returnResultHandler into a result map.
 */
package kd.taxc.tpo.service.impl;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.business.multidideclare.MultiDeclareBizBusiness;
import kd.taxc.bdtaxr.business.taxdeclare.update.DeclareMainTableSyncBusiness;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.enums.TemplateEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.upgrade.UpdConstant;
import kd.taxc.bdtaxr.common.utils.DyoToDtoUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;
import kd.taxc.tpo.service.DeclareMainService;

import org.apache.commons.collections4.CollectionUtils;

public class DeclareMainServiceImpl implements DeclareMainService {

    /**
     * 查询申报主表id
     *
     * @param modelId 税种模型id
     * @param params 查询条件，key为字段名，value为字段值
     * @return 申报主表id
     */
    @Override
    public Map<String, Object> queryDeclareMainId(Long modelId,Map<String, String> params) {
        // Each params entry becomes one equality filter, so an empty map gives an empty filter
        // list.
        List<QFilter> filterList = new ArrayList<>(params.size());
        createQFilter(params, filterList);
        Long mainId = null;
        // A null modelId picks the Nxx store. Any other id picks the declare table that
        // MultiTableEnum maps it to.
        if(modelId == null){
            mainId = NxxDeclareMainService.queryDeclareMainId(filterList);
        }else {
            mainId = MultiDeclareMainService.queryDeclareMainId(MultiTableEnum.getDeclareTable(modelId),filterList);
        }

        // The success flag and code "000000" are returned whatever mainId holds, including null.
        return ServiceResultUtils.returnResultHandler(true, "000000", "success", mainId);
    }

    private void createQFilter(Map<String, String> params, List<QFilter> filterList) {
        for (Map.Entry<String, String> entry: params.entrySet()) {
            // Values are compared as the strings given in params, with no type conversion.
            filterList.add(new QFilter(entry.getKey(), "=", entry.getValue()));
        }
    }

    /**
     * 根据申报主表id批量查询模型2或模型3的数据
     * @param modelId 税种模型id
     * @param ids 申报主表id列表
     * @return 对应的数据
     */
    @Override
    public Map<String, Object> queryDeclareMainByIds(Long modelId,List<Long> ids) {
        List<Long> result =null;
        // The branch follows the same null/non-null modelId split as queryDeclareMainId. Both
        // paths turn the DynamicObject array into a List of Long with DyoToDtoUtils.dyoToLong.
        if(modelId == null){
            DynamicObject[] objects = NxxDeclareMainService.queryDeclareMainByIds(ids);
            result = DyoToDtoUtils.dyoToLong(objects);

        }else {
            DynamicObject[] objects = MultiDeclareMainService.queryDeclareMainByIds(MultiTableEnum.getDeclareTable(modelId),ids);
            result = DyoToDtoUtils.dyoToLong(objects);
        }
        
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * 根据申报主表id批量查询所属的模型版本
     * @param ids 申报主表id列表
     * @return 模型版本
     */
    @Override
    public Map<String, Object> queryModelVersionByIds(List<Long> ids) {
        Map<Long,String> model3Map =  MultiDeclareMainService.getModelVersionByIds(ids);
        Map<Long,String> model2Map = NxxDeclareMainService.getModelVersionByIds(ids);
        // Versions from MultiDeclareMainService take precedence. A version from the Nxx store is
        // only added for ids that the first map does not hold. For example, if id 7 appears in
        // both, the MultiDeclareMainService value is kept.
        for (Map.Entry<Long,String> entry:model2Map.entrySet()) {
            if(!model3Map.containsKey(entry.getKey())){
                model3Map.put(entry.getKey(),entry.getValue());
            }
        }
        return ServiceResultUtils.returnResultHandler(model3Map);
    }

    /**
     * 批量查询所属的模型版本
     * @param types 模板类型
     * @return 模型版本
     */
    @Override
    public Map<String, Object> queryModelVersionByTypes(List<String> types) {

        List<String> modelUpdatedTypes = MultiDeclareBizBusiness.getModelUpdatedTemplateTypes();
        // Collectors.toMap throws IllegalStateException if types holds the same value twice.
        Map<String,String> result = types.stream().collect(Collectors.toMap(k->k, v->{
            TemplateEnum templateEnum = TemplateEnum.getEnumByDeclareType(v);
            if(templateEnum != null){
                String version =  templateEnum.getVersion();
                // The updated-types list is checked first and forces the MODEL3 version, whatever
                // the template's own version is.
                if(modelUpdatedTypes.contains(v)){
                    version = ModelVersionEnum.MODEL3.getVersion();
                }
                // A MODEL1 version is reported as MODEL2. For example, a type whose template gives
                // MODEL1 and is not in the updated list maps to the MODEL2 version.
                if(ModelVersionEnum.MODEL1.getVersion().equals(version)){
                    version = ModelVersionEnum.MODEL2.getVersion();
                }
               return version;
            }
            // A type with no matching TemplateEnum maps to an empty string rather than being left
            // out.
            return "";
        }));
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * 按条件查询申报主表id
     * @param modelId 税种模型id
     * @param queryDto 查询条件
     * @return 查询出来的申报主表id
     */
    @Override
    public Map<String, Object> queryDeclareMainTable(Long modelId,DeclareMainTableQueryDto queryDto) {
        List<Long> result =null;
        // modelId only decides the branch. Neither query call receives it; both get only queryDto.
        if(modelId == null){
            DynamicObject[] objects = NxxDeclareMainService.queryDeclareMainTable(queryDto);
            result = DyoToDtoUtils.dyoToLong(objects);

        }else {
            DynamicObject[] objects = MultiDeclareMainService.queryDeclareMainTable(queryDto);
            result = DyoToDtoUtils.dyoToLong(objects);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * 模型2的字段转模型3的字段Map,只适用于纳税人信息表
     * @return map
     */
    @Override
    public Map<String, Object> getModel2ToModel3FieldMap() {
        // The constant map is returned as it stands.
        Map<String, String> result = UpdConstant.NSRXX_FIELD_MAP;
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * 通过模型2表的数据构建模型3的数据
     * @param ids 模型2表的数据id
     * @param operate 操作类型：delete 为删除，其他为保存
     * @return true表示成功
     */
    @Override
    public  Map<String, Object> syncModel2DataToModel3(List<Long> ids, String operate) {
        // A null or empty id list returns FALSE without calling either sync operation.
        if (CollectionUtils.isEmpty(ids)){
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE);
        }
        // The ids are copied into a List of Object, the element type the sync business methods
        // take.
        List<Object> model2Ids = Lists.newArrayList(ids);
        // Only the exact string "delete" deletes. Any other value, including null, saves.
        if ("delete".equals(operate)){
            DeclareMainTableSyncBusiness.deleteModel3Data(model2Ids);
        }else {
            DeclareMainTableSyncBusiness.saveModel3Data(model2Ids);
        }
        return ServiceResultUtils.returnResultHandler(Boolean.TRUE);
    }

}
