// Stands in for the base tax app: a declaration's values with its dynamic rows and formulas.
package kd.taxc.bdtaxr.common.declare.model.response;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public class DeclareResponseModel {
    private Map<String, String> data;
    private List<DynamicRowModel> dynRowList;
    private FormulaCollectionVo allFormulas;

    public Map<String, String> getData() { return data; }
    public void setData(Map<String, String> data) { this.data = data; }
    public List<DynamicRowModel> getDynRowList() { return dynRowList; }
    public void setDynRowList(List<DynamicRowModel> dynRowList) { this.dynRowList = dynRowList; }
    public FormulaCollectionVo getAllFormulas() { return allFormulas; }
    public void setAllFormulas(FormulaCollectionVo allFormulas) { this.allFormulas = allFormulas; }
}
