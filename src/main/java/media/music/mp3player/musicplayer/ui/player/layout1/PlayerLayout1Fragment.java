/*
 * Shows the player screen: a ViewPager whose tabs are queue, song and lyrics, linked to a
 * TabLayout with custom icon-and-label tabs, plus an overflow popup of actions on the current
 * song. onCreateView binds the views, registers on EventBus and calls setupViewPager with the
 * saved or default tab. setupViewPager hides the pager, builds the adapter and tabs, then about 50
 * ms later moves to the chosen page and fades the pager in. Selecting index 2 makes
 * PlayerMPActivity show and attach its player song view, and other pages hide it.
 * onShowMoreOptions inflates and positions the popup, and each menu handler dismisses it before
 * acting.
 */
package media.music.mp3player.musicplayer.ui.player.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.MusicUtils;
import app.ui.playlist.PlayerPagerAdapter;
import app.media.SongPropertiesDialog;
import app.media.WriteSettingsHandler;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;
import media.music.mp3player.musicplayer.ui.tageditor.EditLyricsMPActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.EventType;
import events.MessageEvent;

public class PlayerLayout1Fragment extends BaseFragment {

    private Context context;
    /**
     * The popup opened most recently; each menu handler dismisses it first, and onShowMoreOptions
     * dismisses the old one before creating another.
     */
    private PopupWindow popupMenu;
    private PlayerPagerAdapter pagerAdapter;
    private WriteSettingsHandler ringtoneHelper;
    /**
     * The default is 1, the song tab in tabTitles order. setCurrentTab may set it before the view
     * exists, so onCreateView opens that tab.
     */
    private int selectedTab = 1;
    private List<Playlist> playlists = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Resolved in onCreateView from the theme accent and dark grey, and read by the tab-selection
     * listener set up in setupViewPager.
     */
    private int selectedTabColor;
    private int unselectedTabColor;


    @BindView(R.id.player_layout2_tab_navigation)
    TabLayout tabNavigator;
    @BindView(R.id.mp_pager_player_layout2)
    ViewPager viewPagerPlayer;
    @BindView(R.id.mp_ib_player_more)
    ImageButton ibPlayerMore;

    public boolean isSwipeEnabled = false;
    /**
     * These arrays are indexed by tab position in parallel with tabTitles, so they need one entry
     * for each tab the adapter creates.
     */
    private int[] unselectedIcons = {R.drawable.ic_playing_queue_player_layout, R.drawable.ic_song_name_player_layout, R.drawable.ic_lyrics_player_layout};
    private int[] selectedIcons = {R.drawable.ic_playing_queue_player_layout, R.drawable.ic_song_name_player_layout, R.drawable.ic_lyrics_player_layout};
    private int[] tabTitles = {R.string.mp_p_queue, R.string.mp_song, R.string.mp_lyrics};

    private void onEffectClicked(View v) {
        popupMenu.dismiss();
        MusicUtils.showEqualizer(context);
    }

    /**
     * The arguments bundle is empty; the starting tab comes from selectedTab or from saved state
     * instead.
     */
    public static PlayerLayout1Fragment newInstance() {

        Bundle args = new Bundle();

        PlayerLayout1Fragment fragment = new PlayerLayout1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Recolors every tab's custom view, giving accent color and the selected icon to
     * selectedPosition and dark grey with the unselected icon to the rest. It returns early when
     * views are not bound yet, and it needs the custom views that setupViewPager sets.
     */
    private void updateTabStyles(int selectedPosition) {
        if (tabNavigator == null) return;

        int accentColor = ContextCompat.getColor(context,
                MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        for (int i = 0; i < tabNavigator.getTabCount(); i++) {
            TabLayout.Tab tab = tabNavigator.getTabAt(i);
            View tabView = tab.getCustomView();

            TextView tabTitle = tabView.findViewById(R.id.nav_label);
            AppCompatImageView tabIcon = tabView.findViewById(R.id.nav_icon);

            tabTitle.setTextColor(
                    accentColor);
            tabIcon.setImageResource(selectedIcons[tab.getPosition()]);
            if (i == selectedPosition) {
                tabTitle.setTextColor(
                        accentColor);
                tabIcon.setImageResource(selectedIcons[i]);
                tabIcon.setColorFilter(
                        accentColor,
                        PorterDuff.Mode.SRC_IN);

            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.dark_grey));
                tabIcon.setImageResource(unselectedIcons[i]);
                tabIcon.setColorFilter(getResources().getColor(R.color.dark_grey),
                        PorterDuff.Mode.SRC_IN);
            }

        }
    }


    private void setupViewPager(int selectedTab) {
        // Setting alpha to 0 with zero duration hides the pager at once, so the jump to the chosen
        // page isn't seen; scrollToPage fades it back in.
        ViewCompat.animate(viewPagerPlayer)
                .alpha(0.0F)
                .setDuration(0)
                .start();

        pagerAdapter = new PlayerPagerAdapter(getBaseActivity().getSupportFragmentManager());
        viewPagerPlayer.setAdapter(pagerAdapter);
        viewPagerPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 sets songViewVisible and attaches the player song view; every other
                // index clears the flag and hides that view.
                if (position == 2) {
                    if (getBaseActivity() instanceof PlayerMPActivity){
                        ((PlayerMPActivity)getBaseActivity()).songViewVisible = true;
                        // Ad views are removed when a native ad exists, before the song view is
                        // attached or hidden.
                        if (getBaseActivity().getNativeAd() != null) {
                            getBaseActivity().removeAdViews();
                        }

                        ((PlayerMPActivity)getBaseActivity()).attachPlayerSong();                    }
                } else {
                    if (getBaseActivity() instanceof PlayerMPActivity){
                        ((PlayerMPActivity)getBaseActivity()).songViewVisible = false;
                        if (getBaseActivity().getNativeAd() != null) {
                            getBaseActivity().removeAdViews();
                        }

                        ((PlayerMPActivity)getBaseActivity()).hidePlayerSong();
                    }

                }

            }
        });
        // setupWithViewPager builds one tab per adapter page; the loop below then gives each of
        // those tabs a custom icon-and-label view.
        tabNavigator.setupWithViewPager(viewPagerPlayer);
        int accentColor = ContextCompat.getColor(context,
                MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        for (int i = 0; i < tabNavigator.getTabCount(); i++) {
            // The tab view is inflated with no parent; the tab hosts it once setCustomView is
            // called.
            LinearLayout tabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.player_custom_tab_icon_and_text, null);
            TextView tabTitle = (TextView) tabView.findViewById(R.id.nav_label);
            AppCompatImageView tabIcon = (AppCompatImageView) tabView.findViewById(R.id.nav_icon);
            tabTitle.setText(getResources().getString(tabTitles[i]));
            if (i == selectedTab) {
                tabTitle.setTextColor(accentColor);
                tabIcon.setImageResource(selectedIcons[i]);

                tabIcon.setColorFilter(
                        accentColor,
                        PorterDuff.Mode.SRC_IN);

            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.dark_grey));
                tabIcon.setImageResource(unselectedIcons[i]);
                tabIcon.setColorFilter(getResources().getColor(R.color.dark_grey),
                        PorterDuff.Mode.SRC_IN);
            }
            tabNavigator.getTabAt(i).setCustomView(tabView);

        }
        // The superclass moves the pager to the tapped tab; these overrides add the recoloring,
        // using the colors cached in onCreateView.
        tabNavigator.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPagerPlayer) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View tabView = tab.getCustomView();

                TextView tabTitle = tabView.findViewById(R.id.nav_label);
                AppCompatImageView tabIcon = tabView.findViewById(R.id.nav_icon);

                tabTitle.setTextColor(
                        unselectedTabColor);
                tabIcon.setImageResource(unselectedIcons[tab.getPosition()]);
                tabIcon.setColorFilter(
                        unselectedTabColor,
                        PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                View tabView = tab.getCustomView();

                TextView tabTitle = tabView.findViewById(R.id.nav_label);
                AppCompatImageView tabIcon = tabView.findViewById(R.id.nav_icon);

                tabTitle.setTextColor(
                        selectedTabColor);
                tabIcon.setImageResource(selectedIcons[tab.getPosition()]);
                tabIcon.setColorFilter(
                        selectedTabColor,
                        PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });

        Handler handler = new Handler();
        // The page change and fade-in are posted 50 ms later instead of running here, so they
        // happen after onCreateView has returned the view.
        handler.postDelayed(() -> scrollToPage(selectedTab), 50);
        // handleTabSelected acts only for index 2, while indexes 0 and 1 announce the initial page
        // on EventBus instead.
        handleTabSelected(selectedTab);
        if (selectedTab == 0) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYER_QUEUE_PAGE_SELECTED));
        }
        if (selectedTab == 1) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYER_SONG_PAGE_SELECTED));
        }
    }

    private void showPopup(View v, View contentView) {
        // Passing true makes the popup focusable; with outside touches enabled and a transparent
        // background, a tap outside closes it.
        popupMenu = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int location[] = new int[2];

        // Get the View's location
        v.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + v.getWidth(), location[1] + v.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);


        int height = displayMetrics.heightPixels;

        // The threshold is the height of four popup items. For example, with a 48 px item, a 48 px
        // anchor and its top at 100, the threshold is 192; since 100 < 192 + 48, the popup opens
        // below the anchor.
        int threshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int arrowRightMargin = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        int gravity;
        // In right-to-left layouts the popup is anchored to the left screen edge instead of the
        // right, offset by half the anchor width.
        if (MusicUtils.isRtl(context)) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;
        }


        // Below the anchor, y is measured from the top edge (anchor bottom minus arrow margin);
        // above it, y is measured from the bottom edge (screen height minus anchor top minus arrow
        // margin).
        if (anchorRect.top < threshold + v
                .getHeight()) {

            // Display below anchorView
            popupMenu.showAtLocation(v, gravity | Gravity.TOP, v
                    .getWidth() / 2, anchorRect.bottom - arrowRightMargin);

        } else {

            // Display above anchorView
            popupMenu.showAtLocation(v, gravity | Gravity.BOTTOM,
                    v.getWidth() / 2, height - anchorRect.top - arrowRightMargin);
        }
    }

    /**
     * Finishes what setupViewPager began: it moves to the page and fades the hidden pager in over
     * 500 ms.
     */
    private void scrollToPage(int position) {
        viewPagerPlayer.setCurrentItem(position);
        ViewCompat.animate(viewPagerPlayer)
                .alpha(1.0F)
                .setDuration(500)
                .start();
    }

    private void onSleepTimerClicked(View v) {
        popupMenu.dismiss();
        SetTimerDialogFragment setTimerDialogFragment = new SetTimerDialogFragment();
        setTimerDialogFragment.show(getBaseActivity().getSupportFragmentManager(), "Timer Dialog");
    }


    private void onShareClicked(View v) {
        popupMenu.dismiss();
        MusicUtils.shareSong(context, MusicPlayerManager.getCurrentSong());
    }

    /**
     * Nothing is deleted when the captured song is null; otherwise it is passed as a one-item list
     * to the trash confirmation.
     */
    private void onDeleteClicked(Song currentSong, View v) {
        popupMenu.dismiss();

        List<Song> songs = new ArrayList<>();
        if (currentSong != null) {
            songs.add(currentSong);
            MusicUtils.confirmMoveToTrash(context, songs);

        }
    }

    private void onPropertiesClicked(View v) {
        popupMenu.dismiss();
        SongPropertiesDialog.showSongProperties(context, MusicPlayerManager.getCurrentSong());
    }

    private void onAddToPlaylistClicked(View v) {
        popupMenu.dismiss();
        if (getBaseActivity() instanceof PlayerMPActivity){
            ((PlayerMPActivity)getBaseActivity()).addToPlaylist(ibPlayerMore);
        }
    }

    private void onGoToClicked(View v) {
        popupMenu.dismiss();
        if (getBaseActivity() instanceof PlayerMPActivity){
            MusicUtils.showGotoOptions(context, MusicPlayerManager.getCurrentSong());
        }
    }

    private void onAddToFavoriteClicked(View v) {
        popupMenu.dismiss();
        MusicPlayerManager.addToFavorites(MusicPlayerManager.getCurrentSong());
    }

    /**
     * An id of -1 is rejected, and the editor opens only when the database lookup still finds a
     * song with that id.
     */
    private void onEditCoverClicked(Song currentSong, View v) {
        popupMenu.dismiss();
        if (currentSong == null || currentSong.getId() == -1) return;

        Intent intent = new Intent(getContext(), EditCoverMPActivity.class);
        intent.putExtra("LONG_SONG_ID_KEY", currentSong.getId());
        Song song = DatabaseManager.getInstance().getDaoHelper().getSong(currentSong.getId());
        if (song != null) {
            getContext().startActivity(intent);
        }
    }

    private void onEditLyricsClicked(Song currentSong, View v) {
        popupMenu.dismiss();
        if (currentSong == null || currentSong.getId() == -1) return;

        Intent intent = new Intent(getContext(), EditLyricsMPActivity.class);
        intent.putExtra("LONG_SONG_ID_KEY", currentSong.getId());
        Song song = DatabaseManager.getInstance().getDaoHelper().getSong(currentSong.getId());
        if (song != null) {
            getContext().startActivity(intent);
        }
    }


    private void onRingtoneClicked(View v) {
        popupMenu.dismiss();

        ringtoneHelper.applySongWrite(MusicPlayerManager.getCurrentSong());
    }

    private void onChangeLayoutClicked(View v) {
        popupMenu.dismiss();
        ((PlayerMPActivity) getBaseActivity()).openLayoutChooser();
    }

    /**
     * This can run before onCreateView; the stored tab is then used by setupViewPager, and the
     * null check and the early return in updateTabStyles skip the view work.
     */
    public void setCurrentTab(int tab) {
        selectedTab = tab;
        if(viewPagerPlayer!=null){
            viewPagerPlayer.setCurrentItem(tab);
        }
        updateTabStyles(tab);
    }

    /**
     * Only index 2 is handled here; unlike onPageSelected, other indexes leave the song view state
     * unchanged.
     */
    public void handleTabSelected(int position) {
        if (position == 2 ) {
            if (getBaseActivity() instanceof PlayerMPActivity){
                ((PlayerMPActivity)getBaseActivity()).songViewVisible = true;
                if (getBaseActivity().getNativeAd() != null) {
                    getBaseActivity().removeAdViews();
                }

                ((PlayerMPActivity)getBaseActivity()).attachPlayerSong();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player_layout2, container, false);
        unbinder = ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);

        ringtoneHelper = new WriteSettingsHandler(context);
        selectedTabColor = ContextCompat.getColor(context,
                MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        unselectedTabColor = getResources().getColor(R.color.dark_grey);
        // Restores the page saved under "position", defaulting to 1 when the key is missing.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position", 1);

            setupViewPager(position);

        } else {
            setupViewPager(selectedTab);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page so that a recreated fragment reopens the same tab; this needs
        // viewPagerPlayer to be bound.
        outState.putInt("position", viewPagerPlayer.getCurrentItem());
    }

    @OnClick(R.id.mp_ib_player_more)
    void onShowMoreOptions() {
        Song song = MusicPlayerManager.getCurrentSong();
        // No popup opens without a current song that has an id.
        if (song == null || song.getId() == null) {
            return;
        }

        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.mp_popup_player, null);
        showPopup(ibPlayerMore, contentView);

        contentView.findViewById(R.id.mp_mi_sleep_timer).setOnClickListener(this::onSleepTimerClicked);
        contentView.findViewById(R.id.mp_mi_add_to_playlist).setOnClickListener(this::onAddToPlaylistClicked);
        contentView.findViewById(R.id.mp_mi_goto).setOnClickListener(this::onGoToClicked);
        contentView.findViewById(R.id.mp_mi_add_to_favorite).setOnClickListener(this::onAddToFavoriteClicked);
        // Edit cover, edit lyrics and delete use the song captured when the popup opened; the
        // other handlers read MusicPlayerManager's current song at click time.
        contentView.findViewById(R.id.mp_mi_edit_cover).setOnClickListener(v -> onEditCoverClicked(song, v));
        contentView.findViewById(R.id.mp_mi_edit_lyrics).setOnClickListener(v -> onEditLyricsClicked(song, v));
        contentView.findViewById(R.id.mp_mi_ringtone).setOnClickListener(this::onRingtoneClicked);
        contentView.findViewById(R.id.mp_mi_change_player_layout).setOnClickListener(this::onChangeLayoutClicked);
        contentView.findViewById(R.id.mp_mi_effect).setOnClickListener(this::onEffectClicked);
        contentView.findViewById(R.id.mp_mi_song_share).setOnClickListener(this::onShareClicked);

        TextView tv_properties = (TextView) contentView.findViewById(R.id.mp_tv_properties);
        if (tv_properties != null) {
            tv_properties.setText(song.getTitle());
        }

        contentView.findViewById(R.id.mp_mi_song_delete).setOnClickListener(v -> onDeleteClicked(song, v));
        contentView.findViewById(R.id.mp_mi_song_properties).setOnClickListener(this::onPropertiesClicked);
        // The favorite item and its separator are made visible only when the song is not yet a
        // favorite; if the lookup throws, both keep the visibility set in the layout.
        try {
            if (!DatabaseManager.getInstance().getDaoHelper().isExistSongInFavorites(MusicPlayerManager.getCurrentSong().getId())) {
                contentView.findViewById(R.id.mp_mi_add_to_favorite).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.mp_sp_favorite).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.mp_iv_player_back)
    void onBackClicked() {
        // Back is left to the activity's own back handling.
        getBaseActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        throw null;
    }

}
