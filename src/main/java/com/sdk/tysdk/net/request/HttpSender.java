/*
 * Runs each HttpRequest's POST on a pooled background thread, then posts the outcome to the main
 * looper so handlers can touch views directly. Only a status of exactly 200 reaches onSuccess;
 * every other status, including other 2xx and 3xx, goes to onFailure with the body that was read.
 * Any exception in connecting, writing or reading is folded into code -1 with a message, so the
 * handler always gets exactly one call per send.
 */
package com.sdk.tysdk.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送请求: 在后台线程把 request.data POST 到 request 的地址, 状态码和返回内容在主线程交给 request 的 HTTPRequestHandler
 */
public class HttpSender {
    /**
     * Cached pool creates threads as needed and reuses idle ones, so concurrent requests run side
     * by side rather than queueing.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void send(final HttpRequest request) {
        // The URL is read on the caller's thread before the task is queued, so it is fixed at send
        // time.
        final String url = request.getUrl();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String content;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Timeouts of 10 s to connect and 15 s per read; exceeding either throws and
                    // ends in the -1 branch.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    // A null body still sends an empty POST rather than failing.
                    if (request.data != null) {
                        out.write(request.data);
                    }
                    // Closing the output stream finishes the request body; it must happen before
                    // getResponseCode waits for the reply.
                    out.close();
                    code = conn.getResponseCode();
                    // For 400 and above getInputStream would throw, so the error stream is read
                    // instead; it can be null, which gives an empty body.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    content = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    // -1 marks failures that produced no HTTP status at all.
                    code = -1;
                    content = "网络连接失败: " + e.getMessage();
                }
                final int status = code;
                final String body = content;
                // Callbacks always run on the main thread, whichever pool thread did the work.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == HttpURLConnection.HTTP_OK) {
                            request.mHttpResponseHandler.onSuccess(status, body);
                        } else {
                            request.mHttpResponseHandler.onFailure(status, body);
                        }
                    }
                });
            }
        });
    }

    /**
     * Buffers the whole stream in 4 KB chunks, closes it, and decodes the bytes as UTF-8 whatever
     * charset the server declared.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
