// Stand-in for the web-view wrapper library (not served by any registry here): the progress
// indicator that the agent puts above its WebView. Written from the app's callers.
package com.just.agentweb;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseIndicatorView extends FrameLayout {

    public BaseIndicatorView(Context context) {
        super(context);
    }

    /** The page's load progress, 0 to 100. */
    public abstract void setProgress(int newProgress);
}
