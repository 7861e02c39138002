/*
 * Inflates dialog_exit without attaching it to the container, because DialogFragment adds the
 * returned view itself, then wires its two buttons.
 */
package app.video.chat.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ixlefen.livevideochat.videocall.R;

/**
 * The exit dialog: Exit closes the app's screens, Stay closes the dialog.
 */
public class BackPressDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        // finishAffinity finishes this activity and every activity below it in the same task, not
        // just the top screen.
        view.findViewById(R.id.exit_yes).setOnClickListener(v -> requireActivity().finishAffinity());
        view.findViewById(R.id.exit_no).setOnClickListener(v -> dismiss());
        return view;
    }
}
