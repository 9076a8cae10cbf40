/*
 * Assigns CommonSelectorMPSongList's view fields from source after BaseActivity_ViewBinding has
 * bound with the same arguments. It also wires one view's clicks to the screen's onBack. That view
 * is kept in viewBack because unbind must remove its listener; views used only as fields just need
 * nulling. A second unbind throws.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

/**
 * Binds CommonSelectorMPSongList's views and its back button to activity_common_mpsong_list and
 * clears them in unbind.
 */
public class CommonSelectorMPSongList_ViewBinding extends BaseActivity_ViewBinding {
    private CommonSelectorMPSongList target;

    /**
     * Held only so unbind can detach its click listener.
     */
    private View viewBack;

    /**
     * target is final because the anonymous click listener below captures it.
     */
    public CommonSelectorMPSongList_ViewBinding(final CommonSelectorMPSongList target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw IllegalStateException,
        // with the quoted text naming the field.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mp_container, "field 'mainContainer'", ViewGroup.class);
        target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.mp_fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
        target.txtSongListTitle = Utils.findRequiredViewAsType(source, R.id.mp_txt_common_song_list_title, "field 'txtSongListTitle'", TextView.class);
        target.txtSongListSubtitle = Utils.findRequiredViewAsType(source, R.id.mp_txt_common_song_list_subtitle, "field 'txtSongListSubtitle'", TextView.class);
        target.ibSongListTitle = Utils.findRequiredViewAsType(source, R.id.mp_ib_common_song_list, "field 'ibSongListTitle'", ImageView.class);
        target.txtSelectedNumber = Utils.findRequiredViewAsType(source, R.id.mp_txt_selected_number, "field 'txtSelectedNumber'", TextView.class);
        // findRequiredView checks only that the id exists, not the view's class.
        target.btnSongSelector = Utils.findRequiredView(source, R.id.mp_iv_common_song_list_selector, "field 'btnSongSelector'");
        target.llSelectedNumber = Utils.findRequiredView(source, R.id.ll_selected_number, "field 'llSelectedNumber'");
        viewBack = Utils.findRequiredView(source, R.id.mp_iv_common_song_list_back, "method 'onBack'");
        // The debouncing listener drops clicks that arrive before it re-enables itself through a
        // post to the main thread, so a quick double tap calls onBack once.
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        CommonSelectorMPSongList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind fails at the check above.
        this.target = null;

        target.mainContainer = null;
        target.frPlayerControls = null;
        target.txtSongListTitle = null;
        target.txtSongListSubtitle = null;
        target.ibSongListTitle = null;
        target.txtSelectedNumber = null;
        target.btnSongSelector = null;
        target.llSelectedNumber = null;

        // Removing the listener ends the view's hold on the activity, which the listener captured.
        viewBack.setOnClickListener(null);
        viewBack = null;

        // The base unbind runs last, the reverse of the constructor.
        super.unbind();
    }
}
