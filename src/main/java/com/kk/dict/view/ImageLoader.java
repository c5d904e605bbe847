package com.kk.dict.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.kk.dict.common.AppUtils;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 按地址加载图片到 ImageView：先显示占位图，后台从磁盘缓存（FileCache）或网络取得图片，
 * 取回时该 ImageView 仍在显示这个地址（tag）才设置。
 */
public class ImageLoader {
    private static final int MEMORY_CACHE_SIZE = 32;

    private final FileCache fileCache;
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE);
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // 后台下载线程不阻止进程退出
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context, FileCache.IMAGE_DIR_NAME);
    }

    public void displayImage(final String url, final ImageView imageView, int defaultResId) {
        imageView.setTag(url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defaultResId);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 行已被复用显示别的应用时不设置
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(String url) {
        File file = fileCache.getFile(url);
        if (!file.exists() && !download(url)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            // 损坏的缓存文件删掉，下次重新下载
            fileCache.deleteFile(url);
        }
        return bitmap;
    }

    private boolean download(String url) {
        try {
            OutputStream out = new FileOutputStream(fileCache.getTempFile(url));
            int code;
            try {
                code = AppUtils.httpGet(url, out);
            } finally {
                out.close();
            }
            return code == HttpURLConnection.HTTP_OK && fileCache.commitTempFile(url);
        } catch (IOException e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
            return false;
        }
    }
}
