/*
 * An empty final class with no members or behaviour.
 */
package app.ad.init;

public final class Placeholder {
}
