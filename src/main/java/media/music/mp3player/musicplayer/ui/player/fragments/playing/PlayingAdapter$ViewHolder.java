/*
 * Holds the song avatar image view for one row of the playing list; the matching view binding
 * class fills it in.
 */
package media.music.mp3player.musicplayer.ui.player.fragments.playing;

import android.widget.ImageView;

import app.base.AdapterViewHolder;

public class PlayingAdapter$ViewHolder extends AdapterViewHolder {
   ImageView ivItemSongAvatar;

   protected PlayingAdapter$ViewHolder() {
      super(null);
   }

   protected void onPositionChanged() {
      throw new AbstractMethodError();
   }
}
