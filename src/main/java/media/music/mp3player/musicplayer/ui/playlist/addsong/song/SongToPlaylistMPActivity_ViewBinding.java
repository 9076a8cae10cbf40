/*
 * Binds the song-to-playlist screen's views and two click handlers onto the activity, after the
 * base binding has set its own fields. The constructor looks up each view by id, wires the
 * create-playlist button to onCreatePlaylist and wires the accept button to btActionClick. unbind
 * clears the fields, detaches both listeners and then lets the base class unbind. Unbind may run
 * only once.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.song;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class SongToPlaylistMPActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SongToPlaylistMPActivity target21;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View fabView;

  private View acceptView;

  public SongToPlaylistMPActivity_ViewBinding(SongToPlaylistMPActivity target, View source) {
    // The base binding runs first, so the base-class fields are set before this class's own
    // lookups.
    super(target, source);

    this.target21 = target;

    target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.mp_toolbar, "field 'toolbarSongToPl'", Toolbar.class);
    target.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.mp_app_bar, "field 'appBarSongToPl'", LinearLayout.class);
    target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.mp_rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist' and method 'onCreatePlaylist'");
    target.fabCreatePlaylist = Utils.castView(view, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener ignores clicks that come too quickly after an accepted one, which
    // limits repeated dialog or accept actions from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePlaylist();
      }
    });
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
    target.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
    target.searchBoxContain = Utils.findRequiredViewAsType(source, R.id.mp_ll_search, "field 'searchBoxContain'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The accept button has no field. It is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btActionClick'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    SongToPlaylistMPActivity target = this.target21;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target21 = null;

    target.toolbarSongToPl = null;
    target.appBarSongToPl = null;
    target.rvSongToPlData = null;
    target.fabCreatePlaylist = null;
    target.container = null;
    target.llAdsContainerEmptySong = null;
    target.ivSongToPlNoPl = null;
    target.tvSongToPlNoPl = null;
    target.searchBoxContain = null;
    target.toolbarTitle = null;

    fabView.setOnClickListener(null);
    fabView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;

    // Base fields are released last, after this class's fields and listeners.
    super.unbind();
  }
}
