/*
 * Loads template formulas of one kind through FormulaService and extends them to dynamic rows.
 * Each row-1 formula of a dynamic table is copied, with its cell key and its references rewritten
 * for the target row. The results are shaped three ways: calculation formulas by cell plus the
 * cells each one references, cell-type formulas by cell, and check formulas grouped by cell. CELL
 * is shared with MultiDataService.evaluate.
 */
package kd.taxc.tpo.business.multidideclare;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.tpo.business.formula.FormulaService;

/**
 * 模板公式按类别取出；动态行沿用其表第1行的公式
 */
public class MultiFormulaService {

    /**
     * 公式中的单元格写作 [table#row#field]
     */
    public static final Pattern CELL = Pattern.compile("\\[([^\\[\\]]+)]");

    /**
     * @return 计算公式（单元格 -> 公式）及每个公式引用的单元格（单元格 -> 其计算公式，无公式时为空串）
     */
    public static FormulaCollectionVo getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynRowList) {
        // These formulas already include dynamic-row copies, so references to dynamic cells
        // resolve too.
        Map<String, FormulaVo> formulas = byCell(requestModel.getTemplateId(), FormulaService.CAL, dynRowList);
        Map<String, Map<String, String>> qformulas = new LinkedHashMap<>();
        formulas.forEach((cellKey, formula) -> {
            Map<String, String> refs = new LinkedHashMap<>();
            // Repeated references collapse into one entry. Example: A = "[B]+[C]" and B = "[C]*2"
            // give A the entry {B: "[C]*2", C: ""}, since C has no formula.
            Matcher matcher = CELL.matcher(formula.getFormula());
            while (matcher.find()) {
                FormulaVo ref = formulas.get(matcher.group(1));
                refs.put(matcher.group(1), ref == null ? "" : ref.getFormula());
            }
            qformulas.put(cellKey, refs);
        });
        FormulaCollectionVo collection = new FormulaCollectionVo();
        collection.setFormulas(formulas);
        collection.setQformulas(qformulas);
        return collection;
    }

    public static Map<String, FormulaVo> getCellTypeFormulas(Long templateId, List<DynamicRowModel> dynRowList) {
        return byCell(templateId, FormulaService.CELL_TYPE, dynRowList);
    }

    public static Map<String, List<FormulaVo>> getCheckFormulas(Long templateId, List<DynamicRowModel> dynRowList) {
        // Keeps load order, and keeps every check formula when one cell has several.
        return getFormulas(templateId, FormulaService.CHECK, dynRowList).stream()
                .collect(Collectors.groupingBy(FormulaVo::getCellKey, LinkedHashMap::new, Collectors.toList()));
    }

    private static Map<String, FormulaVo> byCell(Long templateId, String kind, List<DynamicRowModel> dynRowList) {
        Map<String, FormulaVo> formulas = new LinkedHashMap<>();
        // A later formula for the same cell replaces an earlier one. Dynamic copies come after the
        // stored formulas, so a copy wins over a stored formula for the same cell.
        getFormulas(templateId, kind, dynRowList).forEach(formula -> formulas.put(formula.getCellKey(), formula));
        return formulas;
    }

    private static List<FormulaVo> getFormulas(Long templateId, String kind, List<DynamicRowModel> dynRowList) {
        List<FormulaVo> formulas = FormulaService.getFormulas(new QFilter("template.id", QCP.equals, templateId).and("kind", QCP.equals, kind));
        List<FormulaVo> all = new ArrayList<>(formulas);
        for (DynamicRowModel dynRow : dynRowList == null ? new ArrayList<DynamicRowModel>() : dynRowList) {
            String first = dynRow.getTableName() + "#1#";
            // For each dynamic row, only formulas sitting on row 1 of the same table are copied.
            for (String row : dynRow.getRows()) {
                String current = dynRow.getTableName() + "#" + row + "#";
                formulas.stream().filter(formula -> formula.getCellKey().startsWith(first)).forEach(formula -> {
                    // The JSON round trip makes an independent copy, so the stored row-1 formula
                    // is not changed.
                    FormulaVo copy = JSON.parseObject(JSON.toJSONString(formula), FormulaVo.class);
                    copy.setCellKey(current + formula.getCellKey().substring(first.length()));
                    // Only references to row 1 of the same table move to the current row. For row
                    // 3, "[t#1#a]+[x#1#b]" becomes "[t#3#a]+[x#1#b]". "[t#10#" does not match the
                    // "[t#1#" prefix.
                    copy.setFormula(formula.getFormula() == null ? null : formula.getFormula().replace("[" + first, "[" + current));
                    all.add(copy);
                });
            }
        }
        return all;
    }
}
