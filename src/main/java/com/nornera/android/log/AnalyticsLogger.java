/*
 * Records ad analytics against one record id. A caller first obtains an id from
 * createAnalyticsRecord on a background thread, then calls the record methods. Column values for
 * the analytics row go through postInsert to InsertAnalyticsTask. Per-event outcomes go through
 * postEventUpdate to UpdateEventTask under an event key such as "click" or "webview". startUpload
 * sends stored records via AnalyticsFlushTask, and the instance also serves as the exception
 * handler given to its database.
 */
package com.nornera.android.log;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nornera.android.ads.AdError;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.util.BackgroundTask;
import com.nornera.android.util.Feature;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.NetworkUtils;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.RequestCallback;

/**
 * Process-wide entry point for ad analytics. Every record call is a no-op unless the feature can
 * start, and writes are posted to a background thread rather than done inline, so they complete after the
 * call returns.
 */
public class AnalyticsLogger implements Thread.UncaughtExceptionHandler {
    static final String TAG = LogUtils.createTag(AnalyticsLogger.class);

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static AnalyticsLogger instance;
    Context appContext;
    AnalyticsDatabase analyticsDatabase;
    /**
     * The most recent upload task, kept so that a new startUpload can cancel it.
     */
    private BackgroundTask flushTask;

    /**
     * Private constructor.
     * @param context The app's context.
     */
    private AnalyticsLogger(Context context) {
        analyticsDatabase = new AnalyticsDatabase(context, this);
        appContext = context.getApplicationContext();
    }

    /**
     * A null adError is stored as "Unhandled error", so the event always carries an ad_error
     * column. The message is added only when it is non-empty.
     */
    private static ContentValues buildErrorValues(AdError adError, String error) {
        ContentValues values = new ContentValues();

        if (adError != null) {
            values.put("ad_error", adError.toString());
        } else {
            values.put("ad_error", "Unhandled error");
        }

        if (!Preconditions.isEmpty(error)) {
            values.put("error_message", error);
        }

        return values;
    }

    /**
     * The message comes from NorneRaAPIException.getFormattedMessage; after that the rules of
     * buildErrorValues apply.
     */
    private static ContentValues buildErrorValuesFromThrowable(AdError adError, Throwable throwable) {
        String message = NorneRaAPIException.getFormattedMessage(throwable);

        return buildErrorValues(adError, message);
    }

    /**
     * Stored as the integer 1 or 0. dumpEntries emits "<key>_fired" only for 1.
     */
    private static ContentValues buildTriggeredValues(boolean triggered) {
        ContentValues values = new ContentValues();

        values.put("triggered", triggered ? 1 : 0);

        return values;
    }

    /**
     * Returns the single instance of AnalyticsLogger class.
     * @param context The app's context.
     * @return The single instance of AnalyticsLogger class.
     */
    public static synchronized AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger(context);
        }

        return instance;
    }

    /**
     * This reaches saveAnalytics, which updates the existing row logId; only a logId of -1 inserts
     * a new row.
     */
    private void postInsert(long logId, ContentValues values) {
        // The write happens inside the task, not in this call.
        MainThreadExecutor.runAsync(new InsertAnalyticsTask(this, logId, values));
    }

    private void postEventUpdate(long logId, String column, ContentValues values) {
        MainThreadExecutor.runAsync(new UpdateEventTask(this, logId, column, values));
    }

    /**
     * Any previous upload is cancelled first, even when the feature cannot start now.
     */
    public static synchronized void startUpload(Context context, RequestCallback<Void> callback) {
        AnalyticsLogger remoteLogger = getInstance(context);

        if (remoteLogger.flushTask != null) {
            remoteLogger.flushTask.cancel();
        }

        if (Feature.ADS_ANALYTICS.canStart()) {
            remoteLogger.flushTask = new AnalyticsFlushTask(remoteLogger, callback);
            remoteLogger.flushTask.start(TAG);
        }
    }

    private static ContentValues buildDurationValues(long duration) {
        ContentValues values = new ContentValues();

        values.put("duration", duration);

        return values;
    }

    /**
     * Returns the new row id to pass to the record methods, or -1 when the feature is off or the
     * insert fails.
     */
    public synchronized long createAnalyticsRecord() {
        long ret = -1;

        if (Feature.ADS_ANALYTICS.canStart()) {
            // Checks that this is not the main thread, since this insert runs synchronously,
            // unlike the posted writes.
            ManifestValidator.checkNotOnMainThread(TAG);

            try {
                ret = analyticsDatabase.addAnalytics(appContext);
            } catch (Throwable t1) {
                CrashLogger.report(TAG, t1, Feature.ADS_ANALYTICS);
            }
        }

        return ret;
    }

    public void recordConnection(long analyticsId) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            try {
                NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(appContext);

                // Nothing is recorded when offline. The mobile subtype is stored only for
                // TYPE_MOBILE networks.
                if (ni != null && ni.isConnectedOrConnecting()) {
                    ContentValues values = new ContentValues();

                    values.put("connection_type", ni.getType());

                    if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        values.put("mobile_connection_type", ni.getSubtype());
                    }

                    postInsert(analyticsId, values);
                }
            } catch (Throwable t) {
                CrashLogger.report(TAG, t, Feature.ADS_ANALYTICS);
            }
        }
    }

    public void recordDuration(long analyticsId, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            // "json" is the event key, so the upload shows this value as json_duration.
            postEventUpdate(analyticsId, "json", buildDurationValues(duration));
        }
    }

    public void recordJsonError(long analyticsId, AdError adError, String error, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = buildErrorValues(adError, error);

            // Merging the duration into the error values lets a single event write carry both.
            values.putAll(buildDurationValues(duration));

            postEventUpdate(analyticsId, "json", values);
        }
    }

    public void recordJsonThrowableError(long analyticsId, AdError adError, Throwable throwable, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = buildErrorValuesFromThrowable(adError, throwable);

            values.putAll(buildDurationValues(duration));

            postEventUpdate(analyticsId, "json", values);
        }
    }

    public void recordAdType(long analyticsId, String adType) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = new ContentValues();

            values.put("ad_type", adType);

            postInsert(analyticsId, values);
        }
    }

    public void recordImpressionError(long analyticsId, Throwable throwable) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = buildErrorValuesFromThrowable(null, throwable);

            // Errors and triggered flags for "impression" share one event row, so the upload can
            // hold impression_ad_error next to impression_fired.
            postEventUpdate(analyticsId, "impression", values);
        }
    }

    public void recordImpression(long analyticsId) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            postEventUpdate(analyticsId, "impression", buildTriggeredValues(true));
        }
    }

    public void recordWebview(long analyticsId, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            postEventUpdate(analyticsId, "webview", buildDurationValues(duration));
        }
    }

    /**
     * Unlike buildErrorValues, a null adError adds no ad_error, and any non-null error, even an
     * empty one, is stored.
     */
    public void recordWebviewError(long analyticsId, AdError adError, String error, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = buildDurationValues(duration);

            if (adError != null) {
                values.put("ad_error", adError.toString());
            }

            if (error != null) {
                values.put("error_message", error);
            }

            postEventUpdate(analyticsId, "webview", values);
        }
    }

    public void recordRequestAgent(long analyticsId, String requestAgent) {
        // Request agents that fail isValidString are dropped without any record.
        if (Feature.ADS_ANALYTICS.canStart() && ManifestValidator.isValidString(requestAgent)) {
            ContentValues values = new ContentValues();

            values.put("request_agent", requestAgent);

            postInsert(analyticsId, values);
        }
    }

    public void recordClickError(long analyticsId, Throwable throwable) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = buildErrorValuesFromThrowable(null, throwable);

            postEventUpdate(analyticsId, "click", values);
        }
    }

    public void recordClick(long analyticsId) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            postEventUpdate(analyticsId, "click", buildTriggeredValues(true));
        }
    }

    public void recordBackToApp(long analyticsId, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            postEventUpdate(analyticsId, "back_to_app", buildDurationValues(duration));
        }
    }

    public void recordCpId(long analyticsId, String cpId) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = new ContentValues();
            values.put("cp_id", cpId);
            postInsert(analyticsId, values);
        }
    }

    public void recordBackToAppError(long analyticsId, Throwable throwable) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = buildErrorValuesFromThrowable(null, throwable);

            postEventUpdate(analyticsId, "back_to_app", values);
        }
    }

    public void recordImpressionDuration(long analyticsId, long duration) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            postEventUpdate(analyticsId, "impression", buildDurationValues(duration));
        }
    }

    public void recordCrId(long analyticsId, String crId) {
        if (Feature.ADS_ANALYTICS.canStart()) {
            ContentValues values = new ContentValues();

            values.put("cr_id", crId);

            postInsert(analyticsId, values);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashLogger.report(TAG, throwable, Feature.ADS_ANALYTICS);
    }

}
