/*
 * Both overloads log at debug level; the second also passes the throwable so its stack trace is
 * printed.
 */
package lib.core.commons.utils;

import android.util.Log;

/**
 * The ad code's log: debug lines under the caller's tag.
 */
public final class Logger {
  public static void log(String tag, String message) {
    Log.d(tag, message);
  }

  public static void log(String tag, String message, Throwable throwable) {
    Log.d(tag, message, throwable);
  }
}
