/*
 * Stand-in for the ad SDK's unit configuration (the real SDK can't be had here): the ad unit id and
 * the load time measured for the unit's current ad.
 */
package com.greedygame.core.adview.modals;

import android.os.Parcel;
import android.os.Parcelable;

public final class UnitConfig implements Parcelable {
  private final String unitId;
  private final LoadTiming timing = new LoadTiming();

  public UnitConfig(String unitId) {
    this.unitId = unitId == null ? "" : unitId;
  }

  public String getUnitId() {
    return unitId;
  }

  public LoadTiming getLoadTiming() {
    return timing;
  }

  /** Time from a load request to the impression. */
  public static final class LoadTiming {
    public long loadTimeMs = -1;

    public void setLoadTime(long elapsedMs) {
      loadTimeMs = elapsedMs;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(unitId);
  }

  public static final Creator<UnitConfig> CREATOR = new Creator<UnitConfig>() {
    @Override
    public UnitConfig createFromParcel(Parcel in) {
      return new UnitConfig(in.readString());
    }

    @Override
    public UnitConfig[] newArray(int size) {
      return new UnitConfig[size];
    }
  };
}
