// Stand-in for the web-view wrapper library (not served by any registry here): decides on the
// permissions a page asks for. The app sets none. Written from the app's callers.
package com.just.agentweb;

public interface PermissionInterceptor {
}
