// Stands in for the base tax app: a tax result; no member of it is read here.
package kd.taxc.bdtaxr.common.dto;

public class TaxResult {
}
