/*
 * Adapts the handler to a Kotlin one-argument function: the error string goes to
 * onAdPrepareFailed.
 */
package app.ad.init;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands an ad's preparation failure to the handler, which moves on to its next ad.
 */
public final class AdFailedCallback implements Function1<String, Unit> {
  private final AdInitHandler handler;

  public AdFailedCallback(AdInitHandler handler) {
    this.handler = handler;
  }

  @Override
  public Unit invoke(String error) {
    handler.onAdPrepareFailed(error);
    // Kotlin's Function1 must return a value, and Unit.INSTANCE is Kotlin's void.
    return Unit.INSTANCE;
  }
}
