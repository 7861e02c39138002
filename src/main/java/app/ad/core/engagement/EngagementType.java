/*
 * Plain enum with two constants, EXTERNAL and UII, and no behavior.
 */
package app.ad.core.engagement;

/**
 * Where an engagement opens: the browser or the in-app ad screen.
 */
public enum EngagementType {
  EXTERNAL,
  UII
}
