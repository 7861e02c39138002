/* Stand-in for the custom tabs intent (androidx.browser is not served here): the view intent and its start animation. */
package h.d.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class g_2 {
  public final Intent a;
  private final Bundle startAnimationBundle;

  public g_2(Intent intent, Bundle startAnimationBundle) {
    this.a = intent;
    this.startAnimationBundle = startAnimationBundle;
  }

  /** Opens the uri in the tab. */
  public void a(Context context, Uri uri) {
    a.setData(uri);
    context.startActivity(a, startAnimationBundle);
  }
}
