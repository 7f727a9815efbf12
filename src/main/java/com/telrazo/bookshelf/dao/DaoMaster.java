/*
 * Ties the five DAOs into one schema at version 1. createAllTables and dropAllTables call each
 * DAO's table method, the constructor registers each DAO class so newSession can build it, and
 * OpenHelper runs the table methods when Android opens the database file. DbHelper uses them in
 * this order: OpenHelper, then DaoMaster, then newSession.
 */
package com.telrazo.bookshelf.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's schema: registers every DAO and creates or drops all their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and OpenHelper. Raising it sends an existing database file
     * through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        SearchInputTextBeanDao.createTable(db, ifNotExists);
        BookSourceBeanDao.createTable(db, ifNotExists);
        FileInfoDao.createTable(db, ifNotExists);
        BookmarkBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryBeanDao.dropTable(db, ifExists);
        SearchInputTextBeanDao.dropTable(db, ifExists);
        BookSourceBeanDao.dropTable(db, ifExists);
        FileInfoDao.dropTable(db, ifExists);
        BookmarkBeanDao.dropTable(db, ifExists);
    }

    /**
     * The classes registered here become the keys of daoConfigMap, which DaoSession looks up for
     * each DAO.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(SearchInputTextBeanDao.class);
        registerDaoClass(BookSourceBeanDao.class);
        registerDaoClass(FileInfoDao.class);
        registerDaoClass(BookmarkBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per key within the session, so repeated reads of a row
        // return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates every table on first open; a newer schema drops and recreates them. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because onCreate runs only on a new file, where none of the tables exists yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped with its rows and rebuilt, so an upgrade from any older
            // version starts with empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
