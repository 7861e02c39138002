/*
 * Marks female by giving the activity's female image the checked drawable and the male image the
 * unchecked one, so exactly one stays marked, then calls showAdAfterClicks on that same
 * CANDY_MaleFemaleActivity.
 */
package app.video.chat.common;

import android.view.View;

import com.ixlefen.livevideochat.videocall.CANDY_MaleFemaleActivity;
import com.ixlefen.livevideochat.videocall.R;

/**
 * Chooses female: the choice shows on the two images, and the click counts toward the shared
 * interstitial.
 */
public class FemaleClickListener implements View.OnClickListener {
    private final CANDY_MaleFemaleActivity activity;

    public FemaleClickListener(CANDY_MaleFemaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.femaleImageView.setImageResource(R.drawable.checked);
        activity.maleImageView.setImageResource(R.drawable.unchecked);
        // Runs on every click, repeats included.
        activity.showAdAfterClicks();
    }
}
