// Stands in for the base tax app: a template type's hook after a save.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.service;

import java.util.Map;

public interface DeclareReportSaveService {
    void saveBusinessData(Map<String, Object> request, Map<String, Object> result);
}
