package kd.taxc.tpo.service;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

/**
 * 税种模型3-申报表计算服务接口
 *
 */
public interface DeclareReportService {

    /**
     * 计算并保存申报表
     *
     * @param request 申报请求模型的json
     * @return 保存结果与展示数据
     */
    Map<String, Object> declareReport(String request);

    /**
     * 校验并保存申报数据
     *
     * @param requestModel 申报请求模型
     * @param responseModel 申报响应模型
     * @param currMap 当前数据
     * @param newData 新数据
     * @param typeMap 类型和字段的对应关系
     * @return 保存结果
     */
    BaseResult saveDeclareReport(DeclareRequestModel requestModel, DeclareResponseModel responseModel, Map<String, String> currMap, Map<String, String> newData, Map<String, EntityField> typeMap);
}
