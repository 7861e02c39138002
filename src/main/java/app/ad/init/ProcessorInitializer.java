/*
 * Kotlin no-argument factory: each invoke builds a separate AdProcessor with its own AssetManager.
 * The context and config come from the handler's AppConfig, and the processor shares the handler's
 * event listener and unit config.
 */
package app.ad.init;

import com.greedygame.core.network.model.responses.Ad;

import app.mediation.processor.AdProcessor;
import app.mediation.processor.AssetManager;
import kotlin.jvm.functions.Function0;

/**
 * Builds the handler's AdProcessor. The builder wants an ad; the handler assigns each ad it
 * prepares to the processor itself.
 */
public final class ProcessorInitializer implements Function0<AdProcessor> {
  private final AdInitHandler handler;

  public ProcessorInitializer(AdInitHandler handler) {
    this.handler = handler;
  }

  @Override
  public AdProcessor invoke() {
    AdProcessor.Builder builder = new AdProcessor.Builder();
    builder.context = handler.appConfig.getContext();
    builder.appConfig = handler.appConfig;
    builder.ad = new Ad();
    builder.assetManager = new AssetManager();
    builder.mediatedAdsEventListener = handler.mediatedAdsEventListener;
    builder.unitConfig = handler.unitConfig;
    // The handler's fields are read when invoke runs, not when the initializer is made.
    return new AdProcessor(builder);
  }
}
