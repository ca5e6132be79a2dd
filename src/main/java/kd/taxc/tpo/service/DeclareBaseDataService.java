package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * 多申报类型基础资料服务接口
 *
 */
public interface DeclareBaseDataService {

    /**
     *
     * @methodName: checkReferenceBatch
     * @description: 批量判断基础资料是否已被引用
     * @param paramMap
     * 				 模型对象-基础资料Id列表映射 <number, List<Long>>
     * @return Map<String,Object>
     */
    Map<String,Object> checkReferenceBatch(Map<String, List<Long>> paramMap);

    /**
     *
     * @methodName: checkReference
     * @description: 判断基础资料是否已被引用
     * @param number
     *                  模型对象
     * @param ids
     * 			        基础资料Id列表
     * @return Map<String,Object>
     */
    Map<String,Object> checkReference(String number, List<Long> ids);

    /**
     * 批量判断基础资料是否被引用
     *
     * @param number
     * @param ids
     * @return
     */
    Map<String,Object> checkSingleReference(String number, List<Long> ids);

    /**
     *
     * @methodName: queryModelIdByNumber
     * @description: 查询指定模型的id
     * @param number
     * 			     模型编码
     * @return Map<String,Object>
     */
    Map<String,Object> queryModelIdByNumber(String number);
}
