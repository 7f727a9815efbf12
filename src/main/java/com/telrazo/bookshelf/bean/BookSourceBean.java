/*
 * Holds one book source, which BookSourceBeanDao maps field by field to the BOOK_SOURCE_BEAN
 * table. bookSourceUrl is the text primary key; the name, the type and the eleven rule strings are
 * nullable text columns; enable is stored as 0 or 1.
 */
package com.telrazo.bookshelf.bean;

/**
 * The rules for reading one site's books, keyed by the site's scheme://host (bookSourceUrl).
 */
public class BookSourceBean {
    /**
     * Primary key of the row. Its column is NOT NULL, so it must be set before the bean is
     * inserted, and two sources with the same value share one row.
     */
    private String bookSourceUrl;
    private String bookSourceName;
    private String bookSourceType;
    /**
     * False on a new bean. Stored as 1 or 0 in a NOT NULL column, and read back as true for any
     * nonzero value.
     */
    private boolean enable;
    /**
     * Each rule string may stay null. The DAO then leaves its column NULL and reads NULL back as
     * null, so an unset rule is still null after a round trip through the database.
     */
    private String ruleBookName;
    private String ruleBookAuthor;
    private String ruleCoverUrl;
    private String ruleIntroduce;
    private String ruleChapterUrl;
    private String ruleChapterUrlNext;
    private String ruleChapterList;
    private String ruleChapterName;
    private String ruleContentUrl;
    private String ruleBookContent;
    private String ruleContentUrlNext;

    public String getBookSourceUrl() {
        return bookSourceUrl;
    }

    /**
     * The DAO uses this value as the row key, so changing it on a stored bean makes later updates
     * or deletes address the row with the new value, not the old one.
     */
    public void setBookSourceUrl(String bookSourceUrl) {
        this.bookSourceUrl = bookSourceUrl;
    }

    public String getBookSourceName() {
        return bookSourceName;
    }

    public void setBookSourceName(String bookSourceName) {
        this.bookSourceName = bookSourceName;
    }

    public String getBookSourceType() {
        return bookSourceType;
    }

    public void setBookSourceType(String bookSourceType) {
        this.bookSourceType = bookSourceType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getRuleBookName() {
        return ruleBookName;
    }

    public void setRuleBookName(String ruleBookName) {
        this.ruleBookName = ruleBookName;
    }

    public String getRuleBookAuthor() {
        return ruleBookAuthor;
    }

    public void setRuleBookAuthor(String ruleBookAuthor) {
        this.ruleBookAuthor = ruleBookAuthor;
    }

    public String getRuleCoverUrl() {
        return ruleCoverUrl;
    }

    public void setRuleCoverUrl(String ruleCoverUrl) {
        this.ruleCoverUrl = ruleCoverUrl;
    }

    public String getRuleIntroduce() {
        return ruleIntroduce;
    }

    public void setRuleIntroduce(String ruleIntroduce) {
        this.ruleIntroduce = ruleIntroduce;
    }

    public String getRuleChapterUrl() {
        return ruleChapterUrl;
    }

    public void setRuleChapterUrl(String ruleChapterUrl) {
        this.ruleChapterUrl = ruleChapterUrl;
    }

    public String getRuleChapterUrlNext() {
        return ruleChapterUrlNext;
    }

    public void setRuleChapterUrlNext(String ruleChapterUrlNext) {
        this.ruleChapterUrlNext = ruleChapterUrlNext;
    }

    public String getRuleChapterList() {
        return ruleChapterList;
    }

    public void setRuleChapterList(String ruleChapterList) {
        this.ruleChapterList = ruleChapterList;
    }

    public String getRuleChapterName() {
        return ruleChapterName;
    }

    public void setRuleChapterName(String ruleChapterName) {
        this.ruleChapterName = ruleChapterName;
    }

    public String getRuleContentUrl() {
        return ruleContentUrl;
    }

    public void setRuleContentUrl(String ruleContentUrl) {
        this.ruleContentUrl = ruleContentUrl;
    }

    public String getRuleBookContent() {
        return ruleBookContent;
    }

    public void setRuleBookContent(String ruleBookContent) {
        this.ruleBookContent = ruleBookContent;
    }

    public String getRuleContentUrlNext() {
        return ruleContentUrlNext;
    }

    public void setRuleContentUrlNext(String ruleContentUrlNext) {
        this.ruleContentUrlNext = ruleContentUrlNext;
    }
}
