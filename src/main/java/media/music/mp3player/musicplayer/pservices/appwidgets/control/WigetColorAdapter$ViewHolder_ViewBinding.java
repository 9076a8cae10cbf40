/*
 * Binds the two views of one colour-swatch row into its holder's fields and later clears them.
 * unbind works only once: after it nulls the target, a second call throws.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets.control;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class WigetColorAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WigetColorAdapter.ViewHolder target;

    public WigetColorAdapter$ViewHolder_ViewBinding(WigetColorAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name in its error if that id is missing from the
        // inflated row.
        target.ivItemThemeArt = Utils.findRequiredViewAsType(source, R.id.iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
        target.ivItemBg = Utils.findRequiredViewAsType(source, R.id.iv_item_bg, "field 'ivItemBg'", CardView.class);
    }

    @Override
    public void unbind() {
        WigetColorAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivItemThemeArt = null;
        target.ivItemBg = null;
    }
}
