/*
 * Loads images by url with a process-wide memory cache. loadImage returns a cached bitmap at once.
 * On a miss it returns null, downloads on a new thread, caches a decoded result and calls the
 * listener on the main thread. The other public methods, including the context constructor and the
 * ratio variants, forward to it or do nothing.
 */
package com.ng.custom.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import smc.ng.data.downloader.http.ByteArrayTask;
import smc.ng.data.downloader.http.ByteResponseListener;
import smc.ng.data.downloader.http.HttpRequest;

/**
 * 网络图片加载：内存缓存命中时直接返回，否则后台下载，在主线程回调
 */
public class ImageLoader {

	public interface ImageLoadListener {
		void imageLoaded(Bitmap bitmap, String url);
	}

	/**
	 * LruCache counts entries when sizeOf is not overridden, so this holds the 32 most recently
	 * used bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static ImageLoader instance;

	/** 共用的实例 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public ImageLoader() {
	}

	public ImageLoader(Context context) {
	}

	/**
	 * 返回已缓存的图片；未缓存时开始下载，完成后回调 listener（可为 null）
	 */
	public Bitmap loadImage(final String url, final ImageLoadListener listener) {
		// An empty or null url returns null without calling the listener.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			return cached;
		}
		// Each miss starts its own thread, so two misses for one url download it twice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					// Failed downloads are not cached, so the next call tries again.
					cache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							// The listener is called even when the bitmap is null, which signals a
							// failed download.
							listener.imageLoaded(bitmap, url);
						}
					}
				});
			}
		}, "ImageLoader").start();
		return null;
	}

	/** 同 loadImage，已缓存时也回调 */
	public void load(String url, ImageLoadListener listener) {
		Bitmap cached = loadImage(url, listener);
		// On a miss loadImage has already arranged the callback, so calling it here only on a hit
		// gives exactly one call either way.
		if (cached != null && listener != null) {
			listener.imageLoaded(cached, url);
		}
	}

	private static Bitmap download(String url) {
		final byte[][] data = new byte[1][];
		// Runs on the caller's thread and blocks until done; errors are ignored and just leave
		// data empty.
		new ByteArrayTask(new HttpRequest(url, url), new ByteResponseListener() {
			@Override
			public void onData(byte[] bytes) {
				data[0] = bytes;
			}

			@Override
			public void onStart(String requestId) {
			}

			@Override
			public void onConnected(String requestId) {
			}

			@Override
			public void onError(int errorCode, String id) {
			}
		}).run();
		// decodeByteArray returns null for bytes that are not an image.
		return data[0] == null ? null : BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
	}

	/** 缓存模式；图片只缓存在内存中，各模式相同 */
	public void setMode(int mode) {
	}

	public Bitmap loadBitmap(String url, ImageLoadListener listener) {
		return loadImage(url, listener);
	}

	/** 内存缓存是共用的，释放时不清除 */
	public void release() {
	}

	/** 同 loadImage；ratio 为显示的宽高比，图片按原样缓存 */
	public Bitmap loadImage(String url, double ratio, ImageLoadListener listener) {
		return loadImage(url, listener);
	}

	public Bitmap loadScaledImage(String url, double ratio, ImageLoadListener listener) {
		return loadImage(url, ratio, listener);
	}
}
