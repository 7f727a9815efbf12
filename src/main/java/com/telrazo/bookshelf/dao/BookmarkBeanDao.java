/*
 * Stores BookmarkBean rows through greenDAO. bindValues and readEntity convert between a bean and
 * the five columns in the order createTable declares, and after an insert the generated row id is
 * written back into the bean. type and date are NOT NULL integers; title and url are nullable
 * text.
 */
package com.telrazo.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrazo.bookshelf.bean.BookmarkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of the browser's bookmarks and history, keyed by an autoincrement id.
 */
public class BookmarkBeanDao extends AbstractDao<BookmarkBean, Long> {

    public static final String TABLENAME = "BOOKMARK_BEAN";

    public BookmarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id. AUTOINCREMENT
        // keeps the ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"URL\" TEXT," + // 3: url
                "\"DATE\" INTEGER NOT NULL );"); // 4: date
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookmarkBean b) {
        bindValues(new StandardDatabaseStatement(stmt), b);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookmarkBean b) {
        stmt.clearBindings();

        // A null id leaves bind 1 cleared, so SQLite assigns the next id on insert.
        Long id = b.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive fields are always bound. type goes to bind 2 and date to bind 5, which are
        // columns 1 and 4.
        stmt.bindLong(2, b.getType());
        String title = b.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String url = b.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, b.getDate());
    }

    @Override
    public Long getKey(BookmarkBean b) {
        return b != null ? b.getId() : null;
    }

    @Override
    public boolean hasKey(BookmarkBean b) {
        return b.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public BookmarkBean readEntity(Cursor cursor, int offset) {
        // Builds the bean in one constructor call, reading columns offset + 0 to offset + 4 in
        // table order.
        return new BookmarkBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.getLong(offset + 4) // date
        );
    }

    @Override
    public void readEntity(Cursor cursor, BookmarkBean b, int offset) {
        b.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        b.setType(cursor.getInt(offset + 1));
        b.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        b.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        b.setDate(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookmarkBean b, long rowId) {
        // Writes the generated id back, so a bean inserted once carries its key and a later update
        // or delete targets its row.
        b.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Properties of entity BookmarkBean. Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Id is the only property flagged as the primary key, under the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
    }
}
