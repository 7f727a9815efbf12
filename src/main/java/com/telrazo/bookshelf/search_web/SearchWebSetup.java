package com.telrazo.bookshelf.search_web;

import android.app.Activity;

import com.telrazo.bookshelf.MApplication;

public class SearchWebSetup {

    // Nothing in the browser needs a further setting: initData has applied them all.
    public static void apply(Activity activity, MApplication app) {
    }
}
