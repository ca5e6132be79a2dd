// Stands in for the base tax app: model 2 main fields (tcvat_nsrxx) to model 3 main fields.
package kd.taxc.bdtaxr.common.upgrade;

import java.util.Map;

public class UpdConstant {
    public static final Map<String, String> NSRXX_FIELD_MAP = Map.of("id", "id", "org", "org",
            "type", "templatetype.id", "templateid", "templateid.id", "skssqq", "skssqq", "skssqz", "skssqz",
            "billstatus", "billstatus");
}
