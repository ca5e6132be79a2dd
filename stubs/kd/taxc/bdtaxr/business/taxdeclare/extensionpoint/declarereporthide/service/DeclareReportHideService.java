// Stands in for the base tax app: the sheets a template type hides.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.service;

import java.util.List;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public interface DeclareReportHideService {
    List<String> hideSheets(DeclareRequestModel request);
}
