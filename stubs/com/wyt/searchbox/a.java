// Stand-in for the search box library (not served by any registry here): holds the callback type
// of the search box. Written from the app's callers.
package com.wyt.searchbox;

public interface a {

    interface c_2 {
        /** The text the user searched for, never empty. */
        void a(String searchText);
    }
}
