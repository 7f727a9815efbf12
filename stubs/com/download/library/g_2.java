// Stand-in for the download library (not served by any registry here): the download listener,
// whose methods do nothing until overridden. Each is called on the main thread. Written from the
// app's callers.
package com.download.library;

import android.net.Uri;

public class g_2 {

    /** The download ended; e is null on success. path is the file's. */
    @m.a
    public boolean b(Throwable e, Uri path, String url, q task) {
        return false;
    }

    /** The download started; extra is the content length, -1 when unknown. */
    @m.a
    public void c(String path, String url, String filename, String cachePath, long extra, q task) {
    }

    /** Bytes so far of total (-1 when unknown), and the speed in bytes per second. */
    @m.a
    public void d(String url, long total, long progress, long speed) {
    }
}
