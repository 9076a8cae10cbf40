/*
 * Connects ChangeThemeMPActivity2 to its layout. The constructor looks up each annotated view by
 * id inside the source view, stores it in the matching activity field, and attaches click
 * listeners that call btActionClick and btActionBack. findRequiredView and findRequiredViewAsType
 * throw an exception when a view is missing or has the wrong type, and the message quotes the
 * field or method name passed to them. unbind undoes this work and may run only once.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class ChangeThemeMPActivity2_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeThemeMPActivity2 target;

  /**
   * Kept so that unbind can detach the listener set on this view; backButton is kept for the same
   * reason.
   */
  private View acceptButton;

  private View backButton;

  public ChangeThemeMPActivity2_ViewBinding(ChangeThemeMPActivity2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mainContainer'", ViewGroup.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.mp_fl_preview_root_container, "field 'rootContainer'", ViewGroup.class);
    // bgContainer, bgPlayer, progress and bgProgress are looked up as plain Views without a type
    // check, matching their View field types.
    target.bgContainer = Utils.findRequiredView(source, R.id.mp_preview_container, "field 'bgContainer'");
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.mp_preview_img_bg, "field 'imgBg'", ImageView.class);
    target.rvPrevTabs = Utils.findRequiredViewAsType(source, R.id.mp_rv_theme_prev_tabs, "field 'rvPrevTabs'", RecyclerView.class);
    target.rvPrevListSong = Utils.findRequiredViewAsType(source, R.id.mp_preview_rv_list_song, "field 'rvPrevListSong'", RecyclerView.class);
    target.icSearch = Utils.findRequiredViewAsType(source, R.id.mp_ib_song_search, "field 'icSearch'", ImageView.class);
    target.icShuffle = Utils.findRequiredViewAsType(source, R.id.mp_prev_iv_shuffle, "field 'icShuffle'", ImageView.class);
    target.icSort = Utils.findRequiredViewAsType(source, R.id.mp_prev_iv_sort, "field 'icSort'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.mp_txt_search_title, "field 'tvSearch'", TextView.class);
    target.bgPlayer = Utils.findRequiredView(source, R.id.mp_ll_player_main, "field 'bgPlayer'");
    target.progress = Utils.findRequiredView(source, R.id.mp_player_progress_active, "field 'progress'");
    target.bgProgress = Utils.findRequiredView(source, R.id.mp_player_progress_inactive, "field 'bgProgress'");
    target.tvPlayerTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_title, "field 'tvPlayerTitle'", TextView.class);
    target.tvPlayerArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_author, "field 'tvPlayerArtist'", TextView.class);
    target.icPlayerPre = Utils.findRequiredViewAsType(source, R.id.mp_prev_ic_pre, "field 'icPlayerPre'", ImageView.class);
    target.icPlayerPlay = Utils.findRequiredViewAsType(source, R.id.mp_prev_ic_play, "field 'icPlayerPlay'", ImageView.class);
    target.icPlayerNext = Utils.findRequiredViewAsType(source, R.id.mp_prev_ic_next, "field 'icPlayerNext'", ImageView.class);
    target.icPlayerList = Utils.findRequiredViewAsType(source, R.id.mp_iv_queue_playing, "field 'icPlayerList'", ImageView.class);
    target.tvPlayerList = Utils.findRequiredViewAsType(source, R.id.mp_tv_current_per_total, "field 'tvPlayerList'", TextView.class);
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
    target.ivPreviewControl = Utils.findRequiredViewAsType(source, R.id.iv_preview_control, "field 'ivPreviewControl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btActionClick'");
    acceptButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // and been reset, so a quick double tap on accept does not run btActionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeThemeMPActivity2 target = this.target;
    // target is nulled on the first call, so a second call throws here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.rootContainer = null;
    target.bgContainer = null;
    target.imgBg = null;
    target.rvPrevTabs = null;
    target.rvPrevListSong = null;
    target.icSearch = null;
    target.icShuffle = null;
    target.icSort = null;
    target.tvSearch = null;
    target.bgPlayer = null;
    target.progress = null;
    target.bgProgress = null;
    target.tvPlayerTitle = null;
    target.tvPlayerArtist = null;
    target.icPlayerPre = null;
    target.icPlayerPlay = null;
    target.icPlayerNext = null;
    target.icPlayerList = null;
    target.tvPlayerList = null;
    target.rvThemes = null;
    target.ivPreviewControl = null;

    // Removing the listeners drops the anonymous listeners, which still hold a reference to the
    // activity.
    acceptButton.setOnClickListener(null);
    acceptButton = null;
    backButton.setOnClickListener(null);
    backButton = null;

    super.unbind();
  }
}
