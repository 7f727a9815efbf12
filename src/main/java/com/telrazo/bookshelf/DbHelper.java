/*
 * Opens bookshelf.db lazily through DaoMaster and caches one DaoSession, tied to the application
 * object it was opened with. Both static fields change only inside the synchronized getDaoSession,
 * so concurrent first calls open the file once.
 */
package com.telrazo.bookshelf;

import com.telrazo.bookshelf.dao.DaoMaster;
import com.telrazo.bookshelf.dao.DaoSession;

/**
 * Opens the app's database once per application instance and hands out its session.
 */
public class DbHelper {
    private static DaoSession daoSession;
    private static MApplication openedFor;

    public static synchronized DaoSession getDaoSession() {
        // Reopens when nothing is cached or when MApplication.getInstance() returns a different
        // object than the one the session was opened with.
        if (daoSession == null || openedFor != MApplication.getInstance()) {
            openedFor = MApplication.getInstance();
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(openedFor, "bookshelf.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
