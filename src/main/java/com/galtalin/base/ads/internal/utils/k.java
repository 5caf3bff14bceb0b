/*
 * Writes SDK messages to the Android log under the single tag GaltaLin, at debug, error or warning
 * level; the overloads with a Throwable also log its stack trace.
 */
package com.galtalin.base.ads.internal.utils;

import android.util.Log;

// the SDK's log
public final class k {
    private static final String TAG = "GaltaLin";

    private k() {
    }

    // debug
    public static void a(String message) {
        Log.d(TAG, message);
    }

    // debug, with the cause
    public static void a(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    // error
    public static void b(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    // warning
    public static void c(String message) {
        Log.w(TAG, message);
    }
}
