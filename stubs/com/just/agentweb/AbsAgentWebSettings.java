// Stand-in for the web-view wrapper library (not served by any registry here): the base settings,
// JavaScript and DOM storage on. Written from the app's callers.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    /** Receives the agent before the settings are applied. */
    protected abstract void bindAgentWebSupport(AgentWeb agent);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebListenerManager setDownloader(WebView view, DownloadListener downloadListener) {
        view.setDownloadListener(downloadListener);
        return this;
    }
}
