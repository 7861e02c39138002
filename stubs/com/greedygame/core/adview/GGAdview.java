/*
 * Stand-in for the ad SDK's banner view (the real SDK can't be had here): drives the unit's
 * AdUnitController, shows the loaded ad (the S2S web view, else the ad's title), fires its
 * impression (and the partner's, through the ad's mediation base), turns a tap into a click and
 * the ad screen, and relays the controller's holders to the screen's listener.
 */
package com.greedygame.core.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import app.ad.core.init.event.UiiEvent;
import app.ad.core.launch.LaunchMode;
import app.ad.init.AdUnitController;
import app.ad.init.web.AdRenderer;
import app.mediation.base.MediationBase;
import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import base.ad.core.model.session.AdSession;
import kit.ui.core.observe.Observable;
import kit.ui.drawable.models.ads.LoadError;

public class GGAdview extends FrameLayout {
  private String unitId = "";
  private AdUnitController controller;
  private AdViewListener listener;
  private final Observable.Observer<AdSession> adObserver = this::onAd;
  private final Observable.Observer<LoadError> errorObserver =
      error -> listener.onAdLoadFailed(AdError.valueOf(error.name()));
  private final Observable.Observer<UiiEvent> uiiObserver = event -> {
    if (event == UiiEvent.OPEN) listener.onAdOpened();
    else listener.onAdClosed();
  };
  private final Observable.Observer<Object> refreshObserver = event -> listener.onAdRefreshed();

  public GGAdview(Context context) {
    super(context);
    setOnClickListener(v -> {
      if (controller == null || controller.getCurrentSession() == null) return;
      controller.fireClick(false);
      controller.showUii(LaunchMode.UII);
    });
  }

  public void setUnitId(String unitId) {
    this.unitId = unitId;
  }

  public AdUnitController getController() {
    return controller;
  }

  /** Starts loading the unit's ad and reports to the listener. */
  public void loadAd(AdViewListener listener) {
    this.listener = listener;
    controller = com.greedygame.core.GreedyGameAds.controllerFor(unitId);
    controller.getCurrentAdHolder().addObserver(adObserver);
    controller.getLoadErrorHolder().addObserver(errorObserver);
    controller.getUiiEventHolder().addObserver(uiiObserver);
    controller.getManualRefreshHolder().addObserver(refreshObserver);
    controller.loadAd();
  }

  private void onAd(AdSession session) {
    if (session == null || session.ad == null || !controller.isAdLoaded()) return;
    removeAllViews();
    View view = AdRenderer.s2sAds.get(session.ad.getSessionId());
    if (view == null) {
      TextView text = new TextView(getContext());
      Map<String, String> data = session.ad.getAssetData();
      text.setText(data != null && data.get("title") != null ? data.get("title") : session.ad.getCampaignId());
      view = text;
    } else if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    addView(view);
    listener.onAdLoaded();
    controller.fireImpression(true);
    MediationBase.onAdShown(session.ad);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (controller != null && controller.getRefreshTimer() != null && controller.isAdLoaded()) {
      controller.getRefreshTimer().resume();
    }
  }

  /** A banner that left the screen stops hearing its unit and pauses the refresh. */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (controller == null) return;
    controller.getCurrentAdHolder().removeObserver(adObserver);
    controller.getLoadErrorHolder().removeObserver(errorObserver);
    controller.getUiiEventHolder().removeObserver(uiiObserver);
    controller.getManualRefreshHolder().removeObserver(refreshObserver);
    if (controller.getRefreshTimer() != null) controller.getRefreshTimer().pause();
  }
}
