// Stand-in for the download library (not served by any registry here): one download, its URL and
// the file it writes. Written from the app's callers.
package com.download.library;

import java.io.File;

public class q {
    final String url;
    final File file;

    q(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
