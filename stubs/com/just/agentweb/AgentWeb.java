// Stand-in for the web-view wrapper library (not served by any registry here): the agent that
// builds a WebView into the given parent, with the indicator above it, and drives it. Written from
// the app's callers.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWeb {
    private final WebView webView;
    private final WebChromeClient chromeClient;

    private AgentWeb(WebView webView, WebChromeClient chromeClient) {
        this.webView = webView;
        this.chromeClient = chromeClient;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The WebView. */
    public Creator getWebCreator() {
        return new Creator();
    }

    /** Pause, resume and destroy of the WebView. */
    public Lifecycle getWebLifeCycle() {
        return new Lifecycle();
    }

    /** Reload. */
    public Loader getUrlLoader() {
        return new Loader();
    }

    /** The permission interceptor: none is set. */
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    /** The back key leaves fullscreen, or goes back in the page history; true when it did. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && chromeClient.customView != null) {
            chromeClient.onHideCustomView();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public enum SecurityType {
        /** The WebView's own security checks, unchanged. */
        DEFAULT_CHECK
    }

    public class Creator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class Lifecycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    public class Loader {
        public void reload() {
            webView.reload();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private IAgentWebSettings settings;
        private WebViewClient webClient;
        private WebChromeClient chromeClient;
        private DefaultWebClient.OpenOtherPageWays openOtherApp;
        private AgentWeb agent;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setCustomIndicator(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webClient) {
            this.webClient = webClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherApp) {
            this.openOtherApp = openOtherApp;
            return this;
        }

        /** The WebView keeps its own security checks: nothing to set. */
        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        /**
         * Links to schemes no web page uses are not loaded (the library's spelling). The
         * WebViewClient does that already: nothing to set.
         */
        public Builder interceptUnkownUrl() {
            return this;
        }

        /** Ready: nothing is left to set. */
        public Builder ready() {
            return this;
        }

        /** Creates the WebView in the parent, with the indicator on top, and applies settings and clients. */
        public Builder createAgentWeb() {
            WebView webView = new WebView(activity);
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            parent.addView(frame, layoutParams);
            agent = new AgentWeb(webView, chromeClient);
            if (settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) settings).bindAgentWebSupport(agent);
            }
            settings.toSetting(webView);
            settings.setDownloader(webView, new DefaultDownloadImpl(activity, webView, agent.getPermissionInterceptor()));
            webClient.openOtherApp = openOtherApp;
            chromeClient.indicator = indicator;
            chromeClient.activity = activity;
            webView.setWebViewClient(webClient);
            webView.setWebChromeClient(chromeClient);
            return this;
        }

        /** Loads the URL and hands back the agent. */
        public AgentWeb go(String url) {
            agent.webView.loadUrl(url);
            return agent;
        }
    }
}
