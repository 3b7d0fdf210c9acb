/*
 * Marks in the saved preferences that the app crashed, then hands the same thread and exception to
 * whichever default handler existed when this object was built, or prints the trace when there was
 * none.
 */
package com.valvora.campus.crash;

import android.content.Context;

import com.valvora.campus.util.SessionPrefs;

/**
 * The default handler for uncaught exceptions that the exam screens install: it records the crash in
 * the preferences' crash flag (SessionPrefs) and hands the exception on to the handler that was the
 * default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private final Context context;
  private final Thread.UncaughtExceptionHandler previous;

  public CrashHandler(Context context) {
    this.context = context;
    this.previous = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    try {
      SessionPrefs.setCrashReported(context, true);
    } finally {
      if (previous != null) {
        previous.uncaughtException(thread, throwable);
      } else {
        throwable.printStackTrace();
      }
    }
  }
}
