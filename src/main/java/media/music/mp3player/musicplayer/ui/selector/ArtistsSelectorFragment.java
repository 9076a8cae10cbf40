/*
 * Shows the device's artists as a checkable list for picking songs in bulk, inside a host that
 * counts selected artists. Selecting or long-clicking an artist asks the presenter for that
 * artist's songs, and showArtistSongs toggles both the artist and its songs in the shared
 * selection lists. The bottom action bar then plays, deletes, adds to a playlist or opens more
 * options for the collected songs. Each artist list handed back through showFilteredArtists
 * replaces the shown list but keeps earlier checks, matched by artist name. onCreate must build
 * the presenter before onViewReady binds the views and setupList starts the first load.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.artist.details.ArtistDetailsFragment;
import media.music.mp3player.musicplayer.ui.artist.list.ArtistAdapter;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;

import lifecycle.LifecycleHelper;

import app.artist.ui.ArtistListPresenter;
import app.artist.ui.ArtistListView;

import app.base.BaseLazyFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.AppPreferences;

import app.media.SortMenuPopup;

import dialog.PlaylistPickerDialog;

import database.DatabaseManager;

import events.EventType;

public class ArtistsSelectorFragment extends BaseLazyFragment implements ArtistListView {

    int counter = 0;
    private ArtistDetailsFragment detailsFragment;
    private Unbinder unbinder;
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_artists;
    }
    private MaterialDialog actionHandler;

    @Override
    public void refreshSort() {

    }

    @BindView(R.id.mp_fr_artist_details)
    FrameLayout frartistDetails;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;

    @BindView(R.id.mp_rv_artists)
    FastScrollRecyclerView rvArtists;
    @BindView(R.id.mp_swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;
    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    /**
     * Songs of every selected artist, appended in selection order; null until first needed, then
     * created lazily and emptied, never reassigned, by clearSelection.
     */
    private List<Song> selectedSongs;
    /**
     * Artists currently checked; after a reload it holds the new data objects for artists that are
     * still present, so contains and remove in showArtistSongs work against the objects the list
     * shows.
     */
    private List<Artist> selectedArtists;
    LifecycleHelper viewDisposer;
    /**
     * Given to the adapter in setupList and afterwards only refilled in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    private List<Artist> artists = new ArrayList<>();
    /**
     * Starts empty; while it is empty the title and hint show the artist count, and an
     * empty-to-empty text change is ignored.
     */
    private String searchQuery = "";
    @Override
    public boolean isActive() {
        return inflated;
    }
    private void updateEmptyState() {
        if (artists.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }
    /**
     * Unchecks every artist shown and empties both selection lists, but leaves the action bar and
     * the host's counter alone; clearSelection handles those.
     */
    private void resetSelection() {
        if (artists != null) {
            for (Artist artist : artists) {
                artist.isCheckBoxSelected = false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (selectedSongs != null) {
            selectedSongs.clear();
        }
        if (selectedArtists != null) {
            selectedArtists.clear();
        }
    }

    /**
     * Returns the live list, not a copy; callers that pass songs on to a dialog or popup copy them
     * first, because clearSelection empties this same list.
     */
    private List<Song> getSelectedSongs() {
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }
        return (selectedSongs);
    }
    private ArtistAdapter adapter;
    private Context context;
    private ArtistListPresenter presenter;
    private SortMenuPopup sortHelper;
    /**
     * Needs the bound views and the presenter from onCreate, so it runs only from setupView after
     * ButterKnife has bound the layout.
     */
    private void setupList() {
        tvArtistSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvArtistSearch.setHint(R.string.mp_tab_song_filter_hint);
        adapter = new ArtistAdapter(context, artists, this, true);

        rvArtists.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvArtists.setAdapter(adapter);
        // The presenter's results come back through this fragment's ArtistListView methods, such
        // as showFilteredArtists.
        presenter.loadAllSongs();
        // Pull-to-refresh is turned off, although the listener for refreshArtists is still
        // attached.
        swipeRefreshArtists.setEnabled(false);
        swipeRefreshArtists.setOnRefreshListener(this::refreshArtists);
        setupSearch();
        // The action bar stays visible from setup on, even with nothing selected; the action
        // buttons then show the empty-selection dialog instead.
        if (ll_multichoice_act != null)
            if (!ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);
            }
    }
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @OnClick(R.id.mp_btn_sort_list) void sortListArtist() {
        sortHelper.showSortMenu(btnSortList, "ARTIST");
    }
    /**
     * Lists the playlists in the order saved in the app preferences; both picker callbacks copy
     * the songs before clearSelection so the list handed on is not emptied underneath them.
     */
    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {

            PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false));
            playlistPickerDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onNewPlaylistRequested() {
                    List<Song> songs1 = new ArrayList<>(songs);
                    MusicUtils.showAddPlaylistDialog(context, actionHandler, songs1);
                    clearSelection();
                }

                @Override
                public void onPlaylistPicked(Playlist playlistModel) {
                    List<Song> songs1 = new ArrayList<>(songs);
                    String playlistName = playlistModel.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, songs1, playlistName);
                    clearSelection();

                }
            });
            playlistPickerDialog.show(getChildFragmentManager(), "pick_playlist");

        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }
    /**
     * Asks for confirmation before moving the songs to the trash; unlike play and add, the
     * selection is kept afterwards.
     */
    @OnClick(R.id.ll_quick_more_delete)
    void deleteSelectedSongs() {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, songs);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }

    }
    /**
     * Starts playback from the first selected song, in selection order, then clears the selection.
     */
    @OnClick(R.id.ll_quick_more_play)
    void playSelectedSongs() {

        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, songs, 0, true);
            clearSelection();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Makes sure both lists exist before resetSelection and the size() call below, so the host is
     * told the count is zero even if nothing was ever selected.
     */
    public void clearSelection() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);
        }
        if (selectedSongs == null)
            selectedSongs = new ArrayList<>();
        if (selectedArtists == null)
            selectedArtists = new ArrayList<>();
        resetSelection();
        if (context instanceof SelectMultipleMPActivity)
            ((SelectMultipleMPActivity)context).updateSelectedNumber(selectedArtists.size());
    }
    /**
     * The popup is anchored on the more-option button and gets a copy of the selection, so later
     * changes to the selection do not alter it.
     */
    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            ArrayList<Song> songList = new ArrayList<>(songs);
            MusicUtils.showQueueOptionsPopup(context, null, songList, idMoreOption, actionHandler, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }


    // searching
    @OnClick({R.id.mp_ib_song_search, R.id.mp_tv_no_song_search})
    void onArtistsSearch() {
        if (rlArtistSearch.getVisibility() == View.GONE) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            actvArtistSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvArtistSearch);
            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        } else {
            rlArtistSearch.setVisibility(View.GONE);
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvArtistSearch);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onArtistsTextChanged(CharSequence text, int count, int before, int count2) {
        if ((searchQuery == null || searchQuery.isEmpty()) && (text == null || text.length() == 0))
            return;
        searchQuery = text.toString();
        filterArtists(text.toString());
    }

    // Clears the query first; a second click closes the search box
    @OnClick(2131362323)
    void onClearArtistSearch() {
        // Setting the text to null fires onArtistsTextChanged, which searches again with an empty
        // query.
        if (actvArtistSearch.getText() != null && !actvArtistSearch.getText().toString().isEmpty()) {
            actvArtistSearch.setText(null);
        } else {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    private void setupSearch() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the field's background white with SRC_IN.
        actvArtistSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvArtistSearch.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    /**
     * Any of the five listed IME actions runs the search and hides the keyboard. Returning false
     * lets the editor's default handling run as well.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND) {
            filterArtists(actvArtistSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // Focus goes back to the field 200 ms later, once the keyboard has been hidden; the
            // Handler posts on the calling thread's looper.
            new Handler().postDelayed(this::focusSearch, 200);
        }
        return false;
    }

    private void filterArtists(String text) {
        presenter.search(text);
    }

    private void refreshArtists() {
        presenter.loadAllSongs();
    }

    @BindView(R.id.mp_txt_search_title)
    TextView tvArtistSearchTitle;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlArtistSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibArtistSearch;
    @BindView(R.id.mp_tv_no_data)
    TextView tvArtistNoArtist;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyArtist;
    @BindView(R.id.mp_box_search)
    View boxArtistSearch;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    private void focusSearch() {
        actvArtistSearch.requestFocus();
    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static ArtistsSelectorFragment newInstance() {
        Bundle args = new Bundle();
        ArtistsSelectorFragment fragment = new ArtistsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * When empty, hides the sort button and bottom banner and shows the no-data text and the
     * empty-state ad container; the banner view is null-checked because it may be absent from the
     * layout.
     */
    private void showEmptyState(boolean noSongAvailable) {
        if (noSongAvailable) {
            btnSortList.setVisibility(View.GONE);
            tvArtistNoArtist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyArtist.setVisibility(View.VISIBLE);
            if (llBannerBottom != null) {
                llBannerBottom.setVisibility(View.GONE);
            }
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvArtistNoArtist.setVisibility(View.GONE);
            llAdsContainerEmptyArtist.setVisibility(View.GONE);

            if (llBannerBottom != null) {
                llBannerBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the list while keeping the selection. Example: A and B are checked, and the new
     * data holds A' and C. A' is flagged and takes A's slot, so the kept artists become [A', B]. B
     * is no longer listed but stays selected together with its songs, and the host is told 2.
     */
    @Override
    public void showFilteredArtists(List<Artist> data) {
        adsLoaded = true;


        if (swipeRefreshArtists.isRefreshing()) {
            swipeRefreshArtists.setRefreshing(false);
        }

        // keep the check state of artists that were checked before the reload
        List<Artist> keptArtists = selectedArtists == null ? new ArrayList<>() : new ArrayList<>(selectedArtists);
        List<Song> keptSongs = selectedSongs == null ? new ArrayList<>() : new ArrayList<>(selectedSongs);
        // Matching is by artist name only, and each new artist replaces at most the first kept
        // entry with that name.
        for (Artist artist :
                data) {
            for (int i = 0; i < keptArtists.size(); i++) {
                if (artist.getArtistName().equals(keptArtists.get(i).getArtistName())) {
                    artist.isCheckBoxSelected = true;
                    keptArtists.set(i, artist);
                    break;
                }
            }
        }

        // The list is emptied before clearSelection so that its reset loop walks an empty list.
        // Flags just copied onto data survive, and the kept selection is put back afterwards.
        artists.clear();

        clearSelection();
        // clearSelection has just created both lists, so they are not null here.
        selectedSongs.addAll(keptSongs);
        selectedArtists.addAll(keptArtists);
        // Sent again because clearSelection reported zero before the kept selection was put back.
        if (context instanceof SelectMultipleMPActivity)
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedArtists.size());

        artists.addAll(data);
        refreshSort();
        adapter.notifyDataSetChanged();
        // Only with no active query does the title show the count, e.g. 12 artists give the hint
        // followed by " (12)"; during a search the title keeps its earlier text.
        if (artists.isEmpty()) {
            if (TextUtils.isEmpty(searchQuery)) {
                tvArtistSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvArtistSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
            showEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                tvArtistSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + artists.size() + ")");
                actvArtistSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + artists.size() + ")");
            }
            updateEmptyState();
        }

        // hidden belongs to the base class; the first load after it was set posts
        // ARTIST_LIST_READY once and clears it.
        if (hidden) {
            hidden = false;
            EventBus.getDefault().post(EventType.ARTIST_LIST_READY);
        }
    }

    @Override
    public void onArtistClick(Artist artist) {
        if (detailsFragment != null) {
            detailsFragment.hideRootContainer();
            detailsFragment = null;
            frartistDetails.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
        // Called even when the artist is null, so the sort button and banner come back regardless.
        showEmptyState(false);

        if (artist != null) {
            Intent intent = new Intent(context, CommonSelectorMPSongList.class);
            intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", (artist));
            if(context instanceof Activity){
                ((Activity) context).startActivityForResult(intent, 14);
            }
        }
    }


    /**
     * Only an open details view is refreshed; the artist list itself is not reloaded here.
     */
    @Override
    public void onShown() {
        if (detailsFragment != null) {
            detailsFragment.onDataChanged();
        }

    }

    /**
     * The adapter position and view are not used; the menu is built from the artist alone and
     * shown as a child dialog.
     */
    @Override
    public void onArtistMenuClick(View view, Artist artist, int adapterPosition) {
        ContextMenuHelper contextMenuHelper = ContextMenuHelper.newInstance(artist);
        contextMenuHelper.show(getChildFragmentManager(), contextMenuHelper.getTag());
    }

    @Override
    public void onArtistLongClick(Artist artist) {
        if (selectedArtists == null)
            selectedArtists = new ArrayList<>();
        presenter.loadArtistSongs(artist);
    }

    @Override
    public void showArtistSongs(List<Song> songs, Artist artist) {
        if (selectedSongs == null)
            selectedSongs = new ArrayList<>();
        if (selectedArtists == null)
            selectedArtists = new ArrayList<>();
        if (selectedArtists.contains(artist)) {
            for (Song song :
                    songs) {
                if (selectedSongs.contains(song))
                    selectedSongs.remove(song);
            }
            selectedArtists.remove(artist);
        } else {
            selectedArtists.add(artist);
            selectedSongs.addAll(songs);
        }
        // When nothing is left selected, clearSelection resets the list checks and reports zero;
        // the update below sends the same count again.
        if (selectedSongs.size() > 0 || selectedArtists.size() > 0) {
            showMultiChoiceBar();
        } else {
            clearSelection();
        }
        if(context instanceof SelectMultipleMPActivity)
        ((SelectMultipleMPActivity)context).updateSelectedNumber(selectedArtists.size());
    }

    public void showMultiChoiceBar() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onArtistSelected(Artist artist) {
        if (selectedSongs != null && presenter != null)
            presenter.loadArtistSongs(artist);
    }

    /**
     * The context is captured once here and used for the whole fragment's life. The presenter is
     * attached before any view exists and attached again in onViewReady, because onDestroyView
     * detaches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new ArtistListPresenter(context);
        presenter.attachView(this);
        sortHelper = new SortMenuPopup(context);
    }

    @Override
    public void refreshAds() {
        AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        refreshSort();
        setupView(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewDisposer != null)
            viewDisposer.dispose();
        if (unbinder != null)
            unbinder.unbind();
        presenter.clearView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (detailsFragment != null || (actvArtistSearch != null && actvArtistSearch.getText() != null
                && !actvArtistSearch.getText().toString().isEmpty()))
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
    }

    @Override
    public synchronized boolean popChildFragments() {
        if (detailsFragment != null) {
            try {
                detailsFragment.hideRootContainer();
            } catch (Exception ignored) {
            }
            detailsFragment = null;
            listContainer.setVisibility(View.VISIBLE);
            frartistDetails.setVisibility(View.GONE);
        }
        try {
            return super.popChildFragments();
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && inflated) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment :
                    fragments) {
                if (fragment instanceof ArtistDetailsFragment) {
                    detailsFragment = (ArtistDetailsFragment) fragment;
                    break;
                }
            }
            if (detailsFragment != null) {
                listContainer.setVisibility(View.GONE);
                frartistDetails.setVisibility(View.VISIBLE);
            }
            if (actvArtistSearch.getText() != null
                    && !actvArtistSearch.getText().toString().isEmpty()) {
                rlArtistSearch.setVisibility(View.VISIBLE);
                tvArtistSearchTitle.setVisibility(View.GONE);
                ibArtistSearch.setClickable(false);
            }
        }
    }

    /**
     * Calls the base onViewCreated from here, resets the ad flag, then builds the list, which
     * triggers the first load.
     */
    public void setupView(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adsLoaded = false;
        setupList();
    }
}
