package media.music.mp3player.musicplayer.ui.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import media.music.mp3player.musicplayer.R;

/**
 * Asks whether to leave the app; confirming finishes the home screen, cancelling just closes the
 * dialog.
 */
public class DialogExitFragment extends DialogFragment {

    /**
     * @param fromQuitItem true when opened from the drawer's quit item, false from Back or an exit
     *                     request
     */
    public static DialogExitFragment newInstance(boolean fromQuitItem) {
        DialogExitFragment fragment = new DialogExitFragment();
        Bundle args = new Bundle();
        args.putBoolean("FROM_QUIT_ITEM", fromQuitItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.mp_exit_title)
                .setMessage(R.string.mp_exit_message)
                .setPositiveButton(R.string.mp_exit_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requireActivity().finish();
                    }
                })
                .setNegativeButton(R.string.mp_exit_cancel, null)
                .create();
    }
}
