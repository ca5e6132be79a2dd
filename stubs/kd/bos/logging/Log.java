// Stands in for the platform: a logger with {} arguments.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(String name) {
        logger = Logger.getLogger(name);
    }

    public void info(String message, Object... args) {
        log(Level.INFO, message, args);
    }

    public void error(String message, Object... args) {
        log(Level.SEVERE, message, args);
    }

    public void error(Throwable e) {
        logger.log(Level.SEVERE, e.getMessage(), e);
    }

    private void log(Level level, String message, Object... args) {
        if (logger.isLoggable(level)) {
            for (Object arg : args) {
                message = message.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
            logger.log(level, message);
        }
    }
}
