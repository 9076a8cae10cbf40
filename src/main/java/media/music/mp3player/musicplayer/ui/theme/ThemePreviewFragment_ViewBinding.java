/*
 * Connects a theme preview fragment's fields to the views of its inflated layout, ButterKnife
 * style. The constructor looks up each view by id under the given root and stores it in the
 * fragment, and unbind later nulls those same fields. The fragment must call unbind once, when its
 * views go away.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import media.music.mp3player.musicplayer.R;

public class ThemePreviewFragment_ViewBinding implements Unbinder {
  /**
   * Set on construction and cleared by unbind; null means the bindings are already gone.
   */
  private ThemePreviewFragment target;

  /**
   * Each required lookup throws if the id is absent under source, or if the view is not of the
   * given class, and the message names the field, so a layout missing any of these ids fails here
   * rather than later.
   */
  public ThemePreviewFragment_ViewBinding(ThemePreviewFragment target, View source) {
    this.target = target;

    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", ViewGroup.class);
    // The background, player background and progress views are bound as plain View, so they are
    // not type-checked.
    target.bgContainer = Utils.findRequiredView(source, R.id.bg_container, "field 'bgContainer'");
    target.rvPrevTabs = Utils.findRequiredViewAsType(source, R.id.rv_tabs, "field 'rvPrevTabs'", RecyclerView.class);
    target.rvPrevListSong = Utils.findRequiredViewAsType(source, R.id.rv_list_song, "field 'rvPrevListSong'", RecyclerView.class);
    target.tvPlayerTitle = Utils.findRequiredViewAsType(source, R.id.tv_player_title, "field 'tvPlayerTitle'", TextView.class);
    target.tvPlayerArtist = Utils.findRequiredViewAsType(source, R.id.tv_player_artist, "field 'tvPlayerArtist'", TextView.class);
    target.icSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'icSearch'", ImageView.class);
    target.icShuffle = Utils.findRequiredViewAsType(source, R.id.ic_shuffle, "field 'icShuffle'", ImageView.class);
    target.icSort = Utils.findRequiredViewAsType(source, R.id.iv_sort2, "field 'icSort'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.bgPlayer = Utils.findRequiredView(source, R.id.bg_player, "field 'bgPlayer'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.bgProgress = Utils.findRequiredView(source, R.id.bg_progress, "field 'bgProgress'");
    target.icPlayerPre = Utils.findRequiredViewAsType(source, R.id.ic_player_pre, "field 'icPlayerPre'", ImageView.class);
    target.icPlayerPlay = Utils.findRequiredViewAsType(source, R.id.ic_player_play, "field 'icPlayerPlay'", ImageView.class);
    target.icPlayerNext = Utils.findRequiredViewAsType(source, R.id.ic_player_next, "field 'icPlayerNext'", ImageView.class);
    target.icPlayerList = Utils.findRequiredViewAsType(source, R.id.ic_player_list, "field 'icPlayerList'", ImageView.class);
    target.tvPlayerList = Utils.findRequiredViewAsType(source, R.id.tv_player_list, "field 'tvPlayerList'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgbg, "field 'imgBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so it can be checked and cleared before the fields are
    // reset; a second unbind finds null and throws.
    ThemePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from keeping views alive after its layout is
    // gone.
    target.rootContainer = null;
    target.bgContainer = null;
    target.rvPrevTabs = null;
    target.rvPrevListSong = null;
    target.tvPlayerTitle = null;
    target.tvPlayerArtist = null;
    target.icSearch = null;
    target.icShuffle = null;
    target.icSort = null;
    target.tvSearch = null;
    target.bgPlayer = null;
    target.progress = null;
    target.bgProgress = null;
    target.icPlayerPre = null;
    target.icPlayerPlay = null;
    target.icPlayerNext = null;
    target.icPlayerList = null;
    target.tvPlayerList = null;
    target.imgBg = null;
  }
}
