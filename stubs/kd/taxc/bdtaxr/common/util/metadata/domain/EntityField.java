// Stands in for the base tax app: the type of a cell's field (amount, text, combo, basedata) and its scale.
package kd.taxc.bdtaxr.common.util.metadata.domain;

public class EntityField {
    private String fieldType;
    private int scale;

    public String getFieldType() { return fieldType; }
    public void setFieldType(String fieldType) { this.fieldType = fieldType; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
}
