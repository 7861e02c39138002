package app.ad.core.init.listener;

/**
 * Marks what loads a unit's ads.
 */
public interface AdLoadListener {
}
