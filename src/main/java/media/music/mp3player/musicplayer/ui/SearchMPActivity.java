/*
 * Runs the song search screen. Text typed into the search box, or submitted through the keyboard
 * or the search button, goes to a SearchPresenter, which reports back through the SearchView
 * callbacks. showSongs refills the songs list in place and notifies the adapter; an adapter
 * observer then switches between the list and the empty view and stops the refresh spinner.
 * onCheckedCountChanged shows a quick-action panel whose play, add-to-playlist, delete and more
 * buttons act on the checked songs. The presenter is created and attached in onCreate and released
 * in onDestroy, before the bindings are cleared.
 */
package media.music.mp3player.musicplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import com.afollestad.materialdialogs.MaterialDialog;
import dialog.PlaylistPickerDialog;
import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import presenter.AdHelper;
import presenter.SearchPresenter;
import presenter.SearchView;

public class SearchMPActivity extends BaseActivity implements SearchView {

    // define views
    @BindView(R.id.container)
    ViewGroup mainContainer;
    @BindView(R.id.list_view)
    FastScrollRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.mp_swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_ib_song_search)
    ImageButton btnSearch;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;

    // define variables
    private Context context;
    private Unbinder unbinder;

    private String searchText;
    private SearchPresenter searchPresenter;

    private SongAdapter songAdapter;
    private MaterialDialog sourceHolder;
    /**
     * Backing list handed to the adapter and read for playback and checked-song lookups; showSongs
     * refills it in place rather than replacing the object.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    @BindView(R.id.pnl_quick_more_option)
    View pnlQuickMoreOption;

    /**
     * Only onChanged is overridden, so only whole-set notifications such as the one in showSongs
     * update the spinner and empty view; item-range notifications leave them unchanged.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            if (swipeRefreshSongs.isRefreshing()) {
                swipeRefreshSongs.setRefreshing(false);
            }

            // A search with no matches leaves zero items, which hides the list and shows the empty
            // view.
            if (songAdapter.getItemCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, and binding must finish before init, which
        // configures the bound views.
        super.onCreate(savedInstanceState);
        context = getActivityContext();
        setContentView(R.layout.search_mp_activity);
        unbinder = ButterKnife.bind(this);

        searchPresenter = new SearchPresenter(context);
        searchPresenter.attach(this);

        //init
        init();
        loadAds();
    }

    private void loadAds() {
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            // Posting defers the banner load until after onCreate returns; the handler runs it on
            // this thread's looper.
            new Handler().post(this::loadBottomBannerAd);
        }
    }

    @OnClick(R.id.iv_back)
    void onClickBtnBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        searchPresenter.release();

        // unbinder stays null only if onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1234 combined with RESULT_OK reloads the songs; any other result is
        // ignored.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            reloadSongs();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, selection mode is left and the quick-action panel is
        // hidden.
        hideQuickMoreOption();
    }

    private void init() {
        applyThemeBackground(mainContainer);

        songAdapter = new SongAdapter(context, songs, "SEARCH_ADVANCE", this);

        // Pull-to-refresh is turned off, so the spinner is shown and hidden only from code during
        // searches.
        swipeRefreshSongs.setEnabled(false);

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(songAdapter);
        // The observer is registered after the adapter is attached, so every full refresh updates
        // the empty-view state.
        songAdapter.registerAdapterDataObserver(adapterDataObserver);

        setupSearchField();
    }

    @OnClick(R.id.mp_ib_song_search_input)
    void onInputBoxSearch() {
        // change visible of input box search
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(this, actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            btnSearch.setClickable(true);
        } else {
            btnSearch.setClickable(false);
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(this, actvSongSearchTrack);
        }

    }

    @OnClick(R.id.mp_ib_song_search)
    void onClickBtnSearch() {
        MusicUtils.toggleKeyboard(this, false);
        CharSequence searchContent = actvSongSearchTrack.getText();
        if (searchContent != null) {
            this.searchText = searchContent.toString();
            // The spinner stays on until showSongs, stopLoading or the adapter observer turns it
            // off.
            swipeRefreshSongs.setRefreshing(true);
            performSearch(searchText);
        }
    }

    @OnClick(R.id.mp_ib_song_search_clear)
    void onClearBoxSearch() {
        // clear box search
        if (actvSongSearchTrack.getText() == null || actvSongSearchTrack.getText().toString().isEmpty()) {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            btnSearch.setClickable(false);
            MusicUtils.toggleKeyboard(this, false);
        } else {
            actvSongSearchTrack.setText(null);
            btnSearch.setClickable(true);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because && binds tighter than ||, a search runs if either the new text or the previous
        // text is non-empty. Typing "a" searches "a"; deleting it searches "" once, since
        // previousText was "a"; further empty changes are skipped.
        if (previousText != null && !previousText.isEmpty() || s != null && s.length() != 0) {
            searchText = previousText = s.toString();
            performSearch(previousText);
        }
    }

    /**
     * Starts empty so the first text change is judged by the new text alone.
     */
    private String previousText = "";

    private void setupSearchField() {
        // Tints the input's background drawable white.
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.requestFocus();
        txtSearchTitle.setVisibility(View.GONE);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, done, go, next and send actions run the search; any other action id is ignored
        // here.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        CharSequence textSearch = actvSongSearchTrack.getText();
        if (textSearch != null) {
            this.searchText = textSearch.toString();
            performSearch(searchText);
            UtilsLib.showOrHideKeyboard(this, false);
        }
        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }

    public void performSearch(String searchText) {
        searchPresenter.search(searchText);
    }

    public void reloadSongs() {
        if (searchPresenter != null) {
            searchPresenter.reload();
        }
    }

    @Override
    public boolean isSearching() {
        return false;
    }

    @Override
    public void stopLoading() {
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }
    }

    @Override
    public void showSongs(List<Song> songs) {
        // The spinner is stopped here as well as in the observer, so it is already off before the
        // observer runs.
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }

        // A null result leaves the list empty, which the observer then shows as the empty view.
        this.songs.clear();

        if (songs != null) {
            this.songs.addAll(songs);
        }

        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Re-runs the stored query; searchText is null only before the first search.
     */
    public void repeatLastSearch() {
        if (searchText != null) {
            performSearch(searchText);
        }
    }

    @Override
    public void showAds() {
        AdHelper.showAds(this);
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Plays the activity's songs list starting at the tapped position.
        MusicPlayerManager.playSongsFromIndex(context, songs, position, true);
    }

    @Override
    public void onSongMoreClick(final View anchor, Song models, int position) {

        // The anchor's tag is cast to Long, so the row view must carry a Long tag.
        final SongPopupMenuHelper popupMenu = SongPopupMenuHelper.newInstance(models, (Long) anchor.getTag());
        popupMenu.configure(false, getSupportFragmentManager());
        popupMenu.show(getSupportFragmentManager(), popupMenu.getTag());

    }

    @Override
    public void onCheckedCountChanged(int selectedCount) {
        // The panel is shown only if it is not already on screen; a count of zero leaves selection
        // mode as well as hiding the panel.
        if (selectedCount > 0) {
            if (pnlQuickMoreOption != null) {
                if (!pnlQuickMoreOption.isShown()) {
                    showQuickMoreOption();
                }
            }
        } else {
            hideQuickMoreOption();
        }
    }

    private void showQuickMoreOption() {
        if (songAdapter != null) {
            pnlQuickMoreOption.setVisibility(View.VISIBLE);
        }
    }

    public void hideQuickMoreOption() {
        // Selection mode is switched off even when the panel is already hidden.
        if (songAdapter != null) {
            songAdapter.setSelectionMode(false);
        }
        if (pnlQuickMoreOption != null) {
            if (pnlQuickMoreOption.isShown()) {
                pnlQuickMoreOption.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {
        // Taken before the dialog opens, so the chosen playlist receives the songs that were
        // checked at the time of the tap.
        final List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {

            // Playlists are listed using the saved sort field and direction.
            List<Playlist> allPlaylist = DatabaseManager.getInstance().getDaoHelper().getPlaylistList(AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false);
            PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance(allPlaylist);
            playlistPickerDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String playlistName = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, selected, playlistName);
                    hideQuickMoreOption();
                }

                @Override
                public void onNewPlaylistRequested() {
                    MusicUtils.showAddPlaylistDialog(context, sourceHolder, selected);
                    hideQuickMoreOption();
                }
            });
            playlistPickerDialog.show(getSupportFragmentManager(), "pick_playlist");
        }
    }

    @OnClick(R.id.ll_quick_more_delete)
    void deleteSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            // Confirmation and the move to trash are left to MusicUtils; the selection is not
            // cleared here.
            MusicUtils.confirmMoveToTrash(context, selected);
        }
    }


    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            MusicUtils.showQueueOptionsPopup(context, null, selected, idMoreOption, sourceHolder, false);
        }
    }

    private List<Song> getCheckedSongs() {
        // Builds a new list of checked songs in list order; an empty result makes every quick
        // action do nothing.
        List<Song> checkedSong = new ArrayList<>();
        for (Song s : songs) {
            if (s.isCheckBoxSelected) {
                checkedSong.add(s);
            }
        }
        return checkedSong;
    }

    private void loadBottomBannerAd() {
        // A single ad unit string id; the ad is placed in the bottom container of the search
        // layout.
        int[] ResAds = new int[]{R.string.native_detail_1};
        loadNativeAd(ResAds, R.layout.layout_ads_mp_item_song_list, (ViewGroup) findViewById(R.id.mp_ll_banner_bottom_search));
    }

    @OnClick(R.id.ll_quick_more_play)
    void playSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            // Plays only the checked songs, starting with the first, then leaves selection mode.
            MusicPlayerManager.playSongsFromIndex(context, selected, 0, true);
            hideQuickMoreOption();
        }
    }
}
