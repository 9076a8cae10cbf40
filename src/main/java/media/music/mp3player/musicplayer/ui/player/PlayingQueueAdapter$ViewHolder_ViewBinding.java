/*
 * Fills the view fields of one PlayingQueueAdapter row holder from its item layout, and clears
 * them again on unbind. Every lookup is required, so an item layout that is missing any of the
 * eight ids, or holds a view of another type there, fails at bind time with an
 * IllegalStateException. No click listeners are attached here, so the adapter sets them itself on
 * each bind.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PlayingQueueAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlayingQueueAdapter.ViewHolder target;

    public PlayingQueueAdapter$ViewHolder_ViewBinding(PlayingQueueAdapter.ViewHolder target,
                                                      View source) {
        this.target = target;

        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        target.ivItemSongPlaying = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_visualization, "field 'ivItemSongPlaying'", ImageView.class);
        target.ivWave = Utils.findRequiredViewAsType(source, R.id.mp_iv_wave, "field 'ivWave'", ImageView.class);
        target.ivDrag = Utils.findRequiredViewAsType(source, R.id.mp_iv_drag_item, "field 'ivDrag'", ImageView.class);
        target.ll_drag_item = Utils.findRequiredViewAsType(source, R.id.mp_ll_drag_item, "field 'll_drag_item'", LinearLayout.class);
        // The rank label is cast to TextView, and the adapter writes "#n" text into it.
        target.iv_rank_order = Utils.findRequiredViewAsType(source, R.id.mp_iv_rank_order, "field 'iv_rank_order'", TextView.class);
        target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
    }

    /**
     * Only one call is allowed per binding; a second call finds target null and throws. There are
     * no listeners to remove, so clearing the fields is all the teardown does.
     */
    @Override
    public void unbind() {
        PlayingQueueAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.ivItemSongPlaying = null;
        target.ivWave = null;
        target.ivDrag = null;
        target.ll_drag_item = null;
        target.iv_rank_order = null;
        target.ibItemSongMore = null;
    }
}
