package com.dj.lollipop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dj.lollipop.cache.image.BitmapResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程下载图片，主线程显示.
 * 空地址不改变控件；控件在下载期间换了地址时，旧图片不再显示.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每个控件最后一次要求显示的地址 */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void display(final ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		requests.put(imageView, url);
		final BitmapResponse response = new BitmapResponse(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(response.getRequestURL()).openStream();
					response.setBitmap(BitmapFactory.decodeStream(in));
					in.close();
				} catch (Exception e) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Bitmap bitmap = response.getBitmap();
						if (bitmap != null && response.getRequestURL().equals(requests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
