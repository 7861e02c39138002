/* Stand-in for the template renderer's mediation type (the real renderer can't be had here). */
package com.greedygame.mystique2.models;

public enum MediationType {
  S2S,
  ADMOB,
  FACEBOOK,
  MOPUB
}
