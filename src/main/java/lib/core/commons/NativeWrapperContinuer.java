/*
 * Errors arrive as plain text, not as exceptions or codes.
 */
package lib.core.commons;

/**
 * Hears whether an ad's template and assets are ready.
 */
public interface NativeWrapperContinuer {
  void onAssetsReady();

  void onError(String error);
}
