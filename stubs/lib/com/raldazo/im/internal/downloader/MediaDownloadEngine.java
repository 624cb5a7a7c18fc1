// Stand-in for com.raldazo.im.internal.downloader.MediaDownloadEngine (the IM SDK, not served by the
// registries), written for this project: downloads a media URL to a local file on a background
// thread, with progress, and stops a download on request.
package com.raldazo.im.internal.downloader;

import com.raldazo.im.internal.util.JLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class MediaDownloadEngine {
    public static final int ERROR_DOWNLOAD = 25001;

    public interface DownloadEngineCallback {
        void onError(int errorCode);

        void onComplete(String localPath);

        void onProgress(int progress);

        void onCanceled(String errorMessage);
    }

    private final ExecutorService mExecutor;
    private final Map<String, HttpURLConnection> mRunning = new ConcurrentHashMap<>();

    public MediaDownloadEngine(ExecutorService executor) {
        mExecutor = executor;
    }

    public void download(String key, String url, File target, DownloadEngineCallback callback) {
        mExecutor.execute(() -> run(key, url, target, callback));
    }

    public void cancel(String key) {
        HttpURLConnection connection = mRunning.remove(key);
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void run(String key, String url, File target, DownloadEngineCallback callback) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            mRunning.put(key, connection);
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callback.onProgress(progress);
                    }
                }
            }
            if (!mRunning.containsKey(key)) {
                throw new java.io.InterruptedIOException("canceled");
            }
            mRunning.remove(key);
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot move " + part);
            }
            callback.onComplete(target.getAbsolutePath());
        } catch (Exception e) {
            part.delete();
            boolean canceled = !mRunning.containsKey(key);
            mRunning.remove(key);
            JLogger.e("MediaDownload", url + ": " + e);
            if (canceled) {
                callback.onCanceled(String.valueOf(e.getMessage()));
            } else {
                callback.onError(ERROR_DOWNLOAD);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
