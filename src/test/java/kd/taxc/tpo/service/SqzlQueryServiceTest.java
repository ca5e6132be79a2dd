/*
 * Checks that matchQxyJmdmBasedataByStr answers, as text, the id of the tpo_taxdeduction record
 * matched by code or by name, and an empty string when nothing matches. Only records of
 * taxcategory 1 are expected to match.
 */
package kd.taxc.tpo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SqzlQueryServiceTest extends ServiceTestSupport {

    static String match(String number, String name) {
        return (String) call("SqzlQueryService", "matchQxyJmdmBasedataByStr", number, name, 6);
    }

    @Test
    void matchesByCodeOrNameWithinTheTaxCategories() {
        save("tpo_taxdeduction", "number", "0123456", "taxcategory.id", 1L);
        long deduction = id(save("tpo_taxdeduction", "number", "123456", "name", "小微 企业", "policyname", "免征", "policycaluse", "第一条", "taxcategory.id", 1L));
        save("tpo_taxdeduction", "number", "654321", "name", "其他", "policyname", "", "taxcategory.id", 9L);
        // 123456 is expected here rather than 0123456, even though the code given has four leading
        // zeros.
        assertEquals(String.valueOf(deduction), match("0001123456", null));
        // The text is the name without its space, followed by the policy name and the clause.
        assertEquals(String.valueOf(deduction), match(null, "小微企业免征第一条"));
        // The record 654321 is under taxcategory 9, so neither its code nor its name may match.
        assertEquals("", match("0000654321", null));
        assertEquals("", match(null, "其他"));
        assertEquals("", match(null, null));
    }
}
