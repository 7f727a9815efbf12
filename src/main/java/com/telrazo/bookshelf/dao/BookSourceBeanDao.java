/*
 * Stores BookSourceBean rows through greenDAO. createTable defines fifteen columns; bindValues
 * writes a bean into a statement and readEntity rebuilds one from a cursor, and both must follow
 * the column order that Properties also records. The fourteen text columns go through the texts
 * array, whose order is that column order, while enable is handled on its own as an integer. The
 * key is the URL string rather than a SQLite row id, so after an insert the key is simply the URL
 * the bean already carries.
 */
package com.telrazo.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrazo.bookshelf.bean.BookSourceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of the book sources, keyed by bookSourceUrl (the site's scheme://host), so
 * insertOrReplace replaces a source of the same site.
 */
public class BookSourceBeanDao extends AbstractDao<BookSourceBean, String> {

    public static final String TABLENAME = "BOOK_SOURCE_BEAN";

    public BookSourceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists; with false,
     * SQLite fails on an existing table. The column order declared here fixes bind indexes 1 to 15
     * and cursor offsets 0 to 14 below.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SOURCE_BEAN\" (" +
                "\"BOOK_SOURCE_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookSourceUrl
                "\"BOOK_SOURCE_NAME\" TEXT," + // 1: bookSourceName
                "\"BOOK_SOURCE_TYPE\" TEXT," + // 2: bookSourceType
                "\"RULE_BOOK_NAME\" TEXT," + // 3: ruleBookName
                "\"RULE_BOOK_AUTHOR\" TEXT," + // 4: ruleBookAuthor
                "\"RULE_COVER_URL\" TEXT," + // 5: ruleCoverUrl
                "\"RULE_INTRODUCE\" TEXT," + // 6: ruleIntroduce
                "\"RULE_CHAPTER_URL\" TEXT," + // 7: ruleChapterUrl
                "\"RULE_CHAPTER_URL_NEXT\" TEXT," + // 8: ruleChapterUrlNext
                "\"RULE_CHAPTER_LIST\" TEXT," + // 9: ruleChapterList
                "\"RULE_CHAPTER_NAME\" TEXT," + // 10: ruleChapterName
                "\"RULE_CONTENT_URL\" TEXT," + // 11: ruleContentUrl
                "\"RULE_BOOK_CONTENT\" TEXT," + // 12: ruleBookContent
                "\"RULE_CONTENT_URL_NEXT\" TEXT," + // 13: ruleContentUrlNext
                "\"ENABLE\" INTEGER NOT NULL );"); // 14: enable
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SOURCE_BEAN\"";
        db.execSQL(sql);
    }

    // The text columns in table order: bind index i + 1, cursor column offset + i.
    private static String[] texts(BookSourceBean b) {
        // Array index i is column i. For example, ruleChapterList sits at index 9, so it is bound
        // at 10 and read from offset + 9. Adding or reordering a getter here shifts every later
        // column, and the change must be matched in createTable, readEntity and Properties.
        return new String[]{
                b.getBookSourceUrl(),
                b.getBookSourceName(),
                b.getBookSourceType(),
                b.getRuleBookName(),
                b.getRuleBookAuthor(),
                b.getRuleCoverUrl(),
                b.getRuleIntroduce(),
                b.getRuleChapterUrl(),
                b.getRuleChapterUrlNext(),
                b.getRuleChapterList(),
                b.getRuleChapterName(),
                b.getRuleContentUrl(),
                b.getRuleBookContent(),
                b.getRuleContentUrlNext()
        };
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookSourceBean b) {
        bindValues(new StandardDatabaseStatement(stmt), b);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookSourceBean b) {
        // The statement is reused, and a null field skips its bind, so without this clear the
        // value bound for the previous bean would be written in place of NULL.
        stmt.clearBindings();

        String[] texts = texts(b);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // The fourteen text columns take bind indexes 1 to 14, so enable, column 14 in table
        // order, binds at 15. true becomes 1 and false becomes 0.
        stmt.bindLong(15, b.isEnable() ? 1L : 0L);
    }

    @Override
    public String getKey(BookSourceBean b) {
        // Returns null for a null bean; otherwise returns the URL, which may itself be null.
        return b != null ? b.getBookSourceUrl() : null;
    }

    @Override
    public boolean hasKey(BookSourceBean b) {
        // A bean without a URL has no key. The column is NOT NULL, so SQLite rejects an insert of
        // such a bean.
        return b.getBookSourceUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO copy row values into an existing bean through readEntity(cursor, b,
        // offset), for example when refreshing it.
        return true;
    }

    @Override
    public BookSourceBean readEntity(Cursor cursor, int offset) {
        // Fills a new bean through the three-argument readEntity, so both read paths share one
        // column mapping.
        BookSourceBean b = new BookSourceBean();
        readEntity(cursor, b, offset);
        return b;
    }

    @Override
    public void readEntity(Cursor cursor, BookSourceBean b, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query. Each
        // NULL column becomes null.
        b.setBookSourceUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        b.setBookSourceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        b.setBookSourceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        b.setRuleBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        b.setRuleBookAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        b.setRuleCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        b.setRuleIntroduce(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        b.setRuleChapterUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        b.setRuleChapterUrlNext(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        b.setRuleChapterList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        b.setRuleChapterName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        b.setRuleContentUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        b.setRuleBookContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        b.setRuleContentUrlNext(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true.
        b.setEnable(cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(BookSourceBean b, long rowId) {
        // rowId is ignored: the key is the URL the bean already carries, not SQLite's internal row
        // id.
        return b.getBookSourceUrl();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the URL column, at offset + 0, as the key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Properties of entity BookSourceBean. Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Each ordinal matches the column's position, and the true flag marks bookSourceUrl as the
         * primary key. Queries built on these properties use the column names given last.
         */
        public final static Property BookSourceUrl = new Property(0, String.class, "bookSourceUrl", true, "BOOK_SOURCE_URL");
        public final static Property BookSourceName = new Property(1, String.class, "bookSourceName", false, "BOOK_SOURCE_NAME");
        public final static Property BookSourceType = new Property(2, String.class, "bookSourceType", false, "BOOK_SOURCE_TYPE");
        public final static Property RuleBookName = new Property(3, String.class, "ruleBookName", false, "RULE_BOOK_NAME");
        public final static Property RuleBookAuthor = new Property(4, String.class, "ruleBookAuthor", false, "RULE_BOOK_AUTHOR");
        public final static Property RuleCoverUrl = new Property(5, String.class, "ruleCoverUrl", false, "RULE_COVER_URL");
        public final static Property RuleIntroduce = new Property(6, String.class, "ruleIntroduce", false, "RULE_INTRODUCE");
        public final static Property RuleChapterUrl = new Property(7, String.class, "ruleChapterUrl", false, "RULE_CHAPTER_URL");
        public final static Property RuleChapterUrlNext = new Property(8, String.class, "ruleChapterUrlNext", false, "RULE_CHAPTER_URL_NEXT");
        public final static Property RuleChapterList = new Property(9, String.class, "ruleChapterList", false, "RULE_CHAPTER_LIST");
        public final static Property RuleChapterName = new Property(10, String.class, "ruleChapterName", false, "RULE_CHAPTER_NAME");
        public final static Property RuleContentUrl = new Property(11, String.class, "ruleContentUrl", false, "RULE_CONTENT_URL");
        public final static Property RuleBookContent = new Property(12, String.class, "ruleBookContent", false, "RULE_BOOK_CONTENT");
        public final static Property RuleContentUrlNext = new Property(13, String.class, "ruleContentUrlNext", false, "RULE_CONTENT_URL_NEXT");
        public final static Property Enable = new Property(14, boolean.class, "enable", false, "ENABLE");
    }
}
