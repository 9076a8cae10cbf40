/*
 * Fills the four view fields of one song-selection row holder from its item view, and clears them
 * again on unbind. Each lookup is by id and type and throws if the view is absent or of another
 * class.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SongSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SongSelectAdapter.ViewHolder target;

    public SongSelectAdapter$ViewHolder_ViewBinding(SongSelectAdapter.ViewHolder target, View source) {
        this.target = target;
        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        target.cbItemSongSelected = Utils.findRequiredViewAsType(source, R.id.mp_cb_item_song_selected, "field 'cbItemSongSelected'", CheckBox.class);
    }

    @Override
    public void unbind() {
        SongSelectAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of being
        // ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivItemSongAvatar = null;
        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.cbItemSongSelected = null;
    }
}
