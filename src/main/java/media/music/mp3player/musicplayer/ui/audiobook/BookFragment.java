/*
 * Shows the audiobook list in a pull-to-refresh RecyclerView and lets the user play songs, add
 * them to playlists or remove them, one at a time or through a multi-select bar. onCreate builds a
 * PlaybackPresenter. onViewReady binds the views and calls initViews, whose setupRecyclerView
 * wires the AudioBookAdapter and asks the presenter to loadLibrary; the presenter answers through
 * showLibrary. The songs and audioBooks lists are shared with the adapter, so they are cleared and
 * refilled in place. Selection lives in each Song's isCheckBoxSelected flag, which getCheckedSongs
 * reads for the play, add, more and delete buttons.
 */
package media.music.mp3player.musicplayer.ui.audiobook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.playlist.addsong.playlist.PlaylistAddSongMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

import app.base.AudioBookFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import app.media.SortMenuPopup;
import app.prefs.AppPreferences;

import playback.PlaybackPresenter;
import playback.PlaybackView;

public class BookFragment extends AudioBookFragment implements PlaybackView {
    @BindView(R.id.mp_tv_pl_detail_title)
    TextView tvPlDetailTitle;
    @BindView(R.id.mp_rv_pl_detail)
    RecyclerView rvPlDetail;
    @BindView(R.id.mp_swipe_refresh_pl_detail)
    SwipeRefreshLayout swipeRefreshPlDetail;
    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.mp_tv_no_data)
    TextView tvPlDetailNoSong;
    @BindView(R.id.mp_iv_guide)
    ImageView tvGuide;
    @BindView(R.id.mp_ib_pl_detail_add)
    ImageView ivPlDetailAdd;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlDetail;
    @BindView(R.id.mp_iv_del_option)
    ImageView ivDelOption;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_iv_multi_choice)
    View btnMultiChoice;

    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;

    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.mp_iv_add_option)
    View idAddOption;

    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;

    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    /**
     * Cached once in onCreate from getContext and used for every helper, intent and adapter, so it
     * is null before onCreate runs.
     */
    private Context context;

    private PlaybackPresenter presenter;
    private long audioBookId;
    /**
     * Handed by reference to the adapter in setupRecyclerView, so showLibrary must change this
     * list in place; assigning a new list would leave the adapter drawing stale rows.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private List<AudioBook> audioBooks = new ArrayList<>();
    private Unbinder unbinder;
    private SortMenuPopup sortHelper;
    private MaterialDialog menuCallback;
    private GreenDAOHelper dataHelper;

    int counter = 0;
    /**
     * Walks songs in display order and keeps those whose isCheckBoxSelected flag is set. It
     * returns an empty list when nothing is checked, and every action handler treats that as a
     * no-op.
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

    /**
     * Switches the no-data text and the empty-state ad container together, so both show only when
     * the list has no songs.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvPlDetailNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);
        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Enters multi-select: hides the bottom banner so the action bar takes its place, puts the
     * adapter in edit mode and resets check-all. With no adapter, only the banner changes.
     */
    private void showMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setEditMode(true);
            ll_multichoice_act.setVisibility(View.VISIBLE);
            ivDelOption.setImageResource(R.drawable.ic_remove_song);
            // Unchecked before the new listener is set, so the reset itself does not fire
            // clearSelection.
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adapter.selectAll();
                    } else {
                        // Unchecking check-all clears every selection and then leaves multi-select
                        // through onDataChanged.
                        adapter.clearSelection();
                        onDataChanged();
                    }
                }
            });
        }
    }

    /**
     * Any count above zero opens the bar if it is hidden, and zero closes it through
     * onDataChanged. The counter text is updated either way; for example, a count of 3 shows "3".
     */
    @Override
    public void onCheckedCountChanged(int checkedCount) {
        if (checkedCount > 0) {
            if (ll_multichoice_act != null) {
                if (!ll_multichoice_act.isShown()) {
                    showMultiChoice();
                }
            }
        } else {
            onDataChanged();
        }
        tvCheckedNumber.setText(checkedCount + "");
    }

    /**
     * Views are bound first because initViews and the RecyclerView setup read the bound fields and
     * the context cached in onCreate.
     */
    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        sortHelper = new SortMenuPopup(context);
        dataHelper = DatabaseManager
                .getInstance()
                .getDaoHelper();
        presenter.attachView(this);
        initViews(view, savedInstanceState);
    }

    /**
     * Any data change leaves multi-select mode, so old selections do not stay on screen after a
     * reload.
     */
    @Override
    public void onDataChanged() {
        if (ll_multichoice_act != null) {
            if (ll_multichoice_act.isShown()) {
                hideMultiChoice();
            }
        }
    }

    /**
     * Opens the add-to-playlist menu, anchored at the add button, for the checked songs; nothing
     * happens when none are checked.
     */
    @OnClick(R.id.mp_iv_add_option)
    void addSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.showAddToPlaylistMenu(context, selectedSongs, idAddOption, menuCallback, true);
        }
    }

    /**
     * Toggles the multi-select bar; if the bar field is not bound, it only tries to open it.
     */
    @OnClick(R.id.mp_iv_multi_choice)
    void btnMultiChoiceClicked() {
        if (ll_multichoice_act != null) {
            if (ll_multichoice_act.isShown()) {
                hideMultiChoice();
            } else {
                showMultiChoice();
            }
        } else {
            showMultiChoice();
        }
    }

    /**
     * Passes the checked songs to MusicUtils.confirmRemoveAudioBooks, and does nothing when none
     * are checked.
     */
    @OnClick(R.id.mp_iv_del_option)
    void deleteSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.confirmRemoveAudioBooks(context, selectedSongs);
        }
    }

    /**
     * Builds the adapter over the shared lists, marks the row for audioBookId as current and
     * attaches swipe and drag handling. It then starts the first load; showLibrary fills the lists
     * when the presenter answers.
     */
    public void setupRecyclerView() {
        adapter = new AudioBookAdapter(context, songs, audioBooks, this);
        adapter.setCurrentTrackId(audioBookId);
        SongSwipeCallback swipeCallback = new SongSwipeCallback(adapter);
        androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(swipeCallback);
        // The adapter keeps the helper so rows can start drags; attachToRecyclerView below is what
        // activates it.
        adapter.setItemTouchHelper(itemTouchHelper);
        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(rvPlDetail);

        presenter.loadLibrary();

        BookFragment thiz = this;
        // Pull-to-refresh repeats the same presenter load, and showLibrary turns the spinner off.
        swipeRefreshPlDetail.setOnRefreshListener(() -> thiz.onRefreshRequested());
    }

    public void initViews(View view, Bundle savedInstanceState) {
        // Runs the base class's onViewCreated step before the list is set up.
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * Leaves multi-select: restores the banner, turns edit mode off, and detaches the check-all
     * listener before unchecking it. Without that order, unchecking would fire clearSelection and
     * onDataChanged again while the bar is still visible.
     */
    @OnClick(R.id.mp_iv_close_multi_choice)
    void hideMultiChoice() {
        if (llBannerBottom != null) {
            if (!llBannerBottom.isShown()) {
                llBannerBottom.setVisibility(View.VISIBLE);
            }
        }
        if (adapter != null) {
            adapter.setEditMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        // Runs even when the adapter is null, so the bar always disappears.
        ll_multichoice_act.setVisibility(View.GONE);
    }

    /**
     * Opens the per-song popup. The row view's tag must hold a Long, since it is cast and passed
     * along with the song.
     */
    @Override
    public void onSongMoreClick(View v, Song song, int position) {
        SongPopupMenuHelper helper = SongPopupMenuHelper.newInstance(song, (Long) v.getTag());
        helper.configure(true, getChildFragmentManager());
        helper.show(getChildFragmentManager(),
                helper.getTag());
    }

    /**
     * Presenter callback after a load: stops the refresh spinner, refills both shared lists in
     * place, allows drag only under manual sort, drops any multi-select state and redraws.
     */
    @Override
    public void showLibrary(List<Song> songs, List<AudioBook> audioBooks) {
        if (swipeRefreshPlDetail.isRefreshing()) {
            swipeRefreshPlDetail.setRefreshing(false);
        }
        this.songs.clear();
        this.songs.addAll(songs);
        // Drag reordering is enabled only under manual sort. A dropped order is saved through
        // onSongMoved.
        boolean isCustomSort = AppPreferences.getAudioBookSortBy(context).getType() == SongSort.MANUAL.getType();
        this.audioBooks.clear();
        this.audioBooks.addAll(audioBooks);
        adapter.setDragEnabled(isCustomSort);
        onDataChanged();
        adapter.notifyDataSetChanged();
        // Reads the incoming list, which at this point has the same contents as this.songs.
        if (songs.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
    }

    /**
     * Shows the options menu for the checked songs and passes this fragment along with them.
     */
    @OnClick(R.id.mp_iv_more_option)
    void moreSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {

            MusicUtils.showSongOptionsMenu(context, this, selectedSongs, idMoreOption, menuCallback, false);
        }
    }

    @OnClick(R.id.mp_ib_pl_detail_add)
    void onAddSongToPlaylist() {
        // Launches PlaylistAddSongMPActivity with a fixed AUDIOBOOKS_ID extra rather than
        // audioBookId.
        Intent intent = new Intent(context, PlaylistAddSongMPActivity.class);
        intent.putExtra("AUDIOBOOKS_ID", 1);
        context.startActivity(intent);
    }

    /**
     * Creates the presenter before any view exists, so onViewReady and onDestroyView can attach
     * and detach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new PlaybackPresenter(context);
        presenter.attachView(this);
    }

    /**
     * Clears the bound view fields and detaches the presenter; onViewReady attaches it again when
     * a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detachView();
    }

    /**
     * Plays only the checked songs, starting from the first of them.
     */
    @OnClick(R.id.mp_iv_play_option)
    void playSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, selectedSongs, 0, true);
        }
    }

    private void onRefreshRequested() {
        presenter.loadLibrary();
    }

    /**
     * Queues the whole list from the tapped position; for example, tapping position 2 queues all
     * songs and starts with the third.
     */
    @Override
    public void onSongClick(Song song, int position) {
        MusicPlayerManager.playSongsFromIndex(context, songs, position, true);
    }

    /**
     * Saves the current order of songs after a drop. This is the same list the adapter holds, so
     * it already reflects the move.
     */
    @Override
    public void onSongMoved() {
        presenter.saveSongOrder(songs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_audiobooks;
    }

    /**
     * Reports whether the base class has inflated the view.
     */
    @Override
    public boolean isActive() {
        return inflated;
    }

    // Swallows clicks on the root so they do not pass through to views below.
    @OnClick(R.id.mp_root_container)
    void fakeClick() {

    }

    /**
     * Fills the bottom banner with the cached native ad.
     */
    @Override
    public void refreshBannerAd() {
        AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom);
    }

    @OnClick(R.id.mp_ib_pl_detail_back)
    void onBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @OnClick(R.id.mp_iv_guide)
    void onShowGuideDialog() {
        new AudioBookGuideDialog(getContext()).show();
    }

    /**
     * Shows the sort menu anchored at the clicked button, using the audiobook sort key.
     */
    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong(View v) {
        sortHelper.showSortMenu(v, "AUDIO_BOOK");
    }

    /**
     * isShown is also false when any ancestor of the bar is hidden, not only the bar itself.
     */
    @Override
    public boolean isMultiChoiceShown() {
        return ll_multichoice_act.isShown();
    }
}
