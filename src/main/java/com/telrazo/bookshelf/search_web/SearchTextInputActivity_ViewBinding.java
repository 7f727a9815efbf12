/*
 * Binds and releases the SearchTextInputActivity views that carry @BindView, as ButterKnife.bind
 * does. The constructor looks up each id under the source view and casts it.
 * Utils.findRequiredViewAsType throws when a required view is missing. unbind clears the same
 * fields and can run only once per binding.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchTextInputActivity_ViewBinding implements Unbinder {

    private SearchTextInputActivity target;

    @UiThread
    public SearchTextInputActivity_ViewBinding(SearchTextInputActivity target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cardSearch = Utils.findRequiredViewAsType(source, R.id.card_search, "field 'cardSearch'", CardView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rfRv_search_books, "field 'mRecyclerView'", RecyclerView.class);

    }

    /**
     * A second call finds target already null and throws. Clearing this.target first means even a
     * repeated call cannot touch the activity again.
     */
    @Override
    @CallSuper
    public void unbind() {
        SearchTextInputActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchView = null;
        target.toolbar = null;
        target.cardSearch = null;
        target.mRecyclerView = null;

    }
}
