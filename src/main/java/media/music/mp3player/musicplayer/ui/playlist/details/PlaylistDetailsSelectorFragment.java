/*
 * Shows one playlist's songs as a checkable list and acts on the songs the user ticks: play them,
 * add them to another playlist, remove them, or open queue options. The presenter is asked for the
 * playlist, and showPlaylist refills the shared checkedSongs list, carrying over tick marks, then
 * either refreshes the adapter or re-runs the active search. Typed search text goes through a
 * debounced PublishProcessor into a background title filter, and a result is shown only if it
 * still matches the current query. The ids -1, -2 and -3 select the history, most-played and
 * recently-added sources and change which header controls appear; -3 also gets a time-window
 * popup. onCreate builds the search pipeline and presenter, onCreateView binds views,
 * onViewCreated rebuilds the pipeline if released and sets up the list, and onDestroyView tears
 * all of it down.
 */
package media.music.mp3player.musicplayer.ui.playlist.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.github.clans.fab.FloatingActionButton;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import db.TimeFilterPrefs;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.playlist.addsong.PlaylistAddBrowseOptMPActivity;
import media.music.mp3player.musicplayer.ui.songs.PlaylistSongAdapter;

import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import database.DatabaseManager;

import app.prefs.AppPreferences;

import app.theme.ThemeManager2;

import com.afollestad.materialdialogs.MaterialDialog;

import app.media.PlaylistMenuHelper;

import app.base.PlaylistFragment2;

import app.playlist.PlaylistPresenter;
import app.playlist.PlaylistView;

import dialog.PlaylistPickerDialog;

import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.afollestad.materialdialogs.DialogAction;

/**
 * Serves as the PlaylistView that the presenter calls back through showPlaylist and refresh. It is
 * also the listener the adapter calls through onSongClick, onSongMoved, onSongMoreClick and
 * onCheckedCountChanged.
 */
public class PlaylistDetailsSelectorFragment extends PlaylistFragment2 implements PlaylistView {

    /**
     * Only disabled in setupList; refreshing here is done through the presenter, not a pull
     * gesture.
     */
    @BindView(R.id.mp_swipe_refresh_pl_detail)
    RelativeLayout swipeRefreshPlDetail;
    @BindView(R.id.mp_rv_pl_detail)
    FastScrollRecyclerView rvPlDetail;
    @BindView(R.id.mp_ib_pl_detail_add)
    ImageView ivPlDetailAdd;
    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivPlDetailNoSong;
    @BindView(R.id.mp_tv_no_data)
    TextView tvPlDetailNoSong;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlDetail;
    @BindView(R.id.mp_fl_detail_shuffle)
    View btnDetailShuffle;
    @BindView(R.id.mp_fl_detail_add)
    FrameLayout flDetailAdd;
    @BindView(R.id.mp_fl_detail_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_fl_detail_more)
    FrameLayout flDetailMore;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.mp_root_container)
    View rootContainer;
    @BindView(R.id.mp_fab_tip_drag)
    FloatingActionButton fabTipDrag;

    @BindView(R.id.mp_btn_sort_list)
    FrameLayout flBtSort;
    @BindView(R.id.mp_ib_time_options_more)
    ImageView ivTimeOptionMore;
    @BindView(R.id.mp_ll_time_options)
    LinearLayout ll_time_options;
    @BindView(R.id.mp_tv_time_value)
    TextView tv_time_value;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which
     * every bound view field is unusable.
     */
    private Unbinder unbinder;
    private Context context;
    /**
     * Last text seen by onTextChanged. While it is non-empty, showSongs and showPlaylist leave the
     * title and hint alone so the user's search text is not overwritten.
     */
    private String searchText = "";

    /**
     * Despite the name, this holds every song of the loaded playlist in display order, and each
     * song's isCheckBoxSelected flag marks whether it is ticked. The same instance is given to the
     * adapter and compared by reference in the search callbacks, so it is only cleared and
     * refilled, never replaced.
     */
    private ArrayList<Song> checkedSongs = new ArrayList<>();
    private PlaylistPresenter playlistManager;
    private MaterialDialog newPlaylistDialog;
    /**
     * Read from the fragment arguments in onCreate. The values -1, -2 and -3 switch the song
     * source, the visible header buttons and the time filter row.
     */
    private long playlistId;
    /**
     * Display name taken from showPlaylist; used to prefill the save-as dialog with the copy label
     * followed by this name.
     */
    private String playlistName;
    private PlaylistMenuHelper playlistMenuHelper;
    private GreenDAOHelper daoHelper;

    /**
     * Kept so that opening the menu again first dismisses the previous popup, and so the menu item
     * handlers can dismiss it.
     */
    private PopupWindow moreOptionsPopup;
    private PopupWindow timeOptionsPopup;
    /**
     * Receives raw queries from pushSearchQuery. It is set to null in onDestroyView, which makes
     * later pushes no-ops until setupSearchSubject runs again.
     */
    private PublishProcessor<String> searchSubject;
    private Disposable searchQueryDisposable;
    /**
     * Subscription of the filter currently running; disposed before each new search so only the
     * newest query's filter keeps emitting.
     */
    private Disposable searchResultDisposable;
    /**
     * Query last delivered after the debounce. showPlaylist re-runs it when non-empty, and results
     * for any other query are dropped.
     */
    private String currentQuery = "";
    int pendingCount = 0;
    /**
     * Destroyed in onDestroyView whenever it holds a value.
     */
    AdView disposable;

    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @BindView(R.id.mp_iv_del_option)
    ImageView ivDelOption;

    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    /**
     * Set on the first tick and cleared by hideMultiChoice, so enterMultiChoice runs once per
     * selection session.
     */
    private boolean multiChoiceActive = false; //multi-choice is active or not
    /**
     * Any of the search, done, go, next or send IME actions submits the current text, which still
     * passes through the 300 ms debounce. It then hides the keyboard and requests focus 200 ms
     * later. Returning false leaves the event unconsumed, so the editor's default handling also
     * runs.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            pushSearchQuery(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // The Handler is created on the calling thread, here the main thread, so
            // focusSearchBox runs there after the delay.
            new Handler().postDelayed(this::focusSearchBox, 200);
        }
        return false;
    }

    /**
     * Shuffles the whole loaded list, not only the ticked songs.
     */
    private void onShuffleAllClicked(View view) {
        moreOptionsPopup.dismiss();
        MusicPlayerManager.playShuffled(context, checkedSongs, true);
    }

    private void onSaveAsClicked(View view) {
        moreOptionsPopup.dismiss();
        showSaveAsDialog();
    }

    /**
     * The dialog builder requires an input callback. This one does nothing, so the name is read
     * only when the positive button is pressed.
     */
    private static void ignoreNewPlaylistText(MaterialDialog dialog, CharSequence text) {

    }

    private void onNewPlaylistCancel(MaterialDialog dialog, DialogAction dialogAction) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Trims the typed name, so "  Mix " becomes "Mix". An empty or already existing name shows a
     * toast and returns without dismissing; because the dialog is built with autoDismiss false, it
     * stays open for correction. Otherwise the presenter creates the playlist and the dialog is
     * closed.
     */
    private void onNewPlaylistConfirm(MaterialDialog dialog, DialogAction dialogAction) {
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "pldf1");
            return;
        }

        if (playlistManager.hasPlaylistName(playlistName)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "pldf2");
            return;
        }
        playlistManager.createPlaylist(playlistName);
        dialog.dismiss();
    }

    /**
     * A result is shown only if its query still equals currentQuery and it was filtered from the
     * same checkedSongs instance. For example, a late result for "ro" arriving after "rock" became
     * current is ignored. An empty query shows the full list instead of the filter output.
     */
    private void onSongsSearched(String query, List original, List results) {
        if (query.equals(currentQuery) && original == checkedSongs) {
            showSongs(query.isEmpty() ? checkedSongs : results);
        }
    }

    /**
     * Logs first. Then, only if the failed query is still the current one, it shows an empty list;
     * any exception from updating the views is logged, not rethrown.
     */
    private void onSongsSearchError(String query, List original, Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            if (!query.equals(currentQuery) || original != checkedSongs) {
                return;
            }

            showSongs(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Runs on an io thread. A null or empty list emits nothing, so the subscriber is never called
     * for it. An empty query passes the list through unchanged. Otherwise the query is lower-cased
     * and each title is matched by substring, both with removeAccents applied and as-is. For
     * example, "Love" becomes "love" and matches "My LOVE Song" through the plain lower-cased
     * title.
     */
    private static void filterSongs(List original, String query, ObservableEmitter emitter) {
        if (original == null || original.isEmpty()) {
            return;
        }
        List results = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            results = original;
        } else {
            query = query.toLowerCase();
            for (Song song : (List<Song>) original) {
                if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(query)
                        || song.getTitle().toLowerCase().contains(query)) {
                    results.add(song);
                }
            }
        }
        // searchSongs disposes the previous subscription when a newer query starts; this check
        // stops a stale filter from emitting afterwards.
        if (!emitter.isDisposed()) {
            emitter.onNext(results);
        }
    }

    /**
     * Stores the id under "playlistId", the key onCreate reads back. Creating the fragment any
     * other way leaves getArguments null there.
     */
    public static PlaylistDetailsSelectorFragment newInstance(long playlistId) {
        Bundle args = new Bundle();
        args.putLong("playlistId", playlistId);
        PlaylistDetailsSelectorFragment fragment = new PlaylistDetailsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSongClick(Song song, int pos) {
        // do nothing
    }

    /**
     * Called after a drag reorders the list; saves the new order of the full list through the
     * presenter.
     */
    @Override
    public void onSongMoved() {
        playlistManager.saveSongOrder(checkedSongs);
    }

    //header menu

    @OnClick(2131362418)
    void onShowAlbumContextMenu() {
        showAlbumContextMenu();
    }

    @OnClick(2131362488)
    void onShowTimeOptionsMenu() {
        showTimeOptionsMenu();
    }

    /**
     * Dismisses any open menu, inflates a fresh one and positions it next to the more icon through
     * showAlbumPopup. Only then are the item clicks wired; the multi-choice entry is hidden in
     * this screen.
     */
    private void showAlbumContextMenu() {
        if (moreOptionsPopup != null) {
            moreOptionsPopup.dismiss();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.mp_popup_playlist, null);
        showAlbumPopup(ivPlMore, view);
        ThemeManager2.getInstance().getSelectedTheme();
        view.findViewById(R.id.mp_menu_shuffle_all).setOnClickListener(this::onShuffleAllClicked);
        view.findViewById(R.id.mp_menu_save_as).setOnClickListener(this::onSaveAsClicked);
        view.findViewById(R.id.mp_menu_multi_choice).setVisibility(View.GONE);

    }

    /**
     * Returns early while a dialog is already showing, so repeated taps do not stack dialogs. The
     * name field is prefilled with the copy label and the current playlist name. Both buttons are
     * tinted with the accent color, resolved from the theme attribute and then to a color. The
     * dialog cannot be cancelled by touching outside, so it closes only through the two buttons.
     */
    private void showSaveAsDialog() {
        if (newPlaylistDialog != null && newPlaylistDialog.isShowing()) {
            return;
        }
        String copyText = context.getString(R.string.mp_lbl_copy_of);
        String currentName = playlistName;

        Context hostContext = PlaylistDetailsSelectorFragment.this.context;
        int accentId = MusicUtils.getThemeAttrResId(hostContext, R.attr.home_accent_color);
        int accentColor = ContextCompat.getColor(hostContext, accentId);

        newPlaylistDialog = new MaterialDialog.Builder(PlaylistDetailsSelectorFragment.this.context)
                .title(R.string.mp_add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(PlaylistDetailsSelectorFragment.this.context.getString(R.string.mp_add_new_playlist_hint),
                        copyText + " " + currentName, PlaylistDetailsSelectorFragment::ignoreNewPlaylistText)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(this::onNewPlaylistCancel)
                .positiveText(R.string.mp_msg_add)
                .negativeColor(accentColor)
                .positiveColor(accentColor)
                .autoDismiss(false)
                .onPositive(this::onNewPlaylistConfirm)
                .build();
        newPlaylistDialog.show();
    }

    //header no data
    private void showEmptyState(boolean isShowEmpty) {
        if (isShowEmpty) {
            if (playlistId == -1 || playlistId == -2 || playlistId == -3) {
                tvPlDetailNoSong.setVisibility(View.GONE);
                ivPlDetailNoSong.setVisibility(View.GONE);
            } else {
                tvPlDetailNoSong.setVisibility(View.GONE);
                ivPlDetailNoSong.setVisibility(View.GONE);
            }
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);

        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the bottom banner, makes rows checkable and shows the action panel. The check-all box
     * is unchecked before its listener is attached, so this reset does not trigger clearSelection.
     * Afterwards, checking it selects every row, and unchecking it clears the selection and leaves
     * multi-choice. Nothing happens beyond hiding the banner if the adapter is not yet created.
     */
    private void enterMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setCheckable(true);
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);

            }
            ivDelOption.setImageResource(R.drawable.ic_remove_song);
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        exitMultiChoice();
                    }
                }
            });
        }
    }
    //body
    private void showSongs(List<Song> songs) {
        if (adapter != null) {
            adapter.setSongs(songs);
            adapter.notifyDataSetChanged();
        }
        if (songs.isEmpty()) {
            showEmptyState(true);
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            showEmptyState(false);
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
            }
        }
    }


    /**
     * This method only ever hides the drag tip. It hides it for the special ids and for any sort
     * other than manual. For a manual sort it hides it only when the list size is outside 1 to 5
     * and the guide has been opened at least twice. For example, 3 songs leave the tip as it is,
     * while 8 songs with a count of 2 hide it.
     */
    private void updateDragTipVisibility(Playlist playlist) {
        boolean isManualSort = SongSort.getSongSort(playlist.getSortType()).getType() == SongSort.MANUAL.getType();
        if (playlist.getId() == -1 || playlist.getId() == -2 || playlist.getId() == -3) {
            fabTipDrag.setVisibility(View.GONE);
        } else {
            if (!isManualSort) {
                fabTipDrag.setVisibility(View.GONE);
            } else {
                if ((checkedSongs == null || checkedSongs.size() < 1 || checkedSongs.size() > 5)
                        && AppPreferences.getTouchDragGuideCount(context) >= 2) {
                    fabTipDrag.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The search pipeline is built here, before any view exists, and rebuilt in
        // onViewCreated when a recreated view finds it released.
        setupSearchSubject();
        // Requires arguments set through newInstance.
        playlistId = getArguments().getLong("playlistId");
        playlistManager = new PlaylistPresenter(context);
        playlistManager.setView(this);
    }

    /**
     * The 300 ms debounce collapses fast typing: "r", "ro" and "rock" typed within that window
     * produce a single "rock". Results are observed on the main thread, so applySearchQuery can
     * touch views. Errors are only logged, and an error ends this subscription.
     */
    private void setupSearchSubject() {
        // queries are debounced before filtering
        searchSubject = PublishProcessor.create();
        searchQueryDisposable = searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> applySearchQuery(query),
                        PlaylistDetailsSelectorFragment::logError);
    }

    private static void logError(Throwable error) {
        DebugLog.loge(error.getMessage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mp_playlist_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        playlistMenuHelper = new PlaylistMenuHelper(context);
        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        ivPlDetailNoSong.setImageResource(R.drawable.ic_add_song);
        tvPlDetailNoSong.setText(R.string.mp_mi_add_to_playlist);

        // Each tap raises the stored guide count that updateDragTipVisibility compares with 2,
        // shows the guide dialog and hides the button. The null check guards against a tap
        // arriving after the views were unbound.
        fabTipDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = AppPreferences.getTouchDragGuideCount(context) + 1;
                AppPreferences.setTouchDragGuideCount(context, count);
                new DragGuideDialog(getContext()).show();
                if (fabTipDrag != null) {
                    fabTipDrag.hide(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (searchSubject == null) {
            setupSearchSubject();
        }
        // Runs here rather than in onCreateView because it needs the bound views and the pipeline
        // rebuilt above.
        setupList();
    }

    /**
     * Three different views open the add-songs screen, passing this playlist's id as
     * "PLAYLIST_ID".
     */
    @OnClick({2131362416, 2131362565, 2131363245})
    void onAddSongToPlaylist() {
        Intent i = new Intent(context, PlaylistAddBrowseOptMPActivity.class);
        i.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(i);
    }

    @OnClick(2131362419)
    void playAllSongOrder() {
        // Plays the whole loaded list from its first song, not only the ticked ones.
        MusicPlayerManager.playInOrder(context, checkedSongs, 0, true);
    }

    @OnClick(2131362420)
    void onShuffle() {
        MusicPlayerManager.playShuffled(context, checkedSongs, true);
    }

    @OnClick(2131363321)
    void updateClicked() {
        // Only the recently-added list (-3) reacts; it asks the presenter to show its create
        // dialog.
        if (playlistId == -3) {
            playlistManager.showCreateDialog();
        }
    }

    @OnClick(2131363038)
    void fakeClick() {
    }

    /**
     * Leaves multi-choice first, while the bound views still exist, because hideMultiChoice
     * touches them. Then it unbinds, disposes both search subscriptions, completes the processor
     * and nulls it so onViewCreated knows to rebuild it, and detaches this view from the
     * presenter.
     */
    @Override
    public void onDestroyView() {
        exitMultiChoice();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        AdView currentDisposable = disposable;
        if (currentDisposable != null) {
            currentDisposable.destroy();
        }

        if (searchQueryDisposable != null) {
            searchQueryDisposable.dispose();
        }
        if (searchResultDisposable != null) {
            searchResultDisposable.dispose();
        }
        searchSubject.onComplete();
        searchSubject = null;
        playlistManager.clearView();
    }

    /**
     * Builds the adapter over checkedSongs and attaches an ItemTouchHelper, which the adapter also
     * keeps for drag and swipe. It then asks the presenter for the playlist and configures the
     * header for the playlist id.
     */
    public void setupList() {
        adapter = new PlaylistSongAdapter(context, checkedSongs, this, true);
        adapter.setCurrentPlayingId(playlistId);
        media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback songSwipeCallback =
                new media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(songSwipeCallback);
        adapter.setItemTouchHelper(itemTouchHelper);

        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(rvPlDetail);

        playlistManager.loadPlaylist(playlistId);
        swipeRefreshPlDetail.setEnabled(false);

        // Special lists get no add or sort buttons but do get the more menu; ordinary playlists
        // get the reverse.
        if (playlistId == -1 || playlistId == -2 || playlistId == -3) {
            flDetailAdd.setVisibility(View.GONE);
            flBtSort.setVisibility(View.GONE);
            flDetailMore.setVisibility(View.VISIBLE);
        } else {
            flDetailAdd.setVisibility(View.VISIBLE);
            flBtSort.setVisibility(View.VISIBLE);
            flDetailMore.setVisibility(View.GONE);
        }

        if(playlistId == -3) {
            ll_time_options.setVisibility(View.VISIBLE);
            String txtTimeValue = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
            tv_time_value.setText(txtTimeValue);
        }else {
            ll_time_options.setVisibility(View.GONE);
        }

        // After the per-id choices above, shuffle, add and play-in-order are hidden for every
        // playlist, so flDetailAdd ends up hidden even for ordinary playlists. The selection
        // action panel is visible from the start.
        setupSearchBox();
        btnDetailShuffle.setVisibility(View.GONE);
        flDetailAdd.setVisibility(View.GONE);
        btnPlayOrder.setVisibility(View.GONE);
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // For the recently-added list the presenter's create dialog is requested on every resume,
        // and the drag tip is hidden every time.
        if (playlistId == -3) {
            playlistManager.showCreateDialog();
        }
        fabTipDrag.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard, tints the search field's background white and routes IME actions to
     * onSearchEditorAction.
     */
    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(
                context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener(
                (textView, actionId, event) -> onSearchEditorAction(textView, actionId, event));
    }

    private void focusSearchBox() {
        actvSongSearchTrack.requestFocus();
    }

    /**
     * Does nothing between onDestroyView and the rebuild in onViewCreated, when the processor is
     * null.
     */
    public void pushSearchQuery(String query) {
        if (searchSubject != null) {
            searchSubject.onNext(query);
        }
    }

    /**
     * currentQuery is set before the filter starts, so results for any older query are recognised
     * as stale.
     */
    private void applySearchQuery(String query) {
        currentQuery = query;
        searchSongs(query);
    }

    /**
     * Disposes the previous filter first. An empty list goes straight to the empty state without
     * starting a filter. Otherwise a snapshot copy is filtered on an io thread, so later refills
     * of checkedSongs do not change the running filter. The original reference is kept for the
     * staleness check when the result arrives.
     */
    private void searchSongs(String query) {
        if (searchResultDisposable != null) {
            searchResultDisposable.dispose();
        }
        if (checkedSongs == null || checkedSongs.isEmpty()) {
            showSongs(new ArrayList<>());
            return;
        }
        List allSongs = new ArrayList<>(checkedSongs);
        List originalSongs = checkedSongs;

        searchResultDisposable = Observable.create((ObservableEmitter<List> emitter) -> {
            filterSongs(allSongs, query, emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filteredResults -> onSongsSearched(query, originalSongs, filteredResults),
                        error -> onSongsSearchError(query, originalSongs, error));
    }

    /**
     * Toggles between the search row and the title. While the row is open the search icon is made
     * unclickable; only onClearBoxSearch makes it clickable again.
     */
    @OnClick({2131362485, 2131363332})
    void onSearch() {
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvSongSearchTrack);
        }
    }

    /**
     * Works in two stages. If the box has text, it is cleared, which fires onTextChanged and
     * pushes an empty query that restores the full list. If the box is already empty, the search
     * row closes.
     */
    @OnClick(2131362323)
    void onClearBoxSearch() {
        if ((actvSongSearchTrack.getText() == null || actvSongSearchTrack.getText().toString().isEmpty())) {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvSongSearchTrack.setText(null);
        }
    }

    /**
     * Pushes only when the previous or the new text is non-empty, so an empty-to-empty change does
     * nothing. searchText is updated only when a push happens. For example, going from "a" to ""
     * pushes "" and brings back the full list.
     */
    @OnTextChanged(2131362299)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((this.searchText != null && !this.searchText.isEmpty()) || (s != null && s.length() != 0))
            this.pushSearchQuery(this.searchText = s.toString());
    }

    @Override
    public void onSongMoreClick(View anchorView, Song song, int position) {
        // The anchor's tag must hold a Long, or the cast throws.
        SongPopupMenuHelper popupMenuHelper = SongPopupMenuHelper
                .newInstance(song, (Long) anchorView.getTag());
        popupMenuHelper.configure(true, getChildFragmentManager());
        popupMenuHelper.show(getChildFragmentManager(), popupMenuHelper.getTag());
    }

    /**
     * Called by the presenter. It shows the copy-succeeded toast and leaves the screen through the
     * activity's back handling.
     */
    @Override
    public void refresh() {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "pldf3");
        getActivity().onBackPressed();
    }

    /**
     * Rebuilds checkedSongs from the source chosen by the playlist id. The history list replaces
     * sort type 0 with NAME. Most-played takes no sort. Recently-added uses the stored from-time
     * and shows durations in the artist line. Only ordinary playlists in manual sort can be
     * reordered.
     */
    @Override
    public void showPlaylist(Playlist playlist) {
        if (playlist != null) {
            playlistMenuHelper.setPlaylist(playlist);
            this.playlistName = playlist.getShowedPlaylistName();
            txtSearchTitle.setText(playlist.getShowedPlaylistName());
            checkedSongs.clear();
            SongSort sort = SongSort.getSongSort(playlist.getSortType());
            boolean asc = playlist.getIsSortAsc() == 1;
            List<Song> newSongs = null;
            boolean reorderable = false;
            boolean showDurationInArtist = false;
            if (playlist.getId() == -1) {
                //history
                sort = sort.getType() == 0 ? SongSort.NAME : sort;
                newSongs = DatabaseManager.getInstance().getDaoHelper().getSongListInHistory(sort, asc);
                showDurationInArtist = false;
                reorderable = false;

            } else if (playlist.getId() == -2) {
                //most played
                newSongs = daoHelper.getSongListMostPlayed();
                showDurationInArtist = false;
                reorderable = false;
            } else if (playlist.getId() == -3) {
                //recent added
                long fromTime = TimeFilterPrefs.getInstance(context).getFromTime();
                newSongs = daoHelper.getLastAddedSongList(fromTime);
                showDurationInArtist = true;
                reorderable = false;
            } else {
                //other
                reorderable = sort.getType() == SongSort.MANUAL.getType();
                newSongs = daoHelper.getSongListOfPlaylist(playlist.getId(), sort, asc);
                showDurationInArtist = false;
            }

            // A null from the DAO is treated as an empty list.
            if (newSongs == null) {
                newSongs = new ArrayList<>();
            }
            // Keeps the current selection across reloads by matching getData values. With 100
            // reloaded songs and 5 selected, this makes up to 500 comparisons; a song stays
            // unticked when nothing matches.
            for (Song newSong : newSongs) {
                for (Song checkedSong : adapter.getSelectedSongs()) {
                    if (newSong.getData().equals(checkedSong.getData())) {
                        newSong.isCheckBoxSelected = true;
                        break;
                    }
                }
            }
            checkedSongs.addAll(newSongs);

            adapter.setReorderable(reorderable);
            adapter.showDurationInArtist = showDurationInArtist;

            // Hook called after every successful load; empty here.
            onPlaylistLoaded(playlist);
        }
        if (playlist != null) {
            updateDragTipVisibility(playlist);
        }

        // This also runs when the playlist is null. With no active query the adapter and title are
        // refreshed directly; otherwise the query is pushed again so the filtered view reflects
        // the reloaded list.
        if (currentQuery.isEmpty()) {
            adapter.notifyDataSetChanged();
            if (checkedSongs.isEmpty()) {

                showEmptyState(true);
                if (TextUtils.isEmpty(searchText)) {
                    txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                    actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
                }
            } else {
                showEmptyState(false);
                if (TextUtils.isEmpty(searchText)) {
                    txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + checkedSongs.size() + ")");
                    actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + checkedSongs.size() + ")");
                }
            }
        } else {
            pushSearchQuery(currentQuery);
        }
    }

    /**
     * The first non-zero count enters multi-choice once, and zero leaves it. The count is always
     * forwarded to the host activity when it is a CommonSelectorMPSongList.
     */
    @Override
    public void onCheckedCountChanged(int numberSelected) {
        if (numberSelected > 0) {
            // Multi-choice setup runs only when multi-choice is not already active, so repeated
            // count changes do not re-register the check-all listener.
            if (!multiChoiceActive) {
                multiChoiceActive = true;
                enterMultiChoice();

            }
        } else {
            exitMultiChoice();
        }
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).updateSelectedNumber(numberSelected);
        }
    }

    public void onPlaylistLoaded(Playlist playlist) {

    }

    @OnClick(2131362345)
    void sortListSong(View view) {
        // The sort menu works on the playlist that showPlaylist handed to playlistMenuHelper.
        playlistMenuHelper.showSortMenu(view);
    }

    /**
     * With at least one ticked song, a picker lists playlists in the user's stored sort order.
     * Asking for a new playlist opens the add-playlist dialog with the ticked songs; picking one
     * adds them by that playlist's name. Both paths leave multi-choice. With nothing ticked, the
     * empty-selection dialog is shown instead.
     */
    @OnClick(2131362181)
    void addSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {

            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper()
                    .getPlaylistList(AppPreferences.getPlaylistSortBy(context),
                            AppPreferences.isPlaylistSortAscending(context),
                            false));
            dialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onNewPlaylistRequested() {
                    MusicUtils.showAddPlaylistDialog(context, newPlaylistDialog, selected);
                    exitMultiChoice();
                }

                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String playlistName = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, selected, playlistName);
                    exitMultiChoice();
                }
            });
            dialog.show(getChildFragmentManager(), "pick_playlist");

        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(2131362183)
    void moreSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {

            // Opens the queue options popup anchored on the more button; multi-choice stays active
            // afterwards.
            MusicUtils.showQueueOptionsPopup(context, null, selected, idMoreOption, newPlaylistDialog, false);

        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(2131362182)
    void deleteSelectedSongs() {
        List<Song> selected = getCheckedSongs();

        if (selected.size() > 0) {
            // The confirmation is only shown here; multi-choice is left straight away, before the
            // user answers it.
            MusicUtils.showRemoveFromPlaylistConfirm(context, selected, playlistId);
            exitMultiChoice();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(2131362184)
    void playSelectedSongs() {
        List<Song> selected = getCheckedSongs();

        if (selected.size() > 0) {

            // The ticked songs play from the first one, in their list order.
            MusicPlayerManager.playSongsFromIndex(context, selected, 0, true);
            exitMultiChoice();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Resets the flag and restores the banner. The check-all listener is removed before the box is
     * unchecked, so the reset cannot call back into exitMultiChoice. The action panel stays
     * visible, and the host activity's count is set to 0.
     */
    @OnClick(2131362525)
    void hideMultiChoice() {
        multiChoiceActive = false;
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);

        }
        if (adapter != null) {
            adapter.clearSelection();
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);

        }
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).updateSelectedNumber(0);
        }
    }

    public void exitMultiChoice() {
        hideMultiChoice();
    }

    /**
     * Returns a new list of the ticked songs in list order, or an empty list when none are ticked.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checked = new ArrayList<>();
        for (Song song : checkedSongs) {
            if (song.isCheckBoxSelected)
                checked.add(song);
        }

        return checked;
    }


    /**
     * The popup is focusable and has a transparent background, so touches outside dismiss it.
     * Horizontally it sits half the anchor's width in from the left edge for RTL layouts and from
     * the right edge otherwise. The vertical choice is traced below.
     */
    private void showAlbumPopup(View anchor, View sub) {
        moreOptionsPopup = new PopupWindow(sub, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreOptionsPopup.setOutsideTouchable(true);
        moreOptionsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int dpThreshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);

        int dpArrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int gravity;
        if (MusicUtils.isRtl(context)) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;
        }
        // The cutoff is four threshold heights plus the anchor height. For example, with a
        // threshold of 48 px and an anchor 40 px high the cutoff is 232 px, so an anchor whose top
        // is at 150 px gets the popup below it. Above the anchor, y is measured from the screen
        // bottom: screen height minus anchor top minus arrow size.
        if (anchorRect.top < 4 * dpThreshold + anchor.getHeight()) {
            // not enough room above the anchor: show the popup below it
            moreOptionsPopup.showAtLocation(
                    anchor, Gravity.TOP | gravity,
                    anchor.getWidth() / 2,
                    anchorRect.bottom - dpArrow);
        } else {
            // show the popup above the anchor
            moreOptionsPopup.showAtLocation(
                    anchor, Gravity.BOTTOM | gravity,
                    anchor.getWidth() / 2,
                    displayMetrics.heightPixels - anchorRect.top - dpArrow);
        }
    }

    /**
     * Places the time popup by the same rules as showAlbumPopup, keeping it in timeOptionsPopup so
     * the time menu can dismiss it.
     */
    private void showTimePopup(View anchor, View sub) {
        timeOptionsPopup = new PopupWindow(sub, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timeOptionsPopup.setOutsideTouchable(true);
        timeOptionsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int dpThreshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);

        int dpArrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int gravity;
        if (MusicUtils.isRtl(context)) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;
        }
        if (anchorRect.top < 4 * dpThreshold + anchor.getHeight()) {
            // not enough room above the anchor: show the popup below it
            timeOptionsPopup.showAtLocation(
                    anchor, Gravity.TOP | gravity,
                    anchor.getWidth() / 2,
                    anchorRect.bottom - dpArrow);
        } else {
            // show the popup above the anchor
            timeOptionsPopup.showAtLocation(
                    anchor, Gravity.BOTTOM | gravity,
                    anchor.getWidth() / 2,
                    displayMetrics.heightPixels - anchorRect.top - dpArrow);
        }
    }

    /**
     * The radio buttons start from the stored choice. Each row stores its day count (1, 7, 30, 90
     * or 180), checks only its own button, closes the popup and rewrites the label from the stored
     * value.
     */
    private void showTimeOptionsMenu() {
        if (timeOptionsPopup != null) {
            timeOptionsPopup.dismiss();
        }

        final TimeFilterPrefs prefs;
        View view = LayoutInflater.from(context).inflate(R.layout.mp_popup_timeoptions, null);
        // The popup is shown before its buttons are looked up; the lookups still work because they
        // run on the inflated view itself.
        showTimePopup(ivTimeOptionMore, view);
        prefs = TimeFilterPrefs.getInstance(context);
        RadioButton today, days7, days30, days90, days180;

        today = (RadioButton) view.findViewById(R.id.mp_rb_today);
        today.setChecked(prefs.isToday());

        days7 = (RadioButton) view.findViewById(R.id.mp_rb_7days);
        days7.setChecked(prefs.isLast7Days());

        days30 = (RadioButton) view.findViewById(R.id.mp_rb_30days);
        days30.setChecked(prefs.isLast30Days());

        days90 = (RadioButton) view.findViewById(R.id.mp_rb_90days);
        days90.setChecked(prefs.isLast90Days());

        days180 = (RadioButton) view.findViewById(R.id.mp_rb_180days);
        days180.setChecked(prefs.isLast180Days());

        view.findViewById(R.id.mp_ll_today_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setDays(1);
                today.setChecked(true);
                days7.setChecked(false);
                days30.setChecked(false);
                days90.setChecked(false);
                days180.setChecked(false);
                timeOptionsPopup.dismiss();
                String txtTimeValue = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(txtTimeValue);
            }
        });
        view.findViewById(R.id.mp_ll_layout_7days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setDays(7);
                today.setChecked(false);
                days7.setChecked(true);
                days30.setChecked(false);
                days90.setChecked(false);
                days180.setChecked(false);
                timeOptionsPopup.dismiss();
                String txtTimeValue = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(txtTimeValue);
            }
        });
        view.findViewById(R.id.mp_ll_layout_30days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setDays(30);
                today.setChecked(false);
                days7.setChecked(false);
                days30.setChecked(true);
                days90.setChecked(false);
                days180.setChecked(false);
                timeOptionsPopup.dismiss();
                String txtTimeValue = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(txtTimeValue);
            }
        });
        view.findViewById(R.id.mp_ll_layout_90days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setDays(90);
                today.setChecked(false);
                days7.setChecked(false);
                days30.setChecked(false);
                days90.setChecked(true);
                days180.setChecked(false);
                timeOptionsPopup.dismiss();
                String txtTimeValue = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(txtTimeValue);
            }
        });
        view.findViewById(R.id.mp_ll_layout_180days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setDays(180);
                today.setChecked(false);
                days7.setChecked(false);
                days30.setChecked(false);
                days90.setChecked(false);
                days180.setChecked(true);
                timeOptionsPopup.dismiss();
                String txtTimeValue = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(txtTimeValue);
            }
        });
    }
}
