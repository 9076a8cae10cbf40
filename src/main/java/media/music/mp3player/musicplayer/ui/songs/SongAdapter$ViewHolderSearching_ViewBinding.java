/*
 * Connects the search-result row holder's view fields to the views inside its inflated row, and
 * later clears them. The constructor looks up each view by id inside the source view and stores it
 * in the matching holder field. unbind nulls the same fields and drops its own reference to the
 * holder, so it works only once per binding object.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SongAdapter$ViewHolderSearching_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. It becomes null after unbind, which is how a repeated unbind
     * is detected.
     */
    private SongAdapter.ViewHolderSearching target;

    public SongAdapter$ViewHolderSearching_ViewBinding(SongAdapter.ViewHolderSearching target, View source) {
        this.target = target;

        // Every lookup is required: if the id is not in the layout, the call fails with the quoted
        // field name in its message instead of leaving the field null.
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        // The artist field uses the search layout's own artist id, not the id used by the standard
        // row.
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_artist_searching, "field 'tvItemSongArtist'", TextView.class);
        target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
        target.tvAlbumSearching = Utils.findRequiredViewAsType(source, R.id.mp_tv_album_searching, "field 'tvAlbumSearching'", TextView.class);
        target.tvFilenameSearching = Utils.findRequiredViewAsType(source, R.id.mp_tv_filename_seaching, "field 'tvFilenameSearching'", TextView.class);
        target.rlSong = Utils.findRequiredViewAsType(source, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
        target.ivWave = Utils.findRequiredViewAsType(source, R.id.mp_iv_wave, "field 'ivWave'", ImageView.class);
        target.ivPlayingPlayState = Utils.findRequiredViewAsType(source, R.id.mp_iv_playing_play_state, "field 'ivPlayingPlayState'", AppCompatImageView.class);
        // The divider is bound as a plain View, so no type check is needed.
        target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        SongAdapter.ViewHolderSearching target = this.target;
        // The target is read into a local variable and the field is cleared before the holder's
        // fields are nulled, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.ibItemSongMore = null;
        target.tvAlbumSearching = null;
        target.tvFilenameSearching = null;
        target.rlSong = null;
        target.ivWave = null;
        target.ivPlayingPlayState = null;
        target.vDivLine = null;
        target.checkbox = null;
    }
}
