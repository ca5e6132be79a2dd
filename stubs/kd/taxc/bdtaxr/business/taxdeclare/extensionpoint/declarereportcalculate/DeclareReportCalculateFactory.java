// Stands in for the base tax app: the report calculate extension of a template type; none is registered in this stand-in.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.service.DeclareReportCalculateService;

public class DeclareReportCalculateFactory {
    public static DeclareReportCalculateService createHandler(String templateType) {
        return null;
    }
}
