// Stands in for the base tax app: the business params of a template type's declaration.
package kd.taxc.bdtaxr.common.declare.initparam;

import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class InitParamsService {
    private final String templateType;

    private InitParamsService(String templateType) {
        this.templateType = templateType;
    }

    public static InitParamsService getInitParams(String templateType) {
        return new InitParamsService(templateType);
    }

    public Map<String, String> buildBizParam(DeclareRequestModel request) {
        Map<String, String> params = new HashMap<>();
        params.put("templatetype", templateType);
        params.put("orgid", String.valueOf(request.getOrgId()));
        params.put("skssqq", request.getSkssqq());
        params.put("skssqz", request.getSkssqz());
        return params;
    }
}
