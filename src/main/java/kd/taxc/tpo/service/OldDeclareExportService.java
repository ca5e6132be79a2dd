package kd.taxc.tpo.service;

/**
 * 申报表单与xml导出服务接口
 *
 */
public interface OldDeclareExportService {

    /**
     * 导出xml-结果
     *
     * @param sbbId    申报id
     * @param fileName xml文件名称
     * @return
     */
    String getExportUrlBySbbId(Long sbbId, String fileName);
}
