/*
 * Connects SearchWebActivity's view fields to the views of its layout for ButterKnife. The
 * constructor looks up five views by id and assigns them into the activity, and unbind clears the
 * same five fields. Each binding object serves one activity and can be unbound only once.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchWebActivity_ViewBinding implements Unbinder {
    private SearchWebActivity target;

    @UiThread
    public SearchWebActivity_ViewBinding(SearchWebActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in its message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mIvHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'mIvHome'", ImageView.class);
        target.mIvLanguagel = Utils.findRequiredViewAsType(source, R.id.iv_languagel, "field 'mIvLanguagel'", ImageView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", AppCompatTextView.class);
        target.mlWebLayout = Utils.findRequiredViewAsType(source, R.id.ml_web_layout, "field 'mlWebLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchWebActivity target = this.target;
        // A second unbind fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the activity.
        this.target = null;

        target.toolbar = null;
        target.mIvHome = null;
        target.mIvLanguagel = null;
        target.editSearch = null;
        target.mlWebLayout = null;
    }
}
