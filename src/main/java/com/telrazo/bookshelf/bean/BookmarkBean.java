/*
 * Holds one row of BOOKMARK_BEAN. BookmarkBeanDao.readEntity sets every field through the
 * constructor, in column order: id, type, title, url, date.
 */
package com.telrazo.bookshelf.bean;

/**
 * A browser bookmark (type 0) or history entry (type 1); date is when it was added.
 */
public class BookmarkBean {
    /**
     * Null until the bean is inserted. A null id lets the table's AUTOINCREMENT choose the value,
     * which the DAO then writes back here.
     */
    private Long id;
    private int type;
    private String title;
    private String url;
    private long date;

    public BookmarkBean(Long id, int type, String title, String url, long date) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
