/*
 * Shows a dialog with a key field and OK and Cancel buttons. ButterKnife wires the buttons; OK
 * shows a toast warning when the field is empty, and Cancel dismisses the dialog.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class SmartShareDialog extends DialogFragment {
    @BindView(R.id.mp_tv_key_smart_share)
    EditText tv_key_smart_share;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mp_smart_share, null);
        // Must run before the dialog is built so the field and both button handlers are attached
        // to this inflated view.
        ButterKnife.bind(this,view);

        MaterialDialog.Builder b=new MaterialDialog.Builder(getActivity())
                .customView(view,false);
        return b.build();
    }
    @OnClick(R.id.mp_btn_ok)
    public void onclickOk(){
        // Only the empty case is handled here; whitespace counts as input because the text is not
        // trimmed.
        if(TextUtils.isEmpty(tv_key_smart_share.getText().toString()))
            MusicUtils.showToast(getActivity(),"Please try to enter the key!!","key_smartsh");
    }
    @OnClick(R.id.mp_btn_cancel)
    public void onClickCancel() {
        dismiss();
    }

}
