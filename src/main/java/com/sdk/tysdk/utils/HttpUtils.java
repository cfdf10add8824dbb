/*
 * Checks connectivity and loads remote images into ImageViews. loadImage hands off to
 * onNetAcition, which sets a placeholder for some kinds and downloads on a pool of background
 * threads. The bitmap is then posted back to the main looper. The view's tag keeps a reused view
 * from receiving an image meant for an earlier url.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络状态与网络图片
 */
public class HttpUtils {
    /** 头像: 没有图时显示默认头像 */
    private static final int KIND_AVATAR = 2;
    /** 列表图: 加载时显示刷新图 */
    private static final int KIND_LOADING = 6;
    /**
     * Three threads cap how many downloads run at once. The threads are marked daemon, so they do
     * not hold the process open.
     */
    private static final ExecutorService sImageExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tysdk-image");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and that counts as offline.
        return info != null && info.isConnected();
    }

    public static void loadImage(ImageView imageView, String url, int kind) {
        onNetAcition(imageView, url, kind);
    }

    /**
     * 在后台线程下载图片, 回到主线程设置; kind 2 (头像) 与 6 (列表图) 先放对应的占位图,
     * 下载失败时占位图保留. 图片的tag若已换成别的url, 旧图不再设置.
     */
    public static void onNetAcition(final ImageView imageView, final String url, int kind) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Other kind values leave the current image in place until the download lands.
        if (kind == KIND_AVATAR) {
            imageView.setImageResource(Ry.drawable.tysdkn_center_usercenter_fg);
        } else if (kind == KIND_LOADING) {
            imageView.setImageResource(Ry.drawable.tysdkn_refreshing);
        }
        sImageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = imageView.getTag();
                        // Only a String tag that differs from this url blocks the update. A null
                        // or non-String tag lets it through, so a view that never sets a tag gets
                        // every successful result.
                        if (tag instanceof String && !url.equals(tag)) {
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 yields null, and the placeholder stays.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and the caller treats that
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            TYLog.e("load image " + url + " : " + e);
            return null;
        } finally {
            // Runs on every path, including the early return and caught exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
