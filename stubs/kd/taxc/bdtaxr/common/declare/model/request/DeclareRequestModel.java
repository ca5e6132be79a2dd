// Stands in for the base tax app: the request of a declaration report.
package kd.taxc.bdtaxr.common.declare.model.request;

import java.util.HashMap;
import java.util.Map;

public class DeclareRequestModel {
    private Long id;
    private Long modelId;
    private Long templateId;
    private String templateType;
    private String baseTemplate;
    private Long orgId;
    private String skssqq;
    private String skssqz;
    private String operation;
    private Boolean refresh;
    private String customEvent;
    private String uniKey;
    private Map<String, String> businessMap = new HashMap<>();
    private Map<String, Object> ruleParamMap;
    private Map<String, Object> extendParams;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getModelId() { return modelId; }
    public void setModelId(Long modelId) { this.modelId = modelId; }
    public Long getTemplateId() { return templateId; }
    public void setTemplateId(Long templateId) { this.templateId = templateId; }
    public String getTemplateType() { return templateType; }
    public void setTemplateType(String templateType) { this.templateType = templateType; }
    public String getBaseTemplate() { return baseTemplate; }
    public void setBaseTemplate(String baseTemplate) { this.baseTemplate = baseTemplate; }
    public Long getOrgId() { return orgId; }
    public void setOrgId(Long orgId) { this.orgId = orgId; }
    public String getSkssqq() { return skssqq; }
    public void setSkssqq(String skssqq) { this.skssqq = skssqq; }
    public String getSkssqz() { return skssqz; }
    public void setSkssqz(String skssqz) { this.skssqz = skssqz; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public Boolean getRefresh() { return refresh; }
    public void setRefresh(Boolean refresh) { this.refresh = refresh; }
    public String getCustomEvent() { return customEvent; }
    public void setCustomEvent(String customEvent) { this.customEvent = customEvent; }
    public String getUniKey() { return uniKey; }
    public void setUniKey(String uniKey) { this.uniKey = uniKey; }
    public Map<String, String> getBusinessMap() { return businessMap; }
    public void setBusinessMap(Map<String, String> businessMap) { this.businessMap = businessMap; }
    public Map<String, Object> getRuleParamMap() { return ruleParamMap; }
    public void setRuleParamMap(Map<String, Object> ruleParamMap) { this.ruleParamMap = ruleParamMap; }
    public Map<String, Object> getExtendParams() { return extendParams; }
    public void setExtendParams(Map<String, Object> extendParams) { this.extendParams = extendParams; }

    public String getBusinessValue(String key) {
        return businessMap.get(key);
    }
}
