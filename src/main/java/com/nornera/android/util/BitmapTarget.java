/*
 * Receives the result of one image request for one ImageView. It applies the result only if the
 * view still exists, the target is not canceled, and the view's URL tag still names this request's
 * URL. On success it scales the bitmap to the view and stores it in BitmapCache; then, on the main
 * thread, it sets the bitmap and notifies the view's callback through deliverNull. On error it
 * restores the view's original drawable and forwards the error. The view is held weakly, so a
 * pending request does not keep it alive.
 */
package com.nornera.android.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.nornera.android.log.CrashLogger;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.resources.exception.LoadException;

import java.lang.ref.WeakReference;

class BitmapTarget implements RequestCallback<Bitmap>
{
    final WeakReference<ImageView> viewRef;
    private final String url;
    /**
     * Set by ImageViewLoader.cancelPending when the view starts another load; checked both here
     * and again inside the posted runnable.
     */
    boolean cancelled;

    public BitmapTarget(ImageView view, String url)
    {
        this.viewRef = new WeakReference<ImageView>(view);
        this.url = url;
        cancelled = false;
    }

    public void cancel()
    {
        cancelled = true;
    }

    @Override
    public void onSuccess(final Bitmap bitmap)
    {
        if (!cancelled)
        {
            try
            {
                final ImageView view = viewRef.get();
                if (view != null)
                {
                    // A mismatch means the view now points at another URL, or the tag was already
                    // cleared, so the bitmap is discarded without any callback.
                    if (view.getTag(ImageViewLoader.IMAGE_URL_KEY) != null && view.getTag(ImageViewLoader.IMAGE_URL_KEY).equals(url))
                    {
                        // Clearing the tag keeps loadWithCallback's equality check from treating a
                        // later load of the same URL as already bound; that load then hits the
                        // cache or fetches again.
                        view.setTag(ImageViewLoader.IMAGE_URL_KEY, null);
                        // Scaling and caching run on the calling thread, and only the view update
                        // is posted. The cache key matches the one loadWithCallback looks up.
                        final Bitmap scaled = BitmapUtils.scaleBitmapToView(bitmap, view);
                        BitmapCache.getInstance().putBitmap(ImageViewLoader.buildCacheKey(view, url), scaled);
                        MainThreadExecutor.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Checked again because cancel may be called between posting and
                                // running.
                                if (!cancelled)
                                {
                                    ImageView v = viewRef.get();
                                    if (v != null)
                                    {
                                        try
                                        {
                                            v.setImageBitmap(scaled);
                                        }
                                        catch (Throwable t)
                                        {
                                            Log.w(ImageViewLoader.LOG_TAG, "Cannot set bitmap. MainQueue.execute() has failed: " + NorneRaException.getFormattedMessage(t));
                                            ImageViewLoader.restoreOriginalDrawable(v);
                                        }
                                        // Called even when setting the bitmap failed, so the
                                        // view's callback gets onSuccess(null) in both cases.
                                        ImageViewLoader.deliverNull(v);
                                    }
                                }
                            }
                        });
                    }
                }
            }
            catch (Throwable t)
            {
                // Any failure while scaling, caching or posting is treated as a load error for the
                // view.
                ImageView view = viewRef.get();
                if (view != null)
                {
                    ImageViewLoader.restoreOriginalDrawable(view);
                    ImageViewLoader.notifyError(view, new NorneRaException("Unhandled error in ImageView loading", t));
                    CrashLogger.report(ImageViewLoader.LOG_TAG, t);
                }
            }
        }
    }

    @Override
    public void onError(NorneRaException error)
    {
        if (!cancelled)
        {
            // Only a LoadException for a view that is still alive is sent to CrashLogger; other
            // errors are just forwarded.
            if (error instanceof LoadException && viewRef.get() != null)
            {
                CrashLogger.report(ImageViewLoader.LOG_TAG, error);
            }
            ImageView view = viewRef.get();
            if (view != null)
            {
                ImageViewLoader.restoreOriginalDrawable(viewRef.get());
                ImageViewLoader.notifyError(view, error);
            }
        }
    }
}
