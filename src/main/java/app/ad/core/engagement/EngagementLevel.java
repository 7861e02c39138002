/*
 * A one-constant enum whose only value is UNIT.
 */
package app.ad.core.engagement;

/**
 * What an engagement belongs to.
 */
public enum EngagementLevel {
  UNIT
}
