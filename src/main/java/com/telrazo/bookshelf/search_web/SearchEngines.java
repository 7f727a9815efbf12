package com.telrazo.bookshelf.search_web;

import android.content.Context;

import an.weesCalPro.R;

import java.util.Arrays;
import java.util.List;

/**
 * The search engines, by index: names and URLs (each with one %s for the encoded keyword) come
 * from two string arrays of the same order.
 */
public class SearchEngines {

    public static List<String> getEngineNames(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.search_engine_names));
    }

    public static List<String> getEngineUrls(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.search_engine_urls));
    }
}
