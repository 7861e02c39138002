/*
 * Stand-in for the ad SDK's entry point (the real SDK can't be had here): keeps the configuration
 * that initWith is given, the listeners a global destroy reaches, and one AdUnitController per unit
 * id for the banners and interstitials.
 */
package com.greedygame.core;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.init.AdUnitController;
import app.mediation.processor.ProcessorRegistry;
import app.ui.drawable.lifecycle.InternalDestroyListener;
import com.greedygame.core.adview.modals.UnitConfig;

public final class GreedyGameAds {
  public static final Companion Companion = new Companion();
  public static GreedyGameAds INSTANCE;

  private static final List<InternalDestroyListener> destroyListeners = new CopyOnWriteArrayList<>();
  private final AppConfig config;

  private GreedyGameAds(AppConfig config) {
    this.config = config;
  }

  public AppConfig getAppConfig() {
    return config;
  }

  public static void addInternalDestroyListener(InternalDestroyListener listener) {
    Companion.addInternalDestroyListener(listener);
  }

  /**
   * The controller registered for the unit while it is alive, else a new one (a dead registration
   * is dropped first, so the new controller takes the unit).
   */
  public static AdUnitController controllerFor(String unitId) {
    ProcessorRegistry registry = ProcessorRegistry.instance;
    if (registry != null) {
      WeakReference<AdUnitController> ref = registry.unitControllers.get(unitId);
      AdUnitController controller = ref != null ? ref.get() : null;
      if (controller != null) return controller;
      registry.unitControllers.remove(unitId);
    }
    return new AdUnitController(new UnitConfig(unitId));
  }

  public static final class Companion {
    public void initWith(AppConfig config, Object listener) {
      // The listener is ignored here, while the real SDK reports init success or failure to it.
      INSTANCE = new GreedyGameAds(config);
    }

    public void addInternalDestroyListener(InternalDestroyListener listener) {
      destroyListeners.add(listener);
    }

    /** Tears the SDK down: every registered listener is destroyed. */
    public void destroy() {
      for (InternalDestroyListener listener : destroyListeners) listener.onDestroy();
      destroyListeners.clear();
      INSTANCE = null;
    }
  }
}
