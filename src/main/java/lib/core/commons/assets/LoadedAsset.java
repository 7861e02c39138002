/*
 * files maps each source URL to its stored file, failed lists the URLs that did not download; both
 * are stored as passed.
 */
package lib.core.commons.assets;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a download: each fetched URL with its file, and the URLs that failed.
 */
public final class LoadedAsset {
  public final Map<String, String> files;
  public final List<String> failed;

  public LoadedAsset(Map<String, String> files, List<String> failed) {
    this.files = files;
    this.failed = failed;
  }
}
