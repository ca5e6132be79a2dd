// Stands in for the base tax app: the declaration form plug-in, named here only for its logger.
package kd.taxc.bdtaxr.formplugin.taxdeclare;

public class TaxDeclarePlugin {
}
