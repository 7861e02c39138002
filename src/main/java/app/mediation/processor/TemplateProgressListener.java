/*
 * Writes one debug line per progress callback under the tag TMBridg, showing the bridge's session
 * id and the done/total counts as the download library reports them.
 */
package app.mediation.processor;

import lib.core.commons.utils.Logger;
import lib.core.mystique.ProgressListener;

/**
 * Logs how far a bridge's template download got.
 */
public final class TemplateProgressListener implements ProgressListener {
  private final TemplateManagerBridge bridge;

  public TemplateProgressListener(TemplateManagerBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public void onProgress(int done, int total) {
    Logger.log("TMBridg", "Template of " + bridge.sessionId + ": " + done + "/" + total);
  }
}
