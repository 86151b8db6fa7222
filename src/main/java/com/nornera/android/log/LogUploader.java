package com.nornera.android.log;

import android.content.Context;

import com.nornera.android.util.EncryptedSetCodec;
import com.nornera.android.util.IdValueList;
import com.nornera.android.util.LogSender;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.resources.exception.LoadException;

/**
 * Entity responsible to handle an upload for logs. To do this the class gets the
 * logs from a store that implements {@link LogStore}, sends them
 * and then deletes the sent logs from the store.
 */
public class LogUploader
{
  private final static String TAG = LogUtils.createTag(LogUploader.class);
  /**
   * Created on the first upload and reused afterwards.
   */
  private static LogUploader instance;

  LogUploader()
  {
  }

  /**
   * Uploads logs to the log central.
   * @param context The application or activity context.
   * @param store The log store.
   * @param callback The callback to be notified when the request finishes.
   */
  public static void upload(Context context, LogStore store, RequestCallback<Void> callback)
  {
    if (instance == null)
    {
      instance = new LogUploader();
    }
    instance.doUpload(context, store, callback);
  }

  void doUpload(Context context, LogStore store, RequestCallback<Void> callback)
  {
    // With a null store nothing is sent and the callback is not called.
    if (store != null)
    {
      try
      {
        // At most 500 entries per upload. Anything beyond stays in the store for the next call.
        IdValueList<String> logList = store.dumpEntries(context, 500);
        // A null dump throws here and reaches the callback as a LoadException.
        Preconditions.checkNotNull(logList, "Database dump: " + store.getClass().getSimpleName());

        if (logList.isEmpty())
        {
          // An empty store counts as success, and nothing is sent.
          if (callback != null) callback.onSuccess(null);
          return;
        }
        else
        {
          // The current time in milliseconds is passed as a string along with the stream name and
          // region.
          LogSender.send(context,
              "log-central-main-stream",
              String.valueOf(System.currentTimeMillis()),
              logList.getValues(),
              "us-east-1",
              EncryptedSetCodec.fromString("no4Abp7A9/2niNwro/UCM17FuJTcS/Bg9ciDOJkysv0="),
              EncryptedSetCodec.fromString("QUipyT/TLo210xTFMvdLapKjMMOVxKPo3xQ3uobeHv3gl+3QvDYXPB5NQ9KbpaXD"));

          // Entries are deleted only after send returns normally, so a throwing send leaves them
          // stored. Deleting by the dumped ids keeps entries added during the send.
          store.deleteEntries(logList.getIds());
          store.clearUploaded();

          if (callback != null) callback.onSuccess(null);
          return;
        }
      }
      catch (Throwable e)
      {
        // Failures from dump, send or delete all reach the callback wrapped in a LoadException.
        if (callback != null) callback.onError(new LoadException(e));
      }
    }
  }
}
