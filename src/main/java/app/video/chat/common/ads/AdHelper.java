/*
 * init publishes this helper through AdmobProvider before starting Mobile Ads; initialized turns
 * true only in the completion callback, whatever status it reports.
 */
package app.video.chat.common.ads;

import android.app.Activity;

import app.mediation.admob.AdmobProvider;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts Mobile Ads for the AdMob mediations, which take this helper from AdmobProvider.
 */
public class AdHelper {
    public boolean initialized;

    public void init(Activity activity) {
        AdmobProvider.helper = this;
        MobileAds.initialize(activity, status -> initialized = true);
    }
}
