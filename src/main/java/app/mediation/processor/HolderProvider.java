/*
 * Accessor that returns the static ProcessorRegistry.instance field on every call.
 */
package app.mediation.processor;

public final class HolderProvider {
  public final ProcessorRegistry get() {
    return ProcessorRegistry.instance;
  }
}
