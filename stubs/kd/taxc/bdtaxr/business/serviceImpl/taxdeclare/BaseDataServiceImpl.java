// Stands in for the base tax app: puts the name of the base data in each base-data cell (cell type 5) under the cell key plus "_name".
package kd.taxc.bdtaxr.business.serviceImpl.taxdeclare;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.multidideclare.DeclareReportHelpService;
import kd.taxc.bdtaxr.business.service.taxdeclare.BaseDataService;
import kd.taxc.bdtaxr.common.declare.formplugin.formula.BaseDataFormulaName;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public class BaseDataServiceImpl implements BaseDataService {
    @Override
    public void queryBaseDataRefProps(Map<String, String> data, List<DynamicRowModel> dynRowList, DeclareRequestModel request) {
        Map<String, String> entities = new HashMap<>();
        QFilter filter = new QFilter("template.id", QCP.equals, request.getTemplateId()).and("celltype", QCP.equals, "5");
        for (DynamicObject formula : QueryServiceHelper.query(TemplateUtils.FORMULA_ENTITY, "cellkey,formulaname", filter.toArray())) {
            entities.put(formula.getString("cellkey"), formula.getString("formulaname"));
        }
        putNames(data, data, DeclareReportHelpService.withDynamicRows(entities, dynRowList));
    }

    @Override
    public void queryBaseDataMulti(Map<String, String> showData, Map<String, String> data, List<DynamicRowModel> dynRowList,
                                   DeclareRequestModel request, Map<String, FormulaVo> celltypeFormulas) {
        Map<String, String> entities = new HashMap<>();
        celltypeFormulas.forEach((key, formula) -> {
            if ("5".equals(formula.getCellType())) {
                entities.put(key, formula.getFormulaName());
            }
        });
        putNames(showData, data, entities);
    }

    private void putNames(Map<String, String> target, Map<String, String> data, Map<String, String> entities) {
        Map<String, String> names = new HashMap<>();
        entities.forEach((key, formulaName) -> {
            List<BaseDataFormulaName> refs = JSON.parseArray(formulaName, BaseDataFormulaName.class);
            DynamicObject baseData = data.get(key) == null || refs.isEmpty() ? null : BusinessDataServiceHelper.loadSingle(data.get(key), refs.get(0).getVal());
            if (baseData != null) {
                names.put(key + "_name", baseData.getString("name"));
            }
        });
        target.putAll(names);
    }
}
