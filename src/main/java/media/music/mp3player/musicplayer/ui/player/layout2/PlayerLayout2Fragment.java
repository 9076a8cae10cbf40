/*
 * Hosts a three-page player screen: a ViewPager with queue, song and lyrics tabs, a back button,
 * and an overflow popup of actions for the playing song. onCreate captures the context.
 * onCreateView binds the views, registers with EventBus, caches the accent and grey colors, and
 * calls setupViewPager with either the saved page or selectedPosition. When the page changes, the
 * hosting PlayerMPActivity is told to attach or hide its song view, and its ad views are removed.
 * Every popup action first dismisses the shared popupWindow and then acts, mostly on
 * MusicPlayerManager's current song.
 */
package media.music.mp3player.musicplayer.ui.player.layout2;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;
import media.music.mp3player.musicplayer.ui.tageditor.EditLyricsMPActivity;

import database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.AppEvent2;
import events.EventType;

public class PlayerLayout2Fragment extends BaseFragment {

    /**
     * Attaches an empty arguments Bundle. The start page comes from selectedPosition, which is 1
     * unless selectPage or saved state changes it.
     */
    public static PlayerLayout2Fragment newInstance() {
        PlayerLayout2Fragment fragment = new PlayerLayout2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.player_layout2_tab_navigation)
    TabLayout tabNavigator;
    @BindView(R.id.mp_pager_player_layout2)
    ViewPager viewPagerPlayer;
    @BindView(R.id.mp_ib_player_more)
    ImageButton ibPlayerMore;
    /**
     * Index into tabTitles and both icon arrays: 0 is queue, 1 is song and 2 is lyrics by title.
     * Defaults to 1.
     */
    private int selectedPosition = 1;
    private PlayerPagerAdapter pagerAdapter;
    private Context context;
    private List<Playlist> playlists = new ArrayList<>();
    public boolean showingMenu = false;
    private int accentColor, unselectedColor;
    private Unbinder unbinder;
    private PopupWindow popupWindow;

    /**
     * All three arrays are indexed by tab position, so they must cover every page the adapter
     * creates; tab code past index 2 would throw. Both icon arrays hold the same drawables, so
     * selected and unselected tabs differ only by tint.
     */
    private final int[] unselectedIcons = {R.drawable.ic_playing_queue_player_layout, R.drawable.ic_song_name_player_layout, R.drawable.ic_lyrics_player_layout};
    private final int[] selectedIcons = {R.drawable.ic_playing_queue_player_layout, R.drawable.ic_song_name_player_layout, R.drawable.ic_lyrics_player_layout};
    private final int[] tabTitles = {R.string.mp_p_queue, R.string.mp_song, R.string.mp_lyrics};
    private WriteSettingsHandler ringtoneManager;

    public PlayerLayout2Fragment() {
    }

    /**
     * Records the page so a later onCreateView starts there, moves the pager only if views are
     * bound, then recolors the tabs. It can run before the view exists, because updateTabIcons
     * returns early while tabNavigator is null.
     */
    public void selectPage(int pageIndex) {
        selectedPosition = pageIndex;
        if (viewPagerPlayer != null) {
            viewPagerPlayer.setCurrentItem(pageIndex);
        }
        updateTabIcons(pageIndex);
    }

    /**
     * Tints the text and icon of each tab's custom view: the tab at selectTab gets the theme
     * accent, all others dark grey. It relies on setupViewPager having given every tab a custom
     * view; a tab without one would throw on findViewById.
     */
    private void updateTabIcons(int selectTab) {
        if (tabNavigator == null)
            return;
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        for (int i = 0; i < tabNavigator.getTabCount(); i++) {
            TabLayout.Tab tabIte = tabNavigator.getTabAt(i);
            View view = tabIte.getCustomView();
            TextView tabTextView = (TextView) view.findViewById(R.id.nav_label);
            AppCompatImageView iconTab = (AppCompatImageView) view.findViewById(R.id.nav_icon);
            tabTextView.setTextColor(colorAccent);
            iconTab.setImageResource(selectedIcons[tabIte.getPosition()]);
            if (i == selectTab) {
                tabTextView.setTextColor(colorAccent);
                iconTab.setImageResource(selectedIcons[i]);
                iconTab.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
            } else {
                tabTextView.setTextColor(getResources().getColor(R.color.dark_grey));
                iconTab.setImageResource(unselectedIcons[i]);
                iconTab.setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Acts only for page 2 and only inside a PlayerMPActivity. It flags the song view visible,
     * removes ad views when a native ad is loaded, and attaches the player song. Only
     * setupViewPager calls it, for the start page; later changes go through the page listener,
     * which also handles the other pages.
     */
    public void handlePageSelected(int pageIndex) {
        if (pageIndex == 2) {
            if (getBaseActivity() instanceof PlayerMPActivity) {
                ((PlayerMPActivity) getBaseActivity()).songViewVisible = true;
                if (getBaseActivity().getNativeAd() != null) {
                    getBaseActivity().removeAdViews();
                }
                ((PlayerMPActivity) getBaseActivity()).attachPlayerSong();
            }

        }
    }

    /**
     * Hides the pager at once (alpha 0, zero duration), then installs the adapter, the page
     * listener and the custom tabs. After 50 ms it jumps to position and fades in over 500 ms, so
     * the move from the adapter's first page to position happens while the pager is invisible.
     */
    private void setupViewPager(final int position) {
        ViewCompat.animate(viewPagerPlayer).alpha(0.0f).setDuration(0).start();
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        pagerAdapter = new PlayerPagerAdapter(getBaseActivity().getSupportFragmentManager());
        viewPagerPlayer.setAdapter(pagerAdapter);
        viewPagerPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // Page 2 marks the song view visible and attaches it; any other page marks it
                // hidden and calls hidePlayerSong. Both branches remove ad views when a native ad
                // exists.
                if (pageIndex == 2) {
                    if (getBaseActivity() instanceof PlayerMPActivity) {
                        ((PlayerMPActivity) getBaseActivity()).songViewVisible = true;
                        if (getBaseActivity().getNativeAd() != null) {
                            getBaseActivity().removeAdViews();
                        }
                        ((PlayerMPActivity) getBaseActivity()).attachPlayerSong();
                    }
                } else {
                    if (getBaseActivity() instanceof PlayerMPActivity) {
                        ((PlayerMPActivity) getBaseActivity()).songViewVisible = false;
                        if (getBaseActivity().getNativeAd() != null) {
                            getBaseActivity().removeAdViews();
                        }
                        ((PlayerMPActivity) getBaseActivity()).hidePlayerSong();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setupWithViewPager rebuilds the tabs, one per adapter page, which lets the loop below
        // index getTabAt(i) and the arrays. Custom views therefore have to be set after this call.
        tabNavigator.setupWithViewPager(viewPagerPlayer);
        LinearLayout linearLayout;
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        for (int i = 0; i < tabNavigator.getTabCount(); i++) {
            // Inflated with no parent, then installed as the tab's custom view. updateTabIcons and
            // the tab listener later look up nav_label and nav_icon inside it.
            linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.player_custom_tab_icon_and_text, null);
            TextView tabTextView = (TextView) linearLayout.findViewById(R.id.nav_label);
            AppCompatImageView iconTab = (AppCompatImageView) linearLayout.findViewById(R.id.nav_icon);
            tabTextView.setText(getResources().getString(tabTitles[i]));
            if (i == position) {
                tabTextView.setTextColor(colorAccent);
                iconTab.setImageResource(selectedIcons[i]);
                iconTab.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
            } else {
                tabTextView.setTextColor(getResources().getColor(R.color.dark_grey));
                iconTab.setImageResource(unselectedIcons[i]);
                iconTab.setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_IN);
            }
            tabNavigator.getTabAt(i).setCustomView(linearLayout);
        }
        // The super calls in ViewPagerOnTabSelectedListener move the pager to the tapped tab. The
        // overrides then recolor the tab using accentColor and unselectedColor, which onCreateView
        // cached.
        tabNavigator.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPagerPlayer) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                View view = tab.getCustomView();
                TextView tabTextView = (TextView) view.findViewById(R.id.nav_label);
                AppCompatImageView iconTab = (AppCompatImageView) view.findViewById(R.id.nav_icon);
                if (context != null) {
                    tabTextView.setTextColor(accentColor);
                }
                iconTab.setImageResource(selectedIcons[tab.getPosition()]);
                iconTab.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View view = tab.getCustomView();
                TextView tabTextView = (TextView) view.findViewById(R.id.nav_label);
                AppCompatImageView iconTab = (AppCompatImageView) view.findViewById(R.id.nav_icon);
                if (context != null) {
                    tabTextView.setTextColor(unselectedColor);
                }
                iconTab.setImageResource(unselectedIcons[tab.getPosition()]);
                iconTab.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

            }
        });
        // Posted on the current (main) looper so the jump runs after this setup finishes. For
        // example, with position 1 the pager moves to the song page after 50 ms and then fades in.
        new Handler().postDelayed(() -> scrollToPage(position), 50);

        // Applies the page-2 side effects for the start page right away. It then posts an event
        // for start page 0 or 1 so EventBus subscribers know which page opened; page 2 posts no
        // event.
        handlePageSelected(position);
        if (position == 0) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYER_QUEUE_PAGE_SELECTED));
        }
        if (position == 1) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYER_SONG_PAGE_SELECTED));
        }
    }

    /**
     * Completes the hide-then-reveal started in setupViewPager: it selects the page, then animates
     * alpha from 0 back to 1 over 500 ms.
     */
    private void scrollToPage(int pageIndex) {
        viewPagerPlayer.setCurrentItem(pageIndex);
        ViewCompat.animate(viewPagerPlayer).alpha(1.0f).setDuration(500).start();
    }

    /**
     * Goto options open only when the host is a PlayerMPActivity; otherwise the tap just closes
     * the popup.
     */
    private void goToSong(View v) {
        popupWindow.dismiss();
        if (getBaseActivity() instanceof PlayerMPActivity) {
            MusicUtils.showGotoOptions(context, MusicPlayerManager.getCurrentSong());
        }
    }

    private void addToFavorite(View v) {
        popupWindow.dismiss();
        MusicPlayerManager.addToFavorites(MusicPlayerManager.getCurrentSong());
    }

    /**
     * Passes the more button to the activity, presumably as the anchor for its playlist picker.
     */
    private void addToPlaylist2(View v) {
        popupWindow.dismiss();
        if (getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity) getBaseActivity()).addToPlaylist(ibPlayerMore);
        }
    }

    /**
     * Casts the host without a type check, so this item requires the fragment to sit in a
     * PlayerMPActivity.
     */
    private void changePlayerLayout(View v) {
        popupWindow.dismiss();
        ((PlayerMPActivity) getBaseActivity()).openLayoutChooser();
    }

    private void openEffects(View v) {
        popupWindow.dismiss();
        MusicUtils.showEqualizer(context);
    }

    /**
     * The dialog is shown through the activity's fragment manager under the tag "Timer Dialog".
     */
    private void showSleepTimer(View v) {
        popupWindow.dismiss();
        SetTimerDialogFragment setTimerDialogFragment = new SetTimerDialogFragment();
        setTimerDialogFragment.show(getBaseActivity().getSupportFragmentManager(), "Timer Dialog");
    }

    private void shareSong(View v) {
        popupWindow.dismiss();
        MusicUtils.shareSong(context, MusicPlayerManager.getCurrentSong());
    }

    /**
     * Uses the song captured when the popup opened and wraps it in a one-element list for the
     * trash confirmation. A null song only dismisses the popup.
     */
    private void deleteSong(Song song, View v) {
        popupWindow.dismiss();
        List<Song> songs = new ArrayList<>();
        if (song != null) {
            songs.add(song);
            MusicUtils.confirmMoveToTrash(context, songs);
        }
    }

    private void showSongProperties(View v) {
        popupWindow.dismiss();
        SongPropertiesDialog.showSongProperties(context, MusicPlayerManager.getCurrentSong());
    }

    /**
     * Requires a song whose id is not -1 and that the database still returns. The id goes to the
     * editor under LONG_SONG_ID_KEY; the database lookup only decides whether the activity starts.
     */
    private void editCover(Song song, View v) {
        popupWindow.dismiss();
        if (song != null && song.getId() != -1) {
            Intent intent = new Intent(getContext(), EditCoverMPActivity.class);
            intent.putExtra("LONG_SONG_ID_KEY", song.getId());
            Song s = DatabaseManager.getInstance().getDaoHelper().getSong(song.getId());
            if (s != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Same checks and extra key as editCover, but opens the lyrics editor.
     */
    private void editLyrics(Song song, View v) {
        popupWindow.dismiss();
        if (song != null && song.getId() != -1) {
            Intent intent = new Intent(getContext(), EditLyricsMPActivity.class);
            intent.putExtra("LONG_SONG_ID_KEY", song.getId());
            Song s = DatabaseManager.getInstance().getDaoHelper().getSong(song.getId());
            if (s != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * ringtoneManager is created in onCreateView, so this runs only after the view exists.
     */
    private void setRingtone(View v) {
        popupWindow.dismiss();
        ringtoneManager.applySongWrite(MusicPlayerManager.getCurrentSong());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here. It is later used to inflate layouts, resolve colors, and cast to
        // Activity in showPopup.
        context = getContext();
    }

    @OnClick(R.id.mp_ib_player_back)
    void onBackClicked() {
        getBaseActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before setupViewPager touches them. The colors are cached before any
        // tab is selected, because the tab listener reads them.
        View view = inflater.inflate(R.layout.fragment_player_layout2, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        ringtoneManager = new WriteSettingsHandler(context);
        accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        unselectedColor = getResources().getColor(R.color.dark_grey);

        if (savedInstanceState != null) {
            // A saved "position" overrides selectedPosition; if the key is absent, page 1 is used.
            int position = savedInstanceState.getInt("position", 1);
            setupViewPager(position);
        } else {
            setupViewPager(selectedPosition);
        }


        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's current page under "position", which onCreateView reads back on
        // recreation.
        outState.putInt("position", viewPagerPlayer.getCurrentItem());
    }

    /**
     * Shows no menu when there is no current song or the song has no id. Any open popup is
     * dismissed before a new one replaces popupWindow. song is captured once, so delete, cover and
     * lyrics act on it even if playback moves on; the other items re-read the current song when
     * tapped.
     */
    @OnClick(R.id.mp_ib_player_more)
    void onShowMoreOptions() {
        Song song = MusicPlayerManager.getCurrentSong();
        if (song == null || song.getId() == null)
            return;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.mp_popup_player, null);
        // Assigns popupWindow before any item can be tapped, so every handler's dismiss call has a
        // window to act on.
        showPopup(ibPlayerMore, layout);
        layout.findViewById(R.id.mp_mi_sleep_timer).setOnClickListener(v -> showSleepTimer(v));
        layout.findViewById(R.id.mp_mi_add_to_playlist).setOnClickListener(v -> addToPlaylist2(v));
        layout.findViewById(R.id.mp_mi_goto).setOnClickListener(v -> goToSong(v));
        layout.findViewById(R.id.mp_mi_add_to_favorite).setOnClickListener(v -> addToFavorite(v));
        layout.findViewById(R.id.mp_mi_edit_cover).setOnClickListener(v -> editCover(song, v));
        layout.findViewById(R.id.mp_mi_edit_lyrics).setOnClickListener(v -> editLyrics(song, v));
        layout.findViewById(R.id.mp_mi_ringtone).setOnClickListener(v -> setRingtone(v));
        layout.findViewById(R.id.mp_mi_change_player_layout).setOnClickListener(v -> changePlayerLayout(v));
        layout.findViewById(R.id.mp_mi_effect).setOnClickListener(v -> openEffects(v));
        layout.findViewById(R.id.mp_mi_song_share).setOnClickListener(v -> shareSong(v));
        TextView songTitleView = layout.findViewById(R.id.mp_tv_properties);
        if (songTitleView != null)
            songTitleView.setText(song.getTitle());
        layout.findViewById(R.id.mp_mi_song_delete).setOnClickListener(v -> deleteSong(song, v));
        layout.findViewById(R.id.mp_mi_song_properties).setOnClickListener(v -> showSongProperties(v));
        // The favorite item and its separator are made visible only when the song is not yet a
        // favorite. If the lookup throws, they keep the visibility the layout inflated with.
        try {
            if (!DatabaseManager.getInstance().getDaoHelper().isExistSongInFavorites(MusicPlayerManager.getCurrentSong().getId())) {
                layout.findViewById(R.id.mp_mi_add_to_favorite).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.mp_sp_favorite).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Creates a focusable, wrap-content popup with a transparent background, so touches outside it
     * close it. It is positioned from the anchor's on-screen rectangle.
     */
    private void showPopup(View anchorView, View popupView) {

        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        Rect anchorRect =
                new Rect(location[0],
                        location[1],
                        location[0] + anchorView.getWidth(),
                        location[1] + anchorView.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // getDimension is cast to int before the multiply. For example, 48.5 px becomes 48, and 48
        // × 4 gives a threshold of 192, the height of four items.
        int popup_threshold_one_item = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popup_arrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // Anchors to the left edge in right-to-left layouts and to the right edge otherwise; the x
        // offset is half the anchor's width from that edge.
        int gravity = (MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT);
        // Show below the anchor when there is not enough room above it
        if (anchorRect.top < popup_threshold_one_item + anchorView.getHeight()) {
            // Opens downward, with y measured from the top. Example: anchor top 100, height 48,
            // threshold 192; since 100 < 240, y = 148 − arrow 10 = 138.
            popupWindow.showAtLocation(anchorView,
                    gravity | Gravity.TOP,
                    anchorView.getWidth() / 2,
                    anchorRect.bottom - popup_arrow);
        } else {
            // Opens upward; with BOTTOM gravity, y is the distance from the screen's bottom.
            // Example: screen 1920, anchor top 1500, arrow 10 gives 410, so the popup's bottom
            // sits 10 px below the anchor's top.
            popupWindow.showAtLocation(anchorView,
                    gravity | Gravity.BOTTOM,
                    anchorView.getWidth() / 2,
                    displayMetrics.heightPixels - anchorRect.top - popup_arrow);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent2 event) {

    }

}
