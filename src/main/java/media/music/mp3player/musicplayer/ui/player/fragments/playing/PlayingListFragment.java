/*
 * Shows the player's playback queue as a reorderable list inside PlayerMPActivity and keeps it in
 * sync through playback callbacks. It also offers menus to save the queue as a playlist, add songs
 * or clear the queue. Setup order matters: onCreate stores the context and layout preference,
 * onCreateView binds views and registers with EventBus, and onViewCreated registers with the
 * activity, readies the database and runs the first refresh. refreshQueue is the common path: it
 * refills the songs list shared with the adapter and lazily builds the adapter and the embedded
 * player controls. onDestroyView undoes those registrations and drops the adapter and controls so
 * the next view rebuilds them.
 */
package media.music.mp3player.musicplayer.ui.player.fragments.playing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.nativead.NativeAd;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import database.DatabaseManager;

import events.AppEvent;
import events.EventType;

import java.util.ArrayList;
import java.util.List;

import listeners.SongActionListener;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.main.PlayerSongMPView;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.PlayingQueueAdapter;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.playlist.addsong.PlaylistAddBrowseOptMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import playback.PlaybackObserver;

import app.prefs.AppPreferences;

import app.theme.ThemeManager2;

import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.ui.UiHelper;

/**
 * Serves both as a playback observer registered with the host activity and as the row listener
 * handed to the queue adapter.
 */
public class PlayingListFragment extends BaseFragment implements PlaybackObserver, SongActionListener {
    /**
     * These fields are injected by ButterKnife.bind in onCreateView and must not be used after
     * unbind in onDestroyView.
     */
    @BindView(R.id.mp_ll_no_song)
    View ll_no_song;

    @BindView(R.id.mp_iv_order_of_play)
    ImageView ivOrderOfPlay;

    @BindView(R.id.mp_tv_queue_size)
    TextView tv_queue_size;

    @BindView(R.id.mp_rv_playing_songs)
    FastScrollRecyclerView rvPlayingSongs;

    @BindView(R.id.mp_container)
    ViewGroup mainContainer;

    @BindView(R.id.mp_ll_content)
    ViewGroup layoutContent;

    @BindView(R.id.mp_fr_player_controls)
    FrameLayout frPlayerControls;

    @BindView(R.id.mp_tv_time_end)
    TextView tvTimer;

    @BindView(R.id.mp_ll_shuffle_n_repeat)
    View llShuffleNrepeat;

    @BindView(R.id.mp_iv_play_queue_more)
    View ivQueueMore;

    @BindView(R.id.mp_iv_repeat_n_stop)
    ImageView ivRepeatNStop;

    @BindView(R.id.mp_ib_player_timer)
    ImageButton ibPlayerTimer;

    @BindView(R.id.mp_ll_banner_bottom_queue)
    ViewGroup llBannerBottom;

    @BindView(R.id.mp_tv_queue_title_t)
    TextView tv_queue_title_t;

    @BindView(R.id.mp_iv_player_back)
    View viewBack;

    /**
     * The queue menu currently on screen; it is replaced each time a menu opens and dismissed by
     * each menu item handler.
     */
    private PopupWindow popupWindow;

    private PlayingQueueAdapter queueAdapter;

    /**
     * Created lazily by refreshQueue, placed in frPlayerControls and registered as its own
     * observer; it is null before the first refresh and after onDestroyView. Several callbacks
     * dereference it without a null check, so they rely on refreshQueue having run.
     */
    private PlayerSongMPView playerSongView;

    /**
     * The adapter holds this same list instance, so refreshQueue clears and refills it in place
     * rather than replacing it; saving the queue as a playlist also reads from it.
     */
    private List<Song> songs = new ArrayList<>();

    private GreenDAOHelper daoHelper;
    /**
     * Player layout preference read in onCreate; any value other than PLAYER_LAYOUT_DF_FRAGMENT
     * hides the back button and the queue title.
     */
    private String fragmentName;
    private Unbinder unbinder;
    /**
     * Captured in onCreate and cast to PlayerMPActivity and Activity elsewhere, so the fragment
     * must be hosted by that activity.
     */
    private Context context;

    @Override
    public void onCheckedCountChanged(int newPosition) {

    }

    /**
     * Rebuilds the list, then forwards the change to the embedded controls, which stay hidden in
     * landscape.
     */
    @Override
    public void onPlayStateChanged() {
        refreshQueue();
        playerSongView.onMetaChanged();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerSongView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");

        ivOrderOfPlay.setImageResource(MusicPlayerManager.getShuffleIconRes());
        refreshQueue();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
        ivRepeatNStop.setImageResource(MusicPlayerManager.getRepeatIconRes());
    }

    /**
     * In portrait the controls are shown only while the refreshed queue has songs; in landscape
     * they keep the hidden state that refreshQueue just set.
     */
    @Override
    public void onQueueChanged() {
        refreshQueue();
        if (playerSongView != null) {
            DebugLog.logd("onQueueChanged  visiable mPlayerSongView");
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (songs != null && !songs.isEmpty()) {
                    playerSongView.setVisibility(View.VISIBLE);
                    playerSongView.onQueueChanged();
                } else {
                    playerSongView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onQueueChangedEmpty() {
        refreshQueue();
    }

    @Override
    public void onMetaChanged() {
        refreshQueue();
        playerSongView.onMetaChanged();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerSongView.setVisibility(View.GONE);
        }
    }

    /**
     * The list itself is not refreshed here; only the embedded controls receive the position
     * change.
     */
    @Override
    public void onPlayingPositionChanged() {
        playerSongView.onPlayingPositionChanged();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerSongView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMediaStoreChanged() {

    }

    /**
     * The adapter's row index is passed straight to the player as a queue index, so rows must stay
     * in queue order.
     */
    @Override
    public void onSongClick(Song song, int i) {
        MusicPlayerManager.playQueueIndex(i);
    }

    @Override
    public void onSongMoved() {
        refreshQueue();
    }

    /**
     * The row view's tag must hold a Long; it is cast and passed with the song to the popup
     * helper, which is shown through the child fragment manager.
     */
    @Override
    public void onSongMoreClick(View v, Song song, int position) {
        SongPopupMenuHelper popupHelper = SongPopupMenuHelper.newInstance(song, (Long) v.getTag());

        popupHelper.configure(true, getChildFragmentManager());
        popupHelper.show(getChildFragmentManager(), popupHelper.getTag());
    }

    @Override
    public void onPlaybackServiceConnected() {
        refreshQueue();
    }

    /**
     * Controls are hidden only when the player has no current song; if a song is still loaded they
     * stay as they are.
     */
    @Override
    public void onPlaybackServiceDisconnected() {
        if (playerSongView != null) {
            DebugLog.logd("onQueueChangedEmpty  gone mPlayerSongView");
            if (MusicPlayerManager.getCurrentSong() == null) {
                playerSongView.setVisibility(View.GONE);
            }
        }

    }

    public static PlayingListFragment newInstance() {
        Bundle args = new Bundle();
        PlayingListFragment fragment = new PlayingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        fragmentName = AppPreferences.getPlayerLayoutSelected(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mp_playing_queue, container, false);
        // Binding must come before anything touches the annotated views; the unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Paired with unregister in onDestroyView; onMessageEvent then receives FOCUS_CURRENT_SONG
        // and PLAYER_NATIVE_LOADED events on the main thread.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PlayerMPActivity) context).addObserver(this);
        // The database is initialized on demand before the DAO helper is taken, because saving the
        // queue as a playlist needs it.
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (!databaseManager.isInitialized()) {
            databaseManager.init(context);
        }
        daoHelper = databaseManager.getDaoHelper();
        // The first refresh builds the adapter and embedded controls; later refreshes reuse them.
        refreshQueue();
        rvPlayingSongs.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // diff is the shift of the list's bottom edge; a shift between 51 and 199 pixels,
                // e.g. oldBottom 1200 to bottom 1080 giving 120, scrolls the playing song to the
                // top, while smaller or larger shifts and queue position 0 are ignored.
                int diff = oldBottom - bottom;
                if (Math.abs(diff) > 50 && Math.abs(diff) < 200 && MusicPlayerManager.getQueuePosition() > 0)
                    ((LinearLayoutManager) rvPlayingSongs.getLayoutManager()).scrollToPositionWithOffset(MusicPlayerManager.getQueuePosition(), 0);
            }
        });

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewBack.setVisibility(View.VISIBLE);
        } else {
            viewBack.setVisibility(View.VISIBLE);
        }
        // Runs after the back button is made visible so that a non-default layout can hide it
        // again.
        updateHeaderVisibility(fragmentName);
        loadNativeAd();

    }

    /**
     * Set once an ad has been placed, so later PLAYER_NATIVE_LOADED events don't insert another.
     */
    boolean adShown = false;

    /**
     * Needs an ad already loaded by the host activity and both ad switches on; if any check fails
     * it returns without setting adShown, so a later PLAYER_NATIVE_LOADED event retries.
     */
    private void loadNativeAd() {

        if (!adShown && context instanceof PlayerMPActivity) {
            NativeAd admobNativeAd = ((PlayerMPActivity) context).getNativeAd();
            if (admobNativeAd != null && MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(context)) {
                AdsHelper.showNativeAdWithIcon(getActivity(), admobNativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom);
                adShown = true;
            }
        }
    }

    /**
     * playerLayoutSelected must not be null, since equals is called on it.
     */
    private void updateHeaderVisibility(String playerLayoutSelected) {
        if (!playerLayoutSelected.equals("PLAYER_LAYOUT_DF_FRAGMENT")) {
            viewBack.setVisibility(View.GONE);

            tv_queue_title_t.setVisibility(View.GONE);
        }
    }


    /**
     * The adapter and controls are dropped so the next onViewCreated rebuilds them against the new
     * views instead of reusing ones tied to the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        ((PlayerMPActivity) context).removeObserver(this);
        // The embedded controls were registered separately in refreshQueue, so they are removed
        // separately here.
        if (playerSongView != null) {
            ((PlayerMPActivity) context).removeObserver(playerSongView);
            playerSongView = null;
        }
        queueAdapter = null;
        EventBus.getDefault().unregister(this);

    }

    private void refreshQueue() {
        // Refilled in place because the adapter holds this same list.
        songs.clear();

        songs.addAll(MusicPlayerManager.getQueue());

        if (queueAdapter == null) {
            // Adapter, layout manager and touch helper are set up together once; the adapter keeps
            // the helper and the helper is attached to the list.
            queueAdapter = new PlayingQueueAdapter(context, songs, this);
            rvPlayingSongs.setLayoutManager(new LinearLayoutManager(context));
            rvPlayingSongs.setAdapter(queueAdapter);

            SongSwipeCallback messageSwipeController = new SongSwipeCallback(queueAdapter);
            ItemTouchHelper itemTouchhelper = new ItemTouchHelper(messageSwipeController);

            queueAdapter.setItemTouchHelper(itemTouchhelper);
            itemTouchhelper.attachToRecyclerView(rvPlayingSongs);
        } else {
            // Later refreshes only redraw, since the list instance is unchanged.
            queueAdapter.notifyDataSetChanged();
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
        int pos = MusicPlayerManager.getQueuePosition();
        // Scrolls unless the playing row lies strictly inside the visible rows: with rows 3 to 9
        // visible, pos 5 leaves the list alone, while pos 3, 9 or 12 scroll so that row is at the
        // top; position 0 never scrolls here.
        if (pos > 0) {
            if (layoutManager.findLastVisibleItemPosition() < pos + 1 || layoutManager.findFirstVisibleItemPosition() > pos - 1) {
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }

        // An empty queue swaps the list for the empty view; a non-empty one restores the list.
        if (songs.size() == 0) {
            ll_no_song.setVisibility(View.VISIBLE);
            rvPlayingSongs.setVisibility(View.GONE);
        } else {
            if (!rvPlayingSongs.isShown()) {
                rvPlayingSongs.setVisibility(View.VISIBLE);
            }
            ll_no_song.setVisibility(View.GONE);
        }

        // The singular label is used for 0 or 1 songs, the plural otherwise; with original index 3
        // and 20 songs the text starts "4/20".
        String sInfo = songs.size() <= 1 ? context.getString(R.string.mp_song) : context.getString(R.string.mp_tab_song_title);
        sInfo = String.valueOf(MusicPlayerManager.getOriginalIndex() + 1) + "/" + songs.size() + " " + sInfo;

        long tt = System.currentTimeMillis();
        // Durations are summed only for queues under 500 songs, skipping entries whose duration is
        // exactly 9999999; e.g. 180000, 200000 and 9999999 sum to 380000 before formatting.
        if (songs.size() < 500) {
            long totalTime = 0;
            for (Song song : songs)
                if (song.duration != 9999999)
                    totalTime += song.duration;

            String timeText = MusicUtils.formatDurationAuto(totalTime);

            sInfo += " [" + timeText + "]";
        }
        // Logs how many milliseconds the header computation took.
        Log.d("PlayQueueActivity", " total time comsume ms: " + (System.currentTimeMillis() - tt));

        tv_queue_size.setText(sInfo);
        ivOrderOfPlay.setImageResource(MusicPlayerManager.getShuffleIconRes());
        ivRepeatNStop.setImageResource(MusicPlayerManager.getRepeatIconRes());

        // Built once per view: expanded, queue control hidden, added to the container, onRelease
        // called, then registered with the activity so it gets playback callbacks directly.
        if (playerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongMPView(context);
            playerSongView.expanded = true;
            playerSongView.setQueueControlVisible(false);
            frPlayerControls.addView(playerSongView);
            playerSongView.onRelease();
            ((PlayerMPActivity) context).addObserver(playerSongView);
        }
        if (playerSongView != null) {

            // Landscape hides the embedded controls and portrait shows them, whatever the queue
            // holds.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerSongView.setVisibility(View.GONE);
            } else {
                playerSongView.setVisibility(View.VISIBLE);
            }
        }

        // Refreshes the sleep timer button on every queue refresh.
        updateTimerIcon();


    }

    /**
     * Applies the same orientation rule as refreshQueue to the embedded controls.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerSongView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerSongView.setVisibility(View.GONE);
            } else {
                playerSongView.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.mp_ll_add_songs)
    void onAddSongsClicked() {
        openAddSongs();
    }

    private void openAddSongs() {

        Intent i = new Intent(context, PlaylistAddBrowseOptMPActivity.class);
        // The PLAYING_QUEUE extra is set to 1 for the browse activity to read.
        i.putExtra("PLAYING_QUEUE", 1);
        context.startActivity(i);
    }

    @OnClick(R.id.mp_ll_shuffle_n_repeat)
    void onShuffleNRepeatClick() {
        showQueueMoreMenu(llShuffleNrepeat, true);
    }

    @OnClick(R.id.mp_iv_play_queue_more)
    void onMoreQueueClick() {
        showQueueMoreMenu(ivQueueMore, false);
    }

    /**
     * Each menu handler dismisses the popup before acting; clearing goes through stopPlayback.
     */
    private void onSaveQueueClicked(View v) {
        popupWindow.dismiss();
        showSaveQueueDialog();
    }

    private void onClearQueueClicked(View v) {
        popupWindow.dismiss();
        stopPlayback();
    }

    private void onAddMoreClicked(View v) {
        popupWindow.dismiss();
        openAddSongs();
    }

    /**
     * Only clears the queue through the player manager; no other state is reset here.
     */
    private void stopPlayback() {
        MusicPlayerManager.clearQueue();
    }

    /**
     * Any open menu is dismissed first, so only one popup exists at a time; only the queue menu
     * wires the save, add and clear rows, and bindPlayerMenu is applied to both layouts.
     */
    private void showQueueMoreMenu(View anchorView, boolean isShuffleNrepeat) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        int layout = isShuffleNrepeat ? R.layout.mp_popup_queue_suffle_repeat : R.layout.mp_popup_play_queue_more;
        View popupView = LayoutInflater.from(context).inflate(layout, null);
        showPopup(anchorView, popupView);

        //theme
        ThemeManager2.getInstance().getSelectedTheme();

        // Dispatches by clicked view id; ids other than the three queue rows are ignored.
        View.OnClickListener menuListener = v -> {
            int id = v.getId();

            if (id == R.id.mp_ll_save_play_queue_as) {
                onSaveQueueClicked(v);
            } else if (id == R.id.mp_ll_add_more_song_to_queue) {
                onAddMoreClicked(v);
            } else if (id == R.id.mp_ll_clear_queue) {
                onClearQueueClicked(v);
            }

        };

        if (!isShuffleNrepeat) {
            popupView.findViewById(R.id.mp_ll_save_play_queue_as).setOnClickListener(menuListener);
            popupView.findViewById(R.id.mp_ll_add_more_song_to_queue).setOnClickListener(menuListener);
            popupView.findViewById(R.id.mp_ll_clear_queue).setOnClickListener(menuListener);

        }
        UiHelper.bindPlayerMenu(popupWindow, popupView);

    }

    /**
     * Creates a focusable, outside-touchable popup with a transparent background and places it
     * relative to the anchor's on-screen rectangle.
     */
    private void showPopup(View anchorView, View popupView) {

        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        int[] location = new int[2];

        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        anchorView.getLocationOnScreen(location);

        // Build the anchor's bounds on screen from its top-left point and size
        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + anchorView.getWidth();
        anchorRect.bottom = anchorRect.top + anchorView.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Room required above the anchor is four items' height; e.g. with one item 48 px and an
        // anchor 40 px tall, an anchor top under 232 opens the menu downward.
        int thresholdForNumerOfItem = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int ARROW_HEIGHT = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // Horizontal gravity is LEFT in right-to-left layouts and RIGHT otherwise, with an x
        // offset of half the anchor width.
        int gravity = MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT;

        // Show below the anchor when there is not enough room above it, otherwise above
        if (anchorRect.top < thresholdForNumerOfItem + anchorView.getHeight()) {
            // With top gravity, y is the anchor's bottom minus the arrow height, so the arrow
            // overlaps the anchor.
            popupWindow.showAtLocation(anchorView, Gravity.TOP | gravity,
                    anchorView.getWidth() / 2, anchorRect.bottom - ARROW_HEIGHT);
        } else {
            // With bottom gravity, y counts up from the screen bottom: a 2000 px screen, anchor
            // top 1500 and arrow 20 give 480, putting the popup's bottom 20 px below the anchor's
            // top.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | gravity,
                    anchorView.getWidth() / 2, metrics.heightPixels - anchorRect.top - ARROW_HEIGHT);
        }

    }

    /**
     * Both the timer button and the time text open the sleep timer dialog through the activity's
     * fragment manager.
     */
    @OnClick({R.id.mp_ib_player_timer, R.id.mp_tv_time_end})
    void onSetTimer() {
        SetTimerDialogFragment frg = new SetTimerDialogFragment();
        frg.show(getBaseActivity().getSupportFragmentManager(), "Timer Dialog");
    }

    @OnClick(R.id.mp_iv_player_back)
    void onBackClicked() {

        getBaseActivity().onBackPressed();
    }

    /**
     * Handles only an end time of 0 or less, showing the disabled icon and hiding the time text;
     * otherwise both are left unchanged.
     */
    private void updateTimerIcon() {
        long time = MusicPlayerManager.getSleepTimerEnd();
        if (time <= 0) {
            ibPlayerTimer.setImageResource(R.drawable.ictimestopmusicdis);
            tvTimer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {

        // Scrolls using the original index, where refreshQueue uses the queue position, with the
        // same strictly-inside visibility test.
        if (event.getType() == EventType.FOCUS_CURRENT_SONG) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
            // Unlike refreshQueue, this also accepts index 0.
            int pos = MusicPlayerManager.getOriginalIndex();
            if (pos >= 0) {
                if (layoutManager.findLastVisibleItemPosition() < pos + 1 || layoutManager.findFirstVisibleItemPosition() > pos - 1) {
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        } else if(event.getType() == EventType.PLAYER_NATIVE_LOADED){
            // A late-loaded ad is placed only if none has been shown yet.
            loadNativeAd();
        }

    }

    /**
     * The dialog is not cancelable and autoDismiss is off, so it closes only through
     * cancelSaveDialog or a successful confirmSavePlaylist; both buttons take the theme's accent
     * color.
     */
    void showSaveQueueDialog() {
        int color = ContextCompat.getColor(context,
                MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        new MaterialDialog.Builder(context)
                .title(R.string.mp_save_q_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.mp_add_new_playlist_hint), "", (dialog, input) -> {
                    onNameInputChanged(dialog, input);
                }).negativeText(R.string.mp_msg_cancel)

                .onNegative((d, which) -> cancelSaveDialog(d, which))
                .positiveText(R.string.mp_file_save_button_save)
                .negativeColor(color)
                .positiveColor(color)
                .autoDismiss(false)
                .onPositive((d, which) -> confirmSavePlaylist(d, which))
                .show();

    }

    private static void onNameInputChanged(MaterialDialog dialog, CharSequence input) {
    }

    /**
     * Hides the keyboard tied to the input field before dismissing.
     */
    private void cancelSaveDialog(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * An empty name after trimming, or one already used, shows a toast and keeps the dialog open;
     * otherwise the playlist is created first, because savePlaylistSongs looks it up by name to
     * get its id.
     */
    private void confirmSavePlaylist(MaterialDialog dialog, DialogAction which) {

        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "plfempty1");
            return;
        }

        if (playlistExists(playlistName)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "plfexist1");
            return;
        }
        createPlaylist(playlistName);
        savePlaylistSongs(songs, playlistName);
        dialog.dismiss();
    }

    /**
     * Existence is an exact-name lookup through the DAO helper.
     */
    private boolean playlistExists(String playlistName) {
        Playlist playlist = daoHelper.getPlaylistByName(playlistName);
        return playlist != null;
    }

    /**
     * New playlists start in manual sort order with the ascending flag 1; created and modified
     * come from separate clock reads.
     */
    private void createPlaylist(String playlistName) {
        Playlist item = new Playlist();
        item.setPlaylistName(playlistName);
        item.setCreated(System.currentTimeMillis());
        item.setModified(System.currentTimeMillis());
        item.setSortType(SongSort.MANUAL.getType());
        item.setIsSortAsc(1);
        daoHelper.savePlayList(item);
    }

    /**
     * Writes one join per queued song with positions 0, 1, 2 and so on in queue order, so a song
     * queued twice gets two joins. A null name, empty list or missing playlist saves nothing and
     * shows no toast.
     */
    private void savePlaylistSongs(List<Song> songs, String playlistName) {
        if (playlistName == null) return;
        if (songs == null || songs.isEmpty()) return;
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        Playlist pl = daoHelper.getPlaylistByName(playlistName);
        if (pl != null) {
            int order = 0;
            for (Song song : songs) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(pl.getId());
                join.setSongId(song.getId());
                join.setPos(order++);
                joins.add(join);
            }
            if (joins.size() > 0) {
                daoHelper.saveJoins(joins);


                // The success toast appears only after the joins are saved.
                MusicUtils.showToastRes(context,
                        R.string.mp_save_playing_queue_msg_success, "plfsaveok");

            }
        }

    }
}
