/*
 * Reads, recalculates, validates, formats, saves and backs up model-3 declaration data. A cell key
 * "table#row#field" is split into an entity, an ewblxh row value and a field, and loadRow finds
 * the matching row by sbbid. Field-type maps decide which cells are read and how amounts are
 * stored and shown. Formulas are JEXL expressions whose [cell] references are rewritten by
 * evaluate. queryData supplies the starting data for refreshData and saveHisTaxDeclareData, while
 * saveTaxDeclareData writes cells back row by row.
 */
package kd.taxc.tpo.business.multidideclare;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.MapContext;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.business.multidideclare.DeclareReportHelpService;
import kd.taxc.bdtaxr.business.serviceImpl.taxdeclare.TaxDeclareDataServiceImpl;
import kd.taxc.bdtaxr.common.declare.formplugin.formula.BaseDataFormulaName;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.DeclareServiceEnum;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.ComboBoxFormulaName;

/**
 * 模型3申报数据：单元格 table#row#field 的值存于实体 table 中 sbbid 为申报表id、ewblxh 为 row 的记录的 field 字段
 */
public class MultiDataService {

    /**
     * Field type whose values are stored as BigDecimal and shown rounded to the field's scale.
     */
    public static final String AMOUNT = "amount";
    private static final String HIS_ENTITY = "tpo_declare_his";
    /**
     * Cell-type codes handled as drop-downs, whose values must match an option in the formula name
     * JSON.
     */
    private static final List<String> COMBO_TYPES = Arrays.asList("3", "4");
    private static final String BASE_DATA_TYPE = "5";
    /**
     * A single engine is shared by all calls; expressions are still compiled on every evaluate.
     */
    private static final JexlEngine JEXL = new JexlBuilder().create();

    public static Map<String, EntityField> getFieldsTypeToShow(Long modelId, Long templateId, List<DynamicRowModel> dynRowList) {
        DeclareRequestModel requestModel = new DeclareRequestModel();
        requestModel.setTemplateId(templateId);
        // The fields come from the template id alone. dynRowList is passed so that keys for
        // dynamic rows are included.
        return DeclareReportHelpService.getEntityFields(requestModel, dynRowList);
    }

    /**
     * 与模板同类型、在所属期内有效的模板的字段类型
     */
    public static Map<String, EntityField> getFieldsTypeToShowByVersion(Long modelId, Long templateId, List<DynamicRowModel> dynRowList, Date startDate, Date endDate) {
        // Loads the template only to read its type, then asks for the base template of that model
        // and type valid in the period, with no organisation. Returns an empty map when no
        // template is found.
        DynamicObject template = BusinessDataServiceHelper.loadSingle(templateId, TemplateUtils.ENTITY);
        TemplateVo templateVo = (TemplateVo) DeclareServiceEnum.getMethod(DeclareServiceEnum.GET_BASE_TEMPLATE,
                new Object[]{modelId, template.getString("type"), null, startDate, endDate});
        return templateVo == null ? new HashMap<>() : getFieldsTypeToShow(modelId, templateVo.getTemplateId(), dynRowList);
    }

    public static Map<String, EntityField> getAllFieldTypeToShow(Long modelId) {
        Map<String, EntityField> fields = new HashMap<>();
        // Merges the fields of every template of the model without dynamic rows; a key present in
        // several templates keeps the last one loaded.
        for (DynamicObject template : QueryServiceHelper.query(TemplateUtils.ENTITY, "id", new QFilter("model.id", QCP.equals, modelId).toArray())) {
            fields.putAll(getFieldsTypeToShow(modelId, template.getLong("id"), null));
        }
        return fields;
    }

    /**
     * 动态行的单元格沿用其表第1行同字段的类型
     */
    public static Map<String, EntityField> getAllFieldsType(Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList) {
        Map<String, EntityField> fields = new HashMap<>(typeMap);
        for (DynamicRowModel dynRow : dynRowList == null ? new ArrayList<DynamicRowModel>() : dynRowList) {
            String first = dynRow.getTableName() + "#1#";
            // Example: typeMap holds "t#1#amt" and the dynamic rows of t are ["2","3"]. This adds
            // "t#2#amt" and "t#3#amt" with the same field. Keys of other tables, and the original
            // entries, are left unchanged.
            typeMap.forEach((key, field) -> dynRow.getRows().stream().filter(row -> key.startsWith(first))
                    .forEach(row -> fields.put(dynRow.getTableName() + "#" + row + "#" + key.substring(first.length()), field)));
        }
        return fields;
    }

    public static DeclareResponseModel queryData(DeclareRequestModel requestModel) {
        // Dynamic rows are resolved first so that the field keys, and therefore the cells read,
        // include them.
        List<DynamicRowModel> dynRowList = new TaxDeclareDataServiceImpl().getDynRowList(requestModel);
        Map<String, String> data = new HashMap<>();
        for (String cellKey : getFieldsTypeToShow(requestModel.getModelId(), requestModel.getTemplateId(), dynRowList).keySet()) {
            String[] key = cellKey.split("#");
            // Each cell loads its row separately. A missing row or a null value leaves the cell
            // out of the data map instead of storing an empty value.
            DynamicObject row = loadRow(requestModel.getId(), key);
            Object value = row == null ? null : row.get(key[2]);
            if (value != null) {
                // toPlainString keeps numbers out of exponent form; for example, 1E+3 is stored as
                // "1000".
                data.put(cellKey, value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
            }
        }
        DeclareResponseModel responseModel = new DeclareResponseModel();
        responseModel.setData(data);
        responseModel.setDynRowList(dynRowList);
        return responseModel;
    }

    /**
     * 按计算公式重算，公式可引用其他公式的结果：逐轮计算直到没有值变化
     */
    public static DeclareResponseModel refreshData(DeclareRequestModel requestModel, FormulaCollectionVo formulas, List<DynamicRowModel> dynRowList, Map<String, EntityField> typeMap) {
        // Starts from the stored values. Within a round, each formula sees the results of formulas
        // evaluated before it.
        DeclareResponseModel responseModel = queryData(requestModel);
        Map<String, String> data = responseModel.getData();
        Collection<FormulaVo> calFormulas = formulas.getFormulas().values();
        boolean changed = true;
        // Rounds stop after one with no change, or after formula-count plus one rounds. A chain in
        // which each formula depends on the previous one therefore settles, and formulas that keep
        // changing each other still stop.
        for (int round = 0; changed && round <= calFormulas.size(); round++) {
            changed = false;
            for (FormulaVo formula : calFormulas) {
                Object result = evaluate(formula.getFormula(), data);
                EntityField field = typeMap.get(formula.getCellKey());
                // A numeric result for a typed cell is rounded HALF_UP to the field's scale; for
                // example, 10/3 at scale 2 becomes "3.33". Any other result goes through
                // String.valueOf, so a null result becomes the text "null".
                String value = result instanceof Number && field != null
                        ? new BigDecimal(result.toString()).setScale(field.getScale(), RoundingMode.HALF_UP).toPlainString()
                        : String.valueOf(result);
                // put returns the previous value, so a cell filled for the first time also counts
                // as a change.
                changed |= !value.equals(data.put(formula.getCellKey(), value));
            }
        }
        // The data map inside responseModel was updated in place, so the recalculated values come
        // back in it; nothing is saved.
        return responseModel;
    }

    public static DeclareResponseModel changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> typeMap) {
        // Each from→to pair copies the current value under the new key when the source key is
        // present, even when that value is null.
        variableKeys.forEach((from, to) -> {
            if (currentMap.containsKey(from)) {
                responseModel.getData().put(to, currentMap.get(from));
            }
        });
        return responseModel;
    }

    /**
     * 写入模板中有字段的值（金额存为数值），需要时新建数据行；模型3申报主表不存在时一并新建，模型没有申报主表时保存失败
     */
    public static BaseResult saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        // Without a model id, no main table is checked or created, but cell values are still
        // written.
        String table = saveDataDto.getModelId() == null ? null : MultiTableEnum.getDeclareTable(saveDataDto.getModelId());
        if (saveDataDto.getModelId() != null && table == null) {
            return new BaseResult(500, "no declaration table of model " + saveDataDto.getModelId(), null);
        }
        // A main row is created only when the model has a table and no row with this sbbId exists
        // yet.
        if (table != null && BusinessDataServiceHelper.loadSingle(saveDataDto.getSbbId(), table) == null) {
            Date start = DateUtils.stringToDate(saveDataDto.getSkssqq());
            Date end = DateUtils.stringToDate(saveDataDto.getSkssqz());
            // The base template is chosen by model, template type, organisation id as text, and
            // period. The main row stores its id, or null when none is found.
            TemplateVo templateVo = (TemplateVo) DeclareServiceEnum.getMethod(DeclareServiceEnum.GET_BASE_TEMPLATE,
                    new Object[]{saveDataDto.getModelId(), saveDataDto.getTemplateType(), String.valueOf(saveDataDto.getOrgId()), start, end});
            DynamicObject main = new DynamicObject(table);
            // The main row takes sbbId as its own id so that the data rows written below refer to
            // it. The id is read back after saving.
            main.set("id", saveDataDto.getSbbId());
            main.set("org.id", saveDataDto.getOrgId());
            main.set("templatetype.id", saveDataDto.getTemplateType());
            main.set("templateid.id", templateVo == null ? null : templateVo.getTemplateId());
            main.set("skssqq", start);
            main.set("skssqz", end);
            main.set("billstatus", "A");
            SaveServiceHelper.save(main);
            saveDataDto.setSbbId(main.getLong("id"));
        }
        Map<String, String> saved = new HashMap<>();
        saveDataDto.getCurrMap().forEach((cellKey, value) -> {
            EntityField field = saveDataDto.getTypeMap().get(cellKey);
            // Cells without a field type are skipped and do not appear in the returned map.
            if (field == null) {
                return;
            }
            String[] key = cellKey.split("#");
            DynamicObject row = loadRow(saveDataDto.getSbbId(), key);
            // When no row exists for this sbbid and row number, a new one is created carrying both
            // values.
            if (row == null) {
                row = new DynamicObject(key[0]);
                row.set("sbbid", saveDataDto.getSbbId());
                row.set("ewblxh", key[1]);
            }
            // Non-empty amounts are converted with new BigDecimal, which throws
            // NumberFormatException on non-numeric text. Null or empty values are stored
            // unchanged.
            row.set(key[2], AMOUNT.equals(field.getFieldType()) && value != null && !value.isEmpty() ? new BigDecimal(value) : value);
            // Every cell loads and saves its row separately, even when several cells share the
            // same row.
            SaveServiceHelper.save(row);
            saved.put(cellKey, value);
        });
        return BaseResult.ok(saved);
    }

    /**
     * @return 未通过类型校验的单元格及提示：金额须为数值，下拉须为选项之一，基础资料须存在
     */
    public static Map<String, String> checkData(Map<String, Object> argsMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        Map<String, String> errors = new HashMap<>();
        argsMap.forEach((cellKey, rawValue) -> {
            // Null becomes empty, and empty values are never reported.
            String value = rawValue == null ? "" : rawValue.toString();
            EntityField field = typeMap.get(cellKey);
            FormulaVo cellType = celltypeFormulas.get(cellKey);
            if (value.isEmpty()) {
                return;
            }
            // The checks are tried in order, and a cell gets at most one message. Amounts pass
            // through toNumber, so "1,234.5" is accepted.
            if (field != null && AMOUNT.equals(field.getFieldType()) && toNumber(value) == null) {
                errors.put(cellKey, "not a number: " + value);
            } else if (cellType != null && COMBO_TYPES.contains(cellType.getCellType()) && comboText(cellType, value) == null) {
                errors.put(cellKey, "not an option: " + value);
            } else if (cellType != null && BASE_DATA_TYPE.equals(cellType.getCellType())) {
                // The formula name holds a JSON array. The val of its first entry is used as the
                // entity to load, with the cell value as the id. An empty array is reported as
                // missing base data.
                List<BaseDataFormulaName> refs = JSON.parseArray(cellType.getFormulaName(), BaseDataFormulaName.class);
                if (refs.isEmpty() || BusinessDataServiceHelper.loadSingle(value, refs.get(0).getVal()) == null) {
                    errors.put(cellKey, "no base data: " + value);
                }
            }
        });
        return errors;
    }

    /**
     * 转为用户看到的值：下拉显示选项文字，金额按字段精度
     */
    public static Map<String, String> changeToShow(Map<String, String> srcMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        // Starts as a copy, so cells that need no conversion keep their raw value.
        Map<String, String> showData = new HashMap<>(srcMap);
        srcMap.forEach((cellKey, value) -> {
            FormulaVo cellType = celltypeFormulas.get(cellKey);
            EntityField field = typeMap.get(cellKey);
            if (cellType != null && COMBO_TYPES.contains(cellType.getCellType())) {
                // A value that matches no option keeps its raw value.
                showData.put(cellKey, Objects.toString(comboText(cellType, value), value));
            } else if (field != null && AMOUNT.equals(field.getFieldType()) && toNumber(value) != null) {
                // Commas are dropped before rounding; for example, "1,234.567" at scale 2 becomes
                // "1234.57".
                showData.put(cellKey, toNumber(value).setScale(field.getScale(), RoundingMode.HALF_UP).toPlainString());
            }
        });
        return showData;
    }

    /**
     * @return 结果不为真的校验公式的提示
     */
    public static List<String> calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map<String, List<FormulaVo>> formula, Map<String, EntityField> typeMap) {
        // Runs every check formula of every cell. Any result other than Boolean.TRUE, including
        // null or a number, counts as a failure and yields that formula's name.
        return formula.values().stream().flatMap(List::stream)
                .filter(checkFormula -> !Boolean.TRUE.equals(evaluate(checkFormula.getFormula(), data)))
                .map(FormulaVo::getFormulaName).collect(Collectors.toList());
    }

    /**
     * @return 每个样式公式所在单元格的计算结果；有正在操作的公式时只算这些
     */
    public static Map<String, Object> calStyleFormulas(Map<String, String> data, Map formula, Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList, List<FormulaVo> operFormulas) {
        // The raw map's values are cast to FormulaVo. When two formulas target the same cell, the
        // later one wins.
        Collection<FormulaVo> formulas = operFormulas == null || operFormulas.isEmpty() ? (Collection<FormulaVo>) formula.values() : operFormulas;
        Map<String, Object> result = new HashMap<>();
        formulas.forEach(styleFormula -> result.put(styleFormula.getCellKey(), evaluate(styleFormula.getFormula(), data)));
        return result;
    }

    /**
     * 备份申报表当前数据，requestModelParams 为申报请求模型的字段
     */
    public static BaseResult saveHisTaxDeclareData(Long sbbid, Map<String, Object> requestModelParams) {
        // The request fields are mapped onto DeclareRequestModel by a JSON round trip. The id is
        // then set to sbbid so that queryData reads this declaration.
        DeclareRequestModel requestModel = JSON.parseObject(JSON.toJSONString(requestModelParams), DeclareRequestModel.class);
        requestModel.setId(sbbid);
        DynamicObject history = new DynamicObject(HIS_ENTITY);
        history.set("sbbid", sbbid);
        history.set("templateid", requestModel.getTemplateId());
        history.set("createtime", new Date());
        // Stores a JSON snapshot of the stored cell values as they are at call time.
        history.set("data", JSON.toJSONString(queryData(requestModel).getData()));
        SaveServiceHelper.save(history);
        return BaseResult.ok(history.getLong("id"));
    }

    /**
     * @return 申报表的备份，最新的在前
     */
    public static List<Map<String, Object>> queryHistoryData(DeclareRequestModel declareModel, Map<String, Object> queryParams) {
        // Sorted by id, highest first, with the stored data JSON parsed back into an object.
        return QueryServiceHelper.query(HIS_ENTITY, "id,createtime,data", new QFilter("sbbid", QCP.equals, declareModel.getId()).toArray())
                .stream().sorted(Comparator.comparingLong((DynamicObject history) -> history.getLong("id")).reversed())
                .map(history -> Map.<String, Object>of("id", history.getLong("id"), "createtime", history.get("createtime"),
                        "data", JSON.parseObject(history.getString("data"))))
                .collect(Collectors.toList());
    }

    private static DynamicObject loadRow(Long sbbId, String[] key) {
        // Matches sbbid against the id as text and ewblxh against the row part of the key. One row
        // per declaration and row number is expected.
        return BusinessDataServiceHelper.loadSingle(key[0],
                new QFilter("sbbid", QCP.equals, String.valueOf(sbbId)).and("ewblxh", QCP.equals, key[1]).toArray());
    }

    private static String comboText(FormulaVo cellType, String value) {
        // Options are parsed from the formula name on every call. The text of the first option
        // whose val equals the value is returned, or null when none matches.
        return JSON.parseArray(cellType.getFormulaName(), ComboBoxFormulaName.class).stream()
                .filter(option -> option.getVal().equals(value)).map(ComboBoxFormulaName::getText).findFirst().orElse(null);
    }

    private static BigDecimal toNumber(String value) {
        try {
            // Commas are removed first, so "1,000" becomes 1000; unparseable text gives null.
            return new BigDecimal(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * JEXL 计算公式，单元格 [table#row#field] 取数值（空为0），不是数值时取文本
     */
    private static Object evaluate(String formula, Map<String, String> data) {
        MapContext context = new MapContext();
        StringBuffer expression = new StringBuffer();
        Matcher matcher = MultiFormulaService.CELL.matcher(formula);
        // Example: "[t#1#a]+[t#2#a]" becomes "c0+c1", with c0 and c1 set in the context. A cell
        // used twice gets two variables.
        for (int i = 0; matcher.find(); i++) {
            String value = data.get(matcher.group(1));
            // A missing or empty cell counts as 0. Text that is not a number is passed to JEXL as
            // a string.
            BigDecimal number = value == null || value.isEmpty() ? BigDecimal.ZERO : toNumber(value);
            context.set("c" + i, number == null ? value : number);
            matcher.appendReplacement(expression, "c" + i);
        }
        matcher.appendTail(expression);
        return JEXL.createExpression(expression.toString()).evaluate(context);
    }
}
