// Stands in for the base tax app: the dynamic rows of a declaration.
package kd.taxc.bdtaxr.business.service.taxdeclare;

import java.util.List;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public interface TaxDeclareDataService {
    List<DynamicRowModel> getDynRowList(DeclareRequestModel request);
}
