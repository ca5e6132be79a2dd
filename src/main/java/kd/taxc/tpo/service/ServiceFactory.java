/*
 * Lets other applications get this application's services by name. A static initializer fills a
 * name-to-constructor map once, and afterwards the map is only read. getService looks a name up
 * and builds a new implementation instance for that call. It rejects any name that is not
 * registered with a KDBizException.
 */
package kd.taxc.tpo.service;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.exception.KDBizException;
import kd.taxc.tpo.service.impl.DeclareBaseDataServiceImpl;
import kd.taxc.tpo.service.impl.DeclareCellServiceImpl;
import kd.taxc.tpo.service.impl.DeclareDataServiceImpl;
import kd.taxc.tpo.service.impl.DeclareExportServiceImpl;
import kd.taxc.tpo.service.impl.DeclareMainServiceImpl;
import kd.taxc.tpo.service.impl.DeclarePayServiceImpl;
import kd.taxc.tpo.service.impl.DeclareReportServiceImpl;
import kd.taxc.tpo.service.impl.MultiQueryDataSourceServiceImpl;
import kd.taxc.tpo.service.impl.PresetRuleServiceImpl;
import kd.taxc.tpo.service.impl.SqzlQueryServiceImpl;
import kd.taxc.tpo.service.impl.TccitDeclareDataServiceImpl;

/**
 * 服务工厂：其他应用按服务名调用本应用的服务
 *
 */
public class ServiceFactory {

    /**
     * Holds suppliers rather than instances, so callers never share a service object; keys must
     * match exactly, including case.
     */
    private static final Map<String, Supplier<Object>> SERVICES = new HashMap<>();

    static {
        SERVICES.put("DeclareBaseDataService", DeclareBaseDataServiceImpl::new);
        SERVICES.put("DeclareCellService", DeclareCellServiceImpl::new);
        SERVICES.put("DeclareDataService", DeclareDataServiceImpl::new);
        SERVICES.put("DeclareExportService", DeclareExportServiceImpl::new);
        SERVICES.put("DeclareMainService", DeclareMainServiceImpl::new);
        SERVICES.put("DeclarePayService", DeclarePayServiceImpl::new);
        SERVICES.put("DeclareReportService", DeclareReportServiceImpl::new);
        SERVICES.put("MultiQueryDataSourceService", MultiQueryDataSourceServiceImpl::new);
        SERVICES.put("PresetRuleService", PresetRuleServiceImpl::new);
        SERVICES.put("SqzlQueryService", SqzlQueryServiceImpl::new);
        SERVICES.put("TccitDeclareDataService", TccitDeclareDataServiceImpl::new);
    }

    public static Object getService(String serviceName) {
        Supplier<Object> service = SERVICES.get(serviceName);
        // A null lookup means the name is not registered, and that includes a null serviceName.
        if (service == null) {
            throw new KDBizException("No service " + serviceName);
        }
        // Returns Object, so callers cast it to the service interface they asked for.
        return service.get();
    }
}
