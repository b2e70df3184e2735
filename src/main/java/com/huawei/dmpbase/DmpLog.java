package com.huawei.dmpbase;

import android.content.Context;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.util.StringUtils;
import com.huawei.wisevideo.util.log.Logger;

/**
 * log utils
 *
 */
public class DmpLog {
    // debug level
    public static final int LOG_DEBUG = 0;

    // info level
    public static final int LOG_INFO = 1;

    // warning level
    public static final int LOG_WARN = 2;

    // error level
    public static final int LOG_ERROR = 3;

    // close all logs
    public static final int LOG_OFF = 10;

    /**
     * INFO is the default, so debug messages are dropped until init or updateLogLevel lowers the
     * level.
     */
    private static int logLevel = LOG_INFO;

    /**
     * init log
     * @param context context
     * @param dir dir
     * @param logPrefix logPrefix
     * @param level level
     * @return boolean value based on whether the initialization is successful or not
     */
    public static boolean init(Context context, String dir, String logPrefix, int level) {
        // The level is stored before Logger.init runs, so filtering changes even when init returns
        // false.
        logLevel = level;
        return Logger.init(context, dir, logPrefix, Logger.Level.valueOf(level));
    }

    /**
     * change log level
     * @param level level
     */
    public static void updateLogLevel(int level) {
        logLevel = level;
    }

    /**
     * print debug log with logcat
     * @param tag tag
     * @param msg msg
     */
    public static void dLogcat(String tag, String msg) {
        printLogByLogcat(LOG_DEBUG, tag, msg);
    }

    /**
     * print info log with logcat
     * @param tag tag
     * @param msg msg
     */
    public static void iLogcat(String tag, String msg) {
        printLogByLogcat(LOG_INFO, tag, msg);
    }

    /**
     * print warning log with logcat
     * @param tag tag
     * @param msg msg
     */
    public static void wLogcat(String tag, String msg) {
        printLogByLogcat(LOG_WARN, tag, msg);
    }

    /**
     * print error log with logcat
     * @param tag tag
     * @param msg msg
     */
    public static void eLogcat(String tag, String msg) {
        printLogByLogcat(LOG_ERROR, tag, msg);
    }

    public static void eLogcat(String tag, String msg, Exception e) {
        // This overload tests only for LOG_OFF and not the level. It always bypasses ClientBinder.
        if (logLevel >= LOG_OFF) {
            return;
        }
        Logger.e(tag, msg, e);
    }

    /**
     * print log with logcat
     * @param eventType eventType
     * @param tag tag
     * @param msg msg
     */
    public static void printLogByLogcat(int eventType, String tag, String msg) {
        // A message is dropped when it is below the current level, or whenever the level is at or
        // above LOG_OFF (10). For example, level WARN (2) drops debug and info.
        if (eventType < logLevel || logLevel >= LOG_OFF) {
            return;
        }
        switch (eventType) {
            case LOG_DEBUG:
                Logger.d(tag, msg);
                break;
            case LOG_INFO:
                Logger.i(tag, msg);
                break;
            case LOG_WARN:
                Logger.w(tag, msg);
                break;
            case LOG_ERROR:
                Logger.e(tag, msg);
                break;
            // An event type above ERROR but below the level cap passes the filter and prints
            // nothing.
            default:
                break;
        }
    }

    /**
     * print debug log, if package handler is exist use package, otherwise use logcat
     * @param tag tag
     * @param msg msg
     */
    public static void d(String tag, String msg) {
        printLog(LOG_DEBUG, tag, msg);
    }

    /**
     * print info log, if package handler is exist use package, otherwise use logcat
     * @param tag tag
     * @param msg msg
     */
    public static void i(String tag, String msg) {
        printLog(LOG_INFO, tag, msg);
    }

    /**
     * print warning log, if package handler is exist use package, otherwise use logcat
     * @param tag tag
     * @param msg msg
     */
    public static void w(String tag, String msg) {
        printLog(LOG_WARN, tag, msg);
    }

    /**
     * print error log, if package handler is exist use package, otherwise use logcat
     * @param tag tag
     * @param msg msg
     */
    public static void e(String tag, String msg) {
        printLog(LOG_ERROR, tag, msg);
    }

    /**
     * print error log with the throwable message and the call traces
     * @param tag tag
     * @param e e
     */
    public static void e(String tag, Throwable e) {
        // A null throwable throws NullPointerException. A null message becomes an empty string
        // further down.
        printLogWithTraces(LOG_ERROR, tag, e.getMessage());
    }

    private static void printLogWithTraces(int eventType, String tag, String msg) {
        // frames up to this index are skipped in the trace output
        int invokeNum = 2;
        StackTraceElement[] elm = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder(msg == null ? "" : msg);
        int i = 0;
        // The walk stops at the first frame past the skip count whose text begins with "java." or
        // "android". That frame is still appended.
        for (StackTraceElement e : elm) {
            String clsName = e.toString();
            if (i > invokeNum) {
                builder.append(System.lineSeparator());
                builder.append(clsName);
            }
            if (i > invokeNum && (clsName.startsWith("java.") || clsName.startsWith("android"))) {
                break;
            } else {
                i++;
            }
        }
        printLog(eventType, tag, builder.toString());
    }

    private static void printLog(int eventType, String tag, String msg) {
        if (eventType < logLevel || logLevel >= LOG_OFF) {
            return;
        }
        // When a ClientBinder instance exists, the log goes to it with the caller's class and
        // line. Otherwise it goes to the logcat path, which checks the level again.
        ClientBinder tCient = ClientBinder.getInstance(null);
        if (tCient != null) {
            int backInvokeNumber = 4;
            // Index 4 counts on the call depth of the public wrappers. Frames of this class from
            // there on are skipped, so the first caller outside DmpLog is picked.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            while (backInvokeNumber < stack.length - 1
                    && DmpLog.class.getName().equals(stack[backInvokeNumber].getClassName())) {
                backInvokeNumber++;
            }
            StackTraceElement element = stack[backInvokeNumber];
            String className = element.getClassName();
            int lineNumber = element.getLineNumber();
            tCient.log(eventType, tag, StringUtils.subClassName(className, "."), lineNumber, msg);
        } else {
            printLogByLogcat(eventType, tag, msg);
        }
    }
}
