/*
 * Looks up the six views of one trash song row by id and stores them in the row's ViewHolder
 * fields. unbind nulls those fields again and may be called only once, since a second call finds
 * target already null and throws.
 */
package media.music.mp3player.musicplayer.ui.trash;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class TrashSongAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TrashSongAdapter.ViewHolder target;

    /**
     * Each lookup throws when its id is missing from the given row view, so the row layout must
     * contain all six ids.
     */
    public TrashSongAdapter$ViewHolder_ViewBinding(TrashSongAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        target.tv_time_go_trash = Utils.findRequiredViewAsType(source, R.id.mp_tv_time_go_trash, "field 'tv_time_go_trash'", TextView.class);
        target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes a repeated call throw IllegalStateException
        // rather than reset the fields twice.
        TrashSongAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivItemSongAvatar = null;
        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.tv_time_go_trash = null;
        target.vDivLine = null;
        target.checkbox = null;
    }
}
