/*
 * Delivers a bitmap for a URL to a listener, taking it from a file cache when possible and
 * otherwise downloading it on a new thread. The file name comes from the URL text after its last
 * "=", and the folder from the two characters before it. Each path ends in one Handler message
 * whose obj is the bitmap or null, so the listener runs on the thread that called loadImage, which
 * needs a Looper.
 */
package com.syvobex.etaxi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/*
 * 加载网络中的图片。
 */

public class ImageLoader {

	public interface ImageLoadListener {

		void onLoadImage(Bitmap bitmap, String url);

	}
	
	public void loadImage(final String url, final ImageLoadListener listener) {
		if (url == null || listener == null)
			return;

		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				listener.onLoadImage((Bitmap) msg.obj, url);
			}
		};

		String parentPath = StorageUtil.getPhotoImageCachePath();
		// The URL must contain "=" at index 2 or later; for "...img?ad=a1.jpg" the mark is "ad",
		// which selects the ad cache, and the file name is "a1.jpg".
		final String strMark = url.substring(url.lastIndexOf("=") - 2, url.lastIndexOf("="));
		if ("ad".equals(strMark)) {
			parentPath = StorageUtil.getADImageCachePath();
		}

		final String path = parentPath + "/" + url.substring(url.lastIndexOf("=") + 1);

		File cacheFile = new File(path);
		// A name such as "../x" resolves outside the cache folder, so cacheable is false and the
		// file is neither read nor written.
		final boolean cacheable = isInsideFolder(new File(parentPath), cacheFile);
		if (cacheable && cacheFile.exists() && StorageUtil.hasSdcard()) {
			// Ad images are used at any age; others only if written less than ten days ago
			// (864,000,000 ms).
			if ("ad".equals(strMark) || (new Date().getTime() - cacheFile.lastModified()) < 1000 * 60 * 60 * 24 * 10) {
				try {
					Bitmap bm = BitmapFactory.decodeFile(path);
					// A truncated or corrupt file decodes to null and is downloaded again.
					if (bm != null) {
						deliverBitmap(handler, bm);
						return;
					}
				} catch (Exception e) {
					// 下载图片
				}
			}

		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL imageUrl = new URL(url);
					HttpURLConnection httpConnection = (HttpURLConnection) imageUrl.openConnection();
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						Bitmap bm = BitmapFactory.decodeStream(httpConnection.getInputStream());
						deliverBitmap(handler, bm);
						// The bitmap reaches the listener first; caching then re-encodes it as
						// JPEG at quality 80, so the cached copy keeps no transparency.
						if (bm != null && cacheable && StorageUtil.hasSdcard()) {
							try {
								BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
								bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
								bos.flush();
								bos.close();
							} catch (IOException e) {
								// The bitmap is already delivered; a failed cache write sends nothing more.
							}
						}
					} else {
						// Non-200 responses, malformed URLs and I/O errors all deliver null.
						deliverBitmap(handler, null);
					}
					httpConnection.disconnect();
				} catch (MalformedURLException e) {
					deliverBitmap(handler, null);
				} catch (IOException e) {
					deliverBitmap(handler, null);
				}
			}
		}).start();
	}

	private void deliverBitmap(Handler handler, Bitmap bm) {
		Message msg = handler.obtainMessage();
		msg.obj = bm;
		handler.sendMessage(msg);
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Appending the separator stops "/cache/photo2" from counting as inside
			// "/cache/photo".
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
}
