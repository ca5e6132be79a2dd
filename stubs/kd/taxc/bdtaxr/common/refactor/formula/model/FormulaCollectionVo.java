// Stands in for the base tax app: a template's calculation formulas by cell key, their references, and its cell-type formulas.
package kd.taxc.bdtaxr.common.refactor.formula.model;

import java.util.Map;

public class FormulaCollectionVo {
    private Map<String, FormulaVo> formulas;
    private Map<String, Map<String, String>> qformulas;
    private Map<String, FormulaVo> celltypeFormulas;

    public Map<String, FormulaVo> getFormulas() { return formulas; }
    public void setFormulas(Map<String, FormulaVo> formulas) { this.formulas = formulas; }
    public Map<String, Map<String, String>> getQformulas() { return qformulas; }
    public void setQformulas(Map<String, Map<String, String>> qformulas) { this.qformulas = qformulas; }
    public Map<String, FormulaVo> getCelltypeFormulas() { return celltypeFormulas; }
    public void setCelltypeFormulas(Map<String, FormulaVo> celltypeFormulas) { this.celltypeFormulas = celltypeFormulas; }
}
