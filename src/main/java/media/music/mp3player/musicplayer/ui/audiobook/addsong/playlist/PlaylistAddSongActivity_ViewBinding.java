/*
 * Connects the playlist song-picker activity's annotated fields to views in its layout by id. The
 * base class binding runs first, then each field is looked up and checked against its declared
 * type. The back button gets a debounced click listener that calls btActionBack. unbind reverses
 * all of this and may run only once.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.playlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class PlaylistAddSongActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, and doubles as the flag that detects a second unbind.
   */
  private PlaylistAddSongActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View btBackView;

  public PlaylistAddSongActivity_ViewBinding(final PlaylistAddSongActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; container is looked up as a
    // plain View because the field is typed View.
    target.container = Utils.findRequiredView(source, R.id.mp_container_add_song_to_playlist, "field 'container'");
    target.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.mp_app_bar, "field 'appBarSongToPl'", LinearLayout.class);
    target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.mp_rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
    target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    target.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
    target.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.btn_sort_list = Utils.findRequiredViewAsType(source, R.id.mp_btn_sort_list, "field 'btn_sort_list'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    btBackView = view;
    // The debouncing listener ignores a click that follows another one too quickly, so the back
    // action does not fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistAddSongActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.appBarSongToPl = null;
    target.rvSongToPlData = null;
    target.fabCreatePlaylist = null;
    target.ivSongToPlNoPl = null;
    target.tvSongToPlNoPl = null;
    target.llBannerBottom = null;
    target.llAdsContainerEmptySong = null;
    target.btn_sort_list = null;
    target.toolbarTitle = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btBackView.setOnClickListener(null);
    btBackView = null;

    // Base class bindings are cleared last, mirroring the order in which they were set.
    super.unbind();
  }
}
