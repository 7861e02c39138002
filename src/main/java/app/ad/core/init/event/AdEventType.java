/*
 * Plain enum with one constant, IMPRESSION, and no behavior of its own.
 */
package app.ad.core.init.event;

/**
 * Events a unit publishes about its ad.
 */
public enum AdEventType {
  IMPRESSION
}
