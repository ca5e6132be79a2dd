// Stands in for the base tax app: a declaration's values of a template's cells, and an xlsx of them.
package kd.taxc.bdtaxr.common.refactor.template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class TemplateShowUtils {
    /** The stored values of the template's cells, keyed by cell key with '#' replaced by the separator. */
    public static Map<String, String> queryData(Long templateId, String sbbId, String separator) {
        Map<String, String> values = new HashMap<>();
        for (DynamicObject cell : TemplateUtils.getTemplateCells(templateId)) {
            String[] key = cell.getString("cellkey").split("#");
            DynamicObject row = BusinessDataServiceHelper.loadSingle(key[0],
                    new QFilter("sbbid", QCP.equals, sbbId).and("ewblxh", QCP.equals, key[1]).toArray());
            Object value = row == null ? null : row.get(key[2]);
            if (value != null) {
                values.put(String.join(separator, key), value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
            }
        }
        return values;
    }

    /** One sheet a template sheet, one row a cell: its name and its value in valMap (keyed table_row_field). */
    public static InputStream getDownResultExcelFile(DynamicObject template, List<String> hideSheets, Map<String, String> valMap) throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (DynamicObject cell : TemplateUtils.getTemplateCells(template.getLong("id"))) {
                String sheetName = cell.getString("sheet");
                if (hideSheets != null && hideSheets.contains(sheetName)) {
                    continue;
                }
                Sheet sheet = book.getSheet(sheetName) == null ? book.createSheet(sheetName) : book.getSheet(sheetName);
                Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                row.createCell(0).setCellValue(cell.getString("name"));
                row.createCell(1).setCellValue(valMap.getOrDefault(cell.getString("cellkey").replace("#", "_"), ""));
            }
            book.write(out);
            return new ByteArrayInputStream(out.toByteArray());
        }
    }
}
