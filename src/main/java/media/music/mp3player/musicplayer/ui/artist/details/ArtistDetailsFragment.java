/*
 * Shows one artist's songs in a vertical list and that artist's albums in a horizontal strip, with
 * play, shuffle, sort, search and multi-select actions on the songs. The artist comes from the
 * fragment arguments in onCreateView, and setupViews hands it to an ArtistDetailPresenter. The
 * ArtistDetailView callbacks showSongs and showAlbums then refill the songs and albums lists in
 * place for the two adapters. Search text reaches the presenter through searchSongs, and its
 * result comes back through showSongs. Selection state lives in the song adapter and in each
 * Song's isCheckBoxSelected flag, and the action buttons read that flag from the songs list.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import app.presenter.ArtistDetailPresenter;
import app.presenter.ArtistDetailView;
import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import lifecycle.LifecycleHelper;

import presenter.AdHelper;

public class ArtistDetailsFragment extends SongListFragment implements ArtistDetailView {

    @BindView(R.id.mp_rv_artist_detail) FastScrollRecyclerView rvArtistDetail;
    @BindView(R.id.mp_coordinator_layout_main) CoordinatorLayout listContainer;
    @BindView(R.id.mp_btn_shuft_list) View btnShuffleAll;
    @BindView(R.id.mp_btn_play_order) View btnPlayOrder;
    @BindView(R.id.mp_ll_banner_bottom) RelativeLayout llBannerBottom;
    @BindView(R.id.mp_cb_check_all) CheckBox cb_check_all;
    @BindView(R.id.mp_tv_number_checked) TextView tvCheckedNumber;
    @BindView(R.id.mp_ll_multichoice_act) View ll_multichoice_act;
    @BindView(R.id.mp_root_container) View rootContainer;
    @BindView(R.id.mp_swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.rv_album_of_artist) RecyclerView rvAlbumOfArtist;
    @BindView(R.id.ll_album_of_artist) View ll_album_of_artist;
    @BindView(R.id.iv_icon_expain_narrow) ImageView iv_icon_expain_narrow;

    @BindView(R.id.mp_btn_multi_choice) View btnMultiChoice;
    @BindView(R.id.mp_iv_more_option) View idMoreOption;
    @BindView(R.id.mp_iv_add_option) View idAddOption;

    /**
     * Last text seen by onTextChanged; while it is empty, showSongs rewrites the title and hint
     * with the song count.
     */
    private String searchText = "";

    private Artist artist;
    private SortMenuPopup songMenuHelper;
    private Unbinder unbinder;

    private Context context;
    LifecycleHelper scrollHelper;
    private ArtistDetailPresenter presenter;
    /**
     * showSongs clears and refills this same list object rather than replacing it; play, shuffle
     * and the selection actions all read from it.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    /**
     * Refilled in place by showAlbums for the horizontal album strip.
     */
    private List<Album> albums = new ArrayList<>();
    private AlbumOfArtistAdapter albumAdapter;

    int checkedCount = 0;
    private MaterialDialog songCollectionHelper;
    //action button
    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        // Shuffles whatever showSongs last put into songs, so an active search limits what is
        // played.
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        // Plays the current list from its first entry.
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong(View view) {
        // The same "ARTIST_DETAILS" key is given to SongAdapter in setupViews.
        songMenuHelper.showSortMenu(view, "ARTIST_DETAILS");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is cached once per fragment instance and reused by every view rebuilt
        // afterwards.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mp_artist_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A presenter is made and attached each time the view is created, because detaching it
        // when the view is destroyed also ends its search relay and event registration.
        presenter = new ArtistDetailPresenter(context);
        presenter.attachView(this);
        songMenuHelper = new SortMenuPopup(context);

        // The fragment must be created with arguments holding an Artist under "data"; a missing
        // bundle throws here, and a missing entry leaves artist null, which fails by
        // artist.getArtistName() in setupViews at the latest.
        artist = getArguments().getParcelable("data");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    public void setupViews() {
        // adapter is inherited from SongListFragment; it is built before the presenter gets the
        // artist because showSongs calls adapter.notifyDataSetChanged.
        adapter = new SongAdapter(context, songs, "ARTIST_DETAILS", this);
        adapter.setShowAlbumName(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvArtistDetail.setLayoutManager(layoutManager);
        rvArtistDetail.setAdapter(adapter);

        presenter.setArtist(artist);

        albumAdapter = new AlbumOfArtistAdapter(context, albums);

        LinearLayoutManager layoutManagerArtist = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvAlbumOfArtist.setLayoutManager(layoutManagerArtist);
        rvAlbumOfArtist.setAdapter(albumAdapter);

        // Whether the album strip is open is a stored preference; albums are loaded only when it
        // is open, and onAlbumOfArtist loads them when it is opened later. Rotation 0 or 180 flips
        // the arrow icon to match.
        if(AppPreferences.isShowAlbumOfArtist(context)) {
            ll_album_of_artist.setVisibility(View.VISIBLE);
            presenter.loadAlbums(artist);
            iv_icon_expain_narrow.setRotation(0);
        }
        else {
            ll_album_of_artist.setVisibility(View.GONE);
            iv_icon_expain_narrow.setRotation(180);
        }


        txtSearchTitle.setText(artist.getArtistName());

        swipeRefreshArtistDetail.setEnabled(false);
        swipeRefreshArtistDetail.setOnRefreshListener(() -> reloadArtistData());
        setupSearchBox();

        btnShuffleAll.setVisibility(View.VISIBLE);
        btnPlayOrder.setVisibility(View.VISIBLE);
        // With this button hidden, the multi-select bar opens only through updateCheckedCount when
        // the adapter reports a count above zero.
        btnMultiChoice.setVisibility(View.GONE);


        // Shrink the list while scrolling up and restore its full height while scrolling down
        rvArtistDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The height checks make each direction act once: the list is shrunk only while it
                // still fills the container, and restored only while it is shorter. With a 1200 px
                // container and a 150 px mg_artist_details, scrolling up sets 1050 px and further
                // upward scrolls do nothing until a downward scroll restores 1200 px. The layout
                // change is posted to run after the current scroll callback returns.
                if (dy < 0 && rvArtistDetail.getHeight() == listContainer.getHeight()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvArtistDetail.getLayoutParams();
                            layoutParams.height = listContainer.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.mg_artist_details);
                            rvArtistDetail.setLayoutParams(layoutParams);
                        }
                    });
                } else if (dy > 0 && rvArtistDetail.getHeight() != listContainer.getHeight()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvArtistDetail.getLayoutParams();
                            layoutParams.height = listContainer.getHeight();
                            rvArtistDetail.setLayoutParams(layoutParams);
                        }
                    });
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }
        });
    }

    /**
     * Handing the same artist to the presenter again is how the song list is reloaded.
     */
    private void reloadArtistData() {
        presenter.setArtist(artist);
    }

    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the search box background white, keeping its shape through SRC_IN.
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, e) -> onSearchEditorAction(v, actionId, e));
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent e) {
        // Any of these five keyboard actions counts as submitting the search; returning false lets
        // the default handling of the action continue.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND) {
            searchSongs(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // Focus is put back on the box 200 ms later, after the keyboard hide call above.
            new Handler().postDelayed(() -> focusSearchBox(), 200);
        }
        return false;
    }

    private void focusSearchBox() {
        actvSongSearchTrack.requestFocus();
    }

    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        // isShown is false when the bar or any ancestor is hidden, so this toggles on what the
        // user actually sees.
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    @OnClick(R.id.mp_btn_hide_multi_choice)
    void hideMultiChoice() {
        // Restores the banner, leaves selection mode and hides the action bar. The check-all
        // listener is removed before unchecking so that setChecked(false) cannot run
        // clearSelection and onDataChanged, which would call this method again.
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setSelectionMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if (ll_multichoice_act != null && ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.GONE);
        }
    }

    private void showMultiChoice() {
        // The banner and the action bar take turns: the banner is hidden while the bar is shown.
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
            cb_check_all.setChecked(false);
            // Unchecking through this listener clears the selection and, by way of onDataChanged,
            // closes the whole bar.
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        onDataChanged();
                    }
                }
            });
        }
    }

    @Override
    public void updateCheckedCount(int count) {
        // A positive count opens the bar if needed and a zero count closes it; for example, a
        // report of 3 shows the bar with "3" in the counter.
        if (count > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoice();
            }
        } else {
            onDataChanged();
        }
        adapter.setSelectedCount(count);
        tvCheckedNumber.setText(count + "");
    }

    /**
     * Scans songs in list order and keeps those flagged as checked; an empty result makes each
     * action below do nothing.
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

    @OnClick(R.id.mp_btn_do_play)
    void playSelectedSongs() {
        // This local list shadows the songs field, so only checked songs are played, starting at
        // the first.
        List<Song> songs = getCheckedSongs();
        if (songs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, songs, 0, true);
        }
    }

    @OnClick(R.id.mp_btn_add_queue)
    void addSelectedSongs() {
        List<Song> songs = getCheckedSongs();
        if (songs.size() > 0) {
            MusicUtils.showAddToPlaylistMenu(context, songs, idAddOption, songCollectionHelper, false);
        }
    }

    @OnClick(R.id.mp_iv_more_option)
    void moreSelectedSongs() {
        List<Song> songs = getCheckedSongs();
        if (songs.size() > 0) {
            MusicUtils.showSongOptionsMenu(context, this, songs, idMoreOption, songCollectionHelper, false);
        }
    }


    @OnClick(R.id.mp_btn_delete)
    void deleteSelectedSongs() {
        List<Song> songs = getCheckedSongs();
        if (songs.size() > 0) {
            // Asks for confirmation before the checked songs are moved to trash.
            MusicUtils.confirmMoveToTrash(context, songs);
        }
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onSearch() {
        // Toggles between the title and the search box; opening the box also makes the search icon
        // unclickable until onClearBoxSearch closes it.
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs when there is new text, or when the previous text was not empty, so deleting the
        // last character sends one empty query while further empty changes are skipped. For
        // example "ab" to "" sends "" and stores it, and a second "" change does nothing. The
        // check-all box is reset because the list is about to be replaced.
        if ((searchText != null && !searchText.isEmpty()) || (s != null && s.length() != 0)) {
            searchText = s.toString();
            searchSongs(searchText);
            resetCheckAll();
        }
    }

    @OnClick(R.id.mp_ib_song_search_clear)
    void onClearBoxSearch() {
        // A first tap on a box with text only clears it, which sends an empty query through
        // onTextChanged; a tap on an already empty box closes the search.
        if (actvSongSearchTrack.getText() == null || actvSongSearchTrack.getText().toString().isEmpty()) {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvSongSearchTrack.setText(null);
        }
    }

    /**
     * Bound views are null after unbind in onDestroyView, hence the null check.
     */
    public void hideRootContainer() {
        if (rootContainer != null) {
            rootContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(scrollHelper != null) {
            scrollHelper.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detachView();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // The adapter position is used as an index into songs, the list the adapter shows, so
        // playback starts at the tapped song and continues with the rest of the list.
        MusicPlayerManager.playSongsFromIndex(context, songs, position, true);
    }

    @Override
    public void onSongMenuClick(View moreFilter, Song song, int position) {
        // The tapped view's tag is cast to Long, so a tag of any other type throws a
        // ClassCastException.
        SongPopupMenuHelper popupHelper = SongPopupMenuHelper.newInstance(song, (Long) moreFilter.getTag());
        popupHelper.configure(true, getChildFragmentManager());
        popupHelper.show(getChildFragmentManager(), popupHelper.getTag());
    }

    @Override
    public void registerEventListener() {
        AdHelper.register(this);
    }

    @Override
    public void showSongs(List<Song> songs) {
        // A null list is treated as empty. onDataChanged closes the multi-select bar because any
        // selection referred to the previous list. The count is written only while no search text
        // is set, so a filtered result does not overwrite it: 12 songs with no search show the
        // hint followed by " (12)", and no songs show the plain hint.
        if (swipeRefreshArtistDetail.isRefreshing()) {
            swipeRefreshArtistDetail.setRefreshing(false);
        }
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        onDataCleared();
        onDataChanged();
        adapter.notifyDataSetChanged();

        if (this.songs.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
            }
        }
    }

    @Override
    public void onDataCleared() {

    }

    /**
     * Every list change, and a selection count of zero, ends multi-select here.
     */
    @Override
    public void onDataChanged() {
        hideMultiChoice();
    }

    /**
     * The empty handler still makes this view clickable, so taps on it are consumed here and do
     * nothing.
     */
    @OnClick(R.id.mp_ib_multi_choice)
    void fakeClick() {

    }

    /**
     * Filtering is left to the presenter; the matching songs come back through showSongs.
     */
    public void searchSongs(String query) {
        presenter.setQuery(query);
    }


    /**
     * Unlike the listener set in showMultiChoice, unchecking here only clears the selection and
     * leaves the bar open. The listener is removed first so the reset to unchecked fires neither
     * branch.
     */
    public void resetCheckAll() {
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });
    }

    private boolean hasSearchText = false;

    @Override
    public void showAlbums(List<Album> albumOfArtists) {
        // A null list leaves the album strip empty.
        albums.clear();
        if (albumOfArtists != null && albumOfArtists != null) {
            albums.addAll(albumOfArtists);
        }
        albumAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_album_of_artist)
    void onAlbumOfArtist() {
        // Flips the stored preference and the strip's visibility together, and reloads albums each
        // time the strip is opened. Any exception from hiding the keyboard is ignored so the
        // toggle still happens.
        boolean isChecked = AppPreferences.isShowAlbumOfArtist(context);
        try {
            MusicUtils.toggleKeyboard(getActivity(), false);
        }catch (Exception e){

        }
        if(isChecked) {
            AppPreferences.setShowAlbumOfArtist(context, false);
            ll_album_of_artist.setVisibility(View.GONE);
            iv_icon_expain_narrow.setRotation(180);
        }
        else {
            AppPreferences.setShowAlbumOfArtist(context, true);
            ll_album_of_artist.setVisibility(View.VISIBLE);
            iv_icon_expain_narrow.setRotation(0);
            presenter.loadAlbums(artist);
        }

    }
}
