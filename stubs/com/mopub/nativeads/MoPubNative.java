/* Stand-in for the MoPub SDK's native ad class, whose presence the ad code probes. */
package com.mopub.nativeads;

/**
 * Empty, unlike MoPub's native ad class.
 */
public class MoPubNative {
}
