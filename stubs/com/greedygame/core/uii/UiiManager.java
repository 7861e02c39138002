/*
 * Stand-in for the ad SDK's ad screen manager (the real SDK can't be had here): starts the ad
 * screen, records the last engagement, and relays the ad screen's open and close broadcasts to the
 * unit that showed it (a broadcast names its unit).
 */
package com.greedygame.core.uii;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ad.core.engagement.EngagementLevel;
import app.ad.core.engagement.EngagementType;
import app.ad.core.init.listener.UiiListener;
import app.ad.core.launch.LaunchMode;
import app.ad.init.AdUnitController;
import base.ad.core.model.session.AdSession;
import com.greedygame.core.adview.modals.UnitConfig;

public final class UiiManager {
  public final Context context;
  public UiiReceiver receiver;
  public EngagementType lastEngagementType;
  public EngagementLevel lastEngagementLevel;

  public UiiManager(Context context) {
    this.context = context;
  }

  public void launch(LaunchMode launchMode, UnitConfig unitConfig) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("unit_confid", unitConfig);
    Intent intent = new Intent(context, GreedyGameActivity.class)
        .putExtra("bundle", bundle)
        .putExtra("launch_mode", launchMode.name())
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public void launchEngagement(AdSession session, UnitConfig unitConfig, EngagementLevel level, EngagementType type) {
    lastEngagementLevel = level;
    lastEngagementType = type;
  }

  /** Hears the ad screen: open, then close (or the user leaving the app from it). */
  public final class UiiReceiver extends BroadcastReceiver {
    private final UiiListener listener;
    private final LaunchMode launchMode;

    public UiiReceiver(UiiListener listener, LaunchMode launchMode) {
      this.listener = listener;
      this.launchMode = launchMode;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
      String unitId = intent.getStringExtra("unit_id");
      if (listener instanceof AdUnitController && unitId != null
          && !unitId.equals(((AdUnitController) listener).getUnitConfig().getUnitId())) {
        return; // another unit's ad screen
      }
      if ("uii-open".equals(intent.getAction())) {
        listener.onUiiOpen(launchMode);
        return;
      }
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
      listener.onUiiClose(launchMode);
    }
  }
}
