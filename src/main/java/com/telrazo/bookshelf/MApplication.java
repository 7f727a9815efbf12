/*
 * Holds the running application in a static field for code that has no Context, such as DbHelper,
 * and sets up DialogX at start.
 */
package com.telrazo.bookshelf;

import android.app.Application;

import com.kongzue.dialogx.DialogX;

public class MApplication extends Application {
    private static MApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DialogX.init(this);
    }
}
