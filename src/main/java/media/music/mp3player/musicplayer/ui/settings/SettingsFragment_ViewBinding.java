/*
 * Connects the settings screen's layout to its fragment. The constructor finds each required view
 * in the inflated layout and stores it in a SettingsFragment field. It then attaches click,
 * checked-change or touch listeners that forward directly to the fragment's handler methods. Views
 * that carry a listener are also kept in this class's own fields so that unbind can detach those
 * listeners later. The base binding is set up first in the constructor and released last in
 * unbind, and unbind may succeed only once.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

/**
 * Holds the bound fragment plus one View reference for each view that gets a listener. The
 * fragment's own fields hold the views it reads, while the fields here exist so unbind can remove
 * listeners.
 */
public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks the binding as
   * already released.
   */
  private SettingsFragment target;

  /**
   * Each View field in this group mirrors one view that receives a listener below, including rows
   * with no matching fragment field; unbind detaches the listener and then nulls the field.
   */
  private View viewGetProVersion;

  private View viewAlbumType;

  private View viewFadeVolume;

  private View viewAvatar;

  private View viewShakeHand;

  private View viewRememberPlayedPosition;

  private View viewLockScreen;

  private View viewHideDivLine;

  private View viewAllowAutoplay;

  private View viewHideSong;

  private View viewSettingFadeVolume;

  private View viewSettingShakeChangeSong;

  private View viewGapless;

  private View viewIgnoreBatOpt;

  private View viewAlbumViewType;

  private View viewSettingGapless;

  private View viewSettingAvatar;

  private View viewEffect;

  private View viewPlayInLockscreen;

  private View viewSettingAllowAutoplay;

  private View viewSettingHideDivLine;

  private View viewRescanMusic;

  private View viewFindDuplicate;

  private View viewExcludeSongs;

  private View viewRememberNote;

  private View viewFeedback;

  private View viewRate;

  private View viewChangeTheme;

  private View viewManageTrash;

  private View viewLanguage;

  private View viewExplain;

  private View viewShare;

  private View viewHiddenTab;

  private View viewSettingHideSong;

  private View viewSleepTime;

  private View viewSmartShare;

  /**
   * Touch listeners are attached to switches that have no performClick override, which Android
   * lint's clickable-view accessibility check would flag; this annotation silences that warning
   * for the constructor.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // Lets the base binding bind its own views from the same source root before this class adds
    // the settings-specific ones.
    super(target, source);

    // Kept so unbind can reach the fragment's fields and detect a repeated unbind.
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string only
    // names the field and method in that exception's message.
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    // castView throws if the found view is not a LinearLayout, so a layout change that swaps the
    // row's type fails here at bind time rather than later inside the fragment.
    target.llGetProVersion = Utils.castView(view, R.id.mp_ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    viewGetProVersion = view;
    // The debouncing listener drops a repeat click that arrives before its re-enable callback has
    // run on the main thread, so a fast double tap reaches onGetProVersion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetProVersion();
      }
    });
    // Views with no handler are found and cast in one step and are not kept in a binding field,
    // since there is no listener to detach later.
    target.tvItemRemoveAds = Utils.findRequiredViewAsType(source, R.id.mp_tv_label_item_remove_ads, "field 'tvItemRemoveAds'", TextView.class);
    target.lineItemRemoveAds = Utils.findRequiredView(source, R.id.mp_line_item_remove_ads, "field 'lineItemRemoveAds'");
    target.rlGift = Utils.findRequiredViewAsType(source, R.id.mp_ll_settings_gift, "field 'rlGift'", RelativeLayout.class);
    target.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.mp_tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
    target.tvSettingLanauge = Utils.findRequiredViewAsType(source, R.id.mp_tv_settings_language, "field 'tvSettingLanauge'", TextView.class);
    // This view is both a fragment field and a handler source, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.mp_tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    target.swAlbumType = Utils.castView(view, R.id.mp_tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    viewAlbumType = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Fires on every state change, including setChecked calls made by the fragment itself, not
      // only user taps; the handler receives the button and its new checked value.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
    target.swFadeVolume = Utils.castView(view, R.id.mp_tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
    viewFadeVolume = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedFadeVolume(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tg_avatar, "field 'swAvatar' and method 'onCheckedChangedAvatar'");
    target.swAvatar = Utils.castView(view, R.id.mp_tg_avatar, "field 'swAvatar'", SwitchCompat.class);
    viewAvatar = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedAvatar(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
    target.swShakeHand = Utils.castView(view, R.id.mp_tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
    viewShakeHand = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeShakeSong(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_sw_remember_played_position, "field 'swRememberPlayedPosition' and method 'onCheckedRememberLocation'");
    target.swRememberPlayedPosition = Utils.castView(view, R.id.mp_sw_remember_played_position, "field 'swRememberPlayedPosition'", SwitchCompat.class);
    viewRememberPlayedPosition = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedRememberLocation(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tg_play_lockscreen, "field 'swLockScreen' and method 'onSwitchLockScreen'");
    target.swLockScreen = Utils.castView(view, R.id.mp_tg_play_lockscreen, "field 'swLockScreen'", SwitchCompat.class);
    viewLockScreen = view;
    // Returning true from this touch listener consumes the event, so the switch's own touch
    // handling, and with it the toggle, is skipped. The return value of onSwitchLockScreen
    // therefore decides whether the switch reacts normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // castParam casts the touched view to SwitchCompat to match the handler's signature and
        // throws if the view is of another type.
        return target.onSwitchLockScreen(Utils.castParam(p0, "onTouch", 0, "onSwitchLockScreen", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tg_hide_div_line, "field 'swHideDivLine' and method 'onSwitchHideDivLine'");
    target.swHideDivLine = Utils.castView(view, R.id.mp_tg_hide_div_line, "field 'swHideDivLine'", SwitchCompat.class);
    viewHideDivLine = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSwitchHideDivLine(Utils.castParam(p0, "onTouch", 0, "onSwitchHideDivLine", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tg_play_allow_autoplay, "field 'swAllowAutoplay' and method 'onSwitchAllowAutoplay'");
    target.swAllowAutoplay = Utils.castView(view, R.id.mp_tg_play_allow_autoplay, "field 'swAllowAutoplay'", SwitchCompat.class);
    viewAllowAutoplay = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSwitchAllowAutoplay(Utils.castParam(p0, "onTouch", 0, "onSwitchAllowAutoplay", 0, SwitchCompat.class), p1);
      }
    });
    target.tv_hide_short_time = Utils.findRequiredViewAsType(source, R.id.mp_tv_hide_short_time, "field 'tv_hide_short_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_sw_hide_song, "field 'sw_hide_song' and method 'onSwitchHideSong'");
    target.sw_hide_song = Utils.castView(view, R.id.mp_sw_hide_song, "field 'sw_hide_song'", SwitchCompat.class);
    viewHideSong = view;
    // Follows the same touch pattern as the lock-screen switch: the fragment's return value
    // decides whether the touch still reaches the switch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSwitchHideSong(Utils.castParam(p0, "onTouch", 0, "onSwitchHideSong", 0, SwitchCompat.class), p1);
      }
    });
    // Stored in the fragment as a plain View with no cast, so any view type under this id
    // satisfies the binding.
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_fade_volume, "field 'llSettingFadeVolume' and method 'onClickFadeVolume'");
    target.llSettingFadeVolume = view;
    viewSettingFadeVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFadeVolume();
      }
    });
    // Tapping this row and toggling the switch inside it reach different handlers:
    // onClickShakeHand here, and onCheckedChangeShakeSong for the switch.
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_shake_change_song, "field 'llSettingShakeChangeSong' and method 'onClickShakeHand'");
    target.llSettingShakeChangeSong = view;
    viewSettingShakeChangeSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShakeHand();
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.mp_tv_timer, "field 'tvTimer'", TextView.class);
    // The gapless switch uses a checked-change listener rather than a touch listener. Unlike the
    // four touch-bound switches, its handler runs after the state has already changed.
    view = Utils.findRequiredView(source, R.id.mp_tg_gapless, "field 'swGapless' and method 'onGaplessChanged'");
    target.swGapless = Utils.castView(view, R.id.mp_tg_gapless, "field 'swGapless'", SwitchCompat.class);
    viewGapless = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onGaplessChanged(p0, p1);
      }
    });
    target.line_ignore_bat_opt = Utils.findRequiredView(source, R.id.mp_line_ignore_bat_opt, "field 'line_ignore_bat_opt'");
    view = Utils.findRequiredView(source, R.id.mp_ll_ignore_bat_opt, "field 'll_ignore_bat_opt' and method 'OnClickIgnoreBat'");
    target.ll_ignore_bat_opt = Utils.castView(view, R.id.mp_ll_ignore_bat_opt, "field 'll_ignore_bat_opt'", LinearLayout.class);
    viewIgnoreBatOpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike most row handlers here, OnClickIgnoreBat receives the clicked view.
        target.OnClickIgnoreBat(p0);
      }
    });
    // The four section containers and the four icons after them get no listener here, so they need
    // no entry in unbind's listener cleanup.
    target.llSettingsDisplayControls = Utils.findRequiredViewAsType(source, R.id.mp_ll_settings_display_controls, "field 'llSettingsDisplayControls'", LinearLayout.class);
    target.llSettingsAdvanceControls = Utils.findRequiredViewAsType(source, R.id.mp_ll_settings_advance_controls, "field 'llSettingsAdvanceControls'", LinearLayout.class);
    target.llSettingsAudioControls = Utils.findRequiredViewAsType(source, R.id.mp_ll_settings_audio_controls, "field 'llSettingsAudioControls'", LinearLayout.class);
    target.llSettingsOtherControls = Utils.findRequiredViewAsType(source, R.id.mp_ll_settings_other_controls, "field 'llSettingsOtherControls'", LinearLayout.class);
    target.icSettingDisplayExpain = Utils.findRequiredViewAsType(source, R.id.ic_settings_display_expain, "field 'icSettingDisplayExpain'", ImageView.class);
    target.icSettingAudioExpain = Utils.findRequiredViewAsType(source, R.id.ic_settings_audio_expain, "field 'icSettingAudioExpain'", ImageView.class);
    target.icSettingAdvanceExpain = Utils.findRequiredViewAsType(source, R.id.ic_settings_advance_expain, "field 'icSettingAdvanceExpain'", ImageView.class);
    target.icSettingOtherExpain = Utils.findRequiredViewAsType(source, R.id.ic_settings_other_expain, "field 'icSettingOtherExpain'", ImageView.class);
    // Rows from here on are bound only to a handler. The fragment has no field for them, so the
    // view is referenced only by this binding's field.
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_album_view_type, "method 'OnClick'");
    viewAlbumViewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view, so it can read the view's id or state.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_gapless, "method 'onItemGaplessClick'");
    viewSettingGapless = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemGaplessClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_avatar, "method 'onClickAvatar'");
    viewSettingAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_effect, "method 'onClickEffect'");
    viewEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEffect();
      }
    });
    // This row has a click handler separate from the lock-screen switch's touch handler above, so
    // a tap on the row and a touch on the switch take different paths into the fragment.
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_play_in_lockscreen, "method 'onClickPlayOnScreen'");
    viewPlayInLockscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayOnScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_allow_autoplay, "method 'onClickAllowAutoplay'");
    viewSettingAllowAutoplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllowAutoplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_hide_div_line, "method 'onClickHideDiveLineLL'");
    viewSettingHideDivLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHideDiveLineLL();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_rescan_music, "method 'onScanMusic'");
    viewRescanMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_find_duplicate, "method 'onFindDuplicate'");
    viewFindDuplicate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindDuplicate();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_exclude_songs, "method 'onExcludeSongs'");
    viewExcludeSongs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExcludeSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_remember_played_position, "method 'onShowRememberNote'");
    viewRememberNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowRememberNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_feedback, "method 'onFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_rate, "method 'onRateUs'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_change_theme, "method 'onChangeThemes'");
    viewChangeTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeThemes();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_manage_trash, "method 'onManageTrash'");
    viewManageTrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageTrash();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_language, "method 'onChangeLanague'");
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanague();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_explain, "method 'onExplainDialog'");
    viewExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExplainDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_share, "method 'onShareApp'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_hiden_tab, "method 'onHidenTabs'");
    viewHiddenTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHidenTabs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_hide_song, "method 'onDurationHideSong'");
    viewSettingHideSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDurationHideSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_sleep_time, "method 'onSleepTimer'");
    viewSleepTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSleepTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_settings_smart_share, "method 'onClickSmartShare'");
    viewSmartShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmartShare();
      }
    });
  }

  /**
   * Tears down in a fixed order. It first marks the binding released, then clears every fragment
   * view field, then removes each listener and drops this class's references, and finally lets the
   * base binding do the same.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding counts as released even if a later step in
    // this method throws.
    this.target = null;

    // After these assignments, fragment code that reads these fields will see null.
    target.llGetProVersion = null;
    target.tvItemRemoveAds = null;
    target.lineItemRemoveAds = null;
    target.rlGift = null;
    target.tvSettingsVersion = null;
    target.tvSettingLanauge = null;
    target.swAlbumType = null;
    target.swFadeVolume = null;
    target.swAvatar = null;
    target.swShakeHand = null;
    target.swRememberPlayedPosition = null;
    target.swLockScreen = null;
    target.swHideDivLine = null;
    target.swAllowAutoplay = null;
    target.tv_hide_short_time = null;
    target.sw_hide_song = null;
    target.llSettingFadeVolume = null;
    target.llSettingShakeChangeSong = null;
    target.tvTimer = null;
    target.swGapless = null;
    target.line_ignore_bat_opt = null;
    target.ll_ignore_bat_opt = null;
    target.llSettingsDisplayControls = null;
    target.llSettingsAdvanceControls = null;
    target.llSettingsAudioControls = null;
    target.llSettingsOtherControls = null;
    target.icSettingDisplayExpain = null;
    target.icSettingAudioExpain = null;
    target.icSettingAdvanceExpain = null;
    target.icSettingOtherExpain = null;

    // Each anonymous listener captures the fragment. Detaching it stops a view that is still
    // referenced from keeping the fragment reachable or calling its handlers after unbind.
    viewGetProVersion.setOnClickListener(null);
    viewGetProVersion = null;
    ((CompoundButton) viewAlbumType).setOnCheckedChangeListener(null);
    viewAlbumType = null;
    ((CompoundButton) viewFadeVolume).setOnCheckedChangeListener(null);
    viewFadeVolume = null;
    ((CompoundButton) viewAvatar).setOnCheckedChangeListener(null);
    viewAvatar = null;
    ((CompoundButton) viewShakeHand).setOnCheckedChangeListener(null);
    viewShakeHand = null;
    ((CompoundButton) viewRememberPlayedPosition).setOnCheckedChangeListener(null);
    viewRememberPlayedPosition = null;
    // Touch-bound switches are cleared with setOnTouchListener, matching how they were attached.
    // Clearing a different listener kind would leave the original one in place.
    viewLockScreen.setOnTouchListener(null);
    viewLockScreen = null;
    viewHideDivLine.setOnTouchListener(null);
    viewHideDivLine = null;
    viewAllowAutoplay.setOnTouchListener(null);
    viewAllowAutoplay = null;
    viewHideSong.setOnTouchListener(null);
    viewHideSong = null;
    viewSettingFadeVolume.setOnClickListener(null);
    viewSettingFadeVolume = null;
    viewSettingShakeChangeSong.setOnClickListener(null);
    viewSettingShakeChangeSong = null;
    ((CompoundButton) viewGapless).setOnCheckedChangeListener(null);
    viewGapless = null;
    viewIgnoreBatOpt.setOnClickListener(null);
    viewIgnoreBatOpt = null;
    viewAlbumViewType.setOnClickListener(null);
    viewAlbumViewType = null;
    viewSettingGapless.setOnClickListener(null);
    viewSettingGapless = null;
    viewSettingAvatar.setOnClickListener(null);
    viewSettingAvatar = null;
    viewEffect.setOnClickListener(null);
    viewEffect = null;
    viewPlayInLockscreen.setOnClickListener(null);
    viewPlayInLockscreen = null;
    viewSettingAllowAutoplay.setOnClickListener(null);
    viewSettingAllowAutoplay = null;
    viewSettingHideDivLine.setOnClickListener(null);
    viewSettingHideDivLine = null;
    viewRescanMusic.setOnClickListener(null);
    viewRescanMusic = null;
    viewFindDuplicate.setOnClickListener(null);
    viewFindDuplicate = null;
    viewExcludeSongs.setOnClickListener(null);
    viewExcludeSongs = null;
    viewRememberNote.setOnClickListener(null);
    viewRememberNote = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewChangeTheme.setOnClickListener(null);
    viewChangeTheme = null;
    viewManageTrash.setOnClickListener(null);
    viewManageTrash = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewExplain.setOnClickListener(null);
    viewExplain = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewHiddenTab.setOnClickListener(null);
    viewHiddenTab = null;
    viewSettingHideSong.setOnClickListener(null);
    viewSettingHideSong = null;
    viewSleepTime.setOnClickListener(null);
    viewSleepTime = null;
    viewSmartShare.setOnClickListener(null);
    viewSmartShare = null;

    // Runs after this class's cleanup, so the base binding's views and listeners are released
    // last, mirroring the constructor where super ran first.
    super.unbind();
  }
}
