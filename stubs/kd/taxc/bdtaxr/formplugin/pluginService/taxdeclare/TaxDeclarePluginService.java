// Stands in for the base tax app: declaration ids, the response check and the references of calculation formulas.
package kd.taxc.bdtaxr.formplugin.pluginService.taxdeclare;

import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;

public class TaxDeclarePluginService {
    public static Long generateSBBId(Object view) {
        return SaveServiceHelper.newId();
    }

    public static void checkResponse(DeclareRequestModel request, DeclareResponseModel response) {
        if (response == null || response.getData() == null) {
            throw new KDBizException("No data for declaration " + request.getId());
        }
    }

    /** Puts into values each cell the formula of key rests on, through the formulas of the cells it refers to. */
    public static void calValues(Map<String, Map<String, String>> qformulas, Map<String, FormulaVo> formulas, String key, Map<String, String> values) {
        qformulas.getOrDefault(key, Map.of()).forEach((cell, expression) -> {
            if (!values.containsKey(cell)) {
                values.put(cell, expression);
                calValues(qformulas, formulas, cell, values);
            }
        });
    }
}
