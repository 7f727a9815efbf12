// Stand-in for the search box library (not served by any registry here): the callback of the
// search box. Written from the app's callers.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {

    /** The text the user searched for, never empty (the library's capitalised name). */
    void OnSearchClick(String searchText);
}
