// Stands in for the base tax app: the base-data entity of a base-data cell (val).
package kd.taxc.bdtaxr.common.declare.formplugin.formula;

public class BaseDataFormulaName {
    private String val;
    private String text;

    public String getVal() { return val; }
    public void setVal(String val) { this.val = val; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
