/*
 * Fills the activity's three view fields by looking up each id in a source view and checking the
 * view's type, then sets them back to null on unbind. It must be built after the layout exists,
 * because a missing or wrongly typed view makes the lookup fail.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SelectHomepageActivity_ViewBinding implements Unbinder {
    private SelectHomepageActivity target;

    @UiThread
    public SelectHomepageActivity_ViewBinding(SelectHomepageActivity target, View source) {
        // Kept so that unbind can reach the same activity later.
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRadioGroupHomepages = Utils.findRequiredViewAsType(source, R.id.radioGroup_homepages, "field 'mRadioGroupHomepages'", RadioGroup.class);
        target.mFloatingActionButtonAddHomepage = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_addHomepage, "field 'mFloatingActionButtonAddHomepage'", FloatingActionButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectHomepageActivity target = this.target;
        // A second unbind call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mRadioGroupHomepages = null;
        target.mFloatingActionButtonAddHomepage = null;
    }
}
