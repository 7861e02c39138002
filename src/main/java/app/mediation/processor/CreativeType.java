/*
 * Two-value enum that separates TEMPLATE creatives from GENERAL ones.
 */
package app.mediation.processor;

public enum CreativeType {
  TEMPLATE,
  GENERAL;
}
