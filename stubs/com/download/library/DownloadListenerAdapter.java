// Stand-in for the download library (not served by any registry here): the download listener,
// whose methods do nothing until overridden. Each is called on the main thread. Written from the
// app's callers.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    /** The download ended; e is null on success. path is the file's. */
    @DownloadingListener.MainThread
    public boolean onResult(Throwable e, Uri path, String url, DownloadTask task) {
        return false;
    }

    /** The download started; extra is the content length, -1 when unknown. */
    @DownloadingListener.MainThread
    public void onStart(String path, String url, String filename, String cachePath, long extra, DownloadTask task) {
    }

    /** Bytes so far of total (-1 when unknown), and the speed in bytes per second. */
    @DownloadingListener.MainThread
    public void onProgress(String url, long total, long progress, long speed) {
    }
}
