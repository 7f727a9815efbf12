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

public class d_2 {
    private final WebView webView;
    private final v0 chromeClient;

    private d_2(WebView webView, v0 chromeClient) {
        this.webView = webView;
        this.chromeClient = chromeClient;
    }

    public static Builder u(Activity activity) {
        return new Builder(activity);
    }

    /** The WebView. */
    public Creator n() {
        return new Creator();
    }

    /** Pause, resume and destroy of the WebView. */
    public Lifecycle o() {
        return new Lifecycle();
    }

    /** Reload. */
    public Loader m() {
        return new Loader();
    }

    /** The permission interceptor: none is set. */
    public PermissionInterceptor l() {
        return null;
    }

    /** The back key leaves fullscreen, or goes back in the page history; true when it did. */
    public boolean r(int keyCode, KeyEvent event) {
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

    public enum g_2 {
        /** The WebView's own security checks, unchanged. */
        DEFAULT_CHECK
    }

    public class Creator {
        public WebView a() {
            return webView;
        }
    }

    public class Lifecycle {
        public void b() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void a() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    public class Loader {
        public void a() {
            webView.reload();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private x settings;
        private e1 webClient;
        private v0 chromeClient;
        private q.d_2 openOtherApp;
        private d_2 agent;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder P(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder a(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder c(x settings) {
            this.settings = settings;
            return this;
        }

        public Builder g(e1 webClient) {
            this.webClient = webClient;
            return this;
        }

        public Builder f(v0 chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder d(q.d_2 openOtherApp) {
            this.openOtherApp = openOtherApp;
            return this;
        }

        /** The WebView keeps its own security checks: nothing to set. */
        public Builder e(d_2.g_2 securityType) {
            return this;
        }

        /** Ready: nothing is left to set. */
        public Builder b() {
            return this;
        }

        /** Creates the WebView in the parent, with the indicator on top, and applies settings and clients. */
        public Builder a() {
            WebView webView = new WebView(activity);
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
            parent.addView(frame, layoutParams);
            agent = new d_2(webView, chromeClient);
            if (settings instanceof a) {
                ((a) settings).f(agent);
            }
            settings.c(webView);
            settings.b(webView, new o(activity, webView, agent.l()));
            webClient.openOtherApp = openOtherApp;
            chromeClient.indicator = indicator;
            chromeClient.activity = activity;
            webView.setWebViewClient(webClient);
            webView.setWebChromeClient(chromeClient);
            return this;
        }

        /** Loads the URL and hands back the agent. */
        public d_2 a(String url) {
            agent.webView.loadUrl(url);
            return agent;
        }
    }
}
