/*
 * Stores FileInfo rows through greenDAO across three columns: the path as the text key, the name
 * as nullable text, and the size as a NOT NULL integer. bindValues and readEntity follow
 * createTable's column order, and the key after an insert is the path itself rather than a row id.
 */
package com.telrazo.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrazo.bookshelf.bean.FileInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of downloaded files, keyed by the file's path, so a file downloaded again replaces
 * its row.
 */
public class FileInfoDao extends AbstractDao<FileInfo, String> {

    public static final String TABLENAME = "FILE_INFO";

    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" (" +
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL );"); // 2: fileSize
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo b) {
        bindValues(new StandardDatabaseStatement(stmt), b);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo b) {
        // The statement is reused, so this clear lets a null name leave its column NULL instead of
        // writing the previous bean's value.
        stmt.clearBindings();

        String filePath = b.getFilePath();
        // A null path leaves the key unbound, and the NOT NULL primary key then makes SQLite
        // reject the insert.
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
        String fileName = b.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        // The size is always bound; a bean whose size was never set stores 0.
        stmt.bindLong(3, b.getFileSize());
    }

    @Override
    public String getKey(FileInfo b) {
        return b != null ? b.getFilePath() : null;
    }

    @Override
    public boolean hasKey(FileInfo b) {
        // A bean whose path is null has no key for load, update or delete.
        return b.getFilePath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Fills a new bean through the three-argument readEntity, so both read paths share one
        // column mapping.
        FileInfo b = new FileInfo();
        readEntity(cursor, b, offset);
        return b;
    }

    @Override
    public void readEntity(Cursor cursor, FileInfo b, int offset) {
        b.setFilePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        b.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // FILE_SIZE is NOT NULL, so it is read without a null check.
        b.setFileSize(cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(FileInfo b, long rowId) {
        // rowId is ignored: the path the bean already holds is its key.
        return b.getFilePath();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the path column, at offset + 0, as the key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Properties of entity FileInfo. Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Each ordinal matches the column's position in createTable, and only FilePath is flagged
         * as the primary key.
         */
        public final static Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(2, long.class, "fileSize", false, "FILE_SIZE");
    }
}
