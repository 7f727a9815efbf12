/*
 * Checks that the bookmark screen lists stored rows and that tapping one sends its URL over RxBus.
 */
package com.telrazo.bookshelf.search_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import an.weesCalPro.R;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkAndHistoryActivityTest {
    /**
     * Receives the URLs delivered to onLoadBookmark while this test object is registered on the
     * bus.
     */
    public final List<String> loaded = new ArrayList<>();

    @Subscribe(tags = {@Tag("loadBookMark")})
    public void onLoadBookmark(String url) {
        loaded.add(url);
    }

    @Test
    public void listsBookmarksThenHistoryAndTappingOnePostsItsUrl() {
        // One entry of each kind, so each list holds exactly one row.
        BookmarkHelper.addBookmark("书签页", "https://example.org/mark");
        BookmarkHelper.addHistory("历史页", "https://example.org/seen");
        BookmarkAndHistoryActivity activity = Robolectric.buildActivity(BookmarkAndHistoryActivity.class).setup().get();
        LinearLayout bookmarks = activity.findViewById(R.id.ll_bookmarks);
        LinearLayout history = activity.findViewById(R.id.ll_history);
        assertEquals(1, bookmarks.getChildCount());
        assertEquals("书签页", ((TextView) bookmarks.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://example.org/seen", ((TextView) history.getChildAt(0).findViewById(R.id.tv_url)).getText().toString());

        // Registered only around the click and unregistered in finally, so the global bus keeps no
        // reference to this test object after it.
        RxBus.get().register(this);
        try {
            bookmarks.getChildAt(0).performClick();
            // Idles the main looper, so a delivery queued there has run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxBus.get().unregister(this);
        }
        assertEquals(1, loaded.size());
        assertEquals("https://example.org/mark", loaded.get(0));
        // The click handler calls finish() after posting.
        assertTrue(activity.isFinishing());
    }
}
