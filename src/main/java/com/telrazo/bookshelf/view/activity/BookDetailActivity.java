/*
 * Reads a SearchBookBean that the sender stored in BitIntentDataManager and shows its origin and
 * note URL in two text views.
 */
package com.telrazo.bookshelf.view.activity;

import android.widget.TextView;

import an.weesCalPro.R;

import com.telrazo.basemvplib.BitIntentDataManager;
import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.bean.SearchBookBean;

/**
 * Shows the book handed over under the intent's "data_key": its source's name and its URL.
 */
public class BookDetailActivity extends MBaseActivity {

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    protected void initData() {
        // The intent carries only the key; the bean itself comes from BitIntentDataManager's
        // in-memory store.
        SearchBookBean book = (SearchBookBean) BitIntentDataManager.getInstance().getData(getIntent().getStringExtra("data_key"));
        // With no bean under the key, both text views keep their layout text.
        if (book != null) {
            ((TextView) findViewById(R.id.tv_origin)).setText(book.getOrigin());
            ((TextView) findViewById(R.id.tv_url)).setText(book.getNoteUrl());
        }
    }
}
