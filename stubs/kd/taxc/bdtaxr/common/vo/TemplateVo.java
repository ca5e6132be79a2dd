// Stands in for the base tax app: a template's id and number.
package kd.taxc.bdtaxr.common.vo;

public class TemplateVo {
    private Long templateId;
    private String template;

    public Long getTemplateId() { return templateId; }
    public void setTemplateId(Long templateId) { this.templateId = templateId; }
    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
}
