// Stands in for the base tax app: the display names of declare types.
package kd.taxc.bdtaxr.common.constant;

import java.util.Map;

public class TemplateTypeConstant {
    private static final Map<String, String> NSRTYPE_MAP = Map.of("qtsf_tysbb", "通用申报表",
            "zzsybnsr", "增值税一般纳税人申报表", "qysdsjb", "企业所得税季度申报表", "ccxws", "财产和行为税申报表");

    public static Map<String, String> getNsrtypemap() {
        return NSRTYPE_MAP;
    }
}
