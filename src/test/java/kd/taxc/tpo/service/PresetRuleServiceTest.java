/*
 * Checks that downloadRule copies into org 7 only the listed rules of the requested type. It also
 * checks that a second identical call copies nothing.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class PresetRuleServiceTest extends ServiceTestSupport {

    @Test
    void downloadRuleCopiesTheChosenRulesOfTheTypeOnce() {
        long edit = id(save("tpo_rule", "number", "E01", "type", "E"));
        long review = id(save("tpo_rule", "number", "R01", "type", "R"));
        id(save("tpo_rule", "number", "E02", "type", "E"));
        // Of the two listed ids only E01 has type E, and E02 is of type E but not listed, so one
        // rule is copied.
        assertEquals("1 rules downloaded", data(call("PresetRuleService", "downloadRule", List.of(edit, review), 7L, "E")));
        assertEquals("0 rules downloaded", data(call("PresetRuleService", "downloadRule", List.of(edit, review), 7L, "E")));
        // Exactly one E01 in org 7 shows that the second call added no duplicate.
        assertEquals(List.of("E01"), QueryServiceHelper.query("tpo_rule", "number", new QFilter("org.id", "=", 7L).toArray())
                .stream().map(rule -> rule.getString("number")).collect(Collectors.toList()));
    }
}
