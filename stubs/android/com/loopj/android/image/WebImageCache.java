// Stand-in for loopj SmartImageView's WebImageCache: bitmaps by URL in memory and on disk.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/** Memory entries are soft references; disk entries are PNG files under the app's cache directory. */
public class WebImageCache {
    private final ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<>();
    private final File diskCacheDir;

    public WebImageCache(Context context) {
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), "web_image_cache");
        diskCacheDir.mkdirs();
    }

    /** The cached bitmap of url, or null. A disk hit is kept in memory too. */
    public Bitmap get(String url) {
        SoftReference<Bitmap> ref = memoryCache.get(url);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null) {
            File file = diskFile(url);
            bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                memoryCache.put(url, new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }

    public void put(String url, Bitmap bitmap) {
        memoryCache.put(url, new SoftReference<>(bitmap));
        try (FileOutputStream out = new FileOutputStream(diskFile(url))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File diskFile(String url) {
        return new File(diskCacheDir, url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+"));
    }
}
