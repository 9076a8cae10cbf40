package media.music.mp3player.musicplayer.ui.player.fragments.playing;

import app.base.AdapterViewHolder;

public class PlayingAdapter$ViewHolder extends AdapterViewHolder {
   protected PlayingAdapter$ViewHolder() {
      super(null);
   }

   /**
    * Calling this without an override throws AbstractMethodError, so subclasses must override it.
    */
   protected void onPositionChanged() {
      throw new AbstractMethodError();
   }
}
