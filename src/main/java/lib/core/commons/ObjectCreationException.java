package lib.core.commons;

/**
 * Thrown when an object is built without all of its parts.
 */
public final class ObjectCreationException extends RuntimeException {
}
