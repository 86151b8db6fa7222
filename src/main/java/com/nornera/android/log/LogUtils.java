package com.nornera.android.log;

import android.content.Context;
import android.util.Log;

import com.nornera.android.util.AppContext;

public final class LogUtils
{
  public static String createTag(Class<?> clazz)
  {
    // For example, LogUploader.class gives "NorneRa:LogUploader".
    return "NorneRa:" + clazz.getSimpleName();
  }

  public static String createTag(String name)
  {
    return "NorneRa:" + name;
  }

  public static void logInfo(Context context, String tag, String message)
  {
    //Log to adb and to the file logger
    Log.i(tag, message);
    // The file logger gets only the message, without the tag.
    FileLogger.write(context, message);
  }

  public static void logError(Context context, String tag, String message, Throwable e)
  {
    //Log to adb and to the file logger
    Log.e(tag, message, e);
    // The throwable goes to adb only; the file receives just the message.
    FileLogger.write(context, message);
  }

  //logs to adb only, no context needed
  public static void logError(String tag, String message, Throwable e)
  {
    Log.e(tag, message, e);
  }

  public static void logCritical(String message, Throwable throwable)
  {
    // Without an application context only the adb log is written, because the file logger needs a
    // context.
    if (AppContext.context != null)
    {
      LogUtils.logError(AppContext.getContext(), message, "NorneRa critical error: " + throwable.getMessage(), throwable);
    }
    else
    {
      LogUtils.logError(message, "NorneRa critical error", throwable);
    }
  }
}
