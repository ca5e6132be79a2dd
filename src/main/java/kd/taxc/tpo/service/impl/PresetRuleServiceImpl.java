/*
 * Downloads preset rules for one organisation and turns the rule service's string result into the
 * standard result map.
 */
package kd.taxc.tpo.service.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.rule.RuleService;
import kd.taxc.tpo.service.PresetRuleService;

public class PresetRuleServiceImpl implements PresetRuleService {

    @Override
    public Map<String, Object> downloadRule(List<Long> ruleList, Long org, String ruleType) {
        // The single organisation is wrapped in a list for the multi-organisation rule download.
        String doDownloadRuleResult = RuleService.downloadRule(ruleList, Collections.singletonList(org), ruleType);
        return ServiceResultUtils.returnResultHandler(doDownloadRuleResult);
    }

}
