/* Stand-in for the loading indicator library's view (the real library can't be had here): a plain view. */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    // Draws nothing, unlike the library's animated loading indicator.
    super(context, attrs);
  }
}
