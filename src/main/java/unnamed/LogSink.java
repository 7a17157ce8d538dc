/*
 * Declares a logging target; every call except verbose also carries a LogEvent.
 */
package unnamed;

public interface LogSink {
    void logDebug(String message, LogEvent logEvent);

    void logException(LogEvent logEvent, String msg, Throwable e);

    void logVerbose(String message);

    void logWarning(String message, LogEvent logEvent);
}
