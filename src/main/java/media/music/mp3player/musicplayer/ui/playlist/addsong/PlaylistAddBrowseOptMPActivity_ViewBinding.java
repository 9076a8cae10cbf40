/*
 * Connects PlaylistAddBrowseOptMPActivity to its inflated layout. The constructor finds each
 * required view by id, writes three of them into the activity's fields, and wires five clickable
 * views to the activity's back and browse handlers. Click listeners are debounced, so a rapid
 * second tap is dropped rather than opening a second screen. unbind reverses every step and may
 * run only once per binding.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class PlaylistAddBrowseOptMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields. It is null after unbind, and that is how a
     * repeated unbind is detected.
     */
    private PlaylistAddBrowseOptMPActivity target20;

    /**
     * These view references are kept only so unbind can detach their listeners.
     */
    private View backView;
    private View songOptView;
    private View albumOptView;
    private View artistOptView;
    private View folderOptView;

    public PlaylistAddBrowseOptMPActivity_ViewBinding(PlaylistAddBrowseOptMPActivity target, View source) {
        // The base binding handles the views declared on BaseActivity before this class binds its
        // own.
        super(target, source);

        this.target20 = target;

        // If the id is missing from the layout, findRequiredView throws an exception that names
        // the field. A layout edit that drops an id therefore fails at bind time, not on first
        // use.
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);



        // The description string names the handler in the error raised when this view is missing.
        backView = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btActionBack();
            }
        });

        songOptView = Utils.findRequiredView(source, R.id.mp_ll_song_opt, "method 'browseSongs'");
        songOptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.browseSongs();
            }
        });

        albumOptView = Utils.findRequiredView(source, R.id.mp_ll_album_opt, "method 'browseAlbums'");
        albumOptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.browseAlbums();
            }
        });

        artistOptView = Utils.findRequiredView(source, R.id.mp_ll_artist_opt, "method 'browseAtist'");
        artistOptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.browseAtist();
            }
        });

        folderOptView = Utils.findRequiredView(source, R.id.mp_ll_folder_opt, "method 'browseFolder'");
        folderOptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.browseFolder();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistAddBrowseOptMPActivity target = this.target20;
        // A second unbind throws here instead of dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target20 = null;

        target.llBannerBottom  = null;
        target.container  = null;
        target.toolbarTitle  = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        backView.setOnClickListener(null);
        this.backView = null;

        songOptView.setOnClickListener(null);
        this.songOptView = null;

        albumOptView.setOnClickListener(null);
        this.albumOptView = null;

        artistOptView.setOnClickListener(null);
        this.artistOptView = null;

        folderOptView.setOnClickListener(null);
        this.folderOptView = null;
        // The base class's fields are cleared last, after this class's own views.
        super.unbind();
    }
}
