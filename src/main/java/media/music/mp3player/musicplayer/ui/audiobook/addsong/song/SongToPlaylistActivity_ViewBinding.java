/*
 * Connects SongToPlaylistActivity's view fields to the inflated layout with ButterKnife. The base
 * class binds its own views first. Each field is then looked up by id and cast, failing with the
 * field's name if a view is missing or of another type. The create-playlist button also gets a
 * click listener that filters rapid repeated taps and calls onCreatePlaylist. unbind reverses all
 * of this, clearing every field and the listener, and may run only once.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.song;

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

public class SongToPlaylistActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbound; used to detect a second unbind.
   */
  private SongToPlaylistActivity target12;

  /**
   * Kept so unbind can remove the listener it was given.
   */
  private View clickableView;

  public SongToPlaylistActivity_ViewBinding(final SongToPlaylistActivity target, View source) {
    super(target, source);

    this.target12 = target;

    View view;
    target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.mp_toolbar, "field 'toolbarSongToPl'", Toolbar.class);
    target.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.mp_app_bar, "field 'appBarSongToPl'", LinearLayout.class);
    target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.mp_rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
    // Looked up once and used both for the field and for the click listener, which is why the
    // lookup and the cast are separate steps.
    view = Utils.findRequiredView(source, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist' and method 'onCreatePlaylist'");
    target.fabCreatePlaylist = Utils.castView(view, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePlaylist();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
    target.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SongToPlaylistActivity target = this.target12;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target12 = null;

    target.toolbarSongToPl = null;
    target.appBarSongToPl = null;
    target.rvSongToPlData = null;
    target.fabCreatePlaylist = null;
    target.llBannerBottom = null;
    target.container = null;
    target.llAdsContainerEmptySong = null;
    target.ivSongToPlNoPl = null;
    target.tvSongToPlNoPl = null;
    target.toolbarTitle = null;

    // Removing the listener drops its reference to the activity.
    clickableView.setOnClickListener(null);
    clickableView = null;

    // The base class's fields are cleared after this class's own.
    super.unbind();
  }
}
