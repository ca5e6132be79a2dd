// Stands in for the base tax app: its remote declaration service; queryData answers a model 2 declaration's values.
package kd.taxc.bdtaxr.service;

import com.alibaba.fastjson.JSON;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils;

public class DeclareService {
    public String queryData(String request) {
        DeclareRequestModel requestModel = JSON.parseObject(request, DeclareRequestModel.class);
        DeclareResponseModel response = new DeclareResponseModel();
        response.setData(TemplateShowUtils.queryData(requestModel.getTemplateId(), String.valueOf(requestModel.getId()), "#"));
        return JSON.toJSONString(response);
    }
}
