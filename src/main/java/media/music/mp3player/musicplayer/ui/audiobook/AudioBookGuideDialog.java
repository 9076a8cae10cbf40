/*
 * Shows the audiobook guide as a dialog with no title and a transparent window background, and
 * closes it when the cancel text is tapped; ButterKnife.bind wires the cancel view and its click
 * handler.
 */
package media.music.mp3player.musicplayer.ui.audiobook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import media.music.mp3player.musicplayer.R;

public class AudioBookGuideDialog extends Dialog {

  private Context context;

  @BindView(R.id.mp_tv_cancel)
  TextView tvCancel;

  public AudioBookGuideDialog(Context context) {
    super(context);
    // Window features must be requested before setContentView adds content, so this order is
    // required.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_mp_guide_audiobook);
    ButterKnife.bind(this);
    this.context = context;
  }

  @OnClick(R.id.mp_tv_cancel)
  public void onCancel(View view) {
    dismiss();
  }
}
