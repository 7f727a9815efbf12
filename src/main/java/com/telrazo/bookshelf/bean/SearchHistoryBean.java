package com.telrazo.bookshelf.bean;

/**
 * A search history row. type 2 is a web search keyword; the adapter shows type 1 with the search
 * icon. date is the last use in milliseconds.
 */
public class SearchHistoryBean {
    private Long id;
    private int type;
    private String content;
    private long date;

    public SearchHistoryBean(Long id, int type, String content, long date) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.date = date;
    }

    public SearchHistoryBean(int type, String content, long date) {
        this(null, type, content, date);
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
