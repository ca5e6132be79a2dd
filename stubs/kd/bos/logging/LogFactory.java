// Stands in for the platform: gives the logger of a class.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(type.getName());
    }
}
