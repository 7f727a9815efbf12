package com.telrazo.bookshelf.search_web;

import android.net.Uri;

import com.telrazo.bookshelf.MApplication;

/**
 * Pages the book-source capture must not analyse: the search engines' own result pages.
 */
public class UrlFilter {

    public static boolean shouldSkip(String url) {
        String host = Uri.parse(url).getHost();
        for (String engineUrl : SearchEngines.getEngineUrls(MApplication.getInstance())) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(engineUrl).getHost())) {
                return true;
            }
        }
        return false;
    }
}
