/*
 * Stand-in for the ad SDK's ad screen (the real SDK can't be had here): shows which unit's ad is
 * open with a Close button, broadcasts uii-open when shown and uii-close when closed. Shown as an
 * interstitial or app-open ad, a partner ad tells its mediation base that it was shown.
 */
package com.greedygame.core.uii;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.greedygame.core.adview.modals.UnitConfig;

import app.mediation.base.MediationBase;
import app.mediation.processor.ProcessorRegistry;
import base.ad.core.model.session.AdSession;

public class GreedyGameActivity extends Activity {
  private UnitConfig unitConfig;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getBundleExtra("bundle");
    unitConfig = bundle == null ? null : bundle.getParcelable("unit_confid");
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(this);
    title.setText("Ad for " + (unitConfig == null ? "?" : unitConfig.getUnitId()));
    Button close = new Button(this);
    close.setText("Close");
    close.setOnClickListener(v -> finish());
    root.addView(title);
    root.addView(close);
    setContentView(root);
    broadcast("uii-open");
    AdSession shown = unitConfig == null || !getIntent().hasExtra("launch_mode") ? null
        : ProcessorRegistry.instance.currentAds.get(unitConfig.getUnitId());
    if (shown != null) MediationBase.onAdShown(shown.ad);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    broadcast("uii-close");
  }

  private void broadcast(String action) {
    Intent intent = new Intent(action).putExtra("unit_id", unitConfig == null ? null : unitConfig.getUnitId());
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
