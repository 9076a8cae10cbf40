/*
 * Binds the six views of one artist list row to the matching fields of ArtistAdapter.ViewHolder,
 * and clears them again. The constructor finds each id inside the row view and throws if one is
 * missing or has the wrong type. unbind nulls the holder's fields and throws IllegalStateException
 * if it is called a second time.
 */
package media.music.mp3player.musicplayer.ui.artist.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtistAdapter.ViewHolder target;

  public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemArtistArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_artist_art, "field 'ivItemArtistArt'", ImageView.class);
    target.tvItemArtistName = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_artist_name, "field 'tvItemArtistName'", TextView.class);
    target.tvItemArtistInfo = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_artist_info, "field 'tvItemArtistInfo'", TextView.class);
    target.ibItemArtistMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_artist_more, "field 'ibItemArtistMore'", ImageButton.class);
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The target is nulled first, so that field also serves as the already-unbound flag.
    ArtistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemArtistArt = null;
    target.tvItemArtistName = null;
    target.tvItemArtistInfo = null;
    target.ibItemArtistMore = null;
    target.vDivLine = null;
    target.checkbox = null;
  }
}
