// Stands in for the base tax app: the parse result of a template; no member of it is read here.
package kd.taxc.bdtaxr.formplugin.taxdeclare.vo;

public class GetTemplateVo {
}
