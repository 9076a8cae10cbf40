/*
 * Lists songs in a fast-scroll RecyclerView that is fed by SongPresenter, with this fragment
 * attached as its SongView. The presenter is asked to load, search or refresh, and results arrive
 * in onSongsLoaded, which refills the shared songList that SongAdapter renders. Toolbar buttons
 * hand that same list to MusicPlayerManager, open the sort popup, or toggle a multi-choice bar
 * whose actions act on the songs the adapter has marked checked. Typed search text goes to the
 * presenter on each change. A view-type popup stores a column choice, clamped to how many grid
 * items fit across the screen. onCreate builds the presenter before onViewReady binds the views,
 * sets up the list and starts the first load.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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

import app.prefs.AppPreferences;

import app.media.SortMenuPopup;

import com.afollestad.materialdialogs.MaterialDialog;

import app.base.SongListFragment;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.utils.NestedScrollCoordinatorLayout;

import lifecycle.LifecycleHelper;

import presenter.AdHelper;
import presenter.SongPresenter;
import presenter.SongView;

public class SongsFragment extends SongListFragment implements SongView {

    /**
     * Builds the fragment with an empty argument bundle; none of the shown code reads arguments
     * back.
     */
    public static SongsFragment newInstance() {
        Bundle bundle = new Bundle();
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Handed as the host argument to the MusicUtils playlist and options menus opened from the
     * multi-choice bar.
     */
    private MaterialDialog menuHost;
    @BindView(R.id.mp_rv_songs)
    FastScrollRecyclerView rvSongs;

    @BindView(R.id.mp_swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;

    @BindView(R.id.mp_tv_no_song_hint)
    TextView tvNoSongHint;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    @BindView(R.id.mp_tv_no_data)
    TextView tvSongNoSong;

    @BindView(R.id.mp_iv_add_option)
    View idAddOption;
    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleList;
    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_btn_play_option)
    View btnPlayOption;
    @BindView(R.id.mp_btn_view_type)
    View btnViewTypeOption;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;

    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    @BindView(R.id.mp_coordinator_layout_main)
    NestedScrollCoordinatorLayout listContainer;

    @BindView(R.id.mp_box_search)
    View boxSearch;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;

    /**
     * Captured in onCreate and reused for resources, the presenter, popups and playback calls.
     */
    private Context context;
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Owned here and passed by reference to SongAdapter, so onSongsLoaded clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<Song> songList = new ArrayList<>();
    private SongPresenter songPresenter;
    private SortMenuPopup sortMenuPopup;
    /**
     * Last text sent to the presenter. While it is empty, onSongsLoaded writes the total song
     * count into the title and hint.
     */
    private String searchQuery = "";
    private Unbinder unbinder;
    /**
     * Pixel height last applied by the scroll-up shrink. A list whose height equals this value is
     * in the shrunk state.
     */
    int lastListHeight;
    int pendingPosition = 0;


    // popup menu for the view type

    private int viewType;
    /**
     * Set by clampViewType when the stored choice had to be cut down to the screen's column limit,
     * and passed to the adapter.
     */
    private boolean gridLimitReached;

    private PopupWindow viewTypePopup;
    LinearLayout viewType1Layout;
    LinearLayout viewType2Layout;
    LinearLayout viewType3Layout;
    LinearLayout viewType4Layout;
    LinearLayout viewType5Layout;
    LinearLayout viewType6Layout;
    RadioButton viewType1Radio;
    RadioButton viewType2Radio;
    RadioButton viewType3Radio;
    RadioButton viewType4Radio;
    RadioButton viewType5Radio;
    RadioButton viewType6Radio;
    public int selectedSongIndex = -1;
    public long selectedSongId = -1;
    /**
     * Number of item_theme_size rows removed from the list height on scroll-up. showBannerAds sets
     * it to 3 when a native ad view was produced and to 2 otherwise.
     */
    int reservedItemCount = 2;
    LifecycleHelper bannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        gridLimitReached = false;


        songPresenter = new SongPresenter(context);
        songPresenter.attachView(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewTypePopup != null) viewTypePopup.dismiss();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onViewTypeChanged(newConfig.orientation);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onViewTypeChanged(newConfig.orientation);
        }
    }

    @Override
    public void registerComponent() {
        AdHelper.register(this);
    }

    @Override
    public boolean isViewInflated() {
        return inflated;
    }

    @Override
    public void onViewReady(View rootView, Bundle savedInstanceState) {
        // Binding has to come first because setupSongList, loadSongs and the click handlers all
        // use bound views. The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Re-attaches on every view creation, because onDestroyView detaches the presenter while
        // the fragment instance itself survives.
        songPresenter.attachView(this);
        sortMenuPopup = new SortMenuPopup(context);
        sortMenuPopup.setFragment(this);
        afterViewCreated(rootView, savedInstanceState);
    }

    public void afterViewCreated(View view, Bundle savedInstanceState) {
        // Forwards to the base onViewCreated, then builds the adapter before the first load so
        // that results have somewhere to go.
        super.onViewCreated(view, savedInstanceState);
        setupSongList();
        loadSongs();
    }


    /**
     * Songs checked in multi-choice mode, used to add, delete, play or show more options.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checkedSongs = new ArrayList<>();
        // Walks songList in display order. The result is empty when nothing is checked, and every
        // caller then does nothing.
        for (Song songModel : songList) {
            if (songModel.isCheckBoxSelected) {
                checkedSongs.add(songModel);
            }
        }
        return checkedSongs;
    }

    /**
     * Sets up the song list.
     */
    private void setupSongList() {
        // The "SONG" key matches the one given to the sort popup, and `this` receives row clicks
        // and checked-count changes.
        adapter = new SongAdapter(context, songList, "SONG", this);
        viewType = AppPreferences.getSongListViewType(context);
        // Clamping has to happen before the flag is copied into the adapter. For example, with a
        // span count of 3 and a stored choice of 5, viewType becomes 3 and gridLimitReached
        // becomes true.
        clampViewType();
        adapter.setGridLimitReached(gridLimitReached);
        // The pull gesture is disabled, but the spinner is still driven from code by loadSongs and
        // onSongsLoaded, and the listener below stays registered.
        swipeRefreshSongs.setEnabled(false);
        rvSongs.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        rvSongs.setAdapter(adapter);
        swipeRefreshSongs.setOnRefreshListener(this::refreshSongs);

        setupSearchBox();
        btnShuffleList.setVisibility(View.GONE);

        btnPlayOrder.setVisibility(View.VISIBLE);
        btnPlayOption.setVisibility(View.VISIBLE);
        btnViewTypeOption.setVisibility(computeSpanCount() == 1 ? View.GONE : View.GONE);
        btnMultiChoice.setVisibility(View.GONE);
        // Shrinks the list when the user scrolls toward the top and restores full height when they
        // scroll back down. lastListHeight tells the two states apart, so each branch fires once
        // per transition.
        rvSongs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.e("jdoe_addChange", dx + "    " + dy + "     " + rvSongs.getHeight() + "    " + listContainer.getHeight());
                // scroll up
                if (dy < 0 && (rvSongs.getHeight() != lastListHeight)) {
                    // The resize is posted so the layout params are not changed while RecyclerView
                    // is still dispatching this scroll callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            final ViewGroup.LayoutParams lp = rvSongs.getLayoutParams();
                            // leave room for the reserved items at the end
                            int _lastListHeight = lp.height = listContainer.getHeight() - reservedItemCount * context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                            lastListHeight = _lastListHeight;
                            rvSongs.setLayoutParams(lp);
                        }
                    });
                } else if (dy > 0 && rvSongs.getHeight() == lastListHeight) {
                    // scroll down
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            final ViewGroup.LayoutParams lp = rvSongs.getLayoutParams();
                            lp.height = listContainer.getHeight();
                            rvSongs.setLayoutParams(lp);
                        }
                    });
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void loadSongs() {
        // The spinner goes on before the request; onSongsLoaded or stopRefreshing turns it off.
        swipeRefreshSongs.setRefreshing(true);
        songPresenter.loadSongs();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_songs;
    }

    @Override
    public void onSongMoreClick(View view, Song song, int position) {
        try {
            SongPopupMenuHelper songPopupMenuHelper;
            songPopupMenuHelper = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
            songPopupMenuHelper.configure(true, getChildFragmentManager());
            songPopupMenuHelper.show(getParentFragmentManager(), songPopupMenuHelper.getTag());
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // position is used as an index into songList, and the whole list is queued starting from
        // that song.
        MusicPlayerManager.playSongsFromIndex(context, songList, position, true);
    }

    @Override
    public void showBannerAds() {
        // Inflates the cached native ad into the bottom container. When an ad view results, one
        // extra row is reserved so the shrunk list does not sit under it.
        View adView = AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom);
        if (adView != null) {
            reservedItemCount = 3;

        } else {
            reservedItemCount = 2;
        }
    }

    @Override
    public void onSongsLoaded(List<Song> songList) {

        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }
        this.songList.clear();
        if (songList != null) {
            this.songList.addAll(songList);
        }
        updatePlaylists();
        onDataChanged();
        adapter.notifyDataSetChanged();


        // The title and hint change only when no search is active, so filtered results never
        // overwrite them. For example, 42 songs give the hint text followed by " (42)", and an
        // empty library shows the hint with no count.
        if (this.songList.isEmpty()) {
            setEmptyState(true);
            if (TextUtils.isEmpty(searchQuery)) {

                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            setEmptyState(false);
            if (TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songList.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songList.size() + ")");
            }
        }
    }

    @Override
    public void updatePlaylists() {
    }

    @Override
    public void stopRefreshing() {
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }
    }

    /**
     * Only forwards the query; the filtering happens in the presenter.
     */
    public void searchSongs(String searchQuery) {
        songPresenter.searchSongs(searchQuery);
    }

    /**
     * Target of the swipe listener, which setupSongList leaves registered even though the gesture
     * is disabled.
     */
    private void refreshSongs() {
        songPresenter.refreshSongs();
    }

    private void setEmptyState(boolean isEmpty) {
        // Switches between the toolbar and the empty-state views. The shuffle and multi-choice
        // buttons stay hidden in both branches. The banner is null-checked because it may not be
        // bound.
        if (isEmpty) {

            btnSortList.setVisibility(View.GONE);
            btnShuffleList.setVisibility(View.GONE);

            btnPlayOrder.setVisibility(View.GONE);
            btnPlayOption.setVisibility(View.GONE);
            btnMultiChoice.setVisibility(View.GONE);

            tvSongNoSong.setVisibility(View.VISIBLE);
            tvNoSongHint.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            if (llBannerBottom != null) {
                llBannerBottom.setVisibility(View.GONE);
            }

        } else {

            btnSortList.setVisibility(View.VISIBLE);
            btnShuffleList.setVisibility(View.GONE);

            btnPlayOrder.setVisibility(View.VISIBLE);
            btnPlayOption.setVisibility(View.VISIBLE);

            btnMultiChoice.setVisibility(View.GONE);

            tvSongNoSong.setVisibility(View.GONE);
            tvNoSongHint.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
            if (llBannerBottom != null) {
                llBannerBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong() {
        // Opens the sort menu anchored to the sort button, using the same "SONG" key as the
        // adapter.
        sortMenuPopup.showSortMenu(btnSortList, "SONG");
    }

    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        // Shuffles the full current list, which is the filtered list while a search is active.
        MusicPlayerManager.playShuffled(context, songList, true);
    }

    @OnClick(R.id.mp_btn_play_order)
    void showPlayOrder() {
        // Plays the full current list in order, starting from its first song.
        MusicPlayerManager.playInOrder(context, songList, 0, true);
    }

    @OnClick(R.id.mp_btn_play_option)
    void showPlayOptions() {
        // Does the same as the shuffle button: starts a shuffled play of the whole list.
        MusicPlayerManager.playShuffled(context, songList, true);
    }


    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        // Whether the bar is on screen is the only record of multi-choice mode, so a single button
        // toggles it.
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoiceBar();
        }
    }

    @OnClick(R.id.mp_iv_add_option)
    void addSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.showAddToPlaylistMenu(context, selectedSongs, idAddOption, menuHost, false);
        }
    }

    @OnClick(R.id.mp_iv_more_option)
    void moreSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.showSongOptionsMenu(context, this, selectedSongs, idMoreOption, menuHost, false);
        }
    }

    @OnClick(2131362533)
    void deleteSelectedSongs() {
        List<Song> selectedSongs = getCheckedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, selectedSongs);
        }
    }

    @OnClick(2131362568)
    void playSelectedSongs() {
        List<Song> playSongs = getCheckedSongs();
        if (playSongs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, playSongs, 0, true);
        }
    }


    @OnClick(2131362525)
    void hideMultiChoice() {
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

    private void showMultiChoiceBar() {
        // The banner gives way to the bar. The box is unchecked before its listener is attached so
        // the reset itself triggers no clearSelection. Later, checking selects all rows, and
        // unchecking clears them and closes the bar through onDataChanged.
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
            cb_check_all.setChecked(false);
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

    // popup for choosing the list view type
    public void showViewTypePopup(View anchorView) {
        if (viewTypePopup != null) {
            viewTypePopup.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View viewTypeView = inflater.inflate(R.layout.mp_popup_song_list_view_types, null);

        viewType1Layout = viewTypeView.findViewById(R.id.mp_ll_vt_1);
        viewType2Layout = viewTypeView.findViewById(R.id.mp_ll_vt_2);
        viewType3Layout = viewTypeView.findViewById(R.id.mp_ll_vt_3);
        viewType4Layout = viewTypeView.findViewById(R.id.mp_ll_vt_4);
        viewType5Layout = viewTypeView.findViewById(R.id.mp_ll_vt_5);
        viewType6Layout = viewTypeView.findViewById(R.id.mp_ll_vt_6);

        viewType1Radio = viewTypeView.findViewById(R.id.mp_rb_vt_1);
        viewType2Radio = viewTypeView.findViewById(R.id.mp_rb_vt_2);
        viewType3Radio = viewTypeView.findViewById(R.id.mp_rb_vt_3);
        viewType4Radio = viewTypeView.findViewById(R.id.mp_rb_vt_4);
        viewType5Radio = viewTypeView.findViewById(R.id.mp_rb_vt_5);
        viewType6Radio = viewTypeView.findViewById(R.id.mp_rb_vt_6);

        viewType1Radio.setChecked(viewType < 2);
        viewType2Radio.setChecked(viewType == 2);
        viewType3Radio.setChecked(viewType == 3);
        viewType4Radio.setChecked(viewType == 4);
        viewType5Radio.setChecked(viewType == 5);
        viewType6Radio.setChecked(viewType > 5);

        // Only the options that fit on screen are shown. For example, a span count of 3 shows
        // options 1 to 3, and option 1 is always visible.
        int spanCount = computeSpanCount();
        viewType6Layout.setVisibility(spanCount > 5 ? View.VISIBLE : View.GONE);
        viewType5Layout.setVisibility(spanCount > 4 ? View.VISIBLE : View.GONE);
        viewType4Layout.setVisibility(spanCount > 3 ? View.VISIBLE : View.GONE);
        viewType3Layout.setVisibility(spanCount > 2 ? View.VISIBLE : View.GONE);
        viewType2Layout.setVisibility(spanCount > 1 ? View.VISIBLE : View.GONE);
        viewType1Layout.setVisibility(View.VISIBLE);

        // A focusable popup with a transparent background and outside touches enabled is dismissed
        // by a tap anywhere outside it.
        viewTypePopup = new PopupWindow(viewTypeView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        viewTypePopup.setOutsideTouchable(true);
        viewTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        // Four item thresholds are used as the popup's expected height when deciding whether it
        // fits above the anchor.
        int dropDownHeight = (int) context.getResources()
                .getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int arrowOverlap = (int) context.getResources()
                .getDimension(R.dimen.dp_popup_arrow);
        // In right-to-left layouts the popup is pinned from the left edge instead of the right.
        int LeftOrRight = MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT;

        // If the space above the anchor is too small for the popup, it opens below the anchor with
        // TOP gravity, offset from the anchor's bottom minus the arrow overlap. Otherwise it opens
        // above with BOTTOM gravity, where y counts up from the screen bottom. For example,
        // heightPixels 2000, anchor top 1500 and overlap 10 give 490.
        if (anchorRect.top < (anchorView.getHeight() + dropDownHeight)) {
            // show below
            viewTypePopup.showAtLocation(anchorView,
                    Gravity.TOP | LeftOrRight,
                    anchorView.getWidth() / 2,//X pos
                    anchorRect.bottom - arrowOverlap);// Y pos
        } else {
            // show Top
            viewTypePopup.showAtLocation(anchorView,
                    Gravity.BOTTOM | LeftOrRight,
                    anchorView.getWidth() / 2,//X pos
                    displayMetrics.heightPixels - anchorRect.top - arrowOverlap);// Y pos
        }

        // Listeners are attached after showing. Each handler dismisses the popup, stores its value
        // and reports it.
        viewType1Layout.setOnClickListener(this::selectViewType1);
        viewType2Layout.setOnClickListener(this::selectViewType2);
        viewType3Layout.setOnClickListener(this::selectViewType3);
        viewType4Layout.setOnClickListener(this::selectViewType4);
        viewType5Layout.setOnClickListener(this::selectViewType5);
        viewType6Layout.setOnClickListener(this::selectViewType6);
    }

    @Override
    public void onDataChanged() {
        hideMultiChoice();
    }

    private void onViewTypeChanged(int viewType) {
    }

    @Override
    public void onCheckedCountChanged(int countChecked) {
        if (countChecked > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoiceBar();
            }
        } else {
            onDataChanged();
        }
        adapter.setSelectedCount(countChecked);
        tvCheckedNumber.setText(countChecked + "");
    }

    /**
     * Called after every search so the select-all box does not carry over to a new result set. The
     * listener is detached while unchecking so the reset cannot clear the selection or close the
     * bar.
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
                    onDataChanged();
                }
            }
        });
    }

    // search
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
                searchSongs(actvSongSearchTrack.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                new Handler().postDelayed(this::focusSearchField, 200);
                break;
            default:
                break;
        }

        return false;
    }

    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the field's background white, with SRC_IN replacing the drawable's colour.
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

    }

    private void focusSearchField() {
        actvSongSearchTrack.requestFocus();
    }

    @OnClick(R.id.mp_btn_view_type)
    void showViewTypeOptions() {
        showViewTypePopup(btnViewTypeOption);
    }

    /**
     * The six selectors differ only in the value they store.
     */
    private void selectViewType1(View view) {
        viewTypePopup.dismiss();
        viewType = 1;
        AppPreferences.setSongListViewType(context, viewType);
        onViewTypeChanged(viewType);
    }

    private void selectViewType2(View view) {
        viewTypePopup.dismiss();
        viewType = 2;
        AppPreferences.setSongListViewType(context, viewType);
        onViewTypeChanged(viewType);
    }

    private void selectViewType3(View view) {
        viewTypePopup.dismiss();
        viewType = 3;
        AppPreferences.setSongListViewType(context, viewType);
        onViewTypeChanged(viewType);
    }

    private void selectViewType4(View view) {
        viewTypePopup.dismiss();
        viewType = 4;
        AppPreferences.setSongListViewType(context, viewType);
        onViewTypeChanged(viewType);
    }

    private void selectViewType5(View view) {
        viewTypePopup.dismiss();
        viewType = 5;
        AppPreferences.setSongListViewType(context, viewType);
        onViewTypeChanged(viewType);
    }

    private void selectViewType6(View view) {
        viewTypePopup.dismiss();
        viewType = 6;
        AppPreferences.setSongListViewType(context, viewType);
        onViewTypeChanged(viewType);
    }

    // Limits the saved view type to the number of grid columns that fit on screen.
    private int clampViewType() {
        int maxViewType = computeSpanCount();
        gridLimitReached = false;
        if (maxViewType > 1) {
            if (viewType < maxViewType) {
                gridLimitReached = false;
            } else {
                gridLimitReached = true;
                viewType = maxViewType;
            }
            return viewType;
        } else {
            return maxViewType;
        }
    }

    /**
     * Screen width divided by one item's width plus its padding on both sides, using integer
     * division. For example, 1080 px / (300 + 2 × 15) gives 3. Falls back to 1 if anything throws,
     * for instance when the fragment is not attached.
     */
    private int computeSpanCount() {
        int spanCount = 1;
        try {
            Display display = getBaseActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);

            int padding = (int) getResources().getDimension(R.dimen.padding_in_album_grid);
            int itemWidth = (int) getResources().getDimension(R.dimen.song_item_in_grid_width);
            int itemHorizontalWidth = padding * 2 + itemWidth;

            int widthPixels = displaymetrics.widthPixels;
            spanCount = widthPixels / itemHorizontalWidth;
        } catch (Exception e) {
            spanCount = 1;
        }
        return spanCount;
    }

    // search box
    @OnClick({R.id.mp_ib_song_search, 2131363332})
    void onSearch() {
        // Opening the row focuses the field, shows the keyboard, hides the title and makes the
        // search icon unclickable until onClearBoxSearch closes the box.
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

    @OnClick(2131362323)
    void onClearBoxSearch() {
        // Works in two stages: a tap with text present clears it, which runs onTextChanged and an
        // empty search. A tap on an empty field closes the box and makes the icon clickable again.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            UtilsLib.hideKeyboard(getContext(), actvSongSearchTrack);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips the call when both the previous query and the new text are empty, such as on
        // initial setup. Once a query exists, clearing the field still sends an empty query so the
        // full list comes back.
        if (!TextUtils.isEmpty(searchQuery) || !TextUtils.isEmpty(s)) {
            searchQuery = s.toString();
            searchSongs(searchQuery);
            resetCheckAll();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is saved only when the search field has text, which marks that the search row
        // was in use.
        if (actvSongSearchTrack != null && actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);

        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reopens the search row when the state was saved, the view is inflated and the restored
        // field text is not empty.
        if (savedInstanceState != null && inflated && (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty())) {

            rlSongSearch.setVisibility(View.VISIBLE);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Exits multi-choice before the base teardown, then releases the banner and detaches the
        // presenter before unbinding, so no view reference survives the destroyed view.
        onDataChanged();
        super.onDestroyView();
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        songPresenter.detachView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
