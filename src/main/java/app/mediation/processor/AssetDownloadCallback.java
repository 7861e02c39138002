/*
 * Runs where AssetManager posts it, on the main thread. Any failed URL fails the whole ad, even
 * when the others downloaded; otherwise the asset goes on to AdProcessor.processNativeAds.
 */
package app.mediation.processor;

import com.greedygame.core.models.NativeMediatedAsset;

import lib.core.commons.assets.LoadedAsset;

/**
 * After a native ad's images are downloaded, goes on to its template; a failed image fails the ad.
 */
public final class AssetDownloadCallback implements AssetLoadListener {
  private final AdProcessor processor;
  private final NativeMediatedAsset nativeAsset;

  public AssetDownloadCallback(AdProcessor processor, NativeMediatedAsset nativeAsset) {
    this.processor = processor;
    this.nativeAsset = nativeAsset;
  }

  @Override
  public void onAssetLoaded(LoadedAsset asset) {
    // Checked before anything else, so a partial download never reaches the template step.
    if (!asset.failed.isEmpty()) {
      processor.notifyFailure("Asset download failed: " + asset.failed);
      return;
    }
    AdProcessor.processNativeAds(processor, nativeAsset);
  }
}
