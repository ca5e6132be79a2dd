package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * 预置规则服务接口
 */
public interface PresetRuleService {

    /**
     *
     * @methodName: downloadRule
     * @description: 下载预置规则
     * @param userIds
     * 			    用户id列表
     * @param modelId
     * 			    模型id
     * @param type
     * 			  E 编辑规则 ||  R 审核规则
     * @return Map<String,Object>
     */
    Map<String,Object> downloadRule(List<Long> userIds, Long modelId, String type);
}
