/*
 * Reads template formula rows from the formula entity and maps each row to a FormulaVo. The four
 * kind constants are the values callers filter on to pick calculation, check, style or cell-type
 * formulas.
 */
package kd.taxc.tpo.business.formula;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;

/**
 * 模板公式：计算(cal)、校验(check)、样式(style)与单元格类型(celltype)公式
 */
public class FormulaService {

    public static final String CAL = "cal";
    public static final String CHECK = "check";
    public static final String STYLE = "style";
    public static final String CELL_TYPE = "celltype";

    /**
     * @return 模板中该单元格的单元格类型公式，没有时为null
     */
    public static FormulaVo getCellFormula(String templateId, String cellKey) {
        // Matches on template, the celltype kind and the exact cell key. If several rows match,
        // the first one the query returns is used.
        List<FormulaVo> formulas = getFormulas(new QFilter("template.id", QCP.equals, templateId)
                .and("kind", QCP.equals, CELL_TYPE).and("cellkey", QCP.equals, cellKey));
        return formulas.isEmpty() ? null : formulas.get(0);
    }

    public static List<FormulaVo> getFormulas(QFilter filter) {
        // Only the five columns copied in toFormulaVo are selected, so a new FormulaVo property
        // must be added both here and there.
        return QueryServiceHelper.query(TemplateUtils.FORMULA_ENTITY, "cellkey,kind,expression,celltype,formulaname", filter.toArray())
                .stream().map(FormulaService::toFormulaVo).collect(Collectors.toList());
    }

    /**
     * The column kind maps to formulaType and the column expression maps to formula; the other
     * columns keep their names.
     */
    private static FormulaVo toFormulaVo(DynamicObject formula) {
        FormulaVo formulaVo = new FormulaVo();
        formulaVo.setCellKey(formula.getString("cellkey"));
        formulaVo.setFormulaType(formula.getString("kind"));
        formulaVo.setFormula(formula.getString("expression"));
        formulaVo.setCellType(formula.getString("celltype"));
        formulaVo.setFormulaName(formula.getString("formulaname"));
        return formulaVo;
    }
}
