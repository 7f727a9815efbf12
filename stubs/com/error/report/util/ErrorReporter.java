// Stand-in for the error-report service (not served by any registry here): logs the throwable and
// sends nothing. Written from the app's callers.
package com.error.report.util;

import android.util.Log;

public class ErrorReporter {

    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", throwable.getMessage(), throwable);
    }
}
