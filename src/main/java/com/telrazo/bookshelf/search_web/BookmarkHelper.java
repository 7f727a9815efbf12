/*
 * Stores browser bookmarks and history as rows of one table, told apart by the type column: 0 for
 * bookmarks, 1 for history. Both kinds go through one private insert, and getAll reads one kind
 * back newest first.
 */
package com.telrazo.bookshelf.search_web;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.BookmarkBean;
import com.telrazo.bookshelf.dao.BookmarkBeanDao;

import java.util.List;

/**
 * The browser's bookmarks and history, kept in the app's database. A bookmark is known by its URL
 * alone.
 */
public class BookmarkHelper {
    public static final int TYPE_BOOKMARK = 0;
    public static final int TYPE_HISTORY = 1;

    public static void addHistory(String title, String url) {
        add(TYPE_HISTORY, title, url);
    }

    public static void addBookmark(String title, String url) {
        add(TYPE_BOOKMARK, title, url);
    }

    /**
     * Counts type-0 rows with exactly this URL; add never checks for an existing row, so a URL can
     * be stored more than once.
     */
    public static boolean isBookmarkExist(String url) {
        return DbHelper.getDaoSession().getBookmarkBeanDao().queryBuilder()
                .where(BookmarkBeanDao.Properties.Type.eq(TYPE_BOOKMARK), BookmarkBeanDao.Properties.Url.eq(url))
                .count() > 0;
    }

    /** Newest first. */
    public static List<BookmarkBean> getAll(int type) {
        // Rows with the same Date are ordered by Id, higher first, so two entries saved in the
        // same millisecond still come back in a fixed order.
        return DbHelper.getDaoSession().getBookmarkBeanDao().queryBuilder()
                .where(BookmarkBeanDao.Properties.Type.eq(type))
                .orderDesc(BookmarkBeanDao.Properties.Date, BookmarkBeanDao.Properties.Id)
                .list();
    }

    private static void add(int type, String title, String url) {
        // A null id lets the database assign the key; the date is the insert time in milliseconds,
        // which drives the newest-first order.
        DbHelper.getDaoSession().getBookmarkBeanDao().insert(new BookmarkBean(null, type, title, url, System.currentTimeMillis()));
    }
}
