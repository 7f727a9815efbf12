/*
 * Resolves colour attributes against the context's current theme, so the same call gives different
 * colours under different themes.
 */
package com.telrazo.bookshelf.utils.theme;

import android.content.Context;
import android.util.TypedValue;

import an.weesCalPro.R;

/**
 * Colours read from the current theme.
 */
public class ThemeHelper {

    public static int getBackgroundColor(Context context) {
        return resolveColor(context, android.R.attr.colorBackground);
    }

    public static int getStatusBarColor(Context context) {
        return resolveColor(context, R.attr.colorPrimaryDark);
    }

    public static int getAccentColor(Context context) {
        return resolveColor(context, R.attr.colorAccent);
    }

    private static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows resource references to their final value; value.data then holds the
        // colour as an ARGB int.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
