/*
 * Gives every screen the same creation sequence: register in ActivityStack, load the default
 * preferences, run the subclass hooks, and tint the status bar with ImmersionBar once the content
 * view exists. Subclasses supply the content in onCreateActivity and their data in initData.
 * bindEvent is an optional hook that does nothing unless overridden.
 */
package com.telrazo.bookshelf.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.telrazo.basemvplib.ActivityStack;
import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.utils.theme.ThemeHelper;

/**
 * Base of every screen. onCreate runs the hooks in this order: initInjector (the presenter),
 * onCreateActivity (the content view), initData, bindEvent. The screen is in ActivityStack while
 * it lives.
 */
public abstract class MBaseActivity extends AppCompatActivity {
    protected SharedPreferences preferences;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        // Set before any hook runs, so initInjector, onCreateActivity, initData and bindEvent can
        // all read preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        initInjector();
        onCreateActivity();
        // Runs after onCreateActivity, so the status bar colour is applied only once the subclass
        // has set its content view.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColorInt(ThemeHelper.getStatusBarColor(this)).init();
        initData();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so ActivityStack.hasActivity stops reporting this screen
        // while it is being torn down.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    protected abstract IPresenter initInjector();

    protected abstract void onCreateActivity();

    protected abstract void initData();

    protected void bindEvent() {
    }

    public boolean isRecreate() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public Context getContext() {
        return this;
    }

    /**
     * overridePendingTransition has to come right after startActivity for the given animation
     * resources to replace the default transition.
     */
    public void startActivityByAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }
}
