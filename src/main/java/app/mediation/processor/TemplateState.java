/*
 * Tracks one template from untouched, through its download, to an outcome.
 */
package app.mediation.processor;

/**
 * Where a bridge's template stands.
 */
public enum TemplateState {
  NOT_PREPARED,
  PROCESSING,
  READY,
  FAILED
}
