/*
 * Maps SearchInputTextBean to the SQLite table SEARCH_INPUT_TEXT_BEAN through greenDAO. The text
 * search key is the primary key and the search type is a required integer column. On writes,
 * greenDAO calls bindValues to fill statement parameters 1 and 2. On reads, it calls readEntity or
 * readKey, which take columns in the same order from a cursor offset. Properties gives query
 * builders the same column indexes and names.
 */
package com.telrazo.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrazo.bookshelf.bean.SearchInputTextBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchInputTextBeanDao extends AbstractDao<SearchInputTextBean, String> {

    /**
     * Table name; it matches the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_INPUT_TEXT_BEAN";

    public SearchInputTextBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_INPUT_TEXT_BEAN\" (" +
                "\"SEARCH_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: searchKey
                "\"SEARCH_TYPE\" INTEGER NOT NULL );"); // 1: searchType
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_INPUT_TEXT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchInputTextBean b) {
        // Clearing first matters because the statement is reused: a null key skips bindString, and
        // parameter 1 then goes out as NULL instead of the previous bean's key.
        stmt.clearBindings();

        String searchKey = b.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(1, searchKey);
        }
        // Search type is always bound, since it is a primitive int and its column is NOT NULL.
        stmt.bindLong(2, b.getSearchType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchInputTextBean b) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction.
        stmt.clearBindings();

        String searchKey = b.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(1, searchKey);
        }
        stmt.bindLong(2, b.getSearchType());
    }

    @Override
    public String getKey(SearchInputTextBean b) {
        // Null-safe: a null bean yields a null key instead of throwing.
        if (b != null) {
            return b.getSearchKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchInputTextBean b) {
        // Unlike getKey, this dereferences the bean, so it needs a non-null argument.
        return b.getSearchKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run UPDATE statements for this entity, keyed by the search key.
        return true;
    }

    @Override
    public SearchInputTextBean readEntity(Cursor cursor, int offset) {
        // Offset lets this entity be read from a wider cursor, for example a join: column offset+0
        // is the key and offset+1 is the type.
        SearchInputTextBean b = new SearchInputTextBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // searchKey
                cursor.getInt(offset + 1) // searchType
        );
        return b;
    }

    @Override
    public void readEntity(Cursor cursor, SearchInputTextBean b, int offset) {
        // Refills an existing bean in place with the same column order as the constructor
        // overload.
        b.setSearchKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        b.setSearchType(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchInputTextBean b, long rowId) {
        // The key is the text search key, not the SQLite row id, so the generated rowId is ignored
        // and the bean's own key is returned.
        return b.getSearchKey();
        
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key column, giving null when the cell is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Properties of entity SearchInputTextBean. Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The first argument is the column index, which matches the offsets used in readEntity;
         * true marks this property as the primary key.
         */
        public final static Property SearchKey = new Property(0, String.class, "searchKey", true, "SEARCH_KEY");
        public final static Property SearchType = new Property(1,Integer.TYPE,"searchType",false,"SEARCH_TYPE");
    }

}
