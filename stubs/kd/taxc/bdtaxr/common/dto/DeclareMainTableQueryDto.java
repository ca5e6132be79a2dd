// Stands in for the base tax app: the conditions of a declaration main query; null ones are not applied.
package kd.taxc.bdtaxr.common.dto;

import java.util.Date;

public class DeclareMainTableQueryDto {
    private Long orgId;
    private String templateType;
    private Date skssqq;
    private Date skssqz;

    public Long getOrgId() { return orgId; }
    public void setOrgId(Long orgId) { this.orgId = orgId; }
    public String getTemplateType() { return templateType; }
    public void setTemplateType(String templateType) { this.templateType = templateType; }
    public Date getSkssqq() { return skssqq; }
    public void setSkssqq(Date skssqq) { this.skssqq = skssqq; }
    public Date getSkssqz() { return skssqz; }
    public void setSkssqz(Date skssqz) { this.skssqz = skssqz; }
}
