/*
 * Exports a declaration as an Excel file and returns a temporary download URL for it. The
 * declaration record gives the organisation, report type, period and template id. Whether a
 * template-main row exists for the type decides between the new and old template utilities for
 * template lookup, data query and Excel generation. An extension handler chosen by type may name
 * sheets to hide.
 */
package kd.taxc.tpo.service.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.DeclareReportHideFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.service.DeclareReportHideService;
import kd.taxc.bdtaxr.common.constant.TemplateTypeConstant;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.taxdeclare.template.TemplateUtilsOld;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.tpo.service.OldDeclareExportService;

public class OldDeclareExportServiceImpl implements OldDeclareExportService {

    /**
     * Replaced on each export call, so calls running at once on one instance share this field.
     */
    private DeclareReportHideService declareReportHideService;

    /**
     * Returns null for zero declarations (except the two general report types) and when no
     * template can be found.
     */
    @Override
    public String getExportUrlBySbbId(Long sbbId, String fileName) {
        //获取申报信息
        DynamicObject obj = BusinessDataServiceHelper.loadSingle(sbbId, "tcvat_nsrxx");
        DynamicObject org = obj.getDynamicObject("org");
        Long orgId = org.getLong("id");
        String type = obj.getString("type");
        String orgName = org.getString("name");
        // The two general report types are exported even when flagged as zero declarations.
        if (!"qtsf_tysbb".equals(type) && !"qtsf_fsstysbb".equals(type)) {
            boolean zerodeclare = obj.getBoolean("zerodeclare");
            if (zerodeclare) {
                return null;
            }
        }
        QFilter qFilter = new QFilter("type", "=", type);
        boolean isNewTemplate = QueryServiceHelper.exists("bdtaxr_template_main", new QFilter[]{qFilter});
        if (StringUtils.isBlank(fileName)) {
            // The default name is the type's display name (or the raw type if unmapped), "_", and
            // the organisation name. The period start month as "yyyy-MM" is appended below, also
            // to a caller-given name.
            fileName = TemplateTypeConstant.getNsrtypemap().getOrDefault(type, type) + "_" + orgName;
        }

        Date date = (Date) obj.get("skssqq");
        Date endDate = (Date) obj.get("skssqz");
        DynamicObject template = null;
        //有模板id时按id取新/旧模板对象；取不到时通过模板配置获取模板
        String templateid = obj.getString("templateid");
        if (StringUtils.isNotEmpty(templateid)) {
            template = isNewTemplate ?
                    TemplateUtils.getTemplateObjectById(type, templateid) :
                    TemplateUtilsOld.getTemplateObjectById(type, templateid);
        }
        // Falls back to the template configured for the organisation, which covers both a missing
        // and an unresolvable template id. The period start date is passed as both date arguments.
        if (template == null) {
            template = isNewTemplate ?
                    TemplateUtils.getTemplateObjectByConfig(type, org.getString("id"), date, date) :
                    TemplateUtilsOld.getTemplateObjectByConfig(type, org.getString("id"), date, date);
        }

        if (template == null) {
            return null;
        }
        fileName = fileName + DateUtils.format(date, "yyyy-MM");
        Map<String, String> valMap = isNewTemplate ?
                TemplateShowUtils.queryData(template.getLong("id"), String.valueOf(sbbId), "_") :
                kd.taxc.bdtaxr.common.taxdeclare.template.TemplateShowUtils.queryData(type, String.valueOf(sbbId), "_");
        List<String> hideSheets = null;
        // The factory can return null, in which case hideSheets stays null and no sheets are
        // hidden.
        declareReportHideService = DeclareReportHideFactory.createHandler(type);
        if (declareReportHideService != null) {
            DeclareRequestModel requestModel = new DeclareRequestModel();
            requestModel.setOrgId(orgId);
            requestModel.setTemplateId(template.getLong("id"));
            requestModel.setTemplateType(type);
            requestModel.setSkssqq(DateUtils.format(date));
            requestModel.setSkssqz(DateUtils.format(endDate));
            hideSheets = declareReportHideService.hideSheets(requestModel);
        }

        // The try-with-resources closes the generated stream once it has been saved to the temp
        // file cache. An IOException is rethrown as a KDBizException.
        try (
                InputStream in = isNewTemplate ?
                        TemplateShowUtils.getDownResultExcelFile(template, hideSheets, valMap) :
                        kd.taxc.bdtaxr.common.taxdeclare.template.TemplateShowUtils.getDownResultExcelFile(template, hideSheets, valMap)
        ) {
            return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName + ".xlsx", in, 5000);
        } catch (IOException e) {
            throw new KDBizException(e, new ErrorCode("", e.toString()));
        }

    }

}
