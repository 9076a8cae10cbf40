/*
 * Shows the player's current queue as a swipeable list, with a mini player, a sleep timer readout,
 * shuffle and repeat icons, and popup menus to save the queue as a new playlist, add songs or
 * clear it. onCreate binds the views, sets up the database helper, runs refreshQueue once and
 * registers on EventBus; onDestroy unregisters it. Player callbacks from the base activity for
 * play state, track and queue changes all lead into refreshQueue. It refills the songs list from
 * MusicPlayerManager's original queue and redraws each part of the screen from it. The songs list
 * is shared by reference with the adapter, and item clicks start playback from it, so it is
 * cleared and refilled in place and never replaced.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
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

import app.ui.MusicUtils;
import app.ui.ScreenUtils;
import app.ui.UiHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.base.BaseMusicActivity;

import app.theme.ThemeManager2;

import callback.AdHelper;
import listeners.SongActionListener;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.AppEvent;
import events.EventType;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.PlayerSongMPView;
import media.music.mp3player.musicplayer.ui.playlist.addsong.PlaylistAddBrowseOptMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

import org.greenrobot.eventbus.ThreadMode;

public class PlayingQueueMPActivity extends BaseMusicActivity implements SongActionListener {

    /** queue view */
    @BindView(R.id.mp_rv_playing_songs)
    FastScrollRecyclerView rvPlayingSongs;

    @BindView(R.id.mp_ll_content)
    ViewGroup layoutContent;

    @BindView(R.id.mp_container)
    ViewGroup mainContainer;

    @BindView(R.id.mp_iv_play_queue_more)
    View ivQueueMore;
    @BindView(R.id.mp_ll_shuffle_n_repeat)
    View llShuffleNrepeat;
    /**
     * Holds the one popup shown at a time. showMoreMenu dismisses the previous popup before
     * creating a new one, and the popup item handlers dismiss it before acting.
     */
    private PopupWindow popupWindow;

    @BindView(R.id.mp_ll_no_song)
    View ll_no_song;

    private Context context;
    private PlayingQueueAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so refreshQueue must clear and refill it
     * rather than assign a new list; otherwise the adapter would keep showing the old songs.
     */
    private List<Song> songs = new ArrayList<>();

    @BindView(R.id.mp_fr_player_controls)
    FrameLayout frPlayerControls; // for small view player controls
    @BindView(R.id.mp_ib_player_timer)
    ImageButton ibPlayerTimer;
    @BindView(R.id.mp_tv_time_end)
    TextView tvTimer;


    @BindView(R.id.mp_tv_queue_size)
    TextView tv_queue_size;
    @BindView(R.id.mp_iv_order_of_play)
    ImageView ivOrderOfPlay;

    @BindView(R.id.mp_iv_repeat_n_stop)
    ImageView ivRepeatNStop;


    /**
     * Mini player placed in frPlayerControls. Whichever of refreshQueue or onServiceConnected runs
     * first creates it. It is hidden when the queue becomes empty or the service disconnects.
     */
    private PlayerSongMPView playerSongView;
    /**
     * True when the launching intent carries the FROM_PLAYER_ACT extra; openPlayerScreen then goes
     * back to the existing player instead of starting another.
     */
    private boolean fromPlayer = false;

    private GreenDAOHelper daoHelper;

    /**
     * Writes one join row per queued song into the playlist with the given name, with pos counting
     * up from 0 in queue order, so a queue of A, B, C becomes rows at pos 0, 1 and 2. The playlist
     * must already exist under that name. If the lookup finds none, or the name is null, or the
     * list is null or empty, nothing is saved and no toast appears.
     */
    private void saveQueueToPlaylist(List<Song> songs, String playlistName) {
        if (playlistName == null || songs == null || songs.isEmpty()) {
            return;
        }

        List<JoinSongWithPlayList> joinSongWithPlayLists = new ArrayList<>();

        Playlist playlist = daoHelper.getPlaylistByName(playlistName);
        if (playlist != null) {
            int pos = 0;
            for (Song s : songs) {
                JoinSongWithPlayList joins = new JoinSongWithPlayList();
                joins.setPlaylistId(playlist.getId());
                joins.setSongId(s.getId());
                joins.setPos(pos);
                joinSongWithPlayLists.add(joins);
                pos++;
            }

            if (joinSongWithPlayLists.size() > 0) {
                daoHelper.saveJoins(joinSongWithPlayLists);
                MusicUtils.showToastRes(this,
                        R.string.mp_save_playing_queue_msg_success, "pqa3");
            }
        }
    }

    private void openAddSongs() {
        Intent intent = new Intent(context, PlaylistAddBrowseOptMPActivity.class);
        intent.putExtra("PLAYING_QUEUE", 1);
        context.startActivity(intent);
    }

    /**
     * Shows popupLayout as a focusable popup next to anchorView, with a transparent background,
     * closing on outside touches. The anchor's rectangle in screen coordinates decides whether the
     * popup opens below or above it.
     */
    private void showPopup(View anchorView, View popupLayout) {
        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] coord = new int[2];
        anchorView.getLocationOnScreen(coord);
        Rect anchorRect = new Rect(coord[0], coord[1], coord[0] + anchorView.getWidth(), coord[1] + anchorView.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // itemSize is four times the one-item threshold and stands for the room needed above the
        // anchor. For example, an anchor at top 100 with height 48 and itemSize 400 gives 100 <
        // 448, so the popup opens below at y = anchor bottom minus the arrow size. Otherwise a
        // bottom-gravity y offset of screen height minus anchor top minus arrow places the popup's
        // bottom just above the anchor.
        int itemSize = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popupArrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // The horizontal offset of half the anchor's width counts from the right screen edge, or
        // from the left edge in right-to-left layouts.
        int gravityDir = Gravity.RIGHT;
        if(MusicUtils.isRtl(context)) gravityDir = Gravity.LEFT;
        // show below the anchor when there is not enough room above it
        if(anchorRect.top < itemSize + anchorView.getHeight()){
            popupWindow.showAtLocation(anchorView, Gravity.TOP | gravityDir, anchorView.getWidth() / 2, anchorRect.bottom - popupArrow);
        }else{
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | gravityDir, anchorView.getWidth() / 2, displayMetrics.heightPixels - anchorRect.top - popupArrow);
        }
    }


    /**
     * Does nothing; the typed name is read from the input field only when Save is pressed.
     */
    private static void onSaveDialogInput(MaterialDialog dialog1, CharSequence input) {
    }

    /**
     * The dialog is built with autoDismiss(false), so Cancel must dismiss it explicitly. The
     * keyboard is hidden first so it does not stay up over the activity.
     */
    private void onSaveDialogCancel(MaterialDialog dialog, DialogAction which){
        UtilsLib.hideKeyboard(this, dialog.getInputEditText());
        dialog.dismiss();
    }
    /**
     * Validates the trimmed name and keeps the dialog open on failure: an empty name, or one
     * matching an existing playlist, only shows a toast. Otherwise the playlist is created before
     * saveQueueToPlaylist runs, because that method looks the playlist up by name and saves
     * nothing if it is missing.
     */
    private void onSaveDialogPositive(MaterialDialog dialog, DialogAction which){
        String inputString = dialog.getInputEditText().getText().toString().trim();
        if (inputString.isEmpty()) {
            MusicUtils.showToastRes(this,
                    R.string.mp_msg_playlist_name_empty, "pqa1");
            return;
        }
        if (playlistExists(inputString)) {
            MusicUtils.showToastRes(this,
                    R.string.mp_msg_playlist_name_exist, "pqa2");
        } else {
            createPlaylist(inputString);
            saveQueueToPlaylist(songs, inputString);
            dialog.dismiss();
        }
    }

    /**
     * These three handlers run only from items in the queue popup, so popupWindow is set when they
     * run; each dismisses it before acting.
     */
    private void onSaveQueueClick(View view){
        popupWindow.dismiss();
        showSaveQueueDialog();
    }

    private void onAddMoreSongsClick(View view){
        popupWindow.dismiss();
        openAddSongs();
    }

    private void onClearQueueClick(View view){
        popupWindow.dismiss();
        clearQueue();
    }

    private void clearQueue() {
        MusicPlayerManager.clearQueue();
    }

    private boolean playlistExists(String name) {
        return daoHelper.getPlaylistByName(name) != null;
    }

    /**
     * Stores a new playlist under the given name, with creation and modification times both set to
     * now, the MANUAL sort type and the ascending flag 1.
     */
    private void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        playlist.setSortType(SongSort.MANUAL.getType());
        playlist.setIsSortAsc(1);
        daoHelper.savePlayList(playlist);
    }

    /**
     * Rebuilds the screen from the player's current original queue. It runs on create and on play
     * state, track and queue changes.
     */
    private void refreshQueue() {
        songs.clear();
        songs.addAll(MusicPlayerManager.getOriginalQueue());

        // The first call builds the adapter, the layout manager and the swipe handler, and the
        // ItemTouchHelper is both given to the adapter and attached to the list. Later calls only
        // notify the adapter, because it already holds the refilled songs list.
        if (adapter == null) {
            adapter = new PlayingQueueAdapter(this, songs, this);
            rvPlayingSongs.setLayoutManager(new LinearLayoutManager(this));
            rvPlayingSongs.setAdapter(adapter);

            SongSwipeCallback swipeCallback = new SongSwipeCallback(adapter);

            ItemTouchHelper swipeTouchHelper = new ItemTouchHelper(swipeCallback);
            adapter.setItemTouchHelper(swipeTouchHelper);
            swipeTouchHelper.attachToRecyclerView(rvPlayingSongs);
        } else {
            adapter.notifyDataSetChanged();
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
        // Scrolls the playing item to the top unless it lies strictly between the first and last
        // visible rows. With rows 3 to 10 visible, index 12 scrolls (10 < 13), index 5 does not,
        // and index 10 scrolls because the last visible row does not count as inside. Index 0 is
        // never scrolled here, unlike in the FOCUS_CURRENT_SONG handler.
        int focusItem = MusicPlayerManager.getOriginalIndex();
        if (focusItem > 0
                && (layoutManager.findLastVisibleItemPosition() < focusItem + 1 || layoutManager.findFirstVisibleItemPosition() > focusItem - 1)) {
            layoutManager.scrollToPositionWithOffset(focusItem, 0);
        }

        // An empty queue swaps the list for the no-song view; otherwise the list is made visible
        // again if it was hidden.
        if (songs.size() == 0) {
            ll_no_song.setVisibility(View.VISIBLE);
            rvPlayingSongs.setVisibility(View.GONE);
        } else {
            if (!rvPlayingSongs.isShown()){
                rvPlayingSongs.setVisibility(View.VISIBLE);
            }
            ll_no_song.setVisibility(View.GONE);
        }

        /** update footer count*/
        String label = songs.size() <= 1 ? context.getString(R.string.mp_song)
                : context.getString(R.string.mp_tab_song_title);
        // The footer is the song count plus a label, which is singular for 0 or 1 songs. Below 500
        // songs the formatted total duration is appended in brackets, and songs whose duration
        // equals 9999999 are left out of that sum. The timing log measures only this summing step.
        String footer = songs.size() + " " + label;
        long startTime = System.currentTimeMillis();

        if(songs.size() < 500){
            long duration = 0L;
            for (Song s : songs) {
                if (s.duration != 9999999) {
                    duration = duration + s.duration;
                }
            }
            footer = footer + " " + "[" + MusicUtils.formatDurationAuto(duration) + "]";
        }

        Log.d("PlayQueueActivity", " total time comsume ms: " + (System.currentTimeMillis() - startTime));


        tv_queue_size.setText(footer);
        ivOrderOfPlay.setImageResource(MusicPlayerManager.getShuffleIconRes());
        ivRepeatNStop.setImageResource(MusicPlayerManager.getRepeatIconRes());

        // A view created here is expanded and has its queue controls hidden; the one created in
        // onServiceConnected gets neither setting.
        if(playerSongView == null){
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongMPView(context);
            playerSongView.expanded = true;
            playerSongView.setQueueControlVisible(false);
            frPlayerControls.addView(playerSongView);
            addObserver(playerSongView);
        }

        updateTimerView();
    }

    /**
     * isShuffle picks the shuffle-and-repeat layout or the queue-more layout. Only the queue-more
     * layout gets save, add and clear listeners here. Both layouts go through
     * UiHelper.bindPlayerMenu after the popup is shown.
     */
    private void showMoreMenu(View anchorView, boolean isShuffle) {
        if(popupWindow != null){
            popupWindow.dismiss();
        }

        int resId = isShuffle ? R.layout.mp_popup_queue_suffle_repeat
                :R.layout.mp_popup_play_queue_more;
        View popupLayout = LayoutInflater.from(context).inflate(resId, null);
        showPopup(anchorView, popupLayout);

        ThemeManager2.getInstance().getSelectedTheme();

        if(!isShuffle){
            popupLayout.findViewById(R.id.mp_ll_save_play_queue_as).setOnClickListener(view -> onSaveQueueClick(view));
            popupLayout.findViewById(R.id.mp_ll_add_more_song_to_queue).setOnClickListener(view -> onAddMoreSongsClick(view));
            popupLayout.findViewById(R.id.mp_ll_clear_queue).setOnClickListener(view -> onClearQueueClick(view));
        }

        UiHelper.bindPlayerMenu(popupWindow, popupLayout);
    }

    @Override
    public void onMediaStoreChanged() {

    }

    /**
     * A positive value from getSleepTimerEnd shows the enabled timer icon and its formatted text. Zero
     * or below shows the disabled icon and hides the text.
     */
    private void updateTimerView() {
        if (MusicPlayerManager.getSleepTimerEnd() > 0) {
            ibPlayerTimer.setImageResource(R.drawable.ictimestopmusicena);
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText(ScreenUtils.formatDuration(MusicPlayerManager.getSleepTimerEnd()));
        } else {
            ibPlayerTimer.setImageResource(R.drawable.ictimestopmusicdis);
            tvTimer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
        refreshQueue();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
        ivRepeatNStop.setImageResource(MusicPlayerManager.getRepeatIconRes());
    }

    /**
     * After the refresh, the mini player is hidden for an empty queue and shown otherwise.
     */
    @Override
    public void onQueueChanged() {
        refreshQueue();
        if(playerSongView != null){
            DebugLog.logd("onQueueChanged  visiable mPlayerSongView");
            if(songs == null || songs.isEmpty()) {
                playerSongView.setVisibility(View.GONE);
            }else{
                playerSongView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemRemoved(int position) {

    }

    /**
     * Hides the mini player and stops it observing the player; onServiceConnected registers it
     * again.
     */
    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
        if(playerSongView != null){
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            playerSongView.setVisibility(View.GONE);
            removeObserver(playerSongView);
        }
    }

    @Override
    public void onPlayingMetaChanged() {
        super.onPlayingMetaChanged();
        refreshQueue();
    }

    /**
     * Tapping the song already playing, matched by cursorId, opens the player screen. Tapping any
     * other song starts playback of the whole shared queue list from the tapped position.
     */
    @Override
    public void onSongClick(Song song, int pos) {

        if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
            openPlayerScreen();
        } else {
            MusicPlayerManager.playSongsFromIndex(context, songs, pos, true);
        }
    }

    @Override
    public void onPlayingPosInOriQueueChanged() {
        super.onPlayingMetaChanged();
        DebugLog.logd("onPlayingPosInOriQueueChanged");
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
        ivOrderOfPlay.setImageResource(MusicPlayerManager.getShuffleIconRes());
    }

    /**
     * Back presses and outside touches cannot close the dialog, and the buttons do not close it by
     * themselves, so onSaveDialogPositive can leave it open after a validation toast.
     */
    void showSaveQueueDialog() {
        int fontColor  =  ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        // playlist name input dialog with cancel and save buttons
        new MaterialDialog.Builder(this)
                .content(R.string.mp_save_q_as)
                .cancelable(false)
                .inputType(
                        InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                | InputType.TYPE_TEXT_VARIATION_NORMAL)
                .input(
                        getString(R.string.mp_add_new_playlist_hint),
                        "",
                        (dialog, input) -> onSaveDialogInput(dialog, input)
                ).negativeText(R.string.mp_msg_cancel)
                .onNegative((dialog, which) -> onSaveDialogCancel(dialog, which))
                .positiveText(R.string.mp_file_save_button_save)
                .negativeColor(fontColor).positiveColor(fontColor)
                .autoDismiss(false)
                .onPositive((dialog, which) -> onSaveDialogPositive(dialog, which))
                .show();
    }

    /**
     * The tapped row's tag must be a Long, because it is cast and passed with the song to the menu
     * helper.
     */
    @Override
    public void onSongMenuClick(View view, Song song, int pos) {
        SongPopupMenuHelper menuHelper = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        menuHelper.configure(true, null);
        menuHelper.show(getSupportFragmentManager(), menuHelper.getTag());
    }

    /**
     * When the user came from the player, going back returns to that screen rather than stacking a
     * second one; otherwise the player is started with the FROM_QUEUE_ACT extra.
     */
    public void openPlayerScreen() {
        if (fromPlayer) {
            onBackPressed();
        } else {
            Intent intent = new Intent(context, PlayerMPActivity.class);
            intent.putExtra("FROM_QUEUE_ACT", 1);
            context.startActivity(intent);
        }
    }

    @Override
    public void onQueueChangedEmpty() {
        super.onQueueChangedEmpty();
        if(playerSongView != null){
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            playerSongView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates and registers the mini player if none exists yet. On a reconnect it removes and
     * re-adds the existing view as an observer, and shows it only when the queue has songs.
     */
    @Override
    public void onServiceConnected(){
        super.onServiceConnected();

        if(playerSongView == null){
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongMPView(context);
            frPlayerControls.addView(playerSongView);
            addObserver(playerSongView);
        } else {
            removeObserver(playerSongView);
            addObserver(playerSongView);
            playerSongView.setVisibility(songs.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * The fade-out exit pairs with the fade-in entry set in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onAdUpdate() {
        AdHelper.refreshAd(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(playerSongView != null){
            playerSongView.onConfigurationChanged(newConfig);
        }
    }


    /**
     * Order matters here. The layout is set before ButterKnife binds the views, and context and
     * the database helper are set before refreshQueue uses them. The database is initialized with
     * the application context only if it is not initialized yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mp_playing_queue);
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_hold);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("FROM_PLAYER_ACT")) {
            fromPlayer = true;
        }

        DatabaseManager dbManager = DatabaseManager.getInstance();
        if(!dbManager.isInitialized()){
            dbManager.init(this.getApplicationContext());
        }
        daoHelper = dbManager.getDaoHelper();

        setupContainer();
        refreshQueue();
        EventBus.getDefault().register(this);
    }

    private void setupContainer() {
        applyThemeBackground(mainContainer);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for FOCUS_CURRENT_SONG and uses the same scroll rule as
     * refreshQueue, except that index 0 is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.FOCUS_CURRENT_SONG) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
            int focusItem = MusicPlayerManager.getOriginalIndex();

            if (focusItem >= 0
                    && (layoutManager.findLastVisibleItemPosition() < focusItem + 1 || layoutManager.findFirstVisibleItemPosition() > focusItem - 1)) {
                layoutManager.scrollToPositionWithOffset(focusItem, 0);
            }
        }
    }

    @OnClick(R.id.mp_iv_player_back)
    void onBack() {
        onBackPressed();
    }

    /**
     * Both the timer icon and the remaining-time text open the sleep timer dialog.
     */
    @OnClick({R.id.mp_ib_player_timer, R.id.mp_tv_time_end})
    void onSetTimer() {
        SetTimerDialogFragment setTimerDialogFragment = new SetTimerDialogFragment();
        setTimerDialogFragment.show(getSupportFragmentManager(), "Timer Dialog");
    }

    @OnClick(R.id.mp_iv_add_songs)
    void onAddSongsClicked() {
        openAddSongs();
    }

    @OnClick(R.id.mp_iv_play_queue_more)
    void onMoreQueueClick() {
        showMoreMenu(ivQueueMore, false);
    }


    /**
     * Sets the music stream to its current volume with FLAG_SHOW_UI, which leaves the level
     * unchanged and brings up the system volume panel. Any exception is ignored.
     */
    @OnClick(R.id.mp_iv_volume_control)
    void onVolumeClicked() {
        try {
            AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
        }catch (Exception ignored){
        }
    }

    /**
     * Opens the shuffle-and-repeat popup anchored on its row.
     */
    @OnClick(R.id.mp_ll_shuffle_n_repeat)
    void onShuffleNRepeatClick() {
        showMoreMenu(llShuffleNrepeat, true);
    }

}
