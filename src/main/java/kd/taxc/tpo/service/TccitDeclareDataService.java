package kd.taxc.tpo.service;

import java.util.Date;
import java.util.Map;

/**
 * 多申报类型所得税申报数据服务类
 *
 */
public interface TccitDeclareDataService {

    /**
     * 回填【表A104000 纳税调整项目明细表填报】【表A107011 境外所得税抵免计算明细表】中的部分数据
     *
     * @param orgId 组织id
     * @param taxBeginDate 所属期起
     * @param taxEndDate 所属期止
     * @return
     */
    Map<String,Object> getTaxAndProfitAmount(Long orgId, Date taxBeginDate, Date taxEndDate);
}
