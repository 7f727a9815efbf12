// Stand-in for the download library (not served by any registry here): makes download requests
// for a context. Written from the app's callers.
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private final Context context;

    private DownloadImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadImpl getInstance(Context context) {
        return new DownloadImpl(context);
    }

    /** A request for the URL. */
    public ResourceRequest url(String url) {
        return new ResourceRequest(context, url);
    }
}
