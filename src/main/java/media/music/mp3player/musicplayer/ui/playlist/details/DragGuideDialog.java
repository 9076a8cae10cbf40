/*
 * Shows a dialog with no title and a transparent window background, in which an image plays a
 * frame animation from the moment the dialog is built. The constructor sets up the window,
 * inflates the layout, binds the views through ButterKnife and starts the animation. Tapping the
 * cancel text reaches dismiss, which stops the animation before closing.
 */
package media.music.mp3player.musicplayer.ui.playlist.details;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import media.music.mp3player.musicplayer.R;

public class DragGuideDialog extends Dialog {

    private Context context;

    @BindView(R.id.mp_tv_cancel)
    TextView tvCancel;

    @BindView(R.id.mp_img_guide_drag)
    ImageView imgGuideDrag;

    AnimationDrawable animationDrawable;

    public DragGuideDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws, so this step
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_mp_tip_drag);
        // Binding needs the inflated layout, so it must follow setContentView. It fills both view
        // fields and wires the cancel click.
        ButterKnife.bind(this);
        this.context = context;
        imgGuideDrag.setBackgroundResource(R.drawable.drag_tip_animate);
        // The drawable resource must be an animation list, or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) imgGuideDrag.getBackground();
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        // Nulling the field means a second dismiss skips the stop call.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        super.dismiss();
    }


    @OnClick(R.id.mp_tv_cancel)
    public void onCancel(View view){
        dismiss();
    }
}
