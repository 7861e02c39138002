/*
 * One shared, mutable Settings instance; its storageBasePath is null until something assigns it.
 */
package app.ad.helper;

import java.io.File;

/**
 * The ad code's settings.
 */
public final class SDKHelper {
  public static final Settings settings = new Settings();

  public static final class Settings {
    /** Where each campaign's files are kept, one folder per campaign id. */
    public File storageBasePath;
  }
}
