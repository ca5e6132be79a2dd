/*
 * Checks getTaxAndProfitAmount for org 1. For a quarter, the answer should hold ynsdse and lrze of
 * row 1 of tccit_qysds_zb under the qysdsjb main with exactly that period. For a year, it should
 * hold sjynsdse and lrze of tccit_qysds_a100000 under the qysdsnb main. A main whose billstatus is
 * A rather than C gives code 500.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TccitDeclareDataServiceTest extends ServiceTestSupport {

    static long main(String type, String start, String end, String billStatus) {
        return id(save("tcvat_nsrxx", "org.id", 1L, "type", type, "skssqq", date(start), "skssqz", date(end), "billstatus", billStatus));
    }

    static Map<String, Object> amounts(String start, String end) {
        return (Map<String, Object>) call("TccitDeclareDataService", "getTaxAndProfitAmount", 1L, date(start), date(end));
    }

    @Test
    void quarterAndYearGiveTaxAndProfitOfTheLastDeclaredMain() {
        // This January-only main has the same type and org but ends 2025-01-31 and has no row, so
        // a match on the start date alone would pick the wrong main.
        main("qysdsjb", "2025-01-01", "2025-01-31", "C");
        long quarter = main("qysdsjb", "2025-01-01", "2025-03-31", "C");
        save("tccit_qysds_zb", "sbbid", quarter, "ewblxh", "1", "ynsdse", number("25"), "lrze", number("100"));
        long year = main("qysdsnb", "2025-01-01", "2025-12-31", "C");
        save("tccit_qysds_a100000", "sbbid", year, "ewblxh", "1", "sjynsdse", number("40"), "lrze", number("400"));
        assertEquals(Map.of("ynsdse", number("25"), "lrze", number("100")), amounts("2025-01-01", "2025-03-31").get("data"));
        // The year row's sjynsdse is expected back under the key ynsdse.
        assertEquals(Map.of("ynsdse", number("40"), "lrze", number("400")), amounts("2025-01-01", "2025-12-31").get("data"));
    }

    @Test
    void undeclaredMainGivesCode500() {
        main("qysdsjb", "2025-01-01", "2025-03-31", "A");
        assertEquals("500", amounts("2025-01-01", "2025-03-31").get("code"));
    }
}
