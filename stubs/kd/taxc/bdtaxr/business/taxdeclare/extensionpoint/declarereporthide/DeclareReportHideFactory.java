// Stands in for the base tax app: the report hide extension of a template type; none is registered in this stand-in.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.service.DeclareReportHideService;

public class DeclareReportHideFactory {
    public static DeclareReportHideService createHandler(String templateType) {
        return null;
    }
}
