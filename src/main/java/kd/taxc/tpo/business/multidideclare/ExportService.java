/*
 * Builds xlsx files for declarations, stores them in the shared temp-file cache and returns the
 * URL. exportResultExcel fills the template's result workbook with display-form values.
 * getbuildExcelPath builds a field-and-formula listing directly with POI. Both share save, and
 * both wrap an IOException in a KDBizException.
 */
package kd.taxc.tpo.business.multidideclare;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

/**
 * 申报表导出为 xlsx 临时文件，返回文件地址
 */
public class ExportService {

    /**
     * 只导出有公式的字段
     */
    public static final String BUILD_FORMULA = "formula";

    /**
     * 模板单元格及其展示值
     */
    public static String exportResultExcel(DynamicObject template, GetTemplateVo getTemplateVo, Map<String, String> valMap, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulaVoMap) {
        Map<String, String> values = new HashMap<>();
        // changeToShow turns drop-down codes into option text and rounds amounts to field scale,
        // then '#' in each key becomes '_'. For example, "t1#2#amt" becomes "t1_2_amt". Copying
        // fieldMap into a new map lets it be passed where an EntityField-typed map is expected.
        MultiDataService.changeToShow(valMap, formulaVoMap, new HashMap<>(fieldMap)).forEach((cellKey, value) -> values.put(cellKey.replace("#", "_"), value));
        // try-with-resources closes the generated stream once it has been saved.
        try (InputStream in = TemplateShowUtils.getDownResultExcelFile(template, null, values)) {
            return save(template.getString("name") + ".xlsx", in);
        } catch (IOException e) {
            throw new KDBizException(e, new ErrorCode("", e.toString()));
        }
    }

    /**
     * 以组织名称为标题，列出模板字段（单元格、名称、类型、精度）及其公式；buildType 为 formula 时只列有公式的字段
     */
    public static String getbuildExcelPath(String buildType, Long templateId, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulas, String orgName) {
        // Both the workbook and the buffer are closed on exit. The layout is the title in row 0,
        // the header in row 1, and fields from row 2 onward.
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // createSafeSheetName replaces characters Excel forbids in sheet names and shortens
            // long names. The title cell still holds the full organisation name.
            Sheet sheet = book.createSheet(WorkbookUtil.createSafeSheetName(orgName));
            sheet.createRow(0).createCell(0).setCellValue(orgName);
            String[] header = {"cellkey", "name", "fieldtype", "scale", "formula"};
            Row headerRow = sheet.createRow(1);
            for (int i = 0; i < header.length; i++) {
                headerRow.createCell(i).setCellValue(header[i]);
            }
            // The TreeMap orders rows by cell key as plain strings, so "t#10#a" comes before
            // "t#2#a".
            new TreeMap<>(fieldMap).forEach((cellKey, field) -> {
                FormulaVo formula = formulas.get(cellKey);
                // This return only skips the current field inside the lambda; the loop continues
                // with the next key.
                if (BUILD_FORMULA.equals(buildType) && formula == null) {
                    return;
                }
                // Each row is appended below the last one written, so the first field lands in row
                // 2, under the header.
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue(cellKey);
                row.createCell(1).setCellValue(field.getName());
                row.createCell(2).setCellValue(field.getFieldType());
                row.createCell(3).setCellValue(field.getScale());
                row.createCell(4).setCellValue(formula == null ? "" : formula.getFormula());
            });
            book.write(out);
            // The whole workbook is written into memory first, then saved from a byte stream.
            return save(orgName + "_" + templateId + ".xlsx", new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            throw new KDBizException(e, new ErrorCode("", e.toString()));
        }
    }

    private static String save(String fileName, InputStream in) {
        // The file goes into the common temp-file cache, and callers receive only its URL.
        return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName, in, 5000);
    }
}
