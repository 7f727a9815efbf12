// Stand-in for the download library (not served by any registry here): makes download requests
// for a context. Written from the app's callers.
package com.download.library;

import android.content.Context;

public class e_2 {
    private final Context context;

    private e_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static e_2 d(Context context) {
        return new e_2(context);
    }

    /** A request for the URL. */
    public s g(String url) {
        return new s(context, url);
    }
}
