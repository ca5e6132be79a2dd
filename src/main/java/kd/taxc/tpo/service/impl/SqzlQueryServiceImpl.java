/*
 * Matches relief-nature base data from the application materials. Matching uses either the relief
 * code or the relief name, within the four tax categories listed in the filter.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.constant.BaseTaxCategory;
import kd.taxc.bdtaxr.common.util.string.StringUtil;

/**
 * 申请资料查询service impl
 */
public class SqzlQueryServiceImpl {

    /**
     * 减免性质代码仅保留后n位
     */
    private String getJmxzdmKeepDigit(String jmxzdm,int digit){
        // Blank input gives "". Otherwise the last digit characters are kept, e.g. "ABCDEFGH" with
        // 4 gives "EFGH"; a shorter code is kept whole.
        if(StringUtils.isBlank(jmxzdm))return "";
        return jmxzdm.substring(Math.max(0, jmxzdm.length() - digit));
    }

    /**
     * 根据减免性质代码/减免性质名称匹配基础资料id
     * @param number 减免性质代码
     * @param hmc 减免性质名称
     * @param digit 保留位数
     * @return 匹配到的基础资料id，未匹配时为空串
     */
    public String matchQxyJmdmBasedataByStr(String number,String hmc,int digit){
        // Both match paths share this filter, so only deductions of these four tax categories can
        // match.
        QFilter qFilter = new QFilter("taxcategory.id", QCP.in, Arrays.asList(BaseTaxCategory.ZZS,
                        BaseTaxCategory.CSWHJSS,
                        BaseTaxCategory.JYFFJ,
                        BaseTaxCategory.DFJYFFJ));
        // A code, when present, takes precedence and the name is ignored. The code is trimmed to
        // its last digit characters before an exact number match, and the first returned row wins.
        if(StringUtil.isNotEmpty(number)){
            qFilter.and("number",QCP.equals,getJmxzdmKeepDigit(number,digit));
            DynamicObjectCollection query = QueryServiceHelper.query("tpo_taxdeduction", "id,name,policyname,policycaluse", qFilter.toArray());
            return query.size() > 0 ? query.get(0).getString("id") : "";
        }else if(StringUtil.isNotEmpty(hmc)){
            List<String> result = new ArrayList<>(16);
            // The name path reads every deduction in the categories and compares in memory, not
            // through a database filter.
            try(DataSet rows = QueryServiceHelper.queryDataSet("SqzlQueryServiceImpl.matchQxyJmdmBasedataByStr",
                    "tpo_taxdeduction",
                    "id,name,policyname,policycaluse",
                    qFilter.toArray(),
                    "")){
                for(Row row:rows){
                    String name = row.getString("name");
                    String policyname = row.getString("policyname");
                    String policycaluse = row.getString("policycaluse");
                    // Null columns count as "". name, policyname and policycaluse are joined and
                    // all spaces removed. For example, "A B"+"C"+null gives "ABC", which must
                    // equal hmc exactly. hmc itself is not stripped of spaces.
                    name = name == null ? "" : name;
                    policyname = policyname == null ? "" : policyname;
                    policycaluse = policycaluse == null ? "" : policycaluse;
                    String format = String.format("%s%s%s", name, policyname, policycaluse);
                    format = format.replaceAll(" ","");
                    if(Objects.equals(format,hmc)){
                        result.add(row.getString("id"));
                    }
                }
            }
            return result.size() > 0 ? result.get(0) : "";
        }
        // Both inputs empty gives "".
        return "";
    }
}
