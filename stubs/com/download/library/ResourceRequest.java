// Stand-in for the download library (not served by any registry here): one download request.
// enqueue() fetches the URL over HTTP on a background thread into the app's download folder, with
// the retries and timeout set, and calls the listener on the main thread. Written from the app's
// callers.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceRequest {
    private final Context context;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean reportProgress;
    private boolean followRedirects = true;
    private boolean overwrite;
    private int retries;
    private int timeoutMillis = 30000;

    ResourceRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Report progress through the listener's onProgress(). */
    public ResourceRequest quickProgress() {
        reportProgress = true;
        return this;
    }

    /** A request header; a blank name is left out. */
    public ResourceRequest addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            headers.put(name, value);
        }
        return this;
    }

    /** Follow HTTP redirects. */
    public ResourceRequest setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    /** Write over a file of the same name instead of choosing a new name. */
    public ResourceRequest overwriteExisting() {
        overwrite = true;
        return this;
    }

    /** Tries again this many times after a failure. */
    public ResourceRequest setRetry(int retries) {
        this.retries = retries;
        return this;
    }

    /** Connect and read timeout. */
    public ResourceRequest setBlockMaxTime(long timeoutMillis) {
        this.timeoutMillis = (int) timeoutMillis;
        return this;
    }

    /** Starts the download. */
    public void enqueue(DownloadListenerAdapter listener) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        DownloadTask task = new DownloadTask(target(dir));
        new Thread(() -> {
            Throwable error = null;
            for (int attempt = 0; attempt <= retries; attempt++) {
                try {
                    download(task, listener);
                    error = null;
                    break;
                } catch (IOException e) {
                    error = e;
                    task.file.delete();
                }
            }
            Throwable result = error;
            mainHandler.post(() -> listener.onResult(result, Uri.fromFile(task.file), url, task));
        }, "download").start();
    }

    private File target(File dir) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        File file = new File(dir, name);
        for (int i = 1; !overwrite && file.exists(); i++) {
            file = new File(dir, i + "_" + name);
        }
        return file;
    }

    private void download(DownloadTask task, DownloadListenerAdapter listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setInstanceFollowRedirects(followRedirects);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLength();
            File dir = task.file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            mainHandler.post(() -> listener.onStart(task.file.getPath(), url, task.file.getName(), dir.getPath(), total, task));
            long start = SystemClock.elapsedRealtime();
            long progress = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(task.file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress += n;
                    if (reportProgress) {
                        long done = progress;
                        long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                        mainHandler.post(() -> listener.onProgress(url, total, done, speed));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
