// Stands in for the base tax app: the model 3 declaration main table of each tax model (entity bdtaxr_taxmodel, by number).
package kd.taxc.bdtaxr.common.enums;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public enum MultiTableEnum {
    TCVAT("tcvat", "tcvat_declare_main"),
    TCCIT("tccit", "tccit_declare_main"),
    TCSD("tcsd", "tcsd_declare_main");

    public static final String MODEL_ENTITY = "bdtaxr_taxmodel";
    private final String modelNumber;
    private final String table;

    MultiTableEnum(String modelNumber, String table) {
        this.modelNumber = modelNumber;
        this.table = table;
    }

    public String getTable() {
        return table;
    }

    public static String getDeclareTable(Long modelId) {
        DynamicObject model = BusinessDataServiceHelper.loadSingle(modelId, MODEL_ENTITY);
        for (MultiTableEnum value : values()) {
            if (model != null && value.modelNumber.equals(model.getString("number"))) {
                return value.table;
            }
        }
        return null;
    }
}
