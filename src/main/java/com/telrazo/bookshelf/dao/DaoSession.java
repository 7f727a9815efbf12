/*
 * Builds one instance of each of the five DAOs over one database. Each DAO gets its own copy of
 * the config that DaoMaster prepared, with an identity scope of the requested type. Each is then
 * registered under its entity class, so the base session can route calls made with an entity to
 * the right DAO.
 */
package com.telrazo.bookshelf.dao;

import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.BookmarkBean;
import com.telrazo.bookshelf.bean.FileInfo;
import com.telrazo.bookshelf.bean.SearchHistoryBean;
import com.telrazo.bookshelf.bean.SearchInputTextBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's DAOs over one database.
 */
public class DaoSession extends AbstractDaoSession {
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final SearchInputTextBeanDao searchInputTextBeanDao;
    private final BookSourceBeanDao bookSourceBeanDao;
    private final FileInfoDao fileInfoDao;
    private final BookmarkBeanDao bookmarkBeanDao;

    /**
     * daoConfigMap must hold an entry for every DAO class built here, as DaoMaster's constructor
     * registers them. A missing entry makes config throw NullPointerException at get(...).clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        searchHistoryBeanDao = new SearchHistoryBeanDao(config(daoConfigMap, SearchHistoryBeanDao.class, type), this);
        searchInputTextBeanDao = new SearchInputTextBeanDao(config(daoConfigMap, SearchInputTextBeanDao.class, type), this);
        bookSourceBeanDao = new BookSourceBeanDao(config(daoConfigMap, BookSourceBeanDao.class, type), this);
        fileInfoDao = new FileInfoDao(config(daoConfigMap, FileInfoDao.class, type), this);
        bookmarkBeanDao = new BookmarkBeanDao(config(daoConfigMap, BookmarkBeanDao.class, type), this);

        // AbstractDaoSession's generic insert, load and delete use this class-to-DAO map to find
        // the DAO for an object.
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(SearchInputTextBean.class, searchInputTextBeanDao);
        registerDao(BookSourceBean.class, bookSourceBeanDao);
        registerDao(FileInfo.class, fileInfoDao);
        registerDao(BookmarkBean.class, bookmarkBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone gives this session its own DaoConfig, so the identity scope set up next is not
        // shared with other sessions made from the same map.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public SearchInputTextBeanDao getSearchInputTextBeanDao() {
        return searchInputTextBeanDao;
    }

    public BookSourceBeanDao getBookSourceBeanDao() {
        return bookSourceBeanDao;
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }

    public BookmarkBeanDao getBookmarkBeanDao() {
        return bookmarkBeanDao;
    }
}
