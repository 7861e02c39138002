/* Stand-in for the Audience Network SDK's native ad class, whose presence the ad code probes. */
package com.facebook.ads;

/**
 * Empty here; the real class loads ads for a placement.
 */
public class NativeAd {
}
