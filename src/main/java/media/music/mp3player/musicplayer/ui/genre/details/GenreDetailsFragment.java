/*
 * Shows the songs of one genre, read from the fragment arguments under "data", in a fast-scroll
 * list with search, sort, play, shuffle and multi-selection actions. onCreate captures the
 * context, onCreateView inflates and binds the views and reads the genre, and onViewCreated
 * creates and attaches the presenter before setupViews builds the adapter and hands the genre to
 * the presenter. Results come back through showSongs, which refills the shared songs list in place
 * and redraws the adapter. Typed text travels onTextChanged → search → presenter.setSearchQuery.
 * Selection is held on each Song's isCheckBoxSelected flag, and getCheckedSongs gathers it for the
 * add, delete, more and play actions.
 */
package media.music.mp3player.musicplayer.ui.genre.details;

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
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import app.media.SortMenuPopup;

import app.base.SongListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.genre.presenter.GenreDetailsPresenter;
import app.genre.presenter.SongListView;

import presenter.AdHelper;

public class GenreDetailsFragment extends SongListFragment implements SongListView {

    @BindView(R.id.mp_rv_detail)
    FastScrollRecyclerView rvDetail;
    @BindView(R.id.mp_swipe_refresh_detail)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;
    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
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
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.mp_coordinator_layout_main)
    CoordinatorLayout listContainer;
    @BindView(R.id.mp_root_container)
    View rootContainer;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;
    /**
     * Starts empty. onTextChanged compares it with the new text to skip empty-to-empty changes,
     * and showSongs rewrites the title and hint only while it is empty.
     */
    private String searchQuery = "";
    /**
     * The same list instance is handed to the adapter in setupViews, so showSongs clears and
     * refills it rather than replacing it; otherwise the adapter would keep showing the old list.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private boolean searching = false;
    private GenreDetailsPresenter presenter;
    private Context context;
    private Unbinder unbinder;
    private SortMenuPopup sortHelper;
    private Genre genre;
    private MaterialDialog songActionHelper;

    /**
     * Walks songs in list order and keeps those whose isCheckBoxSelected flag is set. It returns
     * an empty list when nothing is checked, and every caller tests the size before acting.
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

    private void setupSearchView() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // SRC_IN replaces the field's background colour with white while keeping the drawable's
        // shape.
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
    }

    /**
     * Returns false for every action, so the IME's default handling still runs after the search.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any submit-like IME action runs the search
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND) {
            search(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // The focus request is posted 200 ms later, after the keyboard hide has been issued,
            // so the field gets focus back without reopening the search box.
            new Handler().postDelayed(() -> focusSearchField() , 200);
        }
        return false;
    }

    /**
     * Hides the bottom banner, then shows the action bar only if the inherited adapter exists. The
     * box is unchecked before the listener is attached, so this reset triggers no selection calls.
     * Unchecking later clears the selection and calls onDataChanged, which runs hideMultiChoice,
     * so unchecking the box also closes the bar.
     */
    private void showMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if ( adapter != null ) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if ( isChecked ) {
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
     * A positive count opens the bar if it is not already shown, and zero closes it through
     * onDataChanged. In both cases the adapter and the label get the new count, so a count of 3
     * shows "3".
     */
    @Override
    public void onSelectionCountChanged(int count) {
        if ( count > 0 ) {
            if ( ll_multichoice_act != null ) {
                if ( !ll_multichoice_act.isShown() ) {
                    showMultiChoice();
                }
            }
        } else {
            onDataChanged();
        }
        adapter.setSelectedCount(count);
        // Concatenation makes a String; passing the int directly would call setText(int), which
        // treats it as a string resource id.
        tvCheckedNumber.setText(""+count);
    }

    /**
     * A null list is treated as empty. onDataChanged closes any open selection mode before the
     * adapter redraws. The title and hint are rewritten only when no query is active: an empty
     * result shows the plain hint, and 12 songs show the hint followed by " (12)". During a search
     * the title is left as it was.
     */
    @Override
    public void showSongs(List<Song> songs) {
        if ( swipeRefresh.isRefreshing() ) {
            swipeRefresh.setRefreshing(false);
        }

        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        int totalNumber = this.songs.size();
        onContentReady();

        onDataChanged();
        adapter.notifyDataSetChanged();

        if (this.songs.isEmpty()) {
            if (TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
            }
        }
    }

    @OnClick(R.id.mp_iv_add_option)
    void addSelectedSongs() {
        // The popup is anchored on idAddOption and receives only the checked songs.
        List<Song> checkedSongs = getCheckedSongs();
        if ( checkedSongs.size() > 0 ) {
            MusicUtils.showAddToPlaylistMenu(context, checkedSongs, idAddOption, songActionHelper, false);
        }
    }

    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        if ( ll_multichoice_act.isShown() ) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    @OnClick(R.id.mp_iv_del_option)
    void deleteSelectedSongs() {
        // Only checked songs are passed to the confirmation, and nothing happens when none are
        // checked.
        List<Song> checkedSongs = getCheckedSongs();
        if ( checkedSongs.size() > 0 ) {
            MusicUtils.confirmMoveToTrash(context, checkedSongs);
        }
    }
    /**
     * Each bound view is null-checked, because unbind sets these fields to null. The check-all
     * listener is detached before the box is unchecked, so the reset does not call
     * adapter.clearSelection and onDataChanged again.
     */
    @OnClick(R.id.mp_iv_close_multi_choice)
    void hideMultiChoice() {
        if ( llBannerBottom != null ) {
            if ( !llBannerBottom.isShown() ) {
                llBannerBottom.setVisibility(View.VISIBLE);
            }
        }
        if ( adapter != null ) {
            adapter.setSelectionMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if ( ll_multichoice_act != null ) {
            if ( ll_multichoice_act.isShown() ) {
                ll_multichoice_act.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSongMenuClick(View v, Song song, int itemIndex) {
        // The clicked view's tag is cast to Long, so the row view must carry a Long tag or this
        // throws ClassCastException.
        SongPopupMenuHelper menuHelper = SongPopupMenuHelper.newInstance(song, (Long) v.getTag());
        menuHelper.configure(true, getChildFragmentManager());
        menuHelper.show(getChildFragmentManager(), menuHelper.getTag());
    }

    public void hideRootContainer() {
        if ( rootContainer != null ) {
            rootContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Requires context, presenter and genre to be set, so it runs only from onViewCreated after
     * the presenter is attached. The title first shows the genre name, and showSongs replaces it
     * with the count hint when no query is active. Pull-to-refresh is disabled, but its listener
     * re-sends the genre to the presenter if a refresh starts.
     */
    public void setupViews() {
        adapter = new SongAdapter(context, songs, "GENRE_DETAILS", this);
        adapter.setShowAlbumName(false);
        rvDetail.setLayoutManager(new LinearLayoutManager(context));
        rvDetail.setAdapter(adapter);
        presenter.setGenre(genre);
        txtSearchTitle.setText(genre.getGenreName());

        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(() -> reloadGenre());

        setupSearchView();
        btnShuffleAll.setVisibility(View.VISIBLE);
        btnPlayOrder.setVisibility(View.VISIBLE);
        btnMultiChoice.setVisibility(View.GONE);
        // Each height change is posted to a Handler instead of being applied inside the scroll
        // callback. Each branch first checks the current height, so repeated scrolls in one
        // direction do not post again. With a 800 px container and a 60 px item_theme_size, the
        // list becomes 740 px on scroll up and 800 px on scroll down.
        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shrink the list by one item height on scroll up, restore it on scroll down
                if (dy < 0) {
                    if (rvDetail.getHeight() == listContainer.getHeight()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = rvDetail.getLayoutParams();
                                layoutParams.height = listContainer.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                                rvDetail.setLayoutParams(layoutParams);
                            }
                        });
                    }
                } else if (dy > 0) {
                    if (rvDetail.getHeight() != listContainer.getHeight()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = rvDetail.getLayoutParams();
                                layoutParams.height = listContainer.getHeight();
                                rvDetail.setLayoutParams(layoutParams);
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

    @OnClick(R.id.mp_iv_more_option)
    void moreSelectedSongs() {
        // The menu is anchored on idMoreOption and gets this fragment plus the checked songs.
        List<Song> checkedSongs = getCheckedSongs();
        if ( checkedSongs.size() > 0 ) {
            MusicUtils.showSongOptionsMenu(context, this, checkedSongs, idMoreOption, songActionHelper, false);
        }
    }

    /**
     * Works in two steps. A tap with text present clears it, which reaches onTextChanged and
     * searches "". A tap on an empty field closes the search box, restores the title and makes the
     * search icon clickable again.
     */
    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearBoxSearch() {
        if (actvSongSearchTrack.getText() == null || actvSongSearchTrack.getText().toString().isEmpty()) {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvSongSearchTrack.setText(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured once here.
        context = getContext();
    }

    /**
     * getArguments() must be non-null and hold a Parcelable under "data". A missing genre later
     * fails in setupViews at genre.getGenreName(). sortHelper uses the context captured in
     * onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mp_genre_detail, container, false);
        unbinder = ButterKnife.bind(this, mView);
        sortHelper = new SortMenuPopup(context);
        genre = getArguments().getParcelable("data");
        return mView;
    }

    /**
     * Views are unbound first, then the presenter drops its view, so no later callback reaches
     * this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.clearView();
    }

    /**
     * Toggles between the title and the search box. While the box is open the search icon is not
     * clickable, and focus plus the keyboard go to the text field.
     */
    @OnClick({R.id.mp_txt_search_title, R.id.mp_ib_song_search})
    void onSearch() {
        if ( rlSongSearch.getVisibility() == View.GONE ) {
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
     * Skipped when both the stored query and the new text are empty, for example setText(null) on
     * an empty field, so no empty search is sent. Otherwise each keystroke searches at once:
     * typing "ro" after "r" sends "ro". The check-all box is then reset, because the selection
     * applied to the previous results.
     */
    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((searchQuery == null || searchQuery.isEmpty()) && (s == null || s.length() == 0)) {
            return;
        }
        searchQuery = s.toString();
        search(searchQuery);

        resetCheckAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter is made for each view: clearing it in onDestroyView also ends its search
        // subject and event registration.
        presenter = new GenreDetailsPresenter(context);
        // Attach must come before setupViews, because setupViews calls presenter.setGenre.
        presenter.attachView(this);
        setupViews();
    }

    @OnClick(R.id.mp_iv_play_option)
    void playSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if ( checkedSongs.size() > 0 ) {
            // Playback starts at the first checked song, index 0, in list order.
            MusicPlayerManager.playSongsFromIndex(context, checkedSongs, 0, true);
        }
    }

    /**
     * Unchecks the box with the listener detached, so no clearSelection fires. The new listener,
     * unlike the one in showMultiChoice, does not call onDataChanged on uncheck, so the action bar
     * stays open.
     */
    public void resetCheckAll() {
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if ( isChecked ) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });
    }

    private void reloadGenre() {
        presenter.setGenre(genre);
    }

    private void focusSearchField() {
        actvSongSearchTrack.requestFocus();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // The position indexes songs, which is the adapter's own list, so the tapped row starts
        // playback and the rest of the current list follows.
        MusicPlayerManager.playSongsFromIndex(context, songs, position, true);
    }

    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        // Always plays the whole current list, filtered if a search is active, from index 0.
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @Override
    public void registerEventBus() {
        AdHelper.register(this);
    }

    @Override
    public void onDataChanged() {
        // Any data change leaves selection mode, so selections never refer to a list that has
        // changed.
        hideMultiChoice();
    }

    public void onContentReady() {

    }

    /**
     * Every search path ends here; the presenter owns filtering and answers through showSongs.
     */
    public void search(String query) {
        presenter.setSearchQuery(query);
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong(View view) {
        // The menu is anchored on the tapped view and keyed with "GENRE_DETAILS", the same key
        // given to the adapter.
        sortHelper.showSortMenu(view, "GENRE_DETAILS");
    }

}
