/*
 * Routes log messages to a native trace function with a level, and each public method first checks
 * one static on/off flag that setTraceAvailable changes.
 */
package com.zalretec;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UiBotTrace {

    /**
     * Starts true, so tracing stays on until setTraceAvailable(false) is called.
     */
    private static boolean traceAvailable = true;
    // logging levels
    private static final int LOG_VERBOSE = -1;
    private static final int LOG_INFO = 0;
    private static final int LOG_WARNING = 1;
    private static final int LOG_ERROR = 2;
    private static final int LOG_FATAL = 3;

    public static void trace(String info) {
        if (traceEnabled()) {
            trace(info, LOG_INFO);
        }
    }

    public static void error(String info) {
        if (traceEnabled()) {
            trace(info, LOG_ERROR);
        }
    }

    /**
     * Appends the throwable's toString and full stack trace on new lines, and logs the whole text
     * at error level.
     */
    public static void exception(String info, Throwable e) {
        if (traceEnabled()) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            e.printStackTrace(pw);
            String stm = sw.toString();

            info = info + "\n" + e + "\n" + stm;
            trace(info, LOG_ERROR);

        }
    }

    public static void warning(String info) {
        if (traceEnabled()) {
            trace(info, LOG_WARNING);
        }
    }

    public static void info(String info) {
        if (traceEnabled()) {
            trace(info, LOG_INFO);
        }
    }

    /**
     * Logs at the same info level as trace and info.
     */
    public static void debug(String info) {
        if (traceEnabled()) {
            trace(info, LOG_INFO);
        }
    }

    /**
     * Native; its library must be loaded before any message is traced while tracing is enabled.
     */
    private static native void trace(String info, int level);

    public static void setTraceAvailable(boolean value) {
        traceAvailable = value;
    }
    
    private static boolean traceEnabled() {
        return traceAvailable;
    }
}
