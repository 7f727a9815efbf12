// Stand-in for the web-view wrapper library (not served by any registry here): the agent's
// WebViewClient. A link to a non-web scheme is not loaded; with ASK the user is asked before it is
// handed to another app. Written from the app's callers.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

public class WebViewClient extends android.webkit.WebViewClient {
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "about", "data", "javascript", "file");
    DefaultWebClient.OpenOtherPageWays openOtherApp;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase())) {
            return false;
        }
        if (openOtherApp == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", (dialog, which) -> {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }
}
