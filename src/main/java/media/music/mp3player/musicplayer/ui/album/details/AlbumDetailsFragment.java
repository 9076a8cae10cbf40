/*
 * Shows the songs of one album passed in the fragment arguments, with playback, searching and
 * multi-select actions. The presenter loads or searches songs and calls back showSongs, which
 * refills the songList that the SongAdapter also reads. Adapter callbacks (song click, menu click,
 * checked count) drive a multi-choice panel that swaps with the bottom banner. Each click handler
 * on that panel works on the songs whose isCheckBoxSelected flag is set. The view must be created
 * before setupRecyclerView runs, because it reads bound views and the album taken in onCreateView.
 */
package media.music.mp3player.musicplayer.ui.album.details;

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

import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import albumdetails.AlbumDetailsPresenter;
import albumdetails.AlbumDetailsView;

import lifecycle.LifecycleHelper;

import app.media.SortMenuPopup;

import app.base.SongListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import presenter.AdHelper;

public class AlbumDetailsFragment extends SongListFragment implements AlbumDetailsView {

    @BindView(R.id.mp_rv_album_detail)
    FastScrollRecyclerView rvAlbumDetail;

    @BindView(R.id.mp_swipe_refresh_album_detail)
    SwipeRefreshLayout swipeRefreshAlbumDetail;

    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;

    @BindView(R.id.mp_iv_add_option)
    View idAddOption;

    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;

    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;

    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;

    @BindView(R.id.mp_coordinator_layout_main)
    CoordinatorLayout listContainer;

    public AlbumDetailsFragment() {
    }

    /**
     * Captured once in onCreate and reused for the presenter, adapter, popups and string lookups.
     */
    private Context context;
    /**
     * Read from the "data" argument in onCreateView and passed to every load request.
     */
    private Album album;
    private AlbumDetailsPresenter presenter;
    private MaterialDialog actionDialog;
    private SortMenuPopup sortMenuPopup;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;

    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;

    @BindView(R.id.mp_root_container)
    View rootContainer;
    LifecycleHelper lifecycleHelper;

    int lastIndex = 0;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<Song> songList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before any view exists, so it outlives each view created
        // under this fragment.
        context = getContext();
        presenter = new AlbumDetailsPresenter(context);
        presenter.attach(this);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_album_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        sortMenuPopup = new SortMenuPopup(context);

        // getArguments must be non-null and carry a parcelable under "data"; setupRecyclerView
        // reads the album name, so a missing album fails there.
        album = getArguments().getParcelable("data");

        return view;
    }

    /**
     * Scans the whole loaded list rather than asking the adapter, so the result follows the
     * per-song isCheckBoxSelected flags in list order and is empty when nothing is ticked.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checkedSongs = new ArrayList<>();
        for (Song song : songList) {
            if (song.isCheckBoxSelected) {
                checkedSongs.add(song);
            }
        }
        return checkedSongs;
    }

    public void hideRootContainer() {
        if (rootContainer != null) {
            rootContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSongMenuClick(View v, Song song, int index) {
        // The tapped view's tag is expected to hold a Long and is cast directly.
        SongPopupMenuHelper songPopupMenuHelper = SongPopupMenuHelper.newInstance(song, (Long) v.getTag());
        songPopupMenuHelper.configure(true, getChildFragmentManager());
        songPopupMenuHelper.show(getChildFragmentManager(), songPopupMenuHelper.getTag());
    }

    @Override
    public void onSongClicked(Song song, int position) {
        // Plays the full loaded list starting at the tapped position, so the rest of the list
        // follows in queue order.
        MusicPlayerManager.playSongsFromIndex(context, songList, position, true);
    }

    @Override
    public void onCheckedCountChanged(int count) {
        // A positive count opens the panel only if it is not already on screen; a count of zero
        // closes it through onDataChanged.
        if (count > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoice();
            }
        } else {
            onDataChanged();
        }
        // Runs in both branches, so the adapter and the label show the count even when it drops to
        // 0.
        adapter.setSelectedCount(count);
        tvCheckedNumber.setText(count + "");

    }

    @Override
    public void onDataChanged() {
        hideMultiChoice();
    }

    @Override
    public void onSongsUpdated() {
    }

    private void showMultiChoice() {
        // The banner and the multi-choice panel share the bottom area, so the banner is hidden
        // first.
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
            // The box is reset before the new listener is attached, so the reset itself does not
            // reach that listener.
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton comButton, boolean isChecked) {
                    if (isChecked) {
                        adapter.selectAll();
                    } else {
                        // Unticking "check all" here both clears the selection and closes the
                        // panel, unlike the listener in resetCheckAllListener, which only clears.
                        adapter.clearSelection();

                        onDataChanged();
                    }
                }
            });
        }

    }

    @Override
    public void showSongs(List<Song> songs) {

        // A pull-to-refresh spinner left running by reloadAlbum is stopped once results arrive.
        if (swipeRefreshAlbumDetail.isRefreshing()) {
            swipeRefreshAlbumDetail.setRefreshing(false);
        }
        songList.clear();
        if (songs != null) {
            songList.addAll(songs);
        }
        // Any open multi-choice panel is closed because the old selection no longer matches the
        // new rows.
        onSongsUpdated();
        onDataChanged();
        adapter.notifyDataSetChanged();
        // The hint is only updated while no search text is set, so filtered results leave it
        // alone; with 12 songs it reads the hint followed by " (12)", and with none just the hint.
        if (songList.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songList.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songList.size() + ")" );
            }

        }

        if (songList.isEmpty()) {
            if (isAdded()) {
            }
        }

    }

    @Override
    public void loadAds() {
        AdHelper.loadAds(this);
    }

    private void reloadAlbum() {
        presenter.loadAlbumSongs(album);
    }

    public void setupRecyclerView() {
        // The adapter reads songList directly, so showSongs only needs notifyDataSetChanged after
        // changing it.
        adapter = new SongAdapter(context, songList, "ALBUM_DETAILS", this);
        // Pull-to-refresh is turned off, yet a refresh listener is still registered below and
        // would reload the album if the layout were enabled.
        swipeRefreshAlbumDetail.setEnabled(false);

        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(adapter);

        presenter.loadAlbumSongs(album);
        // The album name is the title until showSongs replaces it with the hint text while no
        // search text is set.
        txtSearchTitle.setText(album.getAlbumName());
        swipeRefreshAlbumDetail.setOnRefreshListener(this::reloadAlbum);
        setupSearch();
        btnShuffleAll.setVisibility(View.VISIBLE);
        btnPlayOrder.setVisibility(View.VISIBLE);
        btnMultiChoice.setVisibility(View.GONE);

        rvAlbumDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shrinking only when the list exactly fills the container, and growing only when
                // it does not, keeps each layout change from repeating on every scroll event.
                if (dy < 0) { // scrolled toward the top: shrink the list
                    if (rvAlbumDetail.getHeight() == listContainer.getHeight()) {
                        // The height change is posted rather than applied inside the scroll
                        // callback; the runnable checks for null because ButterKnife's unbind
                        // clears bound fields if the view is destroyed first.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (rvAlbumDetail == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams marParams = rvAlbumDetail.getLayoutParams();
                                // The list height becomes the container height minus the
                                // item_theme_size dimension, leaving that strip of the container
                                // uncovered.
                                marParams.height = listContainer.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                                rvAlbumDetail.setLayoutParams(marParams);
                            }
                        });

                    }
                } else if (dy > 0) { // scrolled toward the bottom: fill the container
                    if (rvAlbumDetail.getHeight() != listContainer.getHeight()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (rvAlbumDetail == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams marParams = rvAlbumDetail.getLayoutParams();
                                marParams.height = listContainer.getHeight();
                                rvAlbumDetail.setLayoutParams(marParams);
                            }
                        });

                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        // Both play buttons use the full loaded list, which after a search holds only the filtered
        // songs.
        MusicPlayerManager.playShuffled(context, songList, true);
    }

    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        MusicPlayerManager.playInOrder(context, songList, 0, true);
    }

    @OnClick({R.id.mp_ib_song_search, 2131363332})
    void onSearch() {
        // Opening the search row hides the title and makes the search icon unclickable;
        // onClearBoxSearch makes it clickable again.
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(getContext() ,actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext() ,actvSongSearchTrack);
        }
    }

    @OnClick(R.id.mp_fl_txt_search_title)
    void fakeClick() {
    }

    @OnClick(R.id.mp_ib_clear_box_search)
    void onClearBoxSearch() {
        // Works in two steps: a first press empties the box, which through onTextChanged reruns
        // the search with an empty query, and a press on an empty box closes the search row.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    private void setupSearch() {
        // The keyboard is forced closed when the list is set up so it does not appear before the
        // user opens search.
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((view, actionId, event) -> onSearchEditorAction(view, actionId, event));
    }

    private String searchText = "";

    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any submit-style IME action runs the filter on the current text, hides the keyboard and
        // asks for focus again 200 ms later.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_SEARCH:
                filterSongs(actvSongSearchTrack.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                new Handler().postDelayed(this::focusSearch, 200);
                // Returning false in every case leaves the IME action for the default handling as
                // well.
                return false;
        }
        return false;
    }

    public void filterSongs(String query) {
        presenter.search(query);
    }


    @OnTextChanged({R.id.mp_actv_song_search_track})
    void onTextChanged(CharSequence keyword, int start, int before, int count) {
        // A search runs when either the previous or the new text is non-empty; clearing "ab" to ""
        // still searches once with "" and then stores "", so later empty changes do nothing.
        boolean needSearch = (searchText != null && !searchText.isEmpty()) || (keyword != null && keyword.length() != 0);
        if (needSearch) {
            filterSongs(searchText = keyword.toString());
            // A new result set makes any "check all" tick stale, so the box is reset with a
            // listener that does not close the panel.
            resetCheckAllListener();
        }
    }

    private void focusSearch() {
        if (actvSongSearchTrack == null) {
            return;
        }
        actvSongSearchTrack.requestFocus();
    }


    @Override
    public void onViewCreated(View f, Bundle savedInstanceState) {
        super.onViewCreated(f, savedInstanceState);
        // Attached again here because onDestroyView detaches; with the call in onCreate it is
        // attached twice for the first view.
        presenter.attach(this);
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        // Runs while the bound views still exist, before unbind clears them, so the panel is
        // closed and the check-all listener removed.
        onDataChanged();
        super.onDestroyView();
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // This pairs with attach in onViewCreated, so the presenter stays detached while no
        // view exists.
        presenter.detach();
    }

    @OnClick(R.id.mp_iv_add_option)
    void addSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        // Each multi-select action below quietly does nothing when no song is ticked.
        if (checkedSongs.size() > 0)
            MusicUtils.showAddToPlaylistMenu(context, checkedSongs, idAddOption, actionDialog, false);
    }

    @OnClick(R.id.mp_iv_more_option)
    void moreSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0)
            MusicUtils.showSongOptionsMenu(context, this, checkedSongs, idMoreOption, actionDialog, false);
    }

    @OnClick(R.id.mp_iv_play_option)
    void playSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0)
            MusicPlayerManager.playSongsFromIndex(context, checkedSongs, 0, true);
    }

    @OnClick(R.id.mp_iv_delete_option)
    void deleteSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0)
            MusicUtils.confirmMoveToTrash(context, checkedSongs);
    }

    @OnClick(R.id.mp_iv_close_option)
    void hideMultiChoice() {
        // Restores the banner that showMultiChoice hid; the null checks let this run from
        // onDestroyView and other callbacks without assuming bound views.
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setSelectionMode(false);
            // The listener is removed before unticking so that the reset does not clear the
            // selection a second time or call back into onDataChanged.
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if (ll_multichoice_act != null && ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        // Toggles the panel by whether it is currently shown, which also counts as hidden while
        // the fragment's view is off screen.
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    @OnClick(R.id.mp_btn_filter)
    void sortListSong(View view) {
        sortMenuPopup.showSortMenu(view, "ALBUM_DETAILS");
    }

    public void resetCheckAllListener() {
        // Detaching first means setChecked(false) clears the box without firing either listener,
        // so the current selection is kept until the user taps the box.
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

    private boolean selectionActive = false;




}
