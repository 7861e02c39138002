/* Stand-in for the crash-reporting kit's entry point (the real kit can't be had here): records the kits started. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
  public static final List<Object> kits = new ArrayList<>();

  /** Starts the given kits. */
  public static void with(Context context, Object... startedKits) {
    // Only lists the kits; Fabric's with() initializes them.
    kits.addAll(Arrays.asList(startedKits));
  }
}
