/*
 * Holds a static Holders singleton and one eagerly created ProcessorRegistry.
 */
package app.mediation.processor;

public final class Holders {
  public static final Holders INSTANCE = new Holders();
  public static final ProcessorRegistry registry = new ProcessorRegistry();
}
