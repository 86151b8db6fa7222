package com.nornera.android.log;

import android.content.Context;

import com.nornera.android.util.BackgroundTask;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.SdkState;
import com.nornera.android.util.Feature;
import com.nornera.android.resources.exception.NorneRaException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * This class persists reported errors so that later on,
 * these logs can be uploaded.
 */
public class CrashLogger implements Thread.UncaughtExceptionHandler
{
  // Static ---------------------------------------------------------------------------------------
  private static final String TAG = LogUtils.createTag(CrashLogger.class);

  /**
   * Shared logger. report() persists only after this has been created through getInstance or
   * flush; until then a report is only written to the Android log.
   */
  static CrashLogger instance;

  // Fields ---------------------------------------------------------------------------------------
  ErrorDatabase database;
  Context appContext;
  private BackgroundTask uploadTask;

  // Constructors ---------------------------------------------------------------------------------
  protected CrashLogger(Context context)
  {
    // The database receives this logger and the context as passed. The application context is
    // stored separately for inserts and uploads.
    this.database = new ErrorDatabase(context, this);
    // Keeping the application context instead of the given one stops the singleton from holding on
    // to an activity.
    this.appContext = context.getApplicationContext();
  }

  // Methods --------------------------------------------------------------------------------------
  protected static synchronized CrashLogger obtainInstance(Context context)
  {
    return getInstance(context);
  }

  /**
   * Cancels any pending upload task and schedules a new upload of the error log
   *
   * @param context The application or activity context
   * @param callback The callback to be notified when the operation is ready
   */
  public static synchronized void flush(final Context context, final RequestCallback<Void> callback)
  {
    try
    {
      // flush creates the singleton if needed, so calling it also lets later report() calls
      // persist.
      CrashLogger logger = obtainInstance(context);
      // Only one upload task is tracked. A pending one is cancelled before the new task replaces
      // the field.
      if (logger.uploadTask != null)
      {
        logger.uploadTask.cancel();
      }
      logger.scheduleUpload(callback);
    }
    catch (Throwable t)
    {
    }
  }

  /**
   * Reports a critical error.
   *
   * @param message The human understandable message explaining the critical bug
   * @param throwable The throwable related to the error/crash/exception.
   */
  public static void report(final String message, final Throwable throwable)
  {
    // The cast selects the callback overload, so a plain report uses Feature.SDK and uploads
    // immediately.
    report(message, throwable, (RequestCallback<Void>) null);
  }

  /**
   * Similar to {@link #report(String, Throwable)} but identifying in which feature the error was
   * identified
   *
   * @param message The human understandable message explaining the critical bug
   * @param throwable The throwable related to the error/crash/exception.
   * @param feature The feature where the error occurred
   */
  public static void report(final String message, final Throwable throwable,
                            final Feature feature)
  {
    // Without an upload flag the error is only persisted. It is sent by a later flush or by an
    // immediate-upload report.
    report(message, throwable, feature, false, null);
  }

  /**
   * Similar to {@link #report(String, Throwable)} but identifying in which feature the error was
   * identified
   *
   * @param message The human understandable message explaining the critical bug
   * @param throwable The throwable related to the error/crash/exception.
   * @param feature The feature where the error occurred
   * @param upload Whether to upload the error right after it is persisted
   */
  public static void report(final String message, final Throwable throwable,
                            final Feature feature, final boolean upload)
  {
    report(message, throwable, feature, upload, null);
  }

  /**
   * Similar to {@link #report(String, Throwable)} but identifying in which feature the error was
   * identified
   *
   * @param message The human understandable message explaining the critical bug
   * @param throwable The throwable related to the error/crash/exception.
   * @param feature The feature where the error occurred
   * @param upload Whether to upload the error right after it is persisted
   * @param callback The callback to be called after the error has been persisted (if scheduled or
   *                 upload if requested)
   */
  public static void report(final String message, final Throwable throwable,
                            final Feature feature, final boolean upload,
                            final RequestCallback<Void> callback)
  {
    // Also log the error in android
    LogUtils.logCritical(message, throwable);
    // The Android log is written right away. Persisting is scheduled on the main thread, which hands the
    // database work to a background thread.
    MainThreadExecutor.schedule(new Runnable()
    {
      @Override
      public void run()
      {
        // When the feature cannot start, nothing is persisted and the callback is never called.
        if (feature.canStart())
        {
          try
          {
            // Without an instance or an application context the report ends here, and the callback
            // is not called.
            if (instance != null)
            {
              if (instance.appContext != null)
              {
                // Errors are persisted only while the SDK state is active; otherwise the callback
                // receives a failure.
                if (SdkState.isActive())
                {
                  // persistError is asynchronous as well, so the callback is answered from there.
                  instance.persistError(message, throwable, feature, upload, callback);
                }
                else
                {
                  if (callback != null)
                  {
                    callback.onError(new NorneRaException(
                        "Environment state may be Production."));
                  }
                }
              }
            }
          }
          catch (Throwable e)
          {
            if (callback != null)
            {
              callback.onError(new NorneRaException("Notify error has failed", e));
            }
          }
        }
      }
    });
  }

  public static void report(final String message, final Throwable throwable,
                            final RequestCallback<Void> callback)
  {
    // The callback overload always reports under Feature.SDK and uploads right after persisting.
    report(message, throwable, Feature.SDK, true, callback);
  }

  // Methods --------------------------------------------------------------------------------------

  /**
   * Gets the one and only instance of the CrashLogger
   *
   * @param context The application or activity context
   * @return The CrashLogger singleton
   */
  public static synchronized CrashLogger getInstance(Context context)
  {
    // Created on the first call. Later calls ignore their context.
    if (instance == null)
    {
      synchronized (CrashLogger.class)
      {
        if (instance == null)
        {
          instance = new CrashLogger(context);
        }
      }
    }
    return instance;
  }


  /**
   * Gets the stacktrace in string format
   *
   * @param throwable An exception throwable
   * @return A stack trace string
   */
  private static String stackTraceToString(Throwable throwable)
  {
    // Captures the full printStackTrace output, causes included, as one string for the database.
    final Writer result = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(result);
    throwable.printStackTrace(printWriter);
    return result.toString();
  }

  /**
   * Uploads the logs stored in the error database
   *
   * @param callback The callback to be notified after the operation
   */
  private void uploadLogs(final RequestCallback<Void> callback)
  {
    // Each call sends at most the batch LogUploader dumps from the database.
    LogUploader.upload(appContext, database, callback);
  }

  /**
   * Starts a new background task that uploads the error logs if the error upload feature can start
   *
   * @param callback The callback to be notified after the operation
   */
  protected void scheduleUpload(final RequestCallback<Void> callback)
  {
    // Stored in the field so a later flush can cancel it.
    uploadTask = new BackgroundTask()
    {
      @Override
      protected void doInBackground()
      {
        try
        {
          // If ERROR_UPLOAD cannot start, or the upload throws, the callback is never notified.
          if (Feature.ERROR_UPLOAD.canStart())
          {
            uploadLogs(callback);
          }
        }
        catch (Throwable ignore)
        {
        }
      }

      @Override
      protected void onError(Throwable t)
      {
      }
    };
    uploadTask.start(TAG);
  }

  /**
   * Persists the error information to disk to enable sending it later
   *
   * @param message A message related to the throwable
   * @param throwable The throwable itself
   */
  public void persistError(final String message, final Throwable throwable, final Feature loggedFeature,
                           final boolean sendImmediately, final RequestCallback<Void> callback)
  {
    // Runs on a background thread, as the database refuses the main thread.
    MainThreadExecutor.runAsync(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          //Ensure that error-upload is enabled
          if (Feature.ERROR_UPLOAD.canStart())
          {
            // saveError returns -1 when the insert fails; any other value counts as saved.
            boolean insertionFailed = database.saveError(appContext, message, loggedFeature,
                                                         NorneRaException.getFormattedMessage(throwable),
                                                         stackTraceToString(throwable)) == -1;
            if (insertionFailed)
            {
              if (callback != null)
              {
                callback.onError(new NorneRaException("Database insertion has failed"));
              }
            }
            else
            {
              // With an immediate send, the upload callback reports the outcome instead of
              // onSuccess here.
              if (sendImmediately)
              {
                uploadLogs(callback);
              }
              else
              {
                if (callback != null)
                {
                  callback.onSuccess(null);
                }
              }
            }
          }
        }
        catch (Throwable e)
        {
          if (callback != null)
          {
            callback.onError(new NorneRaException("Persist error has failed", e));
          }
        }
      }
    });
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    if (Feature.ERROR_UPLOAD.claimStart())
    {
    }
  }
}
