/*
 * Copies preset rules (tpo_rule records with no org) into per-organization copies, and links each
 * copy back to its preset through the source field. downloadRule loads the presets that match both
 * the given ids and the type. For each organization it saves a copy only when none with that
 * source exists, and it reports how many copies it saved.
 */
package kd.taxc.tpo.business.rule;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;

/**
 * 规则（tpo_rule）：预置规则没有组织，下载到组织的副本记下组织与来源预置规则（source）
 */
public class RuleService {

    public static final String ENTITY = "tpo_rule";

    /**
     * 把给定类型（E 编辑规则、R 审核规则）的预置规则复制到各组织，已有副本的不再复制
     *
     * @return 下载结果
     */
    public static String downloadRule(List<Long> ruleIds, List<Long> orgIds, String type) {
        int count = 0;
        QFilter presetFilter = new QFilter("id", QCP.in, ruleIds).and("type", QCP.equals, type).and("org", QCP.equals, null);
        for (DynamicObject preset : BusinessDataServiceHelper.load(ENTITY, "*", presetFilter.toArray())) {
            for (Long orgId : orgIds) {
                QFilter copyFilter = new QFilter("org.id", QCP.equals, orgId).and("source", QCP.equals, preset.getLong("id"));
                // Skipping organizations that already hold a copy keeps repeated downloads from
                // duplicating rules. With 2 presets, 3 orgs and one existing copy, 5 copies are
                // saved.
                if (QueryServiceHelper.exists(ENTITY, copyFilter.toArray())) {
                    continue;
                }
                DynamicObject copy = new DynamicObject(ENTITY);
                preset.getValues().forEach(copy::set);
                // The copied values include the preset's id, so it is cleared; otherwise the copy
                // would carry the preset's identity.
                copy.set("id", null);
                copy.set("org.id", orgId);
                copy.set("source", preset.getLong("id"));
                SaveServiceHelper.save(copy);
                count++;
            }
        }
        return String.format("%d rules downloaded", count);
    }
}
