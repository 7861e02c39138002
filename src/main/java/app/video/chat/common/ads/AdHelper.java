package app.video.chat.common.ads;

import android.app.Activity;

import app.mediation.admob.AdmobProvider;
import k.g.a.e.a.n_2;

/**
 * Starts Mobile Ads for the AdMob mediations, which take this helper from AdmobProvider.
 */
public class AdHelper {
    public boolean initialized;

    public void init(Activity activity) {
        AdmobProvider.helper = this;
        n_2.a(activity, status -> initialized = true);
    }
}
