// Stands in for the base tax app: the cells to read of a declaration, or of the main the params find.
package kd.taxc.bdtaxr.common.dto;

import java.util.List;

public class DeclareCellDataParamsDto {
    private List<String> cellKeys;
    private Long sbbId;
    private DeclareMainDataParamsDto mainParams;

    public List<String> getCellKeys() { return cellKeys; }
    public void setCellKeys(List<String> cellKeys) { this.cellKeys = cellKeys; }
    public Long getSbbId() { return sbbId; }
    public void setSbbId(Long sbbId) { this.sbbId = sbbId; }
    public DeclareMainDataParamsDto getMainParams() { return mainParams; }
    public void setMainParams(DeclareMainDataParamsDto mainParams) { this.mainParams = mainParams; }
}
