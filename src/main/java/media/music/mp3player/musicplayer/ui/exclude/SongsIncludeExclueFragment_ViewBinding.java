/*
 * Fills SongsIncludeExclueFragment's annotated fields from its inflated view and routes the close
 * button to onCloseClick through a debounced listener. The fragment keeps the Unbinder returned by
 * ButterKnife.bind and calls unbind in onDestroyView, which nulls every bound field and detaches
 * the click listener. The class implements Unbinder directly, so there is no base binding to chain
 * to.
 */
package media.music.mp3player.musicplayer.ui.exclude;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SongsIncludeExclueFragment_ViewBinding implements Unbinder {
    private SongsIncludeExclueFragment target;

    private View closeView;

    public SongsIncludeExclueFragment_ViewBinding(final SongsIncludeExclueFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has a different type, so a
        // layout mismatch fails when the view is created.
        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.mp_rv_songs, "field 'rvSongs'", RecyclerView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        target.tvTitleDialogSongInFolder = Utils.findRequiredViewAsType(source, R.id.mp_tv_title_dialog_song_in_folder, "field 'tvTitleDialogSongInFolder'", TextView.class);
        // One lookup serves both the btnClose field and the onCloseClick handler.
        View view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        // The view is kept so unbind can remove its click listener.
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        SongsIncludeExclueFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSongs = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.tvTitleDialogSongInFolder = null;
        target.btnClose = null;

        // Removing the listener stops a late tap from calling onCloseClick on a fragment whose
        // views are already released.
        this.closeView.setOnClickListener(null);
        this.closeView = null;

    }
}
