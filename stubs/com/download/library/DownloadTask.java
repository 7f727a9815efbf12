// Stand-in for the download library (not served by any registry here): one download and the
// file it writes. Written from the app's callers.
package com.download.library;

import java.io.File;

public class DownloadTask {
    final File file;

    DownloadTask(File file) {
        this.file = file;
    }
}
