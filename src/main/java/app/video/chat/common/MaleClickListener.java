/*
 * Mirror of FemaleClickListener: the male image gets the checked drawable and the female one the
 * unchecked, so exactly one stays marked, then showAdAfterClicks is called on the activity.
 */
package app.video.chat.common;

import android.view.View;

import com.ixlefen.livevideochat.videocall.CANDY_MaleFemaleActivity;
import com.ixlefen.livevideochat.videocall.R;

/**
 * Chooses male: the choice shows on the two images, and the click counts toward the shared
 * interstitial.
 */
public class MaleClickListener implements View.OnClickListener {
    private final CANDY_MaleFemaleActivity activity;

    public MaleClickListener(CANDY_MaleFemaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.maleImageView.setImageResource(R.drawable.checked);
        activity.femaleImageView.setImageResource(R.drawable.unchecked);
        // Runs on every click, repeats included.
        activity.showAdAfterClicks();
    }
}
