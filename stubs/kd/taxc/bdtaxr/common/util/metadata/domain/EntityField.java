// Stands in for the base tax app: the type of a cell's field (amount, text, ...), its scale and, for a combo, its options.
package kd.taxc.bdtaxr.common.util.metadata.domain;

import java.util.List;

import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.ComboBoxFormulaName;

public class EntityField {
    private String fieldType;
    private int scale;
    private List<ComboBoxFormulaName> comboItems;

    public String getFieldType() { return fieldType; }
    public void setFieldType(String fieldType) { this.fieldType = fieldType; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public List<ComboBoxFormulaName> getComboItems() { return comboItems; }
    public void setComboItems(List<ComboBoxFormulaName> comboItems) { this.comboItems = comboItems; }
}
