/*
 * Keeps the homepage list as one newline-joined string and the chosen homepage as a separate
 * string, both in the default shared preferences. Every read splits the stored string afresh, and
 * every change writes the whole list back.
 */
package com.telrazo.bookshelf.search_web;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The browser's homepages, one URL a line in the app's preferences, and the current one. With
 * none chosen, the first is current.
 */
public class HomepageStore {
    private static final String KEY_HOMEPAGES = "search_web_homepages";
    private static final String KEY_CURRENT = "search_web_current_homepage";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A new mutable list on every call. */
    public static List<String> getHomepages(Context context) {
        // A missing or empty value gives an empty list; "a\nb" gives [a, b].
        String saved = preferences(context).getString(KEY_HOMEPAGES, "");
        // Copied into an ArrayList because Arrays.asList is fixed-size and removeHomepage needs to
        // remove from it.
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    public static void saveHomepages(Context context, List<String> homepages) {
        preferences(context).edit().putString(KEY_HOMEPAGES, TextUtils.join("\n", homepages)).apply();
    }

    public static String getCurrentHomepage(Context context) {
        List<String> homepages = getHomepages(context);
        // The first homepage is only the default: once a current homepage has been saved, that
        // value is returned even if it is no longer in the list.
        return preferences(context).getString(KEY_CURRENT, homepages.isEmpty() ? null : homepages.get(0));
    }

    public static void setCurrentHomepage(Context context, String homepage) {
        preferences(context).edit().putString(KEY_CURRENT, homepage).apply();
    }

    public static void removeHomepage(Context context, String homepage) {
        List<String> homepages = getHomepages(context);
        // List.remove drops only the first equal entry, so a URL stored twice keeps one copy.
        homepages.remove(homepage);
        saveHomepages(context, homepages);
    }
}
