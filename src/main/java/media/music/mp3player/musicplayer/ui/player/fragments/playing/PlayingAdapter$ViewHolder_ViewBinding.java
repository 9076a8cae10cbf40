/*
 * Finds the required avatar ImageView in a row's root view by resource id and stores it in the
 * holder's field.
 */
package media.music.mp3player.musicplayer.ui.player.fragments.playing;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PlayingAdapter$ViewHolder_ViewBinding implements Unbinder {
   public PlayingAdapter$ViewHolder_ViewBinding(PlayingAdapter$ViewHolder viewHolder, View source) {
      // The quoted description is what findRequiredViewAsType reports in its exception when the
      // layout lacks this view.
      ImageView ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
      viewHolder.ivItemSongAvatar = ivItemSongAvatar;
   }

   @Override
   public void unbind() {
      throw new IllegalStateException("Bindings already cleared.");
   }
}
