/*
 * Shows a bitmap set by setScreenshot in a dialog with share and cancel actions. Share dismisses
 * the dialog and passes the bitmap to MusicUtils.shareScreenshot, and cancel only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;

public class ScreenShotDialog extends DialogFragment {
    private Bitmap screenshot;

    public ScreenShotDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_screen_shot_dialog, null);
        builder.setView(view);
        ImageView screenShotImage = (ImageView) view.findViewById(R.id.screen_shot);
        // Without a screenshot, the image stays empty and the share button gets no click listener.
        if (screenshot != null) {
            screenShotImage.setImageBitmap(screenshot);
            view.findViewById(R.id.action_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    MusicUtils.shareScreenshot(getActivity(), screenshot);
                }
            });
        }
        view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog reads this field once
     * when it builds the views.
     */
    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
