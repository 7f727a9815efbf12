// Stand-in for the web-view wrapper library (not served by any registry here): what setting the
// download listener hands back. Written from the app's callers.
package com.just.agentweb;

public interface WebListenerManager {
}
