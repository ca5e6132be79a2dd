/*
 * Converts the display text of template cells into stored values, and reads stored cell values for
 * a declaration. For conversion, the declaration's template id selects each cell's formula. The
 * formula's cell type picks one of two paths: a base-data id lookup, or a match against combo-box
 * option text. For reading, keys of the form "table#ewblxh#field" are grouped by their
 * "table#ewblxh" prefix, so each group costs one record load. If no declaration id is passed, one
 * is found from the organisation, period and declare type, after those parameters pass a
 * tax-type-specific check.
 */
package kd.taxc.tpo.service.impl;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.formplugin.formula.BaseDataFormulaName;
import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareMainDataParamsDto;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.ComboBoxFormulaName;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.formula.FormulaService;
import kd.taxc.tpo.service.OldDeclareCellService;

public class OldDeclareCellServiceImpl implements OldDeclareCellService{

    private static Log logger = LogFactory.getLog(OldDeclareCellServiceImpl.class);

    /**
     * Returns null when no cell params are given. Otherwise the result maps cell key to converted
     * value. Cells without a formula, or whose type is neither base data nor combo box, are left
     * out of the map.
     */
    @Override
    public Map<String, Object> convertDeclareCellTextToVal(Long sbbId, List<DeclareCellConvertParamsDto> cellParams) {
        if(CollectionUtils.isEmpty(cellParams)){
            return null;
        }
        // The declaration main record supplies the templateid that FormulaService uses to find
        // each cell's formula.
        DynamicObject main = NxxDeclareMainService.queryDeclareMainById(sbbId);
        String templateId = main.getString("templateid");

        Map<String, Object> data = new HashMap<>();
        for (DeclareCellConvertParamsDto cellParam : cellParams) {
            String cellKey = cellParam.getCellKey();
            String cellValueType = cellParam.getCellValueType();
            String cellValue = cellParam.getCellValue();
            FormulaVo cellFormula = FormulaService.getCellFormula(templateId, cellKey);
            if(cellFormula == null){
                continue;
            }
            String cellType = cellFormula.getCellType();
            // 5: 基础资料，4/3: 下拉选项
            if("5".equals(cellType)){
               data.put(cellKey,getF7IdFromFormula(cellFormula,cellValueType,cellValue));
            }else if(Arrays.asList("4","3").contains(cellType)){
                data.put(cellKey,getComboValFromFormula(cellFormula,cellValueType,cellValue));
            }
        }
        return data;
    }

    /**
     * Returns the val of the first option whose text exactly equals cellValue, or "" when there
     * are no options, no cell value or no match. cellValueType plays no part here.
     */
    private String getComboValFromFormula(FormulaVo cellFormula,String cellValueType, String cellValue) {
        String formulaName = cellFormula.getFormulaName();
        // The formula name holds a JSON array of options; each option pairs display text with a
        // stored val.
        List<ComboBoxFormulaName> comboFormulas = JSON.parseArray(formulaName, ComboBoxFormulaName.class);
        if(CollectionUtils.isEmpty(comboFormulas)){
            return "";
        }
        // A null cellValue matches no option, so the result is "".
        Optional<ComboBoxFormulaName> first = comboFormulas.stream().filter(c -> cellValue != null && cellValue.equals(c.getText())).findFirst();
        return first.map(ComboBoxFormulaName::getVal).orElse("");

    }

    /**
     * Only the first entry of the formula's JSON array is used: its val is the entity to query.
     * cellValueType names the field compared to cellValue. Returns the matched id, or 0 when there
     * are no entries or no row matches.
     */
    private Long getF7IdFromFormula(FormulaVo cellFormula,String cellValueType, String cellValue) {
        String formulaName = cellFormula.getFormulaName();
        List<BaseDataFormulaName> baseDataFormulas = JSON.parseArray(formulaName, BaseDataFormulaName.class);
        if(CollectionUtils.isEmpty(baseDataFormulas)){
            return 0L;
        }
        BaseDataFormulaName baseDataFormula = baseDataFormulas.get(0);
        QFilter filter = new QFilter(cellValueType, "=", cellValue);
        DynamicObject obj = QueryServiceHelper.queryOne(baseDataFormula.getVal(), "id", new QFilter[]{filter});
        return obj!= null ? obj.getLong("id") : 0L;
    }

    /**
     * Returns null when there are no cell keys, or when no declaration id is given and the main
     * params fail the check. A resolved id is written back into params, so the caller's DTO is
     * changed. When no declaration is found, the id is 0.
     */
    @Override
    public Map<String, Object> getDeclareCellValue(DeclareCellDataParamsDto params) {
        if (CollectionUtils.isEmpty(params.getCellKeys())) {
            return null;
        }
        if (params.getSbbId() == null) {
            if (!checkParams(params.getMainParams())) {
                return null;
            }
            params.setSbbId(querySbbid(params.getMainParams()));
        }
        return queryCellValue(params.getCellKeys(), params.getSbbId());
    }

    /**
     * Same flow as getDeclareCellValue, but each value is turned into a String.
     */
    @Override
    public Map<String, String> getDeclareCellValueStr(DeclareCellDataParamsDto params) {
        if (CollectionUtils.isEmpty(params.getCellKeys())) {
            return null;
        }
        if (params.getSbbId() == null) {
            if (!checkParams(params.getMainParams())) {
                return null;
            }
            params.setSbbId(querySbbid(params.getMainParams()));
        }
        return queryCellValueStr(params.getCellKeys(), params.getSbbId());
    }

    /**
     * String.valueOf turns a null field value into the text "null". Exceptions are logged and end
     * the loop, so the map keeps only the cells read before the failure.
     */
    private Map<String, String> queryCellValueStr(List<String> cellKeys, Long sbbId) {

        logger.info("getTaxAndProfitAmount queryCellValue，sbbid:{},cells:{}", sbbId, JSON.toJSON(cellKeys));
        Map<String, String> data = new HashMap<>();
        try {
            // Cutting at the last '#' groups "tccit_qysds_zb#1#ynsdse" and "tccit_qysds_zb#1#lrze"
            // under "tccit_qysds_zb#1", so both are read from one record.
            Map<String, List<String>> cellTableMap = cellKeys.stream().collect(Collectors.groupingBy(c -> c.substring(0, c.lastIndexOf("#"))));
            cellTableMap.forEach((key, value) -> {
                String[] split = key.split("#");
                // A prefix that does not split into exactly table and ewblxh is skipped, and its
                // cells are left out of the result.
                if (split.length == 2) {
                    String table = split[0];
                    String ewblxh = split[1];
                    QFilter qFilter = new QFilter("sbbid", QCP.equals, String.valueOf(sbbId));
                    QFilter ewblxhFilter = new QFilter("ewblxh", QCP.equals, ewblxh);
                    DynamicObject obj = BusinessDataServiceHelper.loadSingle(table, new QFilter[]{qFilter, ewblxhFilter});
                    if (obj != null) {
                        // The third '#'-separated part of the key is the field read from the
                        // loaded record.
                        value.forEach(v -> data.put(v, String.valueOf(obj.get(v.split("#")[2]))));
                    }
                }
            });
        }catch (Exception e){
            logger.error("getTaxAndProfitAmount error:{}", e.getMessage());
            logger.error(e);
        }
        logger.info("getTaxAndProfitAmount queryCellValue，result:{}", JSON.toJSON(data));
        return data;
    }

    /**
     * Same grouping and loading as queryCellValueStr, but field values are stored as they come
     * back. Exceptions likewise leave a partial map.
     */
    private Map<String, Object> queryCellValue(List<String> cellKeys, Long sbbId) {
        // cellKey : "tccit_qysds_zb#ewblxh#ynsdse"
        logger.info("getTaxAndProfitAmount queryCellValue，sbbid:{},cells:{}",sbbId,JSON.toJSON(cellKeys));
        Map<String, Object> data = new HashMap<>();
        try {
            Map<String, List<String>> cellTableMap = cellKeys.stream().collect(Collectors.groupingBy(c -> c.substring(0, c.lastIndexOf("#"))));
            cellTableMap.forEach((key,value) ->{
                String[] split = key.split("#");
                if (split.length == 2) {
                    String table = split[0];
                    String ewblxh = split[1];
                    QFilter qFilter = new QFilter("sbbid", QCP.equals, String.valueOf(sbbId));
                    QFilter ewblxhFilter = new QFilter("ewblxh", QCP.equals, ewblxh);
                    DynamicObject obj = BusinessDataServiceHelper.loadSingle(table, new QFilter[]{qFilter, ewblxhFilter});
                    if(obj != null){
                        value.forEach(v -> data.put(v,obj.get(v.split("#")[2])));
                    }

                }
            });
        }catch (Exception e){
            logger.error("getTaxAndProfitAmount error:{}", e.getMessage());
            logger.error(e);
        }
        logger.info("getTaxAndProfitAmount queryCellValue，result:{}", JSON.toJSON(data));

        return data;
    }

    /**
     * Returns 0 when no declaration falls in the period. Queries with sbbid 0 are then expected to
     * load nothing.
     */
    private Long querySbbid(DeclareMainDataParamsDto mainParams){
        DynamicObject obj = NxxDeclareMainService.queryLastDeclareMainWithinTaxPeriod(mainParams);
        return obj!=null ? obj.getLong("id") : 0L;
    }

    /**
     * Only the tax type "qysds" has a check; any other type fails, so no declaration id is looked
     * up for it.
     */
    private boolean checkParams(DeclareMainDataParamsDto mainParams) {
        switch (mainParams.getTaxType()){
            case "qysds":
                return checkQysdsParams(mainParams);
        }
        return false;
    }

    /**
     * Organisation, start date, end date and declare type must all be present for a declaration
     * lookup.
     */
    private boolean checkQysdsParams(DeclareMainDataParamsDto mainParams) {
        return Objects.nonNull(mainParams.getOrgId()) && Objects.nonNull(mainParams.getStartDate())
                && Objects.nonNull(mainParams.getEndDate()) && Objects.nonNull(mainParams.getDeclareType());
    }

}
