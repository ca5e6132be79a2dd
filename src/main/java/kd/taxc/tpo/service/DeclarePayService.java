package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * 申报填报数据基本服务接口
 *
 */
public interface DeclarePayService {

    /**
     * 获取指定申报表的递延纳税金额
     *
     * @param sbbId 申报表id
     * @return 递延纳税金额
     */
    Map<String, Object> getDeferPayAmount(Long sbbId);

    /**
     * 设置表格参数数据的电子划缴书与应税凭证
     *
     * @param params 表格参数列表，保存<code>sbbId</code>申报主表id、<code>ysfsId</code>应申报交税附表id、
     *               <code>tableData</code>申报表格数据、<code>sbzt</code>申报状态等关键参数
     * @return 每个申报表数据中的电子划缴书与应税凭证信息
     */
    Map<String, Object> setElectrictaxnoAndYspzno(List<Map<String, Object>> params);
}
