package com.nornera.android.log;

import android.content.Context;
import android.util.Log;

import com.nornera.android.util.SdkState;
import com.nornera.android.resources.exception.NorneRaException;

/**
 * Convenience class to disable/enable log on demand and control its destination.
 */
public final class DebugLog
{
  /**
   * Every method does nothing unless SdkState.isEnabled() is true, and all of them use the
   * "NorneRa" tag.
   */
  public static void infoToFile(Context context, String message)
  {
    if (SdkState.isEnabled())
    {
      LogUtils.logInfo(context, "NorneRa", message);
    }
  }

  public static void info(String message)
  {
    if (SdkState.isEnabled())
    {
      Log.i("NorneRa", message);
    }
  }

  public static void warnWithError(String message, Throwable t)
  {
    if (SdkState.isEnabled())
    {
      // Only the formatted throwable message is appended after ". ", so no stack trace reaches the
      // log.
      Log.w("NorneRa", message + ". " + NorneRaException.getFormattedMessage(t));
    }
  }

  public static void warn(String message)
  {
    if (SdkState.isEnabled())
    {
      Log.w("NorneRa", message);
    }
  }

  public static void error(String message)
  {
    if (SdkState.isEnabled())
    {
      Log.e("NorneRa", message);
    }
  }
}
