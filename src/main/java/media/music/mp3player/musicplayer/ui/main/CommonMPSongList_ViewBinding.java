/*
 * Binds CommonMPSongList for ButterKnife: the constructor looks up each view by id, assigns the
 * activity's fields and attaches debouncing click listeners that call its handler methods, and
 * unbind undoes all of it. ButterKnife.bind in the activity finds this class by its name suffix,
 * so its name and package must match the activity's.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class CommonMPSongList_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private CommonMPSongList target;

    /**
     * These views are kept so that unbind can detach their listeners.
     */
    private View viewPlDetailAdd;
    private View viewBack;
    private View viewSelector;

    public CommonMPSongList_ViewBinding(final CommonMPSongList target, View source) {
        // The base binding runs first and binds what the parent activity class declares.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mp_container, "field 'mainContainer'", ViewGroup.class);
        target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.mp_fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
        target.txtSongListTitle = Utils.findRequiredViewAsType(source, R.id.mp_txt_common_song_list_title, "field 'txtSongListTitle'", TextView.class);
        target.txtSongListSubtitle = Utils.findRequiredViewAsType(source, R.id.mp_txt_common_song_list_subtitle, "field 'txtSongListSubtitle'", TextView.class);
        target.ibSongListTitle = Utils.findRequiredViewAsType(source, R.id.mp_ib_common_song_list, "field 'ibSongListTitle'", ImageButton.class);
        // One view is both the ivPLDetailAdd field and the click source for addSongToPlaylist, so
        // it is found once and then cast.
        viewPlDetailAdd = Utils.findRequiredView(source, R.id.mp_ib_pl_detail_add, "field 'ivPLDetailAdd' and method 'addSongToPlaylist'");
        target.ivPLDetailAdd = Utils.castView(viewPlDetailAdd, R.id.mp_ib_pl_detail_add, "field 'ivPLDetailAdd'", ImageButton.class);
        // Debouncing listeners ignore a click that arrives while an earlier click from any such
        // listener is still pending on the main thread.
        viewPlDetailAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSongToPlaylist();
            }
        });
        viewBack = Utils.findRequiredView(source, R.id.mp_iv_common_song_list_back, "method 'onBack'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        viewSelector = Utils.findRequiredView(source, R.id.mp_iv_common_song_list_selector, "method 'onShowSelector'");
        viewSelector.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowSelector();
            }
        });
    }

    @Override
    public void unbind() {
        CommonMPSongList target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.frPlayerControls = null;
        target.txtSongListTitle = null;
        target.txtSongListSubtitle = null;
        target.ibSongListTitle = null;
        target.ivPLDetailAdd = null;

        // Listeners are cleared so that the views stop holding the activity through the anonymous
        // listener classes.
        viewPlDetailAdd.setOnClickListener(null);
        viewPlDetailAdd = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSelector.setOnClickListener(null);
        viewSelector = null;

        // Parent bindings are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
