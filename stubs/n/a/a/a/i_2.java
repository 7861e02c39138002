/* Stand-in for the crash-reporting kit's entry point (the real kit can't be had here): records the kits started. */
package n.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class i_2 {
  public static final List<Object> kits = new ArrayList<>();

  /** Starts the given kits. */
  public static void a(Context context, Object... startedKits) {
    kits.addAll(Arrays.asList(startedKits));
  }
}
