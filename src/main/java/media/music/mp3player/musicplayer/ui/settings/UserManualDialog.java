/*
 * Shows the user manual layout inside a MaterialDialog, with a close view bound through
 * ButterKnife that dismisses it. The fragment keeps its instance across configuration changes, so
 * onDestroyView clears the dialog's dismiss message before releasing the bound views.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import media.music.mp3player.musicplayer.R;

public class UserManualDialog extends DialogFragment {
    private Unbinder binder;

    public UserManualDialog() {
        // A retained instance keeps the fragment object alive while the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_mp_user_manual, null);
        // The Unbinder is kept so onDestroyView can release the bound views.
        binder = ButterKnife.bind(this, root);
        return new MaterialDialog.Builder(getActivity()).customView(root, false).build();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // This keeps the old dialog's teardown during a configuration change from sending a
            // dismiss message that would close the retained fragment.
            dialog.setDismissMessage(null);
        }
        // binder is assigned only in onCreateDialog, so it can still be null here.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.mp_tv_close)
    void OnClickClose() {
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
