/*
 * Plain holder for a typed search key, with a type code as an int; SearchInputTextBeanDao stores
 * it with the key as primary key.
 */
package com.telrazo.bookshelf.bean;

public class SearchInputTextBean {
    String searchKey;
    int searchType;

    /**
     * Builds a filled bean; SearchInputTextBeanDao.readEntity uses this constructor when loading a
     * row.
     */
    public SearchInputTextBean(String searchKey,int searchType) {
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public int getSearchType() {
        return this.searchType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public SearchInputTextBean() {
    }


}
