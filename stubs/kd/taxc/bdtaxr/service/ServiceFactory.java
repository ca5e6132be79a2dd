// Stands in for the base tax app: its services by name, for the dispatcher.
package kd.taxc.bdtaxr.service;

public class ServiceFactory {
    public static Object getService(String name) {
        if ("DeclareService".equals(name)) {
            return new DeclareService();
        }
        throw new IllegalArgumentException("No service " + name);
    }
}
