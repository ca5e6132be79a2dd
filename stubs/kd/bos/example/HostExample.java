// Stands in for the host program: stores a model 2 declaration and calls this app's services through the dispatcher.
package kd.bos.example;

import java.math.BigDecimal;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.common.util.date.DateUtils;

public class HostExample {
    public static void main(String[] args) {
        DynamicObject main = new DynamicObject("tcvat_nsrxx");
        main.set("org.id", 1L);
        main.set("type", "qysdsjb");
        main.set("skssqq", DateUtils.stringToDate("2025-01-01", "yyyy-MM-dd"));
        main.set("skssqz", DateUtils.stringToDate("2025-03-31", "yyyy-MM-dd"));
        main.set("billstatus", "C");
        SaveServiceHelper.save(main);
        DynamicObject row = new DynamicObject("tccit_qysds_zb");
        row.set("sbbid", main.getLong("id"));
        row.set("ewblxh", "1");
        row.set("ynsdse", new BigDecimal("2500.00"));
        row.set("lrze", new BigDecimal("10000.00"));
        SaveServiceHelper.save(row);
        System.out.println(DispatchServiceHelper.invokeBizService("taxc", "tpo", "TccitDeclareDataService", "getTaxAndProfitAmount",
                1L, main.get("skssqq"), main.get("skssqz")));
        System.out.println(DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareMainService", "queryModelVersionByTypes",
                Collections.singletonList("qysdsjb")));
    }
}
