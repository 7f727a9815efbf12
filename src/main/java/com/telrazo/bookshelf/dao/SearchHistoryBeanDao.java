/*
 * Maps search-history entries to the SEARCH_HISTORY_BEAN table for greenDAO. The four columns keep
 * one fixed order (id, type, content, date), and bindValues, both readEntity methods, readKey and
 * Properties all index by that same order. On insert, greenDAO binds the row through bindValues
 * and then hands the new row id to updateKeyAfterInsert, which writes it back into the entity.
 * Only the id and content may be null; type and date are NOT NULL primitives.
 */
package com.telrazo.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrazo.bookshelf.bean.SearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of the search history, keyed by an autoincrement id.
 */
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    /**
     * Table name as created by createTable; it must match the quoted name in both SQL strings
     * below.
     */
    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement can run against a database that already has the table
     * without failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"CONTENT\" TEXT," + // 2: content
                "\"DATE\" INTEGER NOT NULL );"); // 3: date
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean b) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), b);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean b) {
        // greenDAO reuses compiled statements, so leftover bindings must go: without this, a null
        // content would keep the previous row's value instead of binding NULL.
        stmt.clearBindings();

        // Bind indexes are 1-based while cursor offsets are 0-based, so id binds at 1 but reads at
        // offset + 0. Left unbound, id is NULL and SQLite assigns the next AUTOINCREMENT row id.
        Long id = b.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, b.getType());
        String content = b.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, b.getDate());
    }

    @Override
    public Long getKey(SearchHistoryBean b) {
        // Null-safe, unlike hasKey, which reads the id of the entity directly.
        return b != null ? b.getId() : null;
    }

    @Override
    public boolean hasKey(SearchHistoryBean b) {
        return b.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same reader works
        // when the columns start later in a wider row.
        return new SearchHistoryBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.getLong(offset + 3) // date
        );
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean b, int offset) {
        b.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        b.setType(cursor.getInt(offset + 1));
        b.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        b.setDate(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean b, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted by key after
        // an insert.
        b.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Properties of entity SearchHistoryBean. Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable, since cursor reads use
         * these positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
    }
}
