/*
 * Has a single value, so a non-null priority is always IMMEDIATE.
 */
package lib.core.network;

/**
 * How soon a download is wanted.
 */
public enum Priority {
  IMMEDIATE
}
