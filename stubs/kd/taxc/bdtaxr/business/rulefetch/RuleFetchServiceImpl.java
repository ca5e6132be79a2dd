// Stands in for the base tax app: saves adjustments of rule-fetched data; this stand-in holds no rule fetching, so there is none to save.
package kd.taxc.bdtaxr.business.rulefetch;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class RuleFetchServiceImpl {
    public void saveRuleFetchAdjustData(Object view, DeclareRequestModel request) {
    }
}
