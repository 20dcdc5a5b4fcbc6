package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads bitmap drawables from assets in background and keeps them in a local cache
 */
public class AsyncImageLoader {

    private static final String TAG = "com.mivorio.dev677622.app870502.x";

    /**
     * Shared by the UI thread, which adds, and the worker, which removes; both lock on it.
     */
    private final List<LoadRequest> pendingRequests;
    /**
     * Guarded by pendingRequests. The worker clears it when it finds the queue empty and is about
     * to end, so load() then starts a new worker.
     */
    private boolean working = false;
    /**
     * Handler() binds to the Looper of the thread that builds the loader, so listeners run on that
     * thread, which must have a Looper.
     */
    private final Handler handler = new Handler();
    private final LoaderTask task = new LoaderTask();
    /**
     * Held weakly so the loader never keeps an Activity alive; once it is collected, queued
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(task);
    final ImageCache cache;

	/**
	 * Hidden constructor
	 * @param cache image cache
	 * @param ctx app context
	 */
	private AsyncImageLoader(final ImageCache cache, final Context ctx) {
        this.cache = cache;
        this.pendingRequests = Collections.synchronizedList(new ArrayList<LoadRequest>());
        this.contextRef = new WeakReference<Context>(ctx);
    }

    /**
     * Creates image loader with memory cache
     * @return image loader
     */
    public static AsyncImageLoader create(final Context ctx) {
        return new AsyncImageLoader(new MemoryImageCache(), ctx);
    }

    /**
     * Loads drawable asynchronously and returns this drawable if it already exists
     * in the cache
     * @param url asset path
     * @param listener listener
     * @return drawable or null
     */
    public final BitmapDrawable load(final String url, final LoadListener listener) {
        // contains() can be true while the soft reference is already cleared, so a null bitmap
        // falls through to a reload.
        if (this.cache.contains(url)) {
            final Bitmap bitmap = this.cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        final LoadRequest request = new LoadRequest(url, listener);
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(request);

            // A worker that is still working will pick up the new request from the queue. One that
            // has found the queue empty may not have terminated yet, and a terminated Thread cannot
            // be restarted, so a fresh one is created.
            if (this.thread.getState() == Thread.State.NEW) {
                this.thread.start();
            } else if (this.thread.getState() == Thread.State.TERMINATED || !this.working) {
                this.thread = new Thread(this.task);
                this.thread.start();
            }
            this.working = true;
        }

        // The listener is called later only if decoding succeeds. A missing asset, an I/O error or
        // a null decode never calls it.
        return null;
    }


    /**
     * Cache implementation using hash table
     */
    protected static final class MemoryImageCache implements ImageCache {

        private final HashMap<String, SoftReference<Bitmap>> entries;

        /**
         * Constructor
         */
        public MemoryImageCache() {
            this.entries = new HashMap<String, SoftReference<Bitmap>>();
        }

        /**
         * Gets image from the cache
         * @param key image key
         * @return image
         */
        @Override
        public final synchronized Bitmap get(final String key) {
	        final SoftReference<Bitmap> ref = this.entries.get(key);
	        // Null when the GC has cleared the soft reference, even though contains() still
	        // reports the key.
	        return ref.get();
        }

        /**
         * Puts image to the cache
         * @param key image key
         * @param image image
         */
        @Override
        public final synchronized void put(final String key, final Bitmap image) {
            this.entries.put(key, new SoftReference<Bitmap>(image));
        }

        /**
         * Checks if image with the specified key exists in the cache
         * @param key key
         * @return true or false
         */
        @Override
        public final synchronized boolean contains(final String key) {
            // True for keys whose bitmap was reclaimed, so callers must still null-check get().
            return this.entries.containsKey(key);
        }

    }


    /**
     * Image cache
     */
    protected interface ImageCache {

        Bitmap get(String key);

        void put(String key, Bitmap image);

        boolean contains(String key);

    }


    /**
     * Loads drawable
     */
    final class LoaderTask implements Runnable {

		/**
		 * Loads drawables
		 */
        @Override
        public final void run() {
            synchronized (LoaderTask.this) {
                while (hasPendingRequests()) {
                    // Requests are served first in, first out.
                    final LoadRequest request = pendingRequests.remove(0);
                    if (null == request) {
                        return;
                    }

                    // An earlier request for the same path may already have filled the cache.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
							public void run() {
								if (request.listener != null) {
									// Read again on the handler thread because the reference can
									// be cleared after the worker's check. Then no callback is
									// made.
									final Bitmap bitmap = cache.get(request.url);
									if (bitmap != null) {
										request.listener.onImageLoaded(new BitmapDrawable(bitmap));
                                    }
								}
							}
						});
                    } else {
                        Context ctx = null;
                        if (null != contextRef) {
	                        ctx = contextRef.get();
                        }

                        if (ctx != null) {
                            try {
                                final Resources res = ctx.getResources();
                                final InputStream is = res.getAssets().open(request.url);
                                try {
	                                // Limits are set once, on the first decode. A non-positive
	                                // size leaves the ImageUtils limits unchanged.
	                                if (!ImageUtils.isMaxSizeSet()) {
		                                final int maxSize = DisplayUtils.getMaxImageSize();
		                                if (maxSize > 0) {
			                                ImageUtils.maxWidth = maxSize;
			                                ImageUtils.maxHeight = maxSize;
		                                }
	                                }
									final Bitmap bitmap = ImageUtils.decodeBitmap(is, ImageUtils.getMaxWidth(), ImageUtils.getMaxHeight());
									if (bitmap != null) {
										// Cached before posting so later queued requests for this
										// path skip decoding.
										cache.put(request.url, bitmap);
										final BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
                                        handler.post(new Runnable() {
											public void run() {
												if (request.listener != null) {
													request.listener.onImageLoaded(drawable);
                                                }
											}
										});
									}
                                } finally {
                                    // Closed even when decoding throws.
                                    is.close();
                                }
                            } catch (IOException e) {
	                        }
                        }
                    }
                }
            }
        }

        /**
         * Tells whether the queue holds a request, and clears working when it does not, under the
         * lock that load() adds under.
         */
        private boolean hasPendingRequests() {
            synchronized (pendingRequests) {
                working = pendingRequests.size() > 0;
                return working;
            }
        }

    }

	/**
	 * Loading request
	 */
    final class LoadRequest {

        final String url;
        final LoadListener listener;

        /**
         * Constructor
         * @param url asset path
         * @param listener listener
         */
        public LoadRequest(final String url, final LoadListener listener) {
            this.url = url;
            this.listener = listener;
        }

    }


    public interface LoadListener {

        /**
         * Called on the main thread as soon as image is loaded
         * @param drawable loaded drawable
         */
        void onImageLoaded(BitmapDrawable drawable);

    }

}
