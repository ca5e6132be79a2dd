// Stands in for the base tax app: the rows a declaration holds in its template's tables beyond the template's rows.
package kd.taxc.bdtaxr.business.serviceImpl.taxdeclare;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.service.taxdeclare.TaxDeclareDataService;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public class TaxDeclareDataServiceImpl implements TaxDeclareDataService {
    @Override
    public List<DynamicRowModel> getDynRowList(DeclareRequestModel request) {
        Map<String, Set<String>> templateRows = new LinkedHashMap<>();
        for (DynamicObject cell : TemplateUtils.getTemplateCells(request.getTemplateId())) {
            String[] key = cell.getString("cellkey").split("#");
            templateRows.computeIfAbsent(key[0], k -> new HashSet<>()).add(key[1]);
        }
        List<DynamicRowModel> dynRows = new ArrayList<>();
        templateRows.forEach((table, rows) -> {
            List<String> extra = QueryServiceHelper.query(table, "ewblxh", new QFilter("sbbid", QCP.equals, String.valueOf(request.getId())).toArray())
                    .stream().map(r -> r.getString("ewblxh")).filter(row -> !rows.contains(row)).collect(Collectors.toList());
            if (!extra.isEmpty()) {
                DynamicRowModel dynRow = new DynamicRowModel();
                dynRow.setTableName(table);
                dynRow.setRows(extra);
                dynRows.add(dynRow);
            }
        });
        return dynRows;
    }
}
