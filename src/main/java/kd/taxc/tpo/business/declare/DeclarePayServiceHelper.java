/*
 * Writes payment numbers and declaration status onto the stored pay record of each declaration,
 * and reports which declarations have no pay record. Every param is checked for an sbbId before
 * any record is loaded, so one missing id aborts the whole batch and nothing is saved. After that
 * check, each declaration is loaded, updated and saved on its own.
 */
package kd.taxc.tpo.business.declare;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.tpo.common.vo.ResultResponse;
import kd.taxc.tpo.service.impl.DeclarePayServiceImpl;

/**
 * 申报缴款：回写缴款记录的电子缴款书号与应税凭证号
 */
public class DeclarePayServiceHelper {

    /**
     * 每个参数的申报表缴款记录取表格数据中的 electrictaxno、yspzno 及申报状态 sbzt；
     * 没有缴款记录的申报表id作为失败结果的数据返回
     */
    public static ResultResponse setElectrictaxnoAndYspzno(List<Map<String, Object>> params) {
        if (params.stream().anyMatch(param -> param.get("sbbId") == null)) {
            throw new KDBizException(new ErrorCode("400", "sbbId is required"));
        }
        List<Object> missing = new ArrayList<>();
        for (Map<String, Object> param : params) {
            Object sbbId = param.get("sbbId");
            DynamicObject payRecord = BusinessDataServiceHelper.loadSingle(DeclarePayServiceImpl.PAY_RECORD_ENTITY,
                    new QFilter("sbbid", QCP.equals, sbbId).toArray());
            if (payRecord == null) {
                missing.add(sbbId);
                continue;
            }
            // A param without tableData is read as an empty map, so both numbers are overwritten
            // with null rather than left as they were.
            Map<String, Object> tableData = (Map<String, Object>) param.getOrDefault("tableData", Map.of());
            payRecord.set("electrictaxno", tableData.get("electrictaxno"));
            payRecord.set("yspzno", tableData.get("yspzno"));
            payRecord.set("sbzt", param.get("sbzt"));
            // Records are saved one at a time, so a failure partway through leaves the earlier
            // records already saved.
            SaveServiceHelper.save(payRecord);
        }
        // The missing ids are returned in both outcomes; success requires that every sbbId had a
        // pay record.
        return missing.isEmpty() ? new ResultResponse(true, "success", missing)
                : new ResultResponse(false, "no pay record of declarations " + missing, missing);
    }
}
