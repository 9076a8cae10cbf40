/*
 * Shows the songs of one artist as a selectable list, with a text filter, a sort menu and a panel
 * of actions on the checked songs. The artist travels from newInstance through the arguments
 * bundle to onCreateView, and setupViews hands it to the presenter. The presenter answers through
 * showSongs, which refills the one songs list that the adapter also holds. Typed text goes back to
 * the presenter through applySearchQuery, so results always arrive in showSongs. The actions read
 * the isCheckBoxSelected flags on those songs and then call onDataChanged to leave selection mode.
 */
package media.music.mp3player.musicplayer.ui.artist.details;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import app.presenter.ArtistDetailView;
import app.presenter.ArtistSongsPresenter;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import dialog.PlaylistPickerDialog;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import lifecycle.LifecycleHelper;

import presenter.AdHelper;

/**
 * Implements ArtistDetailView so the presenter can push results into showSongs and showAlbums; the
 * adapter field used throughout comes from SongListFragment.
 */
public class ArtistDetailsSelectorFragment extends SongListFragment implements ArtistDetailView {
    @BindView(R.id.mp_root_container)
    View rootContainer;
    @BindView(R.id.mp_swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    @BindView(R.id.mp_rv_artist_detail)
    FastScrollRecyclerView rvArtistDetail;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    private Unbinder unbinder;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;



    @BindView(R.id.ll_album_of_artist)
    View ll_album_of_artist;
    @BindView(R.id.rl_layout_album_title)
    View rl_layout_album_title;
    @BindView(R.id.rv_album_of_artist)
    RecyclerView rvAlbumOfArtist;
    /**
     * Whether this panel is shown decides which branch btnMultiChoiceClicked and showMultiChoice
     * take.
     */
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;

    private SortMenuPopup sortMenuPopup;
    private Context context;
    private ArtistSongsPresenter presenter;
    private Artist artist;
    /**
     * Starts empty rather than null so the guard in onTextChanged can call isEmpty on it;
     * showSongs only rewrites the title and hint while it is empty.
     */
    private String query = "";
    /**
     * This same list instance is given to the adapter in setupViews, so showSongs clears and
     * refills it instead of replacing it; the selection flags live on its Song objects.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private List<Album> albums = new ArrayList<>();

    int count = 0;

    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;
    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    LifecycleHelper lifecycleHelper;
    private MaterialDialog materialDialog;
    private boolean initialized = false;


    /**
     * SRC_IN keeps only the shape of the field's background drawable and paints it white.
     */
    private void setupSearchField() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_IN);

        actvSongSearchTrack.setOnEditorActionListener(
                (v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Any of the five listed IME actions submits the current text; returning false lets the
     * default handling of the action still run. Focus is requested again 200 ms after the keyboard
     * is hidden, through a Handler on the calling UI thread.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            applySearchQuery(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            new Handler().postDelayed(() -> focusSearchInput(), 200);
        }
        return false;
    }

    /**
     * The artist is stored under the key "data", which onCreateView reads back, so the fragment
     * should be created here rather than with the bare constructor.
     */
    public static ArtistDetailsSelectorFragment newInstance(Artist artist) {
        Bundle args = new Bundle();
        args.putParcelable("data", artist);

        ArtistDetailsSelectorFragment fragment = new ArtistDetailsSelectorFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns a new list in display order holding the flagged songs, or an empty list; every
     * caller treats empty as "nothing selected" and shows a dialog.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checkedSongs = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheckBoxSelected) {
                checkedSongs.add(song);
            }
        }
        return checkedSongs;
    }

    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        // Shuffles the whole current list, filtered or not, and not just the checked songs.
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(R.id.mp_btn_sort)
    void sortListSong(View view) {
        sortMenuPopup.showSortMenu(view, "ARTIST_DETAILS");
    }

    /**
     * A positive count opens the action panel if it is hidden; zero goes through onDataChanged,
     * which leaves selection mode. The host is told the count only when the context is a
     * CommonSelectorMPSongList, and the adapter always gets it last.
     */
    @Override
    public void onSelectedCountChanged(int selected) {
        if (selected > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoice();
            }
        } else {
            onDataChanged();
        }
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).updateSelectedNumber(selected);
        }
        adapter.setSelectedCount(selected);
    }

    /**
     * Stops the refresh spinner first, because refreshArtist also ends in this callback.
     */
    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshArtistDetail.isRefreshing()) {
            swipeRefreshArtistDetail.setRefreshing(false);
        }
        // Keeps selections across a new result: a song is re-flagged when its getData equals that
        // of a song the adapter holds as selected. For example, with "a.mp3" selected, a filtered
        // result that still contains "a.mp3" shows it checked again. The cost is result size times
        // selection size.
        for (Song song1 : songs) {
            for (Song song2 : adapter.getSelectedSongs()) {
                if (song1.getData().equals(song2.getData())) {
                    song1.isCheckBoxSelected = true;
                    break;
                }
            }
        }
        this.songs.clear();
        this.songs.addAll(songs);
        onDataUpdated();
        adapter.notifyDataSetChanged();

        // With an empty query the title and hint show the count, so 12 songs gives the hint text
        // followed by " (12)"; an empty result shows the hint alone, and a non-empty query leaves
        // both as they are.
        if (this.songs.isEmpty()) {
            if (TextUtils.isEmpty(query)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(query)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
            }
        }
    }

    /**
     * Albums are not shown here; setupViews hides their views.
     */
    @Override
    public void showAlbums(List<Album> albums) {
    }

    /**
     * Opening the search row also makes the search icon unclickable; onClearBoxSearch is where it
     * becomes clickable again.
     */
    @OnClick({R.id.mp_rl_btn_search, R.id.mp_ib_song_search})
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
     * The first tap with text clears it, which fires onTextChanged with an empty value and
     * resubmits an empty query; a tap on an empty field closes the row.
     */
    @OnClick(R.id.mp_ib_clear_song_search)
    void onClearBoxSearch() {
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    /**
     * Skips the call only while both the stored query and the new text are empty. Typing "a"
     * submits "a"; deleting it then passes because query is still "a", so "" is submitted and the
     * full list returns; a further empty event is skipped.
     */
    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence text, int start, int i1, int i2) {
        if (query != null && !query.isEmpty() || (text != null && text.length() != 0)) {
            query = text.toString();
            applySearchQuery(query);
            resetSelectAllListener();
        }
    }

    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    /**
     * Does nothing to the panel or the check-all box while the adapter is null. Checking check-all
     * selects every song; unchecking clears the selection and, through onDataChanged, leaves
     * selection mode.
     */
    private void showMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);
            }

            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        onDataChanged();
                    }
                }
            });
        }
    }

    /**
     * Also the target of onDataChanged. The check-all listener is removed before unchecking so the
     * uncheck cannot call clearSelection and onDataChanged again from inside this method.
     */
    @OnClick(R.id.pnl_quick_hide_option)
    void hideMultiChoice() {
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setSelectionMode(false);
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

    @OnClick(2131363038)
    void fakeClick() {
    }

    @Override
    public void onSongChanged(Song song, int index) {

    }

    /**
     * The row view's tag is cast to Long, so the adapter must set a Long tag there; the popup is
     * shown through the child fragment manager.
     */
    @Override
    public void onSongMenuClick(View view, Song song, int index) {
        SongPopupMenuHelper helper = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        helper.configure(true, getChildFragmentManager());
        helper.show(getChildFragmentManager(), helper.getTag());
    }

    /**
     * No filtering happens in the fragment; the presenter takes the text and the matches come back
     * through showSongs.
     */
    public void applySearchQuery(String query) {
        presenter.submitQuery(query);
    }

    /**
     * Caches the context used by nearly every later step, including the sort menu built in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    /**
     * Assumes the arguments were set by newInstance; without them getArguments returns null and
     * reading "data" fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_artist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        sortMenuPopup = new SortMenuPopup(context);
        artist = (Artist) getArguments().getParcelable("data");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter is made and attached for each view: detaching it in onDestroyView also ends
        // its search relay and event registration, and a recreated view needs results.
        presenter = new ArtistSongsPresenter(context);
        presenter.attachView(this);
        setupViews();
    }

    /**
     * The adapter and the sort menu both use the key "ARTIST_DETAILS". Passing the artist to the
     * presenter is the same call refreshArtist repeats to reload.
     */
    public void setupViews() {
        adapter = new SongAdapter(context, songs, "ARTIST_DETAILS", ArtistDetailsSelectorFragment.this, true);
        adapter.setShowAlbumName(true);
        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(adapter);
        presenter.setArtist(artist);

        rl_layout_album_title.setVisibility(View.GONE);
        ll_album_of_artist.setVisibility(View.GONE);
        txtSearchTitle.setText(artist.getArtistName());


        // The refresh listener is attached, but the swipe gesture is disabled, so the user cannot
        // trigger it by pulling.
        swipeRefreshArtistDetail.setEnabled(false);
        swipeRefreshArtistDetail.setOnRefreshListener(this::refreshArtist);
        setupSearchField();
        // The play and multi-choice buttons stay hidden and the action panel is shown from the
        // start, so this screen opens in selection mode.
        btnShuffleAll.setVisibility(View.GONE);
        btnPlayOrder.setVisibility(View.GONE);
        btnMultiChoice.setVisibility(View.GONE);
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unchecking happens with no listener attached, so a filter change does not clear the
     * selection. Unlike the listener in showMultiChoice, unchecking here does not call
     * onDataChanged, so the panel stays open.
     */
    public void resetSelectAllListener() {
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });

    }

    private void refreshArtist() {
        presenter.setArtist(artist);
    }

    private void focusSearchInput() {
        actvSongSearchTrack.requestFocus();
    }

    /**
     * onDataChanged runs before unbinding because hideMultiChoice touches bound views; the
     * presenter is detached last.
     */
    @Override
    public void onDestroyView() {
        onDataChanged();
        super.onDestroyView();
        if (lifecycleHelper != null) {
            lifecycleHelper.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detachView();
    }

    @Override
    public void loadAds() {
        AdHelper.loadAds(this);
    }

    /**
     * The songs are collected before the dialog opens, so changes made while it is open do not
     * alter what gets added. The playlists are listed with the stored sort field and direction.
     */
    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            final PlaylistPickerDialog dialog =
                    PlaylistPickerDialog.newInstance(
                            DatabaseManager.getInstance().getDaoHelper().getPlaylistList(
                                    AppPreferences.getPlaylistSortBy(context),
                                    AppPreferences.isPlaylistSortAscending(context),
                                    false));
            dialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onNewPlaylistRequested() {
                    // Both branches leave selection mode right after handing the songs on.
                    MusicUtils.showAddPlaylistDialog(context, materialDialog, selectedSongs);
                    onDataChanged();
                }

                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String name = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, selectedSongs, name);
                    onDataChanged();
                }
            });
            dialog.show(getChildFragmentManager(), "pick_playlist");
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }
    /**
     * Selection mode is left as soon as the confirmation call returns, not after the user answers
     * it.
     */
    @OnClick(R.id.ll_quick_delete)
    void deleteSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, checkedSongs);
            onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }
    /**
     * This action stays in selection mode; the popup is anchored to the more-options view.
     */
    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.showQueueOptionsPopup(context, null, selectedSongs, idMoreOption, materialDialog, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }
    /**
     * Plays the checked songs from the first one, in list order, then leaves selection mode.
     */
    @OnClick(R.id.ll_quick_more_playnow)
    void playSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, selectedSongs, 0, true);
            onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }

    }
    /**
     * Every selection action and a zero selection count end here, so leaving selection mode goes
     * through hideMultiChoice.
     */
    @Override
    public void onDataChanged() {
        hideMultiChoice();
    }

    @Override
    public void onDataUpdated() {

    }
}
