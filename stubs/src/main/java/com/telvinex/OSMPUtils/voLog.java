// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPUtils;

/** The SDK's log: messages go to android.util.Log when printing is enabled. */
public class voLog {
    private static boolean printLog = true;

    public static void initLogLib(String path) { }

    /** Whether log messages are printed. */
    public static boolean enablePrintLog() { return printLog; }

    public static void v(String tag, String msg, Object... args) { if (printLog) android.util.Log.v(tag, format(msg, args)); }

    public static void i(String tag, String msg, Object... args) { if (printLog) android.util.Log.i(tag, format(msg, args)); }

    public static void w(String tag, String msg, Object... args) { if (printLog) android.util.Log.w(tag, format(msg, args)); }

    public static void e(String tag, String msg, Object... args) { if (printLog) android.util.Log.e(tag, format(msg, args)); }

    private static String format(String msg, Object... args) {
        if (msg == null) return "";
        try {
            return args == null || args.length == 0 ? msg : String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
