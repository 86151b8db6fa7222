package com.nornera.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nornera.android.ads.core.CategoriesRequester;
import com.nornera.android.ads.notification.NotificationAdManager;
import com.nornera.android.ads.notification.NotificationAdRequest;
import com.nornera.android.ads.notification.NotificationAdResponse;
import com.nornera.android.core.communication.Request;
import com.nornera.android.core.communication.listeners.CategoriesRequestListener;
import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapsRequestListener;
import com.nornera.android.core.communication.listeners.RetailsRequestListener;
import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.exception.util.ExceptionMapping;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.Category;
import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.util.CoarseLocationProvider;
import com.nornera.android.util.Feature;
import com.nornera.android.util.FineLocationProvider;
import com.nornera.android.util.LocationReceiver;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RetailRequests;
import com.nornera.android.util.SdkInitializer;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;
import java.util.Locale;

/**
 * Public static API of the NorneRa SDK. Request results are delivered to the listeners
 * through the {@link MainThreadExecutor}.
 */
public final class NorneRa {

//==============================================================================================
// Constructor
//==============================================================================================

    private NorneRa()
    {
        // Never instantiate this class.
    }

//==============================================================================================
// Public Methods
//==============================================================================================

    /**
     * Discards a notification with a given id.
     *
     * @param context context of this request.
     * @param id notification id.
     * @return the result reported by the notification manager.
     */
    public static boolean discardNotificationById(final Context context, final String id)
    {
        // Forwards the notification manager's result unchanged. The manager is looked up from the
        // given context on every call, so no instance is kept here.
        return NotificationAdManager.getInstance(context).discardNotification(id);
    }

    /**
     * Fetches a stored notification ad response by id.
     *
     * @param context context of this request.
     * @param id notification ad id.
     * @return the NotificationAdResponse object for the given id.
     */
    public static NotificationAdResponse getNotificationById(final Context context,
                                                             final String id)
    {
        return NotificationAdManager.getInstance(context).getNotification(id);
    }

    /**
     * Initiates the SDK with the passed {@link NorneRaOptions}, using the application context
     * of the given {@link android.content.Context}.
     *
     * @param context A valid {@link android.content.Context}.
     * @param options The configuration {@link NorneRaOptions}, obtained through
     *                {@link NorneRaOptions#newInstance(Context)} or {@link NorneRaOptions#getInstance(Context)}.
     */
    public static void init(Context context, NorneRaOptions options)
    {
        // Passes the application context, not the caller's, so an Activity given here is not the
        // context the initializer receives.
        SdkInitializer.initialize(context.getApplicationContext(), options, Feature.SDK);
    }

    /**
     * Returns the enabled state for the notification ad ui.
     *
     * @param context A valid context.
     * @return The notification-ad enabled state.
     */
    public static boolean isNotificationAdEnabled(final Context context)
    {
        return NotificationAdManager.isEnabled(context);
    }

    /**
     * Removes a {@link com.nornera.android.location.listeners.LocationListener} added to receive updates.
     *
     * @param context A valid {@link android.content.Context} to be used to perform the operation.
     * @param listener The {@link com.nornera.android.location.listeners.LocationListener} to be removed.
     *
     * @see #requestMapsLocationUpdates(Context, LocationListener)
     */
    public static void removeMapsLocationUpdates(final Context context, final LocationListener listener)
    {
        LocationReceiver.removeListener(context, listener);
    }

    /**
     * Request a list of all {@link Category}(s) used in InLoco Ads.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param locale The {@link Locale} to localize the category responses.
     * @param listener The {@link CategoriesRequestListener} to receive the response of the request.
     */
    public static void requestAdsCategories(final Context context, final Locale locale, final CategoriesRequestListener listener)
    {
        // Both outcomes are re-posted through MainThreadExecutor, so the listener runs there no
        // matter which thread the requester calls back on. The listener is not null-checked. A
        // null listener fails only when the posted Runnable runs, not when this method is called.
        CategoriesRequester.requestCategories(context, locale, new RequestCallback<List<Category>>()
        {

            @Override
            public void onSuccess(final List<Category> result)
            {
                // The result list reaches the listener as the requester produced it. No copy or
                // empty-list check is made here.
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The internal exception is converted by ExceptionMapping.parseException
                        // before it reaches the listener. The same mapping is used by every
                        // request method in this class.
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Triggers a location permission request.
     *
     * @param activity A valid {@link Activity} to perform the permission request operation.
     * @param showRationale Set this flag {@code true} if the permission rationale is required to be shown.
     */
    public static void requestCoarseLocationPermission(Activity activity, boolean showRationale)
    {
        // Makes exactly the same LocationReceiver.requestPermission call as
        // requestLocationPermission. No coarse-specific permission is passed here.
        LocationReceiver.requestPermission(activity,showRationale);
    }

    /**
     * Requests a one time update of the device's location using a {@link CoarseLocationProvider}.
     *
     * @param context A valid {@link android.content.Context} to be used to perform the operation.
     *
     * @param listener The {@link com.nornera.android.location.listeners.LocationListener} responsible to handle location updates
     *                 and/or possible errors.
     *
     * @see #requestLocationPermission(Activity, boolean)
     */
    public static void requestLocation(Context context, LocationListener listener)
    {
        // A new CoarseLocationProvider is created per call. This differs from requestMapsLocation
        // only in the provider type, and both register through addListenerWithoutTag.
        LocationReceiver.addListenerWithoutTag(context, listener, new CoarseLocationProvider());
    }

    /**
     * Triggers a location permission request.
     *
     * @param activity A valid {@link Activity} to perform the permission request operation.
     * @param showRationale Set this flag {@code true} if the permission rationale is required to be shown.
     */
    public static void requestLocationPermission(Activity activity, boolean showRationale)
    {
        LocationReceiver.requestPermission(activity,showRationale);
    }

    /**
     * Request a retail map bitmap image by id, using its cache if available.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link Retail} ID.
     * @param mapId A valid {@link RetailMap} ID.
     * @param listener The {@link RetailMapImageRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     *
     * @see #requestMapImage(Context, String, String, boolean, RetailMapImageRequestListener)
     */
    public static Request requestMapImage(final Context context, final String retailId, final String mapId, RetailMapImageRequestListener listener)
    {
        // The short overload always uses the cache when one is available.
        return NorneRa.requestMapImage(context, retailId, mapId, true, listener);
    }

    /**
     * Request a retail map bitmap image by id, using its cache according to the argument.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link Retail} ID.
     * @param mapId A valid {@link RetailMap} ID.
     * @param useCacheIfAvailable Use cached data if present.
     * @param listener The {@link RetailMapImageRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     */
    public static Request requestMapImage(final Context context, final String retailId, final String mapId, boolean useCacheIfAvailable, final RetailMapImageRequestListener listener)
    {
        // The returned Request is whatever RetailRequests returns. Results still reach the
        // listener only through MainThreadExecutor.
        return RetailRequests.getMapImage(context, retailId, mapId, useCacheIfAvailable, new RequestCallback<MapBitmap>()
        {

            @Override
            public void onSuccess(final MapBitmap result)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Request the map list of the retail with the given ID.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link Retail} ID.
     * @param listener The {@link RetailMapsRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     */
    public static Request requestMaps(final Context context, final String retailId, final RetailMapsRequestListener listener)
    {
        return RetailRequests.getRetailMaps(context, retailId, new RequestCallback<List<RetailMap>>()
        {
            @Override
            public void onSuccess(final List<RetailMap> result)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Requests a one time update of the device's location using a {@link FineLocationProvider}.
     *
     * @param context A valid {@link Context} in order to perform the update.
     *
     * @param listener The {@link LocationListener} responsible to handle location updates
     *                 and/or possible errors.
     */
    public static void requestMapsLocation(Context context, LocationListener listener)
    {
        // One-shot request with a fine provider, registered through addListenerWithoutTag, unlike
        // requestMapsLocationUpdates.
        LocationReceiver.addListenerWithoutTag(context, listener, new FineLocationProvider());
    }

    /**
     * Requests location updates using a {@link FineLocationProvider}.
     *
     * @param context A valid {@link Context} in order to perform the update.
     *
     * @param listener The {@link LocationListener} responsible to handle location updates
     *                 and/or possible errors.
     *
     * @see #removeMapsLocationUpdates(Context, LocationListener)
     */
    public static void requestMapsLocationUpdates(final Context context, final LocationListener listener)
    {
        // Registers through addListener, the call paired with LocationReceiver.removeListener in
        // removeMapsLocationUpdates. Keep the same listener instance to pass there later.
        LocationReceiver.addListener(context, listener, new FineLocationProvider());
    }

    /**
     * Triggers the permission request operation given an {@link Activity} instance.
     *
     * @param activity The {@link Activity} that will launch the permission request.
     * @param permissions The permissions to be requested.
     * @param rationale Set {@code true} if the permission rationale is required to be shown.
     * @param listener The {@link PermissionsListener} responsible for handling the request result.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final boolean rationale, final PermissionsListener listener)
    {
        // The permission array, rationale flag and listener are handed unchanged to the shared
        // PermissionsManager instance.
        PermissionsManager.getInstance().requestPermissions(activity, permissions, rationale, listener);
    }

    /**
     * Request a retail image by id, using its cache if available.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link com.nornera.android.models.Retail} ID.
     * @param listener The {@link ImageRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     *
     * @see #requestRetailImage(Context, String, boolean, ImageRequestListener)
     */
    public static Request requestRetailImage(final Context context, final String retailId, final ImageRequestListener listener)
    {
        // The short overload always uses the cache when one is available.
        return NorneRa.requestRetailImage(context, retailId, true, listener);
    }

    /**
     * Request a retail image by id, using its cache according to the argument.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link Retail} ID.
     * @param useCacheIfAvailable Use cached data if present.
     * @param listener The {@link ImageRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     */
    public static Request requestRetailImage(final Context context, final String retailId, boolean useCacheIfAvailable, final ImageRequestListener listener)
    {
        return RetailRequests.getRetailImage(context, retailId, useCacheIfAvailable, new RequestCallback<Bitmap>()
        {
            @Override
            public void onSuccess(final Bitmap result)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Request a thumbnail retail image by id, using its cache if available.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link com.nornera.android.models.Retail} ID.
     * @param listener The {@link ImageRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     *
     * @see #requestRetailImageThumbnail(Context, String, boolean, ImageRequestListener)
     */
    public static Request requestRetailImageThumbNail(final Context context, final String retailId, ImageRequestListener listener)
    {
        // Spelled "ThumbNail", so it is a different public name from the four-argument "Thumbnail"
        // method, not an overload of it. Renaming either one changes the public API.
        return requestRetailImageThumbnail(context, retailId, true, listener);
    }

    /**
     * Request a thumbnail retail image by id, using its cache according to the argument.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param retailId A valid {@link Retail} ID.
     * @param useCacheIfAvailable Use cached data if present.
     * @param listener The {@link ImageRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     */
    public static Request requestRetailImageThumbnail(final Context context, final String retailId, boolean useCacheIfAvailable, final ImageRequestListener listener)
    {
        // Calls RetailRequests.getRetailImageById, while requestRetailImage calls getRetailImage.
        // That call is the only difference between the thumbnail and full-image paths.
        return RetailRequests.getRetailImageById(context, retailId, useCacheIfAvailable, new RequestCallback<Bitmap>()
        {
            @Override
            public void onSuccess(final Bitmap result)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Request the list of retails available to the application.
     *
     * @param context A valid {@link Context} to be used in the request.
     * @param listener The {@link RetailsRequestListener} to receive the response of the request.
     */
    public static void requestRetails(final Context context, final RetailsRequestListener listener)
    {
        // Unlike the other retail requests, this returns nothing, so the caller gets no Request
        // handle for this operation.
        RetailRequests.getRetails(context, new RequestCallback<List<Retail>>()
        {
            @Override
            public void onSuccess(final List<Retail> result)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Request stores for a given retail ID.
     *
     * @param context A valid {@link Context} in order to perform the request.
     * @param retailId A valid {@link Retail} ID.
     * @param locale The {@link Locale} of the request.
     * @param listener The {@link StoresRequestListener} to receive the response of the {@link Request}.
     * @return The {@link Request} created for this operation.
     */
    public static Request requestStores(final Context context, final String retailId, final Locale locale, final StoresRequestListener listener)
    {
        // The locale is forwarded as given. Any null handling is left to RetailRequests.
        return RetailRequests.getStores(context, retailId, locale, new RequestCallback<List<Store>>()
        {
            @Override
            public void onSuccess(final List<Store> result)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFinished(result);
                    }
                });
            }

            @Override
            public void onError(final NorneRaException ex)
            {
                MainThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onRequestFailed(ExceptionMapping.parseException(ex));
                    }
                });
            }
        });
    }

    /**
     * Sets the enabled state of the notification-ad ui.
     *
     * @param enabled the enabled state to be used.
     */
    public static void setNotificationAdEnabled(Activity activity, boolean enabled)
    {
        // Takes an Activity, while isNotificationAdEnabled takes any Context.
        NotificationAdManager.setEnabled(activity, enabled);
    }

    /**
     * Sets the request parameters of notification-ad.
     *
     * @param context A valid context.
     * @param request The notification-ad request parameters.
     */
    public static void setNotificationAdRequest(Context context, NotificationAdRequest request)
    {
        NotificationAdManager.setRequest(context, request);
    }

    /**
     * Shows a notification with a given id.
     *
     * @param context context of this request.
     * @param id notification id.
     */
    public static void showNotificationById(final Context context,
                                            final String id)
    {
        // Like the other by-id notification methods, this resolves the manager from the given
        // context on every call.
        NotificationAdManager.getInstance(context).showNotification(id);
    }
}
