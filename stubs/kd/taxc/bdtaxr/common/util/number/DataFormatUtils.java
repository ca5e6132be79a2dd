// Stands in for the base tax app: display text to the form a column holds; amounts lose grouping and take their scale, a combo's text becomes its value.
package kd.taxc.bdtaxr.common.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

public class DataFormatUtils {
    public static Map<String, String> batchDataToDbTypeFormat(Map<String, String> data, Map<String, EntityField> typeMap) {
        Map<String, String> result = new HashMap<>(data);
        data.forEach((key, value) -> {
            EntityField field = typeMap.get(key);
            if (field != null && "amount".equals(field.getFieldType()) && value != null && !value.isBlank()) {
                result.put(key, new BigDecimal(value.replace(",", "")).setScale(field.getScale(), RoundingMode.HALF_UP).toPlainString());
            } else if (field != null && field.getComboItems() != null) {
                field.getComboItems().stream().filter(item -> item.getText().equals(value)).forEach(item -> result.put(key, item.getVal()));
            }
        });
        return result;
    }
}
