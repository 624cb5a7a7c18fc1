// Stand-in for the IM SDK's media upload (com.raldazo.im, not served by the registries), written
// for this project: posts a local file to the upload URL the IM server named at connect, with the
// user's token, and returns the URL the server serves the file back at.
package com.raldazo.im.internal.core.network;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MediaUploader {
    public static final int ERROR_UPLOAD = 25002;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /** Blocks until the upload is done; throws on any failure. */
    public static String upload(String uploadUrl, String token, String localPath, ProgressListener listener) throws IOException {
        if (uploadUrl == null) {
            throw new IOException("not connected");
        }
        File file = new File(localPath);
        long total = file.length();
        String url = uploadUrl + "?name=" + URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-Token", token);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(total);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null && total > 0) {
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            String result = JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8)).getString("url");
            if (result == null) {
                throw new IOException("no url in answer");
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
