// Stands in for the base tax app: one formula of a template cell.
package kd.taxc.bdtaxr.common.refactor.formula.model;

public class FormulaVo {
    private String cellKey;
    private String formulaType;
    private String formula;
    private String cellType;
    private String formulaName;

    public String getCellKey() { return cellKey; }
    public void setCellKey(String cellKey) { this.cellKey = cellKey; }
    public String getFormulaType() { return formulaType; }
    public void setFormulaType(String formulaType) { this.formulaType = formulaType; }
    public String getFormula() { return formula; }
    public void setFormula(String formula) { this.formula = formula; }
    public String getCellType() { return cellType; }
    public void setCellType(String cellType) { this.cellType = cellType; }
    public String getFormulaName() { return formulaName; }
    public void setFormulaName(String formulaName) { this.formulaName = formulaName; }
}
