/*
 * Sends debug-level messages to Logcat.
 */
package com.pelnenix.util;

import android.util.Log;

/**
 * Writes debug messages to android.util.Log.
 */
public class CCLogger {

    /**
     * Logs "method: message" under the class's simple name.
     */
    public static void log(Class<?> source, String method, String message) {
        // For example, a class named Foo with method "bar" and message "x" logs "bar: x" under the
        // tag "Foo".
        log(source.getSimpleName(), method + ": " + message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
