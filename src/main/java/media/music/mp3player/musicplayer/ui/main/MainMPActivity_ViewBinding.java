/*
 * Resolves MainMPActivity's view fields and click handlers from source after the base binding has
 * run. Views that only fill a field are found and class-checked in one step. Views that call a
 * method on click are kept in the view* fields so unbind can remove their listeners. The
 * play-queue view is both a field and a click target. unbind nulls all thirty-seven fields,
 * detaches the seven listeners and then runs the base unbind; it throws if run twice.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;
import media.music.mp3player.musicplayer.ui.custom.smarttablayout.SmartTabLayout;

/**
 * Binds MainMPActivity's views and click handlers to activity_mp_main and clears them in unbind.
 */
public class MainMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between the constructor and unbind; unbind treats null as a sign that it has
     * already run.
     */
    private MainMPActivity target;

    /**
     * These seven references exist only so unbind can call setOnClickListener(null) on each. Of
     * their views, only the play-queue view is also given to the activity as a field.
     */
    private View viewMenu;
    private View viewPlayQueue;
    private View viewSleepMode;
    private View viewTimer;
    private View viewSearch;
    private View viewSelectMultiple;
    private View viewFakeProgress;

    /**
     * target is final because each anonymous listener captures it and calls the handler method on
     * it directly.
     */
    public MainMPActivity_ViewBinding(final MainMPActivity target, View source) {
        super(target, source);

        this.target = target;

        // Every findRequiredViewAsType call throws IllegalStateException when the id is missing
        // from source or the view is not the given class. The quoted text names the field in that
        // message. A throw here stops the constructor before any later field or listener is set.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.mp_layout_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.pagerTab = Utils.findRequiredViewAsType(source, R.id.mp_pager_tab, "field 'pagerTab'", SmartTabLayout.class);
        target.pagerMain = Utils.findRequiredViewAsType(source, R.id.mp_pager_main, "field 'pagerMain'", ViewPager.class);
        target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.mp_progress_loading, "field 'mProgressLoading'", FrameLayout.class);
        target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.mp_fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
        // Looked up as plain View, so any view class at this id is accepted.
        target.mainScreen = Utils.findRequiredViewAsType(source, R.id.mp_main_screen, "field 'mainScreen'", View.class);
        target.imgShuffleType = Utils.findRequiredViewAsType(source, R.id.iv_icon_shuffle_type, "field 'imgShuffleType'", ImageView.class);
        target.tvPresetShuffle = Utils.findRequiredViewAsType(source, R.id.mp_tv_preset_shuffle, "field 'tvPresetShuffle'", TextView.class);
        target.tvPresetOrder = Utils.findRequiredViewAsType(source, R.id.mp_tv_preset_order, "field 'tvPresetOrder'", TextView.class);
        target.imgOrderType = Utils.findRequiredViewAsType(source, R.id.iv_icon_order_type, "field 'imgOrderType'", ImageView.class);
        target.shuffleModeGroup = Utils.findRequiredViewAsType(source, R.id.ll_shuffle_mode_group, "field 'shuffleModeGroup'", LinearLayout.class);
        target.ivIconShuffleNarrow = Utils.findRequiredViewAsType(source, R.id.iv_icon_shuffle_narrow, "field 'ivIconShuffleNarrow'", ImageView.class);
        target.nowPlayingGroup = Utils.findRequiredViewAsType(source, R.id.ll_now_playing_group, "field 'nowPlayingGroup'", LinearLayout.class);
        target.ivIconOrderNarrow = Utils.findRequiredViewAsType(source, R.id.iv_icon_order_narrow, "field 'ivIconOrderNarrow'", ImageView.class);
        target.repeatOrderDetailGroup = Utils.findRequiredViewAsType(source, R.id.ll_repeat_order_detail_group, "field 'repeatOrderDetailGroup'", LinearLayout.class);
        target.shuffleModeDetailGroup = Utils.findRequiredViewAsType(source, R.id.ll_shuffle_mode_detail_group, "field 'shuffleModeDetailGroup'", LinearLayout.class);
        target.layoutShuffleOn = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_shuffle_on, "field 'layoutShuffleOn'", RelativeLayout.class);
        target.layoutShuffleOff = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_shuffle_off, "field 'layoutShuffleOff'", RelativeLayout.class);
        target.layoutRepeatAuto = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_repeat_auto, "field 'layoutRepeatAuto'", RelativeLayout.class);
        target.layoutRepeatPlaylist = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_repeat_playlist, "field 'layoutRepeatPlaylist'", RelativeLayout.class);
        target.layoutRepeatOne = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_repeat_one, "field 'layoutRepeatOne'", RelativeLayout.class);
        target.layoutRepeatCurrent = Utils.findRequiredViewAsType(source, R.id.rl_item_repeat_stop_when_end, "field 'layoutRepeatCurrent'", RelativeLayout.class);
        target.llMenuPortView = Utils.findRequiredViewAsType(source, R.id.ll_menu_port_view, "field 'llMenuPortView'", LinearLayout.class);
        // The drawer and navigation view are required like every other field; the layout must
        // contain both ids.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.tvTitleNowPlayingIndex = Utils.findRequiredViewAsType(source, R.id.tv_title_now_playing_index, "field 'tvTitleNowPlayingIndex'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.mp_tv_time_end, "field 'tvTimer'", TextView.class);
        target.ibPlayerTimer = Utils.findRequiredViewAsType(source, R.id.mp_ib_player_timer, "field 'ibPlayerTimer'", ImageButton.class);
        target.ll_ignore_bat_opt = Utils.findRequiredViewAsType(source, R.id.layout_item_ignore_bat_opt, "field 'll_ignore_bat_opt'", RelativeLayout.class);
        target.mLayoutItemItemShuffle = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_shuffle, "field 'mLayoutItemItemShuffle'", RelativeLayout.class);
        target.mLayoutItemPlayOrder = Utils.findRequiredViewAsType(source, R.id.rl_layout_item_play_order, "field 'mLayoutItemPlayOrder'", RelativeLayout.class);
        target.tvCloseShuffle = Utils.findRequiredViewAsType(source, R.id.mp_tv_close_shuffle_off, "field 'tvCloseShuffle'", TextView.class);
        target.tvCloseRepeatOrder = Utils.findRequiredViewAsType(source, R.id.mp_tv_close_repeat_order, "field 'tvCloseRepeatOrder'", TextView.class);
        // Click views are looked up after all plain fields. findRequiredView checks only the id,
        // since a listener needs just a View, and the text names the handler for the error
        // message.
        viewMenu = Utils.findRequiredView(source, R.id.iv_menu, "method 'OnClickMenu'");
        // The debouncing listener drops clicks that arrive before it re-enables itself through a
        // post to the main thread, so a quick double tap runs OnClickMenu once.
        viewMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickMenu();
            }
        });
        // The view is found once and serves two purposes. castView checks that it is a
        // RelativeLayout before storing it as rlItemPlayQueue, and the same view then gets the
        // click listener.
        viewPlayQueue = Utils.findRequiredView(source, R.id.rl_layout_item_play_queue, "field 'rlItemPlayQueue' and method 'OnClickPlayingQueue'");
        target.rlItemPlayQueue = Utils.castView(viewPlayQueue, R.id.rl_layout_item_play_queue, "field 'rlItemPlayQueue'", RelativeLayout.class);
        viewPlayQueue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickPlayingQueue();
            }
        });
        // This view and iv_timer below both call OnClickSleepMenu, each through its own listener,
        // so each needs its own reference for unbind.
        viewSleepMode = Utils.findRequiredView(source, R.id.ll_menu_port_sleep_mode, "method 'OnClickSleepMenu'");
        viewSleepMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSleepMenu();
            }
        });
        viewTimer = Utils.findRequiredView(source, R.id.iv_timer, "method 'OnClickSleepMenu'");
        viewTimer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSleepMenu();
            }
        });
        // The remaining click views follow the same pattern: a required lookup, then a debouncing
        // listener that forwards to one no-argument method of the activity.
        viewSearch = Utils.findRequiredView(source, R.id.iv_keyboard_back_search_drop_down, "method 'OnSearchAdvance'");
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSearchAdvance();
            }
        });
        viewSelectMultiple = Utils.findRequiredView(source, R.id.rl_layout_item_select_multiple_from_brief, "method 'navigateToTheSelectMultiple'");
        viewSelectMultiple.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateToTheSelectMultiple();
            }
        });
        viewFakeProgress = Utils.findRequiredView(source, R.id.mp_fake_progress, "method 'fakeClickProgress'");
        viewFakeProgress.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fakeClickProgress();
            }
        });
    }

    @Override
    public void unbind() {
        MainMPActivity target = this.target;
        // Throws on a second call, because the first call cleared this.target right after this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled on the activity first, in the same set the constructor assigned.
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.pagerTab = null;
        target.pagerMain = null;
        target.mProgressLoading = null;
        target.frPlayerControls = null;
        target.mainScreen = null;
        target.imgShuffleType = null;
        target.tvPresetShuffle = null;
        target.tvPresetOrder = null;
        target.imgOrderType = null;
        target.shuffleModeGroup = null;
        target.ivIconShuffleNarrow = null;
        target.nowPlayingGroup = null;
        target.ivIconOrderNarrow = null;
        target.repeatOrderDetailGroup = null;
        target.shuffleModeDetailGroup = null;
        target.layoutShuffleOn = null;
        target.layoutShuffleOff = null;
        target.layoutRepeatAuto = null;
        target.layoutRepeatPlaylist = null;
        target.layoutRepeatOne = null;
        target.layoutRepeatCurrent = null;
        target.llMenuPortView = null;
        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.toolbar = null;
        target.tvTitleNowPlayingIndex = null;
        target.tvTitle = null;
        // This field shares its view with viewPlayQueue. Nulling it here does not remove that
        // view's listener, which is removed below.
        target.rlItemPlayQueue = null;
        target.tvTimer = null;
        target.ibPlayerTimer = null;
        target.ll_ignore_bat_opt = null;
        target.mLayoutItemItemShuffle = null;
        target.mLayoutItemPlayOrder = null;
        target.tvCloseShuffle = null;
        target.tvCloseRepeatOrder = null;

        // Each listener captured the activity, so removing it ends the view's hold on the
        // activity; the binding's own reference is dropped after it.
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewPlayQueue.setOnClickListener(null);
        viewPlayQueue = null;
        viewSleepMode.setOnClickListener(null);
        viewSleepMode = null;
        viewTimer.setOnClickListener(null);
        viewTimer = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSelectMultiple.setOnClickListener(null);
        viewSelectMultiple = null;
        viewFakeProgress.setOnClickListener(null);
        viewFakeProgress = null;

        // The base unbind runs last, the reverse of the constructor, where it ran first.
        super.unbind();
    }
}
