/*
 * Forwards to android.util.Log; printStackTrace logs a throwable at error level, with its stack,
 * under the fixed tag.
 */
package com.zenmebex.android.util;

public class Log {
    private static final String TAG = "Zenmebex";

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void printStackTrace(Throwable throwable) {
        android.util.Log.e(TAG, throwable.toString(), throwable);
    }
}
