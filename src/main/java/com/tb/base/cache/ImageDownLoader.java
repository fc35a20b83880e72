package com.tb.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Local pictures decoded once and kept in memory (up to an eighth of the heap), since the
 * whiteboard redraws all its pictures on every change.
 */
public class ImageDownLoader {
	private LruCache<String, Bitmap> mlruCache;

	public ImageDownLoader(Context context) {
		int nMaxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mlruCache = new LruCache<String, Bitmap>(nMaxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * The picture of the file, from the cache or decoded now; null if it can't be decoded.
	 */
	public Bitmap showCacheBitmap(String filePath) {
		Bitmap bitmap = mlruCache.get(filePath);
		if (null == bitmap) {
			bitmap = BitmapFactory.decodeFile(filePath);
			if (null != bitmap) {
				mlruCache.put(filePath, bitmap);
			}
		}
		return bitmap;
	}
}
