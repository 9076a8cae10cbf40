/*
 * Butter Knife binding for the theme-effect screen, created when the activity calls
 * ButterKnife.bind. The constructor finds each required view by id, assigns it to the activity's
 * fields and attaches debounced click listeners that call btActionClick and changePicClick. unbind
 * undoes all of this once, clearing the fields and listeners before delegating to the base
 * binding.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class CusThemeEffActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept until unbind; a null value means the bindings were already cleared.
   */
  private CusThemeEffActivity activity;

  /**
   * Kept so unbind can detach their click listeners.
   */
  private View acceptButton;
  private View changePicButton;

  public CusThemeEffActivity_ViewBinding(CusThemeEffActivity target, View source) {
    // The base binding binds the inherited views first.
    super(target, source);

    this.activity = target;

    // Throws if a view is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.toolbarChangeTheme = Utils.findRequiredViewAsType(source, R.id.mp_toolbar, "field 'toolbarChangeTheme'", Toolbar.class);
    target.sbAlpha = Utils.findRequiredViewAsType(source, R.id.sb_alpha, "field 'sbAlpha'", SeekBar.class);
    target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sb_blur, "field 'sbBlur'", SeekBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mp_container, "field 'mainContainer'", ViewGroup.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.mp_fl_preview_root_container, "field 'rootContainer'", ViewGroup.class);
    // Bound as plain Views with no cast, matching the View type of these fields.
    target.bgContainer = Utils.findRequiredView(source, R.id.mp_preview_container, "field 'bgContainer'");
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.mp_preview_img_bg, "field 'imgBg'", ImageView.class);
    target.rvPrevTabs = Utils.findRequiredViewAsType(source, R.id.mp_rv_theme_prev_tabs, "field 'rvPrevTabs'", RecyclerView.class);
    target.rvPrevListSong = Utils.findRequiredViewAsType(source, R.id.mp_preview_rv_list_song, "field 'rvPrevListSong'", RecyclerView.class);
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.mp_rv_themes, "field 'rvThemes'", RecyclerView.class);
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

    this.acceptButton = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btActionClick'");
    // Butter Knife's debouncing listener ignores repeat clicks that arrive before the next frame,
    // so a double tap cannot start two saves.
    acceptButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionClick();
      }
    });

    this.changePicButton = Utils.findRequiredView(source, R.id.mp_tv_change_picture, "method 'changePicClick'");
    changePicButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePicClick();
      }
    });

  }

  @Override
  public void unbind() {
    CusThemeEffActivity activity = this.activity;
    if (activity == null) {
      // Calling unbind a second time is an error.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Clearing the fields stops the activity from holding views after unbind.
    activity.toolbarChangeTheme = null;
    activity.sbAlpha = null;
    activity.sbBlur = null;
    activity.mainContainer = null;
    activity.rootContainer = null;
    activity.bgContainer = null;
    activity.imgBg = null;
    activity.rvPrevTabs = null;
    activity.rvPrevListSong = null;
    activity.rvThemes = null;
    activity.icSearch = null;
    activity.icShuffle = null;
    activity.icSort = null;
    activity.tvSearch = null;
    activity.bgPlayer = null;
    activity.progress = null;
    activity.bgProgress = null;
    activity.tvPlayerTitle = null;
    activity.tvPlayerArtist = null;
    activity.icPlayerPre = null;
    activity.icPlayerPlay = null;
    activity.icPlayerNext = null;
    activity.icPlayerList = null;
    activity.tvPlayerList = null;

    // Listeners are removed so the buttons no longer hold references back to the activity.
    acceptButton.setOnClickListener(null);
    acceptButton = null;
    changePicButton.setOnClickListener(null);
    changePicButton = null;

    super.unbind();
  }
}
