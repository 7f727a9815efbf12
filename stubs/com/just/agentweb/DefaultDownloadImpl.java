// Stand-in for the web-view wrapper library (not served by any registry here): the download
// listener; a download the page starts becomes
// taskEnqueue(createResourceRequest(url)). Written from the app's callers.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.download.library.e_2;
import com.download.library.g_2;
import com.download.library.s;

public class DefaultDownloadImpl implements DownloadListener {
    private final Activity activity;

    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        taskEnqueue(createResourceRequest(url));
    }

    /** Builds the download request of a URL. */
    protected s createResourceRequest(String url) {
        return e_2.d(activity).g(url);
    }

    /** Starts the download. */
    protected void taskEnqueue(@NonNull s webDownloader) {
        webDownloader.c(new g_2());
    }
}
