// Stands in for the base tax app: base-data names of declaration values.
package kd.taxc.bdtaxr.business.service.taxdeclare;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public interface BaseDataService {
    void queryBaseDataRefProps(Map<String, String> data, List<DynamicRowModel> dynRowList, DeclareRequestModel request);

    void queryBaseDataMulti(Map<String, String> showData, Map<String, String> data, List<DynamicRowModel> dynRowList,
                            DeclareRequestModel request, Map<String, FormulaVo> celltypeFormulas);
}
