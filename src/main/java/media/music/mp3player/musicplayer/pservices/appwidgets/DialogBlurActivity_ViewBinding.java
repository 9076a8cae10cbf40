/*
 * Connects DialogBlurActivity to its layout. The constructor looks up the seek bar, checkbox,
 * preview container and OK button inside source and assigns them to the activity's fields. It
 * forwards checkbox changes to onCheckedChanged and OK clicks to onClickOk. unbind undoes all of
 * this exactly once, clearing the fields and both listeners, then lets the base binding clear its
 * own.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class DialogBlurActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DialogBlurActivity target2;

    private View ckEnableRoundView;

    private View btnOkView;

    public DialogBlurActivity_ViewBinding(DialogBlurActivity target, View source) {
        super(target, source);

        this.target2 = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type.
        target.sbOverlay = Utils.findRequiredViewAsType(source, R.id.mp_sb_overlay, "field 'sbOverlay'", SeekBar.class);
        View view = Utils.findRequiredView(source, R.id.mp_ckEnableRound, "field 'ckEnableRound' and method 'onCheckedChanged'");
        target.ckEnableRound = Utils.castView(view, R.id.mp_ckEnableRound, "field 'ckEnableRound'", CheckBox.class);
        // The checkbox view is kept so unbind can detach its listener later.
        this.ckEnableRoundView = view;
        ((CompoundButton) view)
                .setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                                target.onCheckedChanged(p0, p1);
                            }
                        });
        target.flPrevContainer = Utils.findRequiredViewAsType(source, R.id.mp_fl_prev_container, "field 'flPrevContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_btn_ok, "method 'onClickOk'");
        this.btnOkView = view;
        // ButterKnife's debouncing listener ignores a repeat click until the pending one is
        // handled, so a fast double tap on OK calls onClickOk once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickOk();
                    }
                });
    }

    @Override
    public void unbind() {
        DialogBlurActivity target2 = this.target2;
        // A second unbind finds target2 already null and throws instead of clearing anything
        // twice.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target2 = null;
            target2.sbOverlay = null;
            target2.ckEnableRound = null;
            target2.flPrevContainer = null;

            ((CompoundButton) this.ckEnableRoundView)
                    .setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            this.ckEnableRoundView = null;
            this.btnOkView.setOnClickListener((View.OnClickListener) null);
            this.btnOkView = null;
            // The base binding is cleared last, after this class has released its own fields and
            // listeners.
            super.unbind();
        }
    }
}
