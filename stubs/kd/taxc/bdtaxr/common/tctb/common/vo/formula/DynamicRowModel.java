// Stands in for the base tax app: the rows of a table that a declaration holds beyond its template's rows.
package kd.taxc.bdtaxr.common.tctb.common.vo.formula;

import java.util.List;

public class DynamicRowModel {
    private String tableName;
    private List<String> rows;

    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public List<String> getRows() { return rows; }
    public void setRows(List<String> rows) { this.rows = rows; }
}
