/*
 * Single-method callback interface through which a LoadedAsset is delivered to listeners.
 */
package app.mediation.processor;

import lib.core.commons.assets.LoadedAsset;

public interface AssetLoadListener {
  void onAssetLoaded(LoadedAsset asset);
}
