// A plain stand-in for Crashlytics (com.crashlytics.android): the crash reporting service can't be
// had here, so reports go to the log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash reporting: an exception is written to the log.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
