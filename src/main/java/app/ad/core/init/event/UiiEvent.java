/*
 * Plain enum with two constants, OPEN then CLOSE, and no behavior.
 */
package app.ad.core.init.event;

/**
 * The ad screen opened or closed.
 */
public enum UiiEvent {
  OPEN,
  CLOSE
}
