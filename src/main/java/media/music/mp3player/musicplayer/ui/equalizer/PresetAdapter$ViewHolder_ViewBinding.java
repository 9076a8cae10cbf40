/*
 * Fills a PresetAdapter.ViewHolder's title text and row container from the inflated row view and
 * clears them again on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type, so a layout change fails at bind time rather than later.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PresetAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PresetAdapter.ViewHolder target;

    public PresetAdapter$ViewHolder_ViewBinding(PresetAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.mp_tvTitle, "field 'tvTitle'", TextView.class);
        target.item_main = Utils.findRequiredViewAsType(source, R.id.mp_item_main, "field 'item_main'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PresetAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.item_main = null;
    }
}
