/*
 * Binds and unbinds BaseFragment's three optional ad panel views. The constructor looks each id up
 * in the given view and assigns the result even when absent, so the fields may be null. unbind
 * clears the fragment reference and all three fields.
 */
package media.music.mp3player.musicplayer.ui.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment fragment;

    public BaseFragment_ViewBinding(BaseFragment fragment, View view) {
        this.fragment = fragment;
        fragment.llAdsRoot = Utils.findOptionalViewAsType(view, R.id.mp_ll_ads_root, "field 'llAdsRoot'", LinearLayout.class);
        fragment.llAdsMsg = Utils.findOptionalViewAsType(view, R.id.mp_ll_ads_msg, "field 'llAdsMsg'", LinearLayout.class);
        fragment.flAdsArea = Utils.findOptionalViewAsType(view, R.id.mp_fl_ads_area, "field 'flAdsArea'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseFragment fragment = this.fragment;
        // A cleared reference marks a finished unbind, so a second call throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        fragment.llAdsRoot = null;

        fragment.llAdsMsg = null;
        fragment.flAdsArea = null;
    }
}
