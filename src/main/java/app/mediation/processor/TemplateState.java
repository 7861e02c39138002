package app.mediation.processor;

/**
 * Where a bridge's template stands. The processor switches on the ordinals, so the order is fixed.
 */
public enum TemplateState {
  NOT_PREPARED,
  PROCESSING,
  READY,
  FAILED
}
