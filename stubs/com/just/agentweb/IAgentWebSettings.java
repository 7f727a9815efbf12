// Stand-in for the web-view wrapper library (not served by any registry here): the settings that
// the agent applies to its WebView. Written from the app's callers.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface IAgentWebSettings {

    /** Configures the WebView's settings. */
    IAgentWebSettings toSetting(WebView webView);

    /** Sets the WebView's download listener. */
    WebListenerManager setDownloader(WebView view, DownloadListener downloadListener);
}
