/*
 * Shows the AgentWeb load progress in a horizontal ProgressBar whose range is 0 to 100.
 */
package com.telrazo.bookshelf.search_web.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.just.agentweb.BaseIndicatorView;

/**
 * The browser's load progress: a thin bar along the top that hides when loading ends.
 */
public class CoolIndicatorLayout extends BaseIndicatorView {
    private final ProgressBar progressBar;

    public CoolIndicatorLayout(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // -1 is MATCH_PARENT; the height is 3 dp in pixels, e.g. 6 px at density 2.0.
        addView(progressBar, new LayoutParams(-1, (int) (3 * context.getResources().getDisplayMetrics().density)));
    }

    @Override
    public void setProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        // Any value of 100 or more hides the whole layout; a later lower value shows it again.
        setVisibility(newProgress >= 100 ? GONE : VISIBLE);
    }
}
