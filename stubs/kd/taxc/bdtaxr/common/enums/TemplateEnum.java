// Stands in for the base tax app: declare types with the model version of their templates.
package kd.taxc.bdtaxr.common.enums;

import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;

public enum TemplateEnum {
    QTSF_TYSBB("qtsf_tysbb", ModelVersionEnum.MODEL1),
    ZZSYBNSR("zzsybnsr", ModelVersionEnum.MODEL2),
    QYSDSJB("qysdsjb", ModelVersionEnum.MODEL2),
    CCXWS("ccxws", ModelVersionEnum.MODEL3);

    private final String declareType;
    private final ModelVersionEnum model;

    TemplateEnum(String declareType, ModelVersionEnum model) {
        this.declareType = declareType;
        this.model = model;
    }

    public String getVersion() {
        return model.getVersion();
    }

    public static TemplateEnum getEnumByDeclareType(String declareType) {
        for (TemplateEnum value : values()) {
            if (value.declareType.equals(declareType)) {
                return value;
            }
        }
        return null;
    }
}
