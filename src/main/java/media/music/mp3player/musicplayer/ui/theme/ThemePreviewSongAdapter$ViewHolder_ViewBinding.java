/*
 * Fills the six view fields of a preview song row's ViewHolder by looking each one up by resource
 * id in the row view, and clears them again on unbind. The constructor does every lookup at once;
 * unbind may run only once, after which the holder's fields are null.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ThemePreviewSongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemePreviewSongAdapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from the row layout or
   * the view is not of the requested type.
   */
  public ThemePreviewSongAdapter$ViewHolder_ViewBinding(ThemePreviewSongAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageView.class);
    target.rlSong = Utils.findRequiredViewAsType(source, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
    target.ivPlayerWave = Utils.findRequiredViewAsType(source, R.id.mp_iv_wave, "field 'ivPlayerWave'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThemePreviewSongAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSongAvatar = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.ibItemSongMore = null;
    target.rlSong = null;
    target.ivPlayerWave = null;
  }
}
