/*
 * Fields are public and final, but the list is stored as passed, so later changes to it show
 * through.
 */
package lib.core.commons.assets;

import java.util.List;

import lib.core.network.Priority;

/**
 * URLs to download into one folder.
 */
public final class DownloadRequest {
  public final List<String> urls;
  public final String folder;
  public final Priority priority;

  public DownloadRequest(List<String> urls, String folder, Priority priority) {
    this.urls = urls;
    this.folder = folder;
    this.priority = priority;
  }
}
