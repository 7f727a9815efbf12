// Stand-in for the web-view wrapper library (not served by any registry here): the agent's
// WebChromeClient, which passes the load progress to the indicator. Written from the app's callers.
package com.just.agentweb;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class v0 extends WebChromeClient {
    BaseIndicatorView indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator != null) {
            indicator.setProgress(newProgress);
        }
    }
}
