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
     * @param ruleList
     * 			    规则id列表
     * @param org
     * 			    组织id
     * @param ruleType
     * 			  E 编辑规则 ||  R 审核规则
     * @return Map<String,Object>
     */
    Map<String,Object> downloadRule(List<Long> ruleList, Long org, String ruleType);
}
