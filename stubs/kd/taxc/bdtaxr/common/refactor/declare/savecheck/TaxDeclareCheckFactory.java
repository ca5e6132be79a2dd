// Stands in for the base tax app: the pre-save check of a template type; this stand-in's one rule is that a save needs data.
package kd.taxc.bdtaxr.common.refactor.declare.savecheck;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

public class TaxDeclareCheckFactory {
    public static TaxDeclareCheckFactory createHandler(String templateType) {
        return new TaxDeclareCheckFactory();
    }

    public BaseResult beforeSaveCheck(Object view, Map<String, String> newData, DeclareResponseModel response) {
        return newData == null || newData.isEmpty() ? new BaseResult(500, "no data to save", null) : BaseResult.ok();
    }
}
