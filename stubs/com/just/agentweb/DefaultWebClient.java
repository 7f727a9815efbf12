// Stand-in for the web-view wrapper library (not served by any registry here): the policies for
// links that another app must open. Written from the app's callers.
package com.just.agentweb;

public final class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Ask the user before handing the link to another app. */
        ASK
    }

    private DefaultWebClient() {
    }
}
