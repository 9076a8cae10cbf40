/*
 * Shows the device's songs as a checkable list inside a multi-select screen and lets the user act
 * on the checked ones. onCreate creates and attaches the SongPresenter. onViewReady binds the
 * views, builds the sort popup and calls setupViews, which builds the adapter and asks the
 * presenter for songs. Song lists reach onSongsLoaded, which refills mSongs in place, keeps
 * earlier checks and switches between the empty and filled layouts. Checked state lives in each
 * Song's isCheckBoxSelected flag; the checked count drives the action panel through
 * onCheckedCountChanged, and onDataChanged is the common path that closes that panel. Text typed
 * into the search box is sent to the presenter as a filter query.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.base.SongListFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import app.media.SortMenuPopup;
import app.prefs.AppPreferences;
import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import dialog.PlaylistPickerDialog;

import database.DatabaseManager;

import lifecycle.LifecycleHelper;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import presenter.AdHelper;
import presenter.SongPresenter;
import presenter.SongView;

public class SongsSelectorFragment extends SongListFragment implements SongView {
    LinearLayout layoutViewType2;
    LinearLayout layoutViewType3;
    LinearLayout layoutViewType4;
    LinearLayout layoutViewType5;
    LinearLayout layoutViewType6;
    RadioButton radioViewType1;
    RadioButton radioViewType2;
    RadioButton radioViewType3;
    RadioButton radioViewType4;
    RadioButton radioViewType5;
    RadioButton radioViewType6;
    private SortMenuPopup sortMenuPopup;
    private MaterialDialog choiceDialog;
    private SongPresenter songsPresenter;
    private Unbinder unbinder;
    /**
     * Last query taken from onTextChanged; empty means no filter, and onSongsLoaded rewrites the
     * title and hint only in that case.
     */
    private String searchQuery = "";
    int selectedIndex = 0;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_box_search)
    View boxSearch;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;
    @BindView(R.id.mp_btn_play_option)
    View btnPlayOption;
    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleList;
    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    @BindView(R.id.mp_btn_view_type)
    View btnViewTypeOption;
    private Context context;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    /**
     * Set by resolveViewType when the saved view type reached or passed the number of columns that
     * fit; handed to the adapter's setNoPress.
     */
    private boolean isMaxColumns;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    public int lastPosition = -1;
    public long lastId = -1L;
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    LinearLayout layoutViewType1;
    private PopupWindow popupWindow;
    LifecycleHelper lifecycleHelper;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_rv_songs)
    FastScrollRecyclerView rvSongs;
    @BindView(R.id.mp_swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;
    @BindView(R.id.mp_tv_no_song_hint)
    TextView tvNoSongHint;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    /**
     * Chosen view type, 1 to 6. setupRecyclerView reads it from preferences, resolveViewType
     * clamps it, and the popup rows overwrite it.
     */
    private int viewType;
    private List<Playlist> mPlaylists = new ArrayList();
    /**
     * One list instance, passed to the SongAdapter constructor; onSongsLoaded refills it in place
     * and getSelectedSongs reads the check flags from it.
     */
    private ArrayList<Song> mSongs = new ArrayList();

    /**
     * The null check is needed because the popup exists only after the first showViewTypePopup
     * call; this also runs before a new popup is built and on configuration changes.
     */
    private void dismissViewTypePopup() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each of the six row handlers closes the popup, stores the type in the field and in
     * preferences so setupRecyclerView reads it back next time, then calls applyViewType. They are
     * reachable only from rows of an open popup, so popupWindow is set when they run.
     */
    private void onViewType1Selected(View view) {
        this.popupWindow.dismiss();
        this.viewType = 1;
        AppPreferences.setSongListViewType(this.context, 1);
        applyViewType(this.viewType);
    }

    private void onViewType2Selected(View view) {
        this.popupWindow.dismiss();
        this.viewType = 2;
        AppPreferences.setSongListViewType(this.context, 2);
        applyViewType(this.viewType);
    }

    private void onViewType3Selected(View view) {
        this.popupWindow.dismiss();
        this.viewType = 3;
        AppPreferences.setSongListViewType(this.context, 3);
        applyViewType(this.viewType);
    }

    private void onViewType4Selected(View view) {
        this.popupWindow.dismiss();
        this.viewType = 4;
        AppPreferences.setSongListViewType(this.context, 4);
        applyViewType(this.viewType);
    }

    private void onViewType5Selected(View view) {
        this.popupWindow.dismiss();
        this.viewType = 5;
        AppPreferences.setSongListViewType(this.context, 5);
        applyViewType(this.viewType);
    }

    private void onViewType6Selected(View view) {
        this.popupWindow.dismiss();
        this.viewType = 6;
        AppPreferences.setSongListViewType(this.context, 6);
        applyViewType(this.viewType);
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static SongsSelectorFragment newInstance() {
        Bundle args = new Bundle();
        SongsSelectorFragment fragment = new SongsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the bottom banner, reveals the action panel and unchecks the check-all box before
     * attaching its listener, so that reset cannot fire the new listener. Checking all selects
     * every adapter row. Unchecking clears the selection and goes through onDataChanged, which
     * closes the panel again. Only the banner step runs while the adapter is still null.
     */
    private void showMultiChoice() {
        if (this.llBannerBottom.isShown()) {
            this.llBannerBottom.setVisibility(View.GONE);
        }
        SongAdapter songAdapter = this.adapter;
        if (songAdapter != null) {
            View view = this.ll_multichoice_act;
            if (view != null && !view.isShown()) {
                this.ll_multichoice_act.setVisibility(View.VISIBLE);
            }
            this.cb_check_all.setChecked(false);
            this.cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        SongsSelectorFragment.this.adapter.selectAll();
                    } else {
                        SongsSelectorFragment.this.adapter.clearSelection();
                        SongsSelectorFragment.this.onDataChanged();
                    }
                }
            });
        }
    }

    // Clamps the saved view type to the number of columns that fit on screen.
    private int resolveViewType() {
        int columns = numColumns();
        this.isMaxColumns = false;
        // Example: if 3 columns fit, a saved type of 5 becomes 3 with isMaxColumns true, while a
        // saved type of 2 stays and isMaxColumns is false. When 1 or 0 columns fit, viewType is
        // left unchanged and the column count is returned instead.
        if (columns > 1) {
            if (this.viewType < columns) {
                this.isMaxColumns = false;
            } else {
                this.isMaxColumns = true;
                this.viewType = columns;
            }
            return this.viewType;
        }
        return columns;
    }

    /**
     * Divides the screen width in pixels by one grid item's width plus padding on both sides,
     * using integer division. Example: a 1080 px screen with 300 px items and 10 px padding gives
     * 1080 / 320 = 3. Any exception, such as a missing activity or a zero divisor, leaves the
     * fallback of 1. A result of 0 occurs when one item is wider than the screen.
     */
    private int numColumns() {
        int columns = 1;
        try {
            Display display = getBaseActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int dimension = (int) getResources().getDimension(R.dimen.padding_in_album_grid);
            int dimension2 = (int) getResources().getDimension(R.dimen.song_item_in_grid_width);
            columns = displayMetrics.widthPixels / (dimension2 + (dimension * 2));
            return columns;
        } catch (Exception unused) {
            return columns;
        }
    }

    /**
     * Builds a new list in list order from the isCheckBoxSelected flags in mSongs, not from the
     * adapter. The list is empty when nothing is checked, and each action handler treats that as
     * an empty selection.
     */
    private List<Song> getSelectedSongs() {
        ArrayList arrayList = new ArrayList();
        for (Song song : this.mSongs) {
            if (song.isCheckBoxSelected) {
                arrayList.add(song);
            }
        }
        return arrayList;
    }

    /**
     * In the empty case every list button is hidden and the no-song texts and the empty-state ad
     * area are shown. In the filled case only the sort button and the bottom banner are shown;
     * shuffle, play and multi-choice stay hidden in this selector either way.
     */
    private void setUpViewForEmptySong(boolean isEmpty) {
        if (isEmpty) {
            this.btnSortList.setVisibility(View.GONE);
            this.btnShuffleList.setVisibility(View.GONE);
            this.btnPlayOrder.setVisibility(View.GONE);
            this.btnPlayOption.setVisibility(View.GONE);
            this.btnMultiChoice.setVisibility(View.GONE);
            this.tvSongNoSong.setVisibility(View.VISIBLE);
            this.tvNoSongHint.setVisibility(View.VISIBLE);
            this.llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = this.llBannerBottom;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.btnSortList.setVisibility(View.VISIBLE);
        this.btnShuffleList.setVisibility(View.GONE);
        this.btnPlayOrder.setVisibility(View.GONE);
        this.btnPlayOption.setVisibility(View.GONE);
        this.btnMultiChoice.setVisibility(View.GONE);
        this.tvSongNoSong.setVisibility(View.GONE);
        this.tvNoSongHint.setVisibility(View.GONE);
        this.llAdsContainerEmptySong.setVisibility(View.GONE);
        RelativeLayout relativeLayout2 = this.llBannerBottom;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after view binding and before loadSongs, because onSongsLoaded uses the adapter
     * created here. The saved view type is clamped before setNoPress so that isMaxColumns is
     * current when the adapter receives it.
     */
    private void setupRecyclerView() {
        this.adapter = new SongAdapter(this.context, this.mSongs, "SONG", this, true);
        this.viewType = AppPreferences.getSongListViewType(this.context);
        resolveViewType();
        this.adapter.setNoPress(this.isMaxColumns);
        // Pull-to-refresh gestures are off; the spinner is only switched on by loadSongs and off
        // by onSongsLoaded or stopRefreshing.
        this.swipeRefreshSongs.setEnabled(false);
        this.rvSongs.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        this.rvSongs.setAdapter(this.adapter);
        this.swipeRefreshSongs.setOnRefreshListener(() -> refreshSongs());
        setupSearchBox();
        this.btnShuffleList.setVisibility(View.GONE);
        this.btnPlayOrder.setVisibility(View.GONE);
        this.btnPlayOption.setVisibility(View.GONE);
        numColumns();
        this.btnViewTypeOption.setVisibility(View.GONE);
        this.btnMultiChoice.setVisibility(View.GONE);
    }

    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // SRC_IN replaces the colours of the field's background drawable with white while keeping
        // its shape.
        this.actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(this.context, R.color.white), PorterDuff.Mode.SRC_IN);
        this.actvSongSearchTrack.setOnEditorActionListener((textView, actionId, keyEvent) -> onSearchEditorAction(textView, actionId, keyEvent));
    }

    /**
     * Editor action codes 2 to 6 are go, search, send, next and done in EditorInfo. Any of them
     * filters with the current text, hides the keyboard and returns focus to the field after 200
     * ms. Returning false leaves the action unconsumed, so the text view's default handling still
     * runs. This path does not update searchQuery.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == 3 || actionId == 6 || actionId == 2 || actionId == 5 || actionId == 4) {
            filterSongs(this.actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            new Handler().postDelayed(() -> focusSearchInput(), 200L);
        }
        return false;
    }

    /**
     * Runs the base class's onViewCreated itself, then builds the list before requesting songs;
     * the order matters because onSongsLoaded needs the adapter.
     */
    public void setupViews(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupRecyclerView();
        loadSongs();
    }

    /**
     * Closes the action panel first, then recounts checks from mSongs. A count above zero reopens
     * the panel through onCheckedCountChanged, and the host activity receives the new count.
     */
    public void refreshSelectedCount() {
        onDataChanged();
        onCheckedCountChanged(getSelectedSongs().size());
    }

    @Override
    public void stopRefreshing() {
        if (this.swipeRefreshSongs.isRefreshing()) {
            this.swipeRefreshSongs.setRefreshing(false);
        }
    }

    @Override
    public boolean isViewInflated() {
        return this.inflated;
    }

    @Override
    public void showBannerAds() {
        // Renders the cached native ad into the bottom banner container, using the song-list ad
        // item layout.
        AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, this.llBannerBottom);
    }

    /**
     * swipeRefreshSongs is a bound view, so this works only after onViewReady has bound the views;
     * onSongsLoaded or stopRefreshing clears the spinner.
     */
    public void loadSongs() {
        this.swipeRefreshSongs.setRefreshing(true);
        this.songsPresenter.loadSongs();
    }

    // The selector always shows a plain list, so there is nothing to apply here.
    private void applyViewType(int viewType) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The common exit from selection mode: any data change closes the action panel and resets the
     * check-all box and the host's count.
     */
    @Override
    public void onDataChanged() {
        hideMultiChoice();
    }

    public void updatePlaylists() {
    }

    public void onDataUpdated() {
    }

    @Override
    public void onDestroyView() {
        // Runs while the bound views still exist, so the panel and the host count are reset.
        // Unbinding comes last for the same reason.
        onDataChanged();
        super.onDestroyView();
        LifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
        this.songsPresenter.detachView();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AutoCompleteTextView autoCompleteTextView = this.actvSongSearchTrack;
        // The inflated flag is written only when the search box holds text; otherwise this
        // fragment adds nothing beyond what the base class saves.
        if (autoCompleteTextView == null || autoCompleteTextView.getText() == null || this.actvSongSearchTrack.getText().toString().isEmpty()) {
            return;
        }
        outState.putBoolean("SAVED_PARAM_HAS_INFLATED", this.inflated);
    }

    @Override
    public void onSongMoreClick(View view, Song song, int position) {
        try {
            // The anchor view's tag must hold a Long, which is passed to the menu helper. An
            // IllegalStateException while configuring or showing the menu is swallowed, so in that
            // case the menu simply does not appear.
            SongPopupMenuHelper songPopupMenuHelper = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
            songPopupMenuHelper.configure(true, getChildFragmentManager());
            songPopupMenuHelper.show(getParentFragmentManager(), songPopupMenuHelper.getTag());
        } catch (IllegalStateException unused) {
        }
    }

    @Override
    public void onSongsLoaded(List<Song> songs) {
        if (this.swipeRefreshSongs.isRefreshing()) {
            this.swipeRefreshSongs.setRefreshing(false);
        }
        // Keep the checked state of songs that were selected before the reload.
        for (Song song : songs) {
            // Songs are matched by comparing getData() values, and adapter.getSelectedSongs() is
            // read again for each loaded song, so the cost grows with loaded songs times selected
            // songs.
            for (Song selectedSong : this.adapter.getSelectedSongs()) {
                if (song.getData().equals(selectedSong.getData())) {
                    song.isCheckBoxSelected = true;
                    break;
                }
            }
        }
        // The list is cleared and refilled rather than reassigned, so mSongs stays the same object
        // that was handed to the SongAdapter constructor.
        this.mSongs.clear();
        this.mSongs.addAll(songs);
        onDataUpdated();
        this.adapter.notifyDataSetChanged();
        // With an active search query, both branches leave the title and hint as they were. With
        // no query, an empty result shows the plain hint and a filled result appends the count: 42
        // songs give the hint followed by " (42)".
        if (this.mSongs.isEmpty()) {
            setUpViewForEmptySong(true);
            if (TextUtils.isEmpty(this.searchQuery)) {
                this.txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                this.actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
                return;
            }
            return;
        }
        setUpViewForEmptySong(false);
        if (TextUtils.isEmpty(this.searchQuery)) {
            this.txtSearchTitle.setText(this.context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.mSongs.size() + ')');
            this.actvSongSearchTrack.setHint(this.context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.mSongs.size() + ')');
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The search row is reopened after recreation only when there is saved state, the base
        // class's inflated flag is set and the restored field still holds text. The search icon
        // then stays non-clickable, as it does when onSearch opens the row.
        if (savedInstanceState == null || !this.inflated) {
            return;
        }
        if (this.actvSongSearchTrack.getText() == null || this.actvSongSearchTrack.getText().toString().isEmpty()) {
            return;
        }
        this.rlSongSearch.setVisibility(View.VISIBLE);
        this.txtSearchTitle.setVisibility(View.GONE);
        this.ibSongSearch.setClickable(false);
    }

    @OnClick({R.id.ll_quick_more_addplaylist})
    void addSelectedSongs() {
        // The checked songs are captured once here and used by both picker callbacks below.
        List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() <= 0) {
            MusicUtils.showEmptySelectionDialog(this.context);
            return;
        }
        // The picker lists playlists sorted by the saved playlist sort key and direction. Picking
        // one adds the songs by playlist name; asking for a new one opens the create dialog with
        // the same songs. Both paths close selection mode.
        PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(AppPreferences.getPlaylistSortBy(this.context), AppPreferences.isPlaylistSortAscending(this.context), false));
        playlistPickerDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
            @Override
            public void onNewPlaylistRequested() {
                MusicUtils.showAddPlaylistDialog(SongsSelectorFragment.this.context, SongsSelectorFragment.this.choiceDialog, selectedSongs);
                SongsSelectorFragment.this.onDataChanged();
            }

            @Override
            public void onPlaylistPicked(Playlist playlist) {
                String playlistName = playlist.getPlaylistName();
                MusicUtils.addSongsToPlaylistByName(SongsSelectorFragment.this.context, selectedSongs, playlistName);
                SongsSelectorFragment.this.onDataChanged();
            }
        });
        playlistPickerDialog.show(getChildFragmentManager(), "pick_playlist");
    }

    @OnClick({R.id.mp_btn_multi_choice})
    void btnMultiChoiceClicked() {
        // Toggles the action panel depending on whether it is currently shown on screen.
        if (this.ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    @OnClick({2131362182})
    void deleteSelectedSongs() {
        List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.confirmMoveToTrash(this.context, selectedSongs);
        } else {
            MusicUtils.showEmptySelectionDialog(this.context);
        }
    }

    @OnClick({2131362525})
    void hideMultiChoice() {
        RelativeLayout relativeLayout = this.llBannerBottom;
        if (relativeLayout != null && !relativeLayout.isShown()) {
            this.llBannerBottom.setVisibility(View.VISIBLE);
        }
        SongAdapter songAdapter = this.adapter;
        if (songAdapter != null) {
            songAdapter.setSelectionMode(false);
            // The listener is removed before unchecking; otherwise unchecking would clear the
            // adapter selection and re-enter this method through onDataChanged.
            this.cb_check_all.setOnCheckedChangeListener(null);
            this.cb_check_all.setChecked(false);
        }
        View view = this.ll_multichoice_act;
        if (view != null) {
            this.ll_multichoice_act.setVisibility(View.GONE);
        }
        Context context = this.context;
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(0);
        }
    }

    @OnClick({R.id.ll_quick_more_option})
    void moreSelectedSongs() {
        // Opens the queue options popup anchored on the more-option row for the checked songs.
        // With nothing checked it shows the empty-selection dialog instead, and it does not close
        // selection mode.
        List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.showQueueOptionsPopup(this.context, null, selectedSongs, this.idMoreOption, this.choiceDialog, false);
        } else {
            MusicUtils.showEmptySelectionDialog(this.context);
        }
    }

    /**
     * Row taps do nothing in the selector.
     */
    @Override
    public void onSongClick(Song song, int position) {
    }

    @OnClick({2131362485, R.id.mp_txt_search_title})
    void onSearch() {
        // Visibility 8 is GONE. A hidden search row opens with focus and the keyboard shown, and
        // the title is hidden; any other state closes the row and hides the keyboard. Closing
        // leaves the search text and the current filter unchanged.
        if (this.rlSongSearch.getVisibility() == 8) {
            this.rlSongSearch.setVisibility(View.VISIBLE);
            this.actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(getContext(), this.actvSongSearchTrack);
            this.txtSearchTitle.setVisibility(View.GONE);
            this.ibSongSearch.setClickable(false);
            return;
        }
        this.rlSongSearch.setVisibility(View.GONE);
        this.txtSearchTitle.setVisibility(View.VISIBLE);
        UtilsLib.hideKeyboard(getContext(), this.actvSongSearchTrack);
    }

    @OnClick({2131362323})
    void onClearBoxSearch() {
        // Clearing takes two steps. If the field holds text, this only empties it, which fires
        // onTextChanged and filters with an empty query. If the field is already empty, this
        // closes the search row and makes the search icon clickable again.
        if (this.actvSongSearchTrack.getText() == null || this.actvSongSearchTrack.getText().toString().isEmpty()) {
            this.txtSearchTitle.setVisibility(View.VISIBLE);
            this.rlSongSearch.setVisibility(View.GONE);
            this.ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
            return;
        }
        this.actvSongSearchTrack.setText((CharSequence) null);
    }

    @OnTextChanged({R.id.mp_actv_song_search_track})
    void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = this.searchQuery;
        // Filters when either the previous or the new query is non-empty. Example: after searching
        // "ab", clearing the box sends "" once so all songs show again; later empty events are
        // skipped because both values are then empty.
        if ((str != null && !str.isEmpty()) || (s != null && s.length() != 0)) {
            this.searchQuery = s.toString();
            filterSongs(this.searchQuery);
        }
    }

    @OnClick({2131362184})
    void playSelectedSongs() {
        List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() > 0) {
            // Plays the checked songs in list order, starting from the first, then closes
            // selection mode.
            MusicPlayerManager.playSongsFromIndex(this.context, (List<Song>) selectedSongs, 0, true);
            onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(this.context);
        }
    }

    @OnClick({2131362335})
    void showPlayOptions() {
        // Shuffles the whole loaded list, whether or not songs are checked.
        MusicPlayerManager.playShuffled(this.context, this.mSongs, true);
    }

    /**
     * Rebuilds the popup on every call, after dismissing any open one. The radio state comes from
     * viewType: values below 2 check the first option and values above 5 check the sixth. Row N is
     * visible (0) only when more than N-1 columns fit; with 3 columns, rows 1 to 3 show and rows 4
     * to 6 are GONE (8).
     */
    public void showViewTypePopup(View view) {
        dismissViewTypePopup();
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.mp_popup_song_list_view_types, (ViewGroup) null);
        this.layoutViewType1 = (LinearLayout) viewInflate.findViewById(R.id.mp_ll_vt_1);
        this.layoutViewType2 = (LinearLayout) viewInflate.findViewById(R.id.mp_ll_vt_2);
        this.layoutViewType3 = (LinearLayout) viewInflate.findViewById(R.id.mp_ll_vt_3);
        this.layoutViewType4 = (LinearLayout) viewInflate.findViewById(R.id.mp_ll_vt_4);
        this.layoutViewType5 = (LinearLayout) viewInflate.findViewById(R.id.mp_ll_vt_5);
        this.layoutViewType6 = (LinearLayout) viewInflate.findViewById(R.id.mp_ll_vt_6);
        this.radioViewType1 = (RadioButton) viewInflate.findViewById(R.id.mp_rb_vt_1);
        this.radioViewType2 = (RadioButton) viewInflate.findViewById(R.id.mp_rb_vt_2);
        this.radioViewType3 = (RadioButton) viewInflate.findViewById(R.id.mp_rb_vt_3);
        this.radioViewType4 = (RadioButton) viewInflate.findViewById(R.id.mp_rb_vt_4);
        this.radioViewType5 = (RadioButton) viewInflate.findViewById(R.id.mp_rb_vt_5);
        this.radioViewType6 = (RadioButton) viewInflate.findViewById(R.id.mp_rb_vt_6);
        boolean anchorNearTop = false;
        this.radioViewType1.setChecked(this.viewType < 2);
        this.radioViewType2.setChecked(this.viewType == 2);
        this.radioViewType3.setChecked(this.viewType == 3);
        this.radioViewType4.setChecked(this.viewType == 4);
        this.radioViewType5.setChecked(this.viewType == 5);
        this.radioViewType6.setChecked(this.viewType > 5);
        int columns = numColumns();
        this.layoutViewType6.setVisibility(columns > 5 ? 0 : 8);
        this.layoutViewType5.setVisibility(columns > 4 ? 0 : 8);
        this.layoutViewType4.setVisibility(columns > 3 ? 0 : 8);
        this.layoutViewType3.setVisibility(columns > 2 ? 0 : 8);
        this.layoutViewType2.setVisibility(columns > 1 ? 0 : 8);
        this.layoutViewType1.setVisibility(View.VISIBLE);
        // -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable. A
        // transparent background drawable is set together with outside-touchable so that taps
        // outside the popup can dismiss it.
        this.popupWindow = new PopupWindow(viewInflate, -2, -2, true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dimension = (int) this.context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        int dimension2 = (int) this.context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // Gravity 3 is LEFT and 5 is RIGHT. The popup sits at the left edge in right-to-left
        // layouts and at the right edge otherwise, offset by half the anchor's width.
        int horizontalGravity = MusicUtils.isRtl(this.context) ? 3 : 5;
        int anchorTop = anchorRect.top;
        int threshold = dimension * 4;
        // The anchor counts as near the top when its top is less than its own height plus four
        // threshold units. Near the top, gravity 48 (TOP) places the popup just below the anchor,
        // pulled up by the arrow size. Otherwise gravity 80 (BOTTOM) measures y from the screen
        // bottom: heightPixels 2000, anchor top 1500 and arrow 20 give y = 480, so the popup sits
        // above the anchor.
        if (anchorTop < view.getHeight() + threshold) {
            anchorNearTop = true;
        }
        PopupWindow popupWindow = this.popupWindow;
        if (anchorNearTop) {
            popupWindow.showAtLocation(view, 48 | horizontalGravity, view.getWidth() / 2, anchorRect.bottom - dimension2);
        } else {
            popupWindow.showAtLocation(view, 80 | horizontalGravity, view.getWidth() / 2, (displayMetrics.heightPixels - anchorRect.top) - dimension2);
        }
        // Row listeners are attached after the popup is shown; each row routes to its matching
        // view-type handler.
        this.layoutViewType1.setOnClickListener(view2 -> onViewType1Selected(view2));
        this.layoutViewType2.setOnClickListener(view2 -> onViewType2Selected(view2));
        this.layoutViewType3.setOnClickListener(view2 -> onViewType3Selected(view2));
        this.layoutViewType4.setOnClickListener(view2 -> onViewType4Selected(view2));
        this.layoutViewType5.setOnClickListener(view2 -> onViewType5Selected(view2));
        this.layoutViewType6.setOnClickListener(view2 -> onViewType6Selected(view2));
    }

    @OnClick({R.id.mp_btn_view_type})
    void showViewTypeOptions() {
        showViewTypePopup(this.btnViewTypeOption);
    }

    @OnClick({R.id.mp_btn_sort_list})
    void sortListSong() {
        // sortMenuPopup is created in onViewReady, so this handler needs that step to have run.
        this.sortMenuPopup.showSortMenuPopup(this.btnSortList, "SONG", true);
    }

    private void focusSearchInput() {
        this.actvSongSearchTrack.requestFocus();
    }

    private void refreshSongs() {
        // Reachable only through the swipe listener set in setupRecyclerView.
        this.songsPresenter.refreshSongs();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The open popup is dismissed because its position was computed from the old screen size.
        // The orientation value, 1 or 2, is then passed to applyViewType.
        dismissViewTypePopup();
        int orientation = newConfig.orientation;
        if (orientation == 2) {
            applyViewType(orientation);
        } else if (orientation == 1) {
            applyViewType(orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here, before any view work; every later method reads this field
        // instead of calling getContext again.
        Context context = getContext();
        this.context = context;
        this.isMaxColumns = false;
        // The presenter is created once per fragment, here; it is attached here and again in
        // onViewReady for each new view, and detached in onDestroyView.
        SongPresenter songsPresenter = new SongPresenter(context);
        this.songsPresenter = songsPresenter;
        songsPresenter.attachView(this);
    }

    @Override
    public void registerComponent() {
        AdHelper.attach(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_songs;
    }

    @Override
    public void onCheckedCountChanged(int checkedCount) {
        // Above zero, the panel is opened if it is not already on screen; zero closes selection
        // mode through onDataChanged. The host activity and the adapter then both receive the
        // count, so the adapter must already exist.
        if (checkedCount > 0) {
            View view = this.ll_multichoice_act;
            if (view != null && !view.isShown()) {
                showMultiChoice();
            }
        } else {
            onDataChanged();
        }
        Context context = this.context;
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(checkedCount);
        }
        this.adapter.setSelectedCount(checkedCount);
    }

    public void filterSongs(String query) {
        this.songsPresenter.searchSongs(query);
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Binding must come first so the @BindView fields exist for setupViews. The SortMenuPopup
        // is built and linked back to this fragment before setupViews runs.
        this.unbinder = ButterKnife.bind(this, view);
        this.songsPresenter.attachView(this);
        SortMenuPopup sortMenuPopup = new SortMenuPopup(this.context);
        this.sortMenuPopup = sortMenuPopup;
        sortMenuPopup.setFragment(this);
        setupViews(view, savedInstanceState);
    }
}
