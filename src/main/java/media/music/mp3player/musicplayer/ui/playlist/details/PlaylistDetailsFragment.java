/*
 * Shows the songs of one playlist chosen by the "playlistId" argument, with search, multi-select
 * actions, drag reordering, sorting and popup menus. onCreate reads the id and builds the
 * debounced search processor, onCreateView binds the views, and onViewCreated makes the presenter
 * and calls setupRecyclerView, which asks the presenter to load the playlist. showPlaylist is the
 * view callback that takes a loaded Playlist; it refills the shared songs list from the database
 * query that matches the id. Typed text goes through submitSearch, a 300 ms debounce and an
 * io-thread filter, and the result replaces the adapter's rows only if the query and list are
 * still current. Ids -1, -2 and -3 pick the built-in lists, which use their own queries and allow
 * no reordering; -3 also has a day-range filter kept in TimeFilterPrefs.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import db.TimeFilterPrefs;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base.PlaylistFragment2;
import app.media.PlaylistMenuHelper;
import app.playlist.PlaylistPresenter;
import app.playlist.PlaylistView;
import app.prefs.AppPreferences;
import app.theme.ThemeManager2;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.playlist.addsong.PlaylistAddBrowseOptMPActivity;
import media.music.mp3player.musicplayer.ui.songs.PlaylistSongAdapter;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import database.DatabaseManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements PlaylistView so the presenter can hand back playlists and call refresh. The adapter
 * field is inherited from PlaylistFragment2 and is created in setupRecyclerView.
 */
public class PlaylistDetailsFragment extends PlaylistFragment2 implements PlaylistView {

    // Service
    private PlaylistMenuHelper sortHelper;
    /**
     * Set in onCreateView, and set again only when null in the user-playlist branch of
     * showPlaylist. The -2 and -3 branches use it without that check, so onCreateView must have
     * run before a playlist arrives.
     */
    private GreenDAOHelper dbHelper;

    private Context context;
    /**
     * Created anew in each onViewCreated and cleared in onDestroyView; every use of the presenter
     * here assumes it is set.
     */
    private PlaylistPresenter presenter;
    private Unbinder unbinder;
    /**
     * Read once from the arguments in onCreate. The values -1, -2 and -3 select the built-in
     * lists, and any other value selects a stored playlist.
     */
    private long playlistId;
    private String playlistName;
    /**
     * Source of the debounced search. onDestroyView nulls it and onViewCreated rebuilds it, and
     * submitSearch drops queries while it is null.
     */
    private PublishProcessor<String> searchSubject;
    /**
     * Only the latest popup of each kind is kept, so opening a menu again first dismisses the
     * previous one.
     */
    private PopupWindow playlistMenuPopup, timeOptionsPopup;
    private MaterialDialog addPlaylistDialog;
    AdView requestHandle;

    /**
     * Raw text of the search box, updated on every edit without waiting for the debounce. While it
     * is empty, the title and hint show the song count.
     */
    private String searchText = "";
    /**
     * Backing list handed to the adapter. showPlaylist clears and refills it in place instead of
     * replacing it, and the search callbacks compare against this reference.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Last query that got through the debounce. Empty means the list is shown unfiltered; any
     * other value is applied again whenever the playlist reloads.
     */
    private String searchQuery = "";
    int position = 0;
    private boolean loaded = false;

    // ------- Butter Knife Bindings
    @BindView(R.id.mp_root_container)
    View rootContainer;

    @BindView(R.id.mp_rv_pl_detail)
    FastScrollRecyclerView rvPlDetail;

    @BindView(R.id.mp_swipe_refresh_pl_detail)
    RelativeLayout swipeRefreshPlDetail;

    @BindView(R.id.mp_tv_no_data)
    TextView tvPlDetailNoSong;

    @BindView(R.id.mp_iv_no_data)
    ImageView ivPlDetailNoSong;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlDetail;

    @BindView(R.id.mp_fl_detail_add)
    FrameLayout flDetailAdd;

    @BindView(R.id.mp_fl_detail_more)
    FrameLayout flDetailMore;

    @BindView(R.id.mp_ib_pl_detail_add)
    ImageView ivPlDetailAdd;

    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;

    @BindView(R.id.mp_fab_tip_drag)
    FloatingActionButton fabTipDrag;

    @BindView(R.id.mp_ll_time_options)
    LinearLayout ll_time_options;

    @BindView(R.id.mp_ib_time_options_more)
    ImageView ivTimeOptionMore;

    @BindView(R.id.mp_tv_time_value)
    TextView tv_time_value;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;

    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;

    @BindView(R.id.mp_iv_del_option)
    ImageView ivDelOption;

    @BindView(R.id.mp_iv_add_option)
    View idAddOption;

    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.mp_btn_sort_list)
    FrameLayout flBtSort;


    /**
     * Switches multi-select mode according to whether the action bar is currently on screen.
     */
    public void btnMultiChoiceClicked() {
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    /**
     * Leaves multi-select mode: shows the banner again and turns off the checkboxes. The check-all
     * listener is removed before unchecking, so the uncheck neither calls clearSelection nor
     * re-enters this method through the listener set in showMultiChoice.
     */
    @OnClick(2131362525)
    void hideMultiChoice() {
        if (null != llBannerBottom && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setCheckable(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if (ll_multichoice_act != null && ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.GONE);
        }
    }

    public void resetMultiChoice() {
        hideMultiChoice();
    }

    public void setupRecyclerView() {
        // The adapter receives the songs list itself, so changes made to songs in place appear
        // after notifyDataSetChanged.
        adapter = new PlaylistSongAdapter(context, songs, this, false);
        adapter.setCurrentPlayingId(playlistId);

        // The swipe callback and touch helper provide drag handling, and the adapter is given the
        // helper. showPlaylist enables reordering only when the playlist is in manual sort order.
        SongSwipeCallback callback = new SongSwipeCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        adapter.setItemTouchHelper(touchHelper);

        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(adapter);

        touchHelper.attachToRecyclerView(rvPlDetail);

        // Requests the playlist; the list stays empty until showPlaylist receives it.
        presenter.loadPlaylist(playlistId);

        swipeRefreshPlDetail.setEnabled(false);
        // Built-in playlists (history, most played, last added) use ids -1, -2 and -3
        if (playlistId == -1L
                || playlistId == -2L
                || playlistId == -3L) {
            flDetailAdd.setVisibility(View.GONE);
            flBtSort.setVisibility(View.GONE);
            flDetailMore.setVisibility(View.VISIBLE);
        } else {
            flDetailAdd.setVisibility(View.GONE);
            flBtSort.setVisibility(View.VISIBLE);
            flDetailMore.setVisibility(View.GONE);
        }

        // Only the last-added list (-3) shows the time-range row, and its label comes from the
        // saved filter.
        if (playlistId == -3L) {
            ll_time_options.setVisibility(View.VISIBLE);
            TimeFilterPrefs timeFirterPrefs = TimeFilterPrefs.getInstance(context);
            String title = timeFirterPrefs.getTimeLabel(context);
            tv_time_value.setText(title);
        } else {
            ll_time_options.setVisibility(View.GONE);
        }
        // Installs the keyboard-action handler once the list is ready.
        setupSearchView();
    }

    /**
     * Adapter callback after a checkbox changes. A count above zero opens multi-select mode if it
     * is not already showing, and zero closes it. The label is set in both cases; for example, 3
     * checked songs shows "3".
     */
    @Override
    public void onCheckedCountChanged(int count) {
        if (count > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoice();
            }
        } else {
            resetMultiChoice();
        }
        tvCheckedNumber.setText("" + count);
    }

    /**
     * Unchecks check-all while no listener is attached, then attaches one that selects or clears
     * all rows. Unlike the listener in showMultiChoice, unchecking here does not leave
     * multi-select mode. onTextChanged calls this after each submitted edit, so the box never
     * stays checked for a list that has just changed.
     */
    public void resetCheckAllListener() {
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });
    }

    private void setupSearchView() {
        MusicUtils.toggleKeyboard(getActivity(), false);

        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        // Any of these five editor actions submits the current text through the debounced path,
        // hides the keyboard and gives focus back to the box 200 ms later. Returning false leaves
        // the IME's default handling in place.
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_SEND) {
                submitSearch(actvSongSearchTrack.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                new Handler().postDelayed(this::focusSearch, 200);
            }
            return false;
        });
    }

    @Override
    public void showPlaylist(Playlist playlist) {
        if (null != playlist) {
            sortHelper.setPlaylist(playlist);
            playlistName = playlist.getShowedPlaylistName();
            txtSearchTitle.setText(playlist.getShowedPlaylistName());
            // Cleared in place, so the adapter, which holds this same list, sees the new rows.
            songs.clear();
            boolean useSort = false;
            List<Song> songData = null;
            SongSort sort = SongSort.getSongSort(playlist.getSortType());
            // The sort direction is stored as an int, and only 1 means ascending.
            boolean isAsc = (playlist.getIsSortAsc() == 1);
            int type = sort.getType();
            boolean showArtist = false;
            // History list: a sort type of 0 is replaced by NAME before the query runs.
            if (playlist.getId() == -1L) {
                if (type == 0) {
                    sort = SongSort.NAME;
                }
                songData = DatabaseManager.getInstance().getDaoHelper().getSongListInHistory(sort, isAsc);
            } else if (playlist.getId() == -2L) {
                // Most-played list: the playlist's sort settings are not applied.
                songData = dbHelper.getSongListMostPlayed();
            } else if (playlist.getId() == -3L) {
                // Last-added list: songs are limited by the time from TimeFilterPrefs, and the
                // adapter is told to show the duration in the artist line.
                TimeFilterPrefs timeFirterPrefs = TimeFilterPrefs.getInstance(context);
                long time = timeFirterPrefs.getFilterTime();
                songData = dbHelper.getLastAddedSongList(time);
                showArtist = true;
            } else {
                // Only a user playlist in manual order can be reordered by drag.
                useSort = type == SongSort.MANUAL.getType();
                if (null != playlist.getId()) {
                    if (dbHelper == null) {
                        dbHelper = DatabaseManager.getInstance().getDaoHelper();
                    }
                    songData = dbHelper.getSongListOfPlaylist(playlist.getId(), sort, isAsc);
                }
            }
            // A missing result becomes an empty list, so the empty-view logic below still runs.
            if (null == songData) {
                songData = new ArrayList<>();
            }
            songs.addAll(songData);
            adapter.setReorderable(useSort);
            adapter.showDurationInArtist = showArtist;

            onPlaylistBound(playlist);

            // Any open selection mode is closed because the rows have been replaced.
            resetMultiChoice();
        }


        updateDragTipVisibility(playlist);

        // With no active query, the full list is shown and the title and hint read the filter hint
        // plus the count; for example, 12 songs appends " (12)". With a query, the search is
        // resubmitted, so the new data is filtered again through the debounce.
        if (searchQuery.isEmpty()) {
            adapter.notifyDataSetChanged();
            if (songs.isEmpty()) {
                setEmptyViewVisible(true);
                if (TextUtils.isEmpty(searchText)) {
                    txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                    actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
                }
            } else {
                setEmptyViewVisible(false);
                if (TextUtils.isEmpty(searchText)) {
                    txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                    actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                }
            }
        } else {
            submitSearch(searchQuery);
        }
    }

    /**
     * When empty, the built-in lists hide the add-song prompt but still show the ads container.
     * User playlists show both the prompt and the ads. When not empty, all three are hidden.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            if (playlistId == -1L
                    || playlistId == -2L
                    || playlistId == -3L) {
                tvPlDetailNoSong.setVisibility(View.GONE);
                ivPlDetailNoSong.setVisibility(View.GONE);
            } else {
                tvPlDetailNoSong.setVisibility(View.VISIBLE);
                ivPlDetailNoSong.setVisibility(View.VISIBLE);
            }
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);
        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }


    /**
     * Hook called after the songs are bound. It does nothing here, and subclasses can override it.
     */
    public void onPlaylistBound(Playlist playlist) {
    }

    /**
     * This method only ever hides the drag tip. For a user playlist in manual order, the tip is
     * hidden when the list has no songs or more than five and the guide has been opened at least
     * twice. For example, 8 songs with a count of 2 hides it, while 3 songs leaves its visibility
     * unchanged. Any other sort order, and every built-in list, hides it.
     */
    private void updateDragTipVisibility(Playlist playlist) {
        SongSort sort = SongSort.getSongSort(playlist.getSortType());
        boolean isSortManual = sort.getType() == SongSort.MANUAL.getType();
        if (playlist.getId() != -1L
                && playlist.getId() != -2L
                && playlist.getId() != -3L) {
            if (!isSortManual) {
                fabTipDrag.setVisibility(View.GONE);
            } else {
                if (null == songs || songs.size() < 1 || songs.size() > 5) {
                    if (AppPreferences.getTouchDragGuideCount(context) >= 2) {
                        fabTipDrag.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            fabTipDrag.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing. The binding gives the view a click listener, which in Android also makes the
     * view clickable, so taps on it are consumed.
     */
    @OnClick(2131363038)
    void fakeClick() {

    }

    /**
     * Hides the banner and shows the action bar with the remove icon. Check-all is unchecked
     * before its listener is attached, so that uncheck triggers nothing. From then on, unchecking
     * check-all clears the selection and leaves the mode through resetMultiChoice.
     */
    private void showMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
            ivDelOption.setImageResource(R.drawable.ic_remove_song);
            cb_check_all.setChecked(false);

            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        resetMultiChoice();
                    }
                }
            });
        }

    }

    /**
     * Debounces by 300 ms, so only the last query in a burst is applied; typing "a", "ab" and
     * "abc" within 300 ms applies only "abc". Results reach setSearchQuery on the main thread, and
     * errors are only logged.
     */
    private void setupSearchSubject() {
        searchSubject = PublishProcessor.create();
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSearchQuery, PlaylistDetailsFragment::logError);
    }

    /**
     * Shared error sink for the search stream; it logs only the message.
     */
    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Runs on every edit. It skips only when both the stored text and the new text are empty, so
     * clearing the box after a search still submits an empty query, which restores the full list.
     * Each submitted edit also resets check-all.
     */
    @OnTextChanged(2131362299)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        if ((null != searchText && !searchText.isEmpty()) || (null != text && text.length() != 0)) {
            searchText = text.toString();
            submitSearch(searchText);
            resetCheckAllListener();
        }
    }

    /**
     * Entry point to the debounce. Queries are dropped while searchSubject is null, which is the
     * case between onDestroyView and the next onViewCreated.
     */
    public void submitSearch(String query) {
        if (null != searchSubject) {
            searchSubject.onNext(query);
        }
    }

    /**
     * The query is recorded first, so results for older queries are rejected in onSearchResult.
     */
    private void setSearchQuery(String query) {
        searchQuery = query;
        filterSongsAsync(query);
    }

    /**
     * Filters a copy of the list on the io scheduler, so the main thread is not blocked and later
     * edits to songs do not change the list being scanned. The copy holds the same Song objects.
     * An empty songs list starts no work and leaves the adapter as it is.
     */
    private void filterSongsAsync(String query) {
        if (null != songs && !songs.isEmpty()) {
            List<Song> copy = new ArrayList<>(songs);
            // Kept so the result can be checked against the songs reference that is current when
            // it arrives.
            List<Song> original = songs;
            Observable.create((ObservableEmitter<List<Song>> emitter) -> {
                filterSongs(copy, query, emitter);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onSearchResult(query, original, result), ex -> onSearchError(query, original, ex));
        }
    }

    /**
     * Applies the result only if this query is still the latest, the list reference has not
     * changed and the view exists. For example, a result for "ab" that arrives after "abc" was set
     * is dropped.
     */
    private void onSearchResult(String query, List<Song> original, List<Song> result) {
        if (query.equals(searchQuery) && original == songs && getView() != null) {
            showSearchResult(result);
        }
    }

    /**
     * Logs the failure, then shows an empty result if the query and list are still current. Any
     * exception thrown while updating the views is logged instead of thrown.
     */
    private void onSearchError(String query, List<Song> original, Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            if (query.equals(searchQuery) && original == songs) {
                showSearchResult(new ArrayList<>());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Replaces only the adapter's rows; songs is left unchanged, so getCheckedSongs and playback
     * still work on the full list. The title and hint show the filtered count only while
     * searchText is empty.
     */
    private void showSearchResult(List<Song> list) {
        if (adapter != null) {
            adapter.setSongs(list);
            adapter.notifyDataSetChanged();
        }
        if (list.isEmpty()) {
            setEmptyViewVisible(true);
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            setEmptyViewVisible(false);
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + list.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + list.size() + ")");
            }
        }
    }

    /**
     * Lower-cases the query and compares it with the lower-cased title, both after
     * UtilsLib.removeAccents and unchanged; a match on either form keeps the song. The selection
     * flag of every scanned song is cleared, including songs that are filtered out, so each search
     * starts with nothing checked. An empty query passes the whole list through, and a null or
     * empty list emits nothing.
     */
    private static void filterSongs(List<Song> songList, String query, ObservableEmitter<List<Song>> emitter) {
        if (songList != null && !songList.isEmpty()) {
            List<Song> filtered = new ArrayList<>();

            if (query != null && !query.isEmpty()) {
                query = query.toLowerCase();
                for (Song item : songList) {
                    item.isCheckBoxSelected = false;
                    if (UtilsLib.removeAccents(item.getTitle()).toLowerCase().contains(query) || item.getTitle().toLowerCase().contains(query)) {
                        filtered.add(item);
                    }
                }
                songList = filtered;
            } else {
                for (Song song : songList) {
                    song.isCheckBoxSelected = false;
                }
            }

            // Nothing is emitted once the subscriber has disposed.
            if (!emitter.isDisposed()) {
                emitter.onNext(songList);
            }
        }
    }

    /**
     * Opens at most one dialog at a time. The input is prefilled with the copy-of label, a space
     * and the playlist name, so a playlist named Road gets the label followed by " Road". The
     * dialog is neither cancelable nor auto-dismissed, so only its buttons close it, and
     * onAddConfirmed can keep it open when the name is rejected.
     */
    private void showSaveAsDialog() {
        if (null == addPlaylistDialog || !addPlaylistDialog.isShowing()) {
            String defaultText = context.getString(R.string.mp_lbl_copy_of);
            String title = playlistName;
            defaultText += " " + title;

            int themeColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
            addPlaylistDialog = new MaterialDialog.Builder(context)
                    .title(R.string.mp_add_new_playlist_title)
                    .cancelable(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(context.getString(R.string.mp_add_new_playlist_hint), defaultText,
                            PlaylistDetailsFragment::onSaveAsInput)
                    .negativeText(R.string.mp_msg_cancel)
                    .onNegative(this::onAddCancelled)
                    .positiveText(R.string.mp_msg_add)
                    .negativeColor(themeColor).positiveColor(themeColor)
                    .autoDismiss(false)
                    .onPositive(this::onAddConfirmed).build();
            addPlaylistDialog.show();
        }
    }

    /**
     * This input callback does nothing; the text is read from the field in onAddConfirmed.
     */
    private static void onSaveAsInput(MaterialDialog dialog, CharSequence input) {
    }

    /**
     * Replaces any open playlist menu with a new one next to the more button. The menu offers
     * shuffle and save-as, and the multi-choice entry is hidden.
     */
    private void showPlaylistMenu() {
        if (playlistMenuPopup != null) {
            playlistMenuPopup.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.mp_popup_playlist, null);
        showPlaylistPopupAt(ivPlMore, customView);

        ThemeManager2.getInstance().getSelectedTheme();

        customView.findViewById(R.id.mp_menu_shuffle_all)
                .setOnClickListener(this::shuffleAll);

        View btnSaveAs = customView.findViewById(R.id.mp_menu_save_as);
        btnSaveAs.setOnClickListener(this::saveAsClicked);

        // hide option
        View btnMultiChoice = customView.findViewById(R.id.mp_menu_multi_choice);
        btnMultiChoice.setVisibility(View.GONE);
    }

    @OnClick(2131362418)
    void onShowAlbumContextMenu() {
        showPlaylistMenu();
    }

    @OnClick(2131362488)
    void onShowTimeOptionsMenu() {
        showTimeOptionsMenu();
    }

    /**
     * Toggles the search box. Opening it focuses the box, shows the keyboard, hides the title and
     * makes the search icon unclickable. Closing it hides the keyboard but leaves the typed text
     * and the current filter as they are.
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
     * A press while there is text clears it, which through onTextChanged submits an empty query
     * and restores the full list. A press on an empty box closes it and makes the search icon
     * clickable again.
     */
    @OnClick(2131362323)
    void onClearBoxSearch() {
        if (null != actvSongSearchTrack.getText()
                && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    /**
     * Opens the add-songs screen for this playlist, passing its id under the extra key
     * "PLAYLIST_ID".
     */
    @OnClick({2131362416, 2131362565, 2131363245})
    void onAddSongToPlaylist() {
        Intent intent = new Intent(context, PlaylistAddBrowseOptMPActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(intent);
    }

    /**
     * Dismisses the menu, then shuffles the full songs list, not the filtered view.
     */
    private void shuffleAll(View view) {
        playlistMenuPopup.dismiss();
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    private void saveAsClicked(View view) {
        playlistMenuPopup.dismiss();
        showSaveAsDialog();
    }

    private void onAddCancelled(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Trims the name, so "  Mix " becomes "Mix". If the result is empty or already used by a
     * playlist, a toast is shown and the dialog stays open. Only a new, non-empty name reaches
     * createPlaylist and closes the dialog.
     */
    private void onAddConfirmed(MaterialDialog dialog, DialogAction which) {
        String input = dialog.getInputEditText().getText().toString().trim();
        if (input.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "pldf1");
            return;
        }

        if (presenter.hasPlaylistName(input)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "pldf2");
            return;
        }

        presenter.createPlaylist(input);
        dialog.dismiss();
    }

    /**
     * Shows a focusable popup beside the anchor, placing it below or above depending on the room
     * left on screen. The context must be an Activity, because it is cast to one to read the
     * display size.
     */
    private void showPlaylistPopupAt(View anchor, View contentView) {
        playlistMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        playlistMenuPopup.setOutsideTouchable(true);
        playlistMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor's bounds in screen coordinates.
        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                        + anchor.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager()
                .getDefaultDisplay().getMetrics(displayMetrics);

        float menuHeight = context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        // The float is cast to int before multiplying, so a one-item height of 48.6 px gives a
        // threshold of 192.
        int threshold = (int) menuHeight * 4;
        int arrowMarginMenu = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // The horizontal edge follows the layout direction: right normally, left in right-to-left
        // layouts. The x offset is half the anchor width from that edge.
        int gravity = Gravity.RIGHT;
        if (MusicUtils.isRtl(context)) {
            gravity = Gravity.LEFT;
        }

        // For example, with a threshold of 192 and a 40 px anchor whose top is at 150, 150 < 232,
        // so the popup hangs below the anchor's bottom minus the arrow margin.
        if (anchorRect.top < threshold + anchor.getHeight()) {
            playlistMenuPopup.showAtLocation(anchor, Gravity.TOP | gravity, anchor.getWidth() / 2, anchorRect.bottom - arrowMarginMenu);
        } else {
            // Here y is measured up from the bottom edge. A 2000 px screen with the anchor top at
            // 900 and a 10 px arrow margin gives 1090.
            playlistMenuPopup.showAtLocation(anchor, Gravity.BOTTOM | gravity, anchor.getWidth() / 2, displayMetrics.heightPixels - anchorRect.top - arrowMarginMenu);
        }
    }

    /**
     * Same placement rules as showPlaylistPopupAt, but the popup is stored in timeOptionsPopup so
     * the row handlers can dismiss it.
     */
    private void showTimeOptionsPopupAt(View anchor, View contentView) {
        timeOptionsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timeOptionsPopup.setOutsideTouchable(true);
        timeOptionsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                        + anchor.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager()
                .getDefaultDisplay().getMetrics(displayMetrics);

        float menuHeight = context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        int threshold = (int) menuHeight * 4;
        int arrowMarginMenu = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int gravity = Gravity.RIGHT;
        if (MusicUtils.isRtl(context)) {
            gravity = Gravity.LEFT;
        }

        if (anchorRect.top < threshold + anchor.getHeight()) {
            timeOptionsPopup.showAtLocation(anchor, Gravity.TOP | gravity, anchor.getWidth() / 2, anchorRect.bottom - arrowMarginMenu);
        } else {
            timeOptionsPopup.showAtLocation(anchor, Gravity.BOTTOM | gravity, anchor.getWidth() / 2, displayMetrics.heightPixels - anchorRect.top - arrowMarginMenu);
        }
    }

    /**
     * The radio buttons start from the stored filter. Each row saves its day count (1, 7, 30, 90
     * or 180), checks only its own button, dismisses the popup and refreshes the label. The song
     * list is not reloaded here; that happens in onResume or updateClicked.
     */
    private void showTimeOptionsMenu() {
        if (timeOptionsPopup != null) {
            timeOptionsPopup.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.mp_popup_timeoptions, null);
        showTimeOptionsPopupAt(ivTimeOptionMore, customView);

        TimeFilterPrefs timeFirterPrefs = TimeFilterPrefs.getInstance(context);
        final LinearLayout llToday = (LinearLayout) customView.findViewById(R.id.mp_ll_today_title);
        final RadioButton rbToday = (RadioButton) customView.findViewById(R.id.mp_rb_today);
        rbToday.setChecked(timeFirterPrefs.isToday());

        final LinearLayout llTime7Days = (LinearLayout) customView.findViewById(R.id.mp_ll_layout_7days);
        final RadioButton rbTime7Days = (RadioButton) customView.findViewById(R.id.mp_rb_7days);
        rbTime7Days.setChecked(timeFirterPrefs.isLast7Days());

        final LinearLayout llTime30Days = (LinearLayout) customView.findViewById(R.id.mp_ll_layout_30days);
        final RadioButton rbTime30Days = (RadioButton) customView.findViewById(R.id.mp_rb_30days);
        rbTime30Days.setChecked(timeFirterPrefs.isLast30Days());

        final LinearLayout llTime90Days = (LinearLayout) customView.findViewById(R.id.mp_ll_layout_90days);
        final RadioButton rbTime90Days = (RadioButton) customView.findViewById(R.id.mp_rb_90days);
        rbTime90Days.setChecked(timeFirterPrefs.isLast90Days());

        final LinearLayout llTime180Days = (LinearLayout) customView.findViewById(R.id.mp_ll_layout_180days);
        final RadioButton rbTime180Days = (RadioButton) customView.findViewById(R.id.mp_rb_180days);
        rbTime180Days.setChecked(timeFirterPrefs.isLast180Days());

        llToday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeFirterPrefs.setFilterDays(1);
                rbToday.setChecked(true);
                rbTime7Days.setChecked(false);
                rbTime30Days.setChecked(false);
                rbTime90Days.setChecked(false);
                rbTime180Days.setChecked(false);
                timeOptionsPopup.dismiss();
                String title = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(title);
            }
        });

        llTime7Days.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeFirterPrefs.setFilterDays(7);
                rbToday.setChecked(false);
                rbTime7Days.setChecked(true);
                rbTime30Days.setChecked(false);
                rbTime90Days.setChecked(false);
                rbTime180Days.setChecked(false);
                timeOptionsPopup.dismiss();
                String title = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(title);
            }
        });

        llTime30Days.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeFirterPrefs.setFilterDays(30);
                rbToday.setChecked(false);
                rbTime7Days.setChecked(false);
                rbTime30Days.setChecked(true);
                rbTime90Days.setChecked(false);
                rbTime180Days.setChecked(false);
                timeOptionsPopup.dismiss();
                String title = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(title);
            }
        });

        llTime90Days.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeFirterPrefs.setFilterDays(90);
                rbToday.setChecked(false);
                rbTime7Days.setChecked(false);
                rbTime30Days.setChecked(false);
                rbTime90Days.setChecked(true);
                rbTime180Days.setChecked(false);
                timeOptionsPopup.dismiss();
                String title = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(title);
            }
        });

        llTime180Days.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeFirterPrefs.setFilterDays(180);
                rbToday.setChecked(false);
                rbTime7Days.setChecked(false);
                rbTime30Days.setChecked(false);
                rbTime90Days.setChecked(false);
                rbTime180Days.setChecked(true);
                timeOptionsPopup.dismiss();
                String title = TimeFilterPrefs.getInstance(context).getTimeLabel(context);
                tv_time_value.setText(title);
            }
        });
    }

    // Lifecycle methods
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind sets every @BindView field, so it must run before any widget below is
        // touched.
        View rootView = inflater.inflate(R.layout.fragment_mp_playlist_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Service
        sortHelper = new PlaylistMenuHelper(context);

        // Both helpers use the context set in onCreate, which runs before onCreateView.
        dbHelper = DatabaseManager.getInstance().getDaoHelper();

        // Widgets
        ivPlDetailNoSong.setImageResource(R.drawable.ic_add_song);
        tvPlDetailNoSong.setText(R.string.mp_mi_add_to_playlist);

        // Each tap raises the stored guide count by one and opens the guide dialog.
        // updateDragTipVisibility reads this count, so after two taps the tip stays hidden for
        // lists with no songs or more than five.
        fabTipDrag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int count = AppPreferences.getTouchDragGuideCount(context);
                count++;
                AppPreferences.setTouchDragGuideCount(context, count);
                DragGuideDialog dialog = new DragGuideDialog(getContext());
                dialog.show();
                if (fabTipDrag != null) {
                    fabTipDrag.hide(false);
                }
            }
        });
        return rootView;
    }

    /**
     * Sets the context and the search processor before any view exists. getArguments must not be
     * null; a missing "playlistId" key reads as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        setupSearchSubject();

        playlistId = getArguments().getLong("playlistId");
    }

    /**
     * The search processor is rebuilt here if onDestroyView cleared it, for example when the view
     * is recreated for the same fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (searchSubject == null) {
            setupSearchSubject();
        }
        // A presenter is made for each view: clearing it in onDestroyView also ends its event
        // registration.
        presenter = new PlaylistPresenter(context);
        presenter.setView(this);
        // Needs the bound views from onCreateView and the presenter made above.
        setupRecyclerView();
    }

    /**
     * Completes and drops the search processor so pending debounced queries end, and detaches the
     * view from the presenter; onViewCreated creates fresh ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (requestHandle != null) {
            requestHandle.destroy();
        }

        searchSubject.onComplete();
        searchSubject = null;

        presenter.clearView();
    }

    /**
     * Only the last-added list reloads here, so a time range picked in the popup takes effect when
     * the screen resumes. The drag tip is hidden on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playlistId == -3L) {
            presenter.loadPlaylist(playlistId);
        }
        fabTipDrag.setVisibility(View.GONE);
    }

    /**
     * Acts only when at least one song is checked. It passes the addPlaylistDialog field, which
     * stays null until save-as has been opened.
     */
    @OnClick(2131362514)
    void addSelectedSongs() {
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicUtils.showAddToPlaylistMenu(context, list, idAddOption, addPlaylistDialog, false);
        }
    }

    /**
     * Scans the full songs list, not the adapter's filtered view. Filtering shares the same Song
     * objects, so songs checked during a search are still found.
     */
    private List<Song> getCheckedSongs() {
        List<Song> list = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheckBoxSelected) {
                list.add(song);
            }
        }
        return list;
    }

    @OnClick(2131362560)
    void moreSelectedSongs() {
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicUtils
                    .showSongOptionsMenu(context, this, list, idMoreOption, addPlaylistDialog, false);
        }
    }

    /**
     * Plays the full list from the first song, whatever filter is shown.
     */
    @OnClick(2131362419)
    void playAllSongOrder() {
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(2131362420)
    void onShuffle() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    /**
     * Manual reload, which applies only to the last-added list.
     */
    @OnClick(2131363321)
    void updateClicked() {
        if (playlistId == -3L) {
            presenter.loadPlaylist(playlistId);
        }
    }

    /**
     * Plays only the checked songs, in their order in songs.
     */
    @OnClick(2131362568)
    void playSelectedSongs() {
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, list, 0, true);
        }
    }

    /**
     * Asks for confirmation before removing the checked songs from this playlist.
     */
    @OnClick(2131362533)
    void deleteSelectedSongs() {
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicUtils.showRemoveFromPlaylistConfirm(context, list, playlistId);
        }
    }

    // Popup menusongs
    @Override
    public void onSongMoreClick(View menu, Song song, int position) {
        // The tag on the menu view must be a Long; it is passed on with the song.
        SongPopupMenuHelper mPopupMenu = SongPopupMenuHelper.newInstance(song, (Long) menu.getTag());
        mPopupMenu.configure(true, getChildFragmentManager());
        mPopupMenu.show(getChildFragmentManager(), mPopupMenu.getTag());
    }

    // Listeners
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void onSongClick(Song song, int position) {
        // Starts playback at the clicked song's index in songs, so a tap in a filtered view still
        // queues every song of the playlist.
        MusicPlayerManager.playSongsFromIndex(context, songs, songs.indexOf(song), true);
    }

    @Override
    public void onSongMoved() {
        // Persists the current order of songs, the list the adapter was built with.
        presenter.saveSongOrder(songs);
    }

    /**
     * PlaylistView callback: shows the copy-done toast and leaves the screen through the
     * activity's back handling.
     */
    @Override
    public void refresh() {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "pldf3");
        getActivity().onBackPressed();
    }

    /**
     * The sort menu is shown by sortHelper, which showPlaylist gives the current playlist.
     */
    @OnClick(2131362345)
    void sortListSong(View view1) {
        sortHelper.showSortMenu(view1);
    }

    /**
     * Posted 200 ms after an editor action to give focus back to the search box.
     */
    private void focusSearch() {
        actvSongSearchTrack.requestFocus();
    }
}
