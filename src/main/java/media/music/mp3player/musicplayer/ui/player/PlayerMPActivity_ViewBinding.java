/*
 * Binds three required views from the source view into PlayerMPActivity's ButterKnife fields after
 * the base binding runs, and unbind sets them back to null. findRequiredViewAsType is used for
 * each, so a missing id or a wrong view type fails at bind time rather than at first use.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class PlayerMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PlayerMPActivity target;

    public PlayerMPActivity_ViewBinding(PlayerMPActivity target, View source) {
        super(target, source);

        this.target = target;

        target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.mp_fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_native_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mp_container, "field 'mainContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        PlayerMPActivity target = this.target;
        // Clearing the target on the first call makes a second unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.frPlayerControls = null;
            target.llBannerBottom = null;
            target.mainContainer = null;
            super.unbind();
        }
    }
}
