/*
 * Loads a URL's image into an ImageView and keeps all per-view state in view tags: the current
 * URL, the pending Request and BitmapTarget, the user callback, and the drawable shown before the
 * first load. loadWithCallback cancels any pending load and records the original drawable. It then
 * either sets a bitmap from BitmapCache or starts a request whose BitmapTarget later calls
 * restoreOriginalDrawable, notifyError and deliverNull. Those helpers post to the main thread and
 * read the callback tag only when they run, so whichever callback is set at that moment is the one
 * notified.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.nornera.android.R;
import com.nornera.android.core.communication.Request;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.resources.exception.NorneRaException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ImageViewLoader
{
    static final String LOG_TAG = LogUtils.createTag(ImageViewLoader.class);
    /**
     * Resource ids serve as tag keys, because View.setTag(int, Object) requires ids declared in
     * resources; each key must stay a distinct R.id.
     */
    static final int IMAGE_URL_KEY = R.id.ilm_image;
    private static final int INITIALIZED_KEY = R.id.ilm_icon;
    private static final int DRAWABLE_STATE_KEY = R.id.ilm_highlight;
    private static final int REQUEST_KEY = R.id.ilm_call_to_action;
    private static final int LOADER_KEY = R.id.ilm_expiration;
    static final int CALLBACK_KEY = R.id.ilm_description;

    private ImageViewLoader()
    {
    }

    private static void setCallback(final ImageView view, final RequestCallback<Void> callback)
    {
        view.setTag(CALLBACK_KEY, callback);
    }

    /**
     * Returns true only when a network request was started.
     */
    public static boolean load(ImageView view, String url)
    {
        return loadWithCallback(view, url, null);
    }

    public static boolean loadWithCallback(ImageView view, String url, RequestCallback<Void> callback)
    {
        try
        {
            // If the view is already tagged with this URL, nothing happens and the result is
            // false. A null url throws here and ends in the catch, which also returns false.
            if (!url.equals(view.getTag(IMAGE_URL_KEY)))
            {
                // The previous request has to be canceled before its tags are overwritten, because
                // after that its Request and BitmapTarget can no longer be reached.
                cancelPending(view);
                setUrlTag(view, url);
                setCallback(view, callback);
                saveOriginalDrawable(view);
                // The key combines view id and URL: id 42 and "a.png" give "42_a.png".
                String cacheKey = buildCacheKey(view, url);
                Bitmap bitmap = BitmapCache.getInstance().getBitmap(cacheKey);
                if (bitmap != null)
                {
                    // A cache hit is shown at once at full opacity. The callback is not called,
                    // and the URL tag stays set.
                    view.setImageBitmap(bitmap);
                    fadeIn(view, false);
                    return false;
                }
                else
                {
                    // The target and the returned Request are both stored so that the next load on
                    // this view can cancel them.
                    BitmapTarget imageLoader = new BitmapTarget(view, url);
                    view.setTag(LOADER_KEY, imageLoader);
                    view.setTag(REQUEST_KEY, ImageRequestFactory.requestImage(view.getContext(), url, imageLoader, cacheKey, null));
                    return true;
                }
            }
        }
        catch (Throwable t)
        {
            // Any failure, including one from ImageRequestFactory, is reported and yields false;
            // tags already set above stay as they are.
            CrashLogger.report(LOG_TAG, t);
        }
        return false;
    }

    static void notifyError(final ImageView view, final NorneRaException error)
    {
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Raw cast; the tag holds whatever callback the latest loadWithCallback set, and
                // it may be null.
                RequestCallback cb = (RequestCallback) view.getTag(CALLBACK_KEY);
                if (cb != null)
                {
                    cb.onError(error);
                }
            }
        });
    }

    private static void setUrlTag(ImageView view, String url)
    {
        view.setTag(IMAGE_URL_KEY, url);
    }

    private static void fadeIn(ImageView imageView, boolean withAnim)
    {
        if (withAnim)
        {
            // Canceling first stops a fade already running, so restarting from alpha 0 does not
            // conflict with it.
            ViewPropertyAnimator anim = imageView.animate();
            anim.cancel();
            imageView.setAlpha(0f);
            anim.alpha(1f).start();
        }
        else
        {
            imageView.setAlpha(1f);
        }
    }

    static String buildCacheKey(ImageView view, String url)
    {
        return String.format("%d_%s", view.getId(), url);
    }

    private static void cancelPending(ImageView view)
    {
        // Exceptions are swallowed so that a tag holding an unexpected type does not stop the new
        // load.
        try
        {
            Request image_request = (Request) view.getTag(REQUEST_KEY);
            if (image_request != null)
            {
                image_request.cancel();
            }
            BitmapTarget imageLoader = (BitmapTarget) view.getTag(LOADER_KEY);
            if (imageLoader != null)
            {
                imageLoader.cancel();
            }
        }
        catch (Throwable t)
        {
        }
    }

    private static void fadeOut(ImageView imageView, boolean withAnim)
    {
        if (withAnim)
        {
            ViewPropertyAnimator anim = imageView.animate();
            anim.cancel();
            anim.alpha(0f).start();
        }
        else
        {
            imageView.setAlpha(0f);
        }
    }

    private static void saveOriginalDrawable(ImageView view)
    {
        try
        {
            // Only the first load on a view records its drawable. Later loads keep that first
            // drawable, even though the view may by then be showing a loaded bitmap.
            boolean initialized = view.getTag(INITIALIZED_KEY) != null;
            if (!initialized)
            {
                view.setTag(INITIALIZED_KEY, true);
                Drawable drawable = view.getDrawable();
                if (drawable != null)
                {
                    // A ConstantState is kept instead of the Drawable, so each restore gets a
                    // fresh drawable. If getConstantState returns null, the tag is set to null and
                    // a restore hides the view.
                    Drawable.ConstantState state = drawable.getConstantState();
                    view.setTag(DRAWABLE_STATE_KEY, state);
                }
            }
        }
        catch (Throwable t)
        {
        }
    }

    static void restoreOriginalDrawable(final ImageView view)
    {
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Drawable drawable = getOriginalDrawable(view);
                    if (drawable != null)
                    {
                        view.setImageDrawable(drawable);
                        fadeIn(view, true);
                    }
                    else
                    {
                        // With no saved state, the view is made fully transparent.
                        fadeOut(view, false);
                    }
                }
                catch (Throwable t)
                {
                }
            }
        });
    }

    static Drawable getOriginalDrawable(ImageView view)
    {
        try
        {
            Drawable.ConstantState state = (Drawable.ConstantState) view.getTag(DRAWABLE_STATE_KEY);
            if (state != null)
            {
                return state.newDrawable();
            }
        }
        catch (Throwable t)
        {
        }
        return null;
    }

    /**
     * Success is reported with a null value: the Void callback learns that the bitmap was set, not
     * what the bitmap is.
     */
    static void deliverNull(final ImageView view)
    {
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                RequestCallback callback = (RequestCallback) view.getTag(CALLBACK_KEY);
                if (callback != null)
                {
                    callback.onSuccess(null);
                }
            }
        });
    }
}
