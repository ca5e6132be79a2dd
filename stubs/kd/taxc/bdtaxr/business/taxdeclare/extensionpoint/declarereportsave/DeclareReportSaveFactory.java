// Stands in for the base tax app: the report save extension of a template type; none is registered in this stand-in.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.service.DeclareReportSaveService;

public class DeclareReportSaveFactory {
    public static DeclareReportSaveService createHandler(String templateType) {
        return null;
    }
}
