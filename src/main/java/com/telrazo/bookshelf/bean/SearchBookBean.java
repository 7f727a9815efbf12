package com.telrazo.bookshelf.bean;

/**
 * A book found on the web: tag is its source's URL, origin the source's name, noteUrl the book's
 * page.
 */
public class SearchBookBean {
    private String tag;
    private String origin;
    private String noteUrl;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }
}
