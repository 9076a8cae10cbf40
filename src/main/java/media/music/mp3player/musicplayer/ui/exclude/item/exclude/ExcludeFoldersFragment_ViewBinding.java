/*
 * Binds ExcludeFoldersFragment's list view, empty-state views, search box and hint view by id
 * after the base class has made its own bindings. Clicks on the floating button are routed to the
 * fragment's OnClick. unbind reverses all of this: it nulls each field, detaches the click
 * listener, and then lets the base class clear its bindings. A second unbind throws because the
 * target is already null.
 */
package media.music.mp3player.musicplayer.ui.exclude.item.exclude;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class ExcludeFoldersFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ExcludeFoldersFragment target;

    /**
     * The button is kept separately so unbind can still remove its listener after target.fab has
     * been nulled.
     */
    private View fabView;

    public ExcludeFoldersFragment_ViewBinding(ExcludeFoldersFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.rvExInSongs = Utils.findRequiredViewAsType(source, R.id.mp_rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_fab_add_exclude_folder, "field 'fab' and method 'OnClick'");
        target.fab = Utils.castView(view, R.id.mp_fab_add_exclude_folder, "field 'fab'", FloatingActionButton.class);
        fabView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls OnClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        // These two are bound as plain View because the fragment only changes their visibility.
        target.boxAlbumSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxAlbumSearch'");
        target.ll_tag_hint = Utils.findRequiredView(source, R.id.mp_ll_tag_hint, "field 'll_tag_hint'");
    }

    @Override
    public void unbind() {
        ExcludeFoldersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvExInSongs = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.fab = null;
        target.boxAlbumSearch = null;
        target.ll_tag_hint = null;

        fabView.setOnClickListener(null);
        fabView = null;

        // The base unbind runs last, after this class has cleared its own fields and the button
        // listener.
        super.unbind();
    }
}
