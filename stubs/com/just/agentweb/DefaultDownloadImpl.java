// Stand-in for the web-view wrapper library (not served by any registry here): the download
// listener; a download the page starts becomes
// taskEnqueue(createResourceRequest(url)). Written from the app's callers.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.ResourceRequest;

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
    protected ResourceRequest createResourceRequest(String url) {
        return DownloadImpl.getInstance(activity).url(url);
    }

    /** Starts the download. */
    protected void taskEnqueue(@NonNull ResourceRequest webDownloader) {
        webDownloader.enqueue(new DownloadListenerAdapter());
    }
}
