/*
 * Every public method goes through tag and format. tag turns a module into its name, or into the
 * default tag when the module is null. format builds the message so that a null or mismatched
 * pattern does not throw.
 */
package cn.valvofen.lib.util.log;

import android.util.Log;

import java.util.IllegalFormatException;

import cn.valvofen.lib.util.model.LogModule;

/**
 * Writes to android.util.Log with the module name as tag; messages are String.format patterns.
 */
public class Logger {

    private static final String DEFAULT_TAG = "APP";

    public static void debug(String format, Object... args) {
        // debug takes no module, so it always logs under the default tag.
        Log.d(DEFAULT_TAG, format(format, args));
    }

    public static void info(LogModule module, String format, Object... args) {
        Log.i(tag(module), format(format, args));
    }

    public static void warn(LogModule module, String format, Object... args) {
        Log.w(tag(module), format(format, args));
    }

    public static void warn(String tag, String msg) {
        // A null message is logged as an empty string.
        Log.w(tag, msg == null ? "" : msg);
    }

    public static void error(LogModule module, String format, Object... args) {
        Log.e(tag(module), format(format, args));
    }

    public static void error(LogModule module, Throwable t, String format, Object... args) {
        Log.e(tag(module), format(format, args), t);
    }

    /**
     * One line for a class (tag) of a module.
     */
    public static void log(LogModule module, String tag, String msg) {
        // The class tag is put in front of the message, while the log tag is still the module's
        // name.
        Log.d(tag(module), tag + ": " + msg);
    }

    /**
     * Logs the name of the method that calls it, e.g. "MainActivity.onResume".
     */
    public static void trace(LogModule module, String tag) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is trace itself, so stack[1] is its caller. For example, a call from
        // MainActivity.onResume with tag "MainActivity" logs "MainActivity.onResume".
        String method = stack.length > 1 ? stack[1].getMethodName() : "?";
        Log.v(tag(module), tag + "." + method);
    }

    private static String tag(LogModule module) {
        return module == null ? DEFAULT_TAG : module.name();
    }

    static String format(String format, Object... args) {
        if (format == null) {
            // A null pattern gives an empty message instead of an exception.
            return "";
        }
        if (args == null || args.length == 0) {
            // With no arguments the pattern is returned untouched, so a literal '%' in it needs no
            // escaping.
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not fit its arguments falls back to the raw pattern followed by
            // each argument after a space; for example, "%d" with "x" gives "%d x".
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
