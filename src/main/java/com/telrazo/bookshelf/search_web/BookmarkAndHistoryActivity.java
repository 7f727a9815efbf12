/*
 * Fills the two lists in the screen's layout from BookmarkHelper, inflating one row per stored
 * entry with its title and URL.
 */
package com.telrazo.bookshelf.search_web;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import an.weesCalPro.R;

import com.hwangjr.rxbus.RxBus;
import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.bean.BookmarkBean;

/**
 * Lists the bookmarks, then the history, newest first. Tapping an entry posts its URL on
 * "loadBookMark" for the open browser and closes this screen.
 */
public class BookmarkAndHistoryActivity extends MBaseActivity {

    @Override
    protected IPresenter initInjector() {
        // The screen has no presenter; all its data comes straight from BookmarkHelper.
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_bookmark_history);
    }

    @Override
    protected void initData() {
        // Bookmarks go in first, then history; each list keeps the newest-first order that getAll
        // returns.
        addRows(R.id.ll_bookmarks, BookmarkHelper.TYPE_BOOKMARK);
        addRows(R.id.ll_history, BookmarkHelper.TYPE_HISTORY);
    }

    private void addRows(int listId, int type) {
        LinearLayout list = findViewById(listId);
        for (BookmarkBean bookmark : BookmarkHelper.getAll(type)) {
            // Inflated with attachToRoot false, so the row takes its layout params from the list
            // but is only added by addView below.
            View row = LayoutInflater.from(this).inflate(R.layout.item_bookmark, list, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(bookmark.getTitle());
            ((TextView) row.findViewById(R.id.tv_url)).setText(bookmark.getUrl());
            row.setOnClickListener(v -> {
                // The URL is posted before finish(), so a subscriber gets it even while this
                // screen closes.
                RxBus.get().post("loadBookMark", bookmark.getUrl());
                finish();
            });
            list.addView(row);
        }
    }
}
