/*
 * Looks up the five views of one artist row inside the inflated row view and stores them in the
 * holder's fields, so the holder can use them directly; unbind later nulls those fields and works
 * once per binding.
 */
package media.music.mp3player.musicplayer.ui.addfromartist.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ArtistAdapter.ViewHolder target;

    /**
     * Each lookup searches source by view id and throws an exception naming the field if the view
     * is absent or, for the typed lookups, has another type; the divider is kept as a plain View.
     */
    public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivItemArtistArt = Utils
            .findRequiredViewAsType(source, R.id.mp_iv_item_artist_art, "field 'ivItemArtistArt'",
                ImageView.class);
        target.tvItemArtistName = Utils
            .findRequiredViewAsType(source, R.id.mp_tv_item_artist_name, "field 'tvItemArtistName'",
                TextView.class);
        target.tvItemArtistInfo = Utils
            .findRequiredViewAsType(source, R.id.mp_tv_item_artist_info, "field 'tvItemArtistInfo'",
                TextView.class);
        target.ibItemArtistMore = Utils
            .findRequiredViewAsType(source, R.id.mp_ib_item_artist_more, "field 'ibItemArtistMore'",
                ImageButton.class);
        target.vDivLine = Utils
            .findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    }

    @Override
    public void unbind() {
        ArtistAdapter.ViewHolder target = this.target;
        // The target reference is cleared before the fields, so a second unbind finds null and
        // throws instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivItemArtistArt = null;
        target.tvItemArtistName = null;
        target.tvItemArtistInfo = null;
        target.ibItemArtistMore = null;
        target.vDivLine = null;
    }
}
