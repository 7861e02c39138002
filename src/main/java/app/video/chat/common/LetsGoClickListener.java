/*
 * Starts CANDY_VoovVideoActivity from the CANDY_MaleFemaleActivity it was given and then calls
 * that activity's showAdAfterClicks; the listener keeps no state of its own.
 */
package app.video.chat.common;

import android.content.Intent;
import android.view.View;

import com.ixlefen.livevideochat.videocall.CANDY_MaleFemaleActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_VoovVideoActivity;

/**
 * Moves on to the room list; the click counts toward the shared interstitial.
 */
public class LetsGoClickListener implements View.OnClickListener {
    private final CANDY_MaleFemaleActivity activity;

    public LetsGoClickListener(CANDY_MaleFemaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CANDY_VoovVideoActivity.class));
        // Runs after startActivity, so navigation is already requested whatever showAdAfterClicks
        // does.
        activity.showAdAfterClicks();
    }
}
