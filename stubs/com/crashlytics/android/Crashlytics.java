/* Stand-in for the crash-reporting kit (the real kit can't be had here). */
package com.crashlytics.android;

/**
 * Empty here; the real kit has static logging methods.
 */
public class Crashlytics {
}
