/*
 * Shows the device's albums as a list or a grid, with a search box, a sort menu, a native ad slot
 * and an empty-state panel, and opens a song-list screen for a chosen album. The fragment gets its
 * context in onAttach, builds and attaches an AlbumPresenter in onCreate, then binds its views and
 * runs setupViews, which asks the presenter to load albums. The presenter answers through
 * showAlbums, which refills the list the adapter shares; typed search text goes to the presenter's
 * filter and comes back the same way. The grid-or-list choice lives in AppPreferences and is read
 * again whenever the layout manager is rebuilt. onDestroyView detaches the presenter and
 * onViewReady attaches it again for the next view.
 */
package media.music.mp3player.musicplayer.ui.album.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import album.AlbumPresenter;
import album.AlbumView;
import app.base.BaseLazyFragment;
import org.greenrobot.eventbus.EventBus;
import events.EventType;
import lifecycle.LifecycleHelper;
import app.media.SortMenuPopup;
import app.prefs.AppPreferences;
import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.album.details.AlbumDetailsFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;

/**
 * Album tab fragment; callbacks from AlbumPresenter and AlbumAdapter arrive through the AlbumView
 * methods below.
 */
public class AlbumFragment extends BaseLazyFragment implements AlbumView {



    @BindView(R.id.mp_rv_albums)
    FastScrollRecyclerView rvAlbums;
    @BindView(R.id.mp_swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup albumListContainer;
    @BindView(R.id.mp_tv_no_data)
    TextView tvAlbumNoAlbum;
    @BindView(R.id.mp_fr_album_details)
    FrameLayout fralbumDetails;
    @BindView(R.id.mp_box_search)
    View boxAlbumSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    /**
     * Created in setupViews over the albums list, so methods that touch it need setupViews to have
     * run first.
     */
    private AlbumAdapter adapter;
    private AlbumPresenter presenter;
    /**
     * The same list object is handed to the adapter, so showAlbums edits it in place with clear
     * and addAll; assigning a new list here would leave the adapter showing the old items.
     */
    private List<Album> albums = new ArrayList<>();
    private AlbumDetailsFragment detailsFragment;
    LifecycleHelper subscription;
    private SortMenuPopup sortHelper;
    /**
     * Set in onAttach and again in onCreate, cleared in onDetach; setupViews returns early while
     * it is null.
     */
    private Context context;
    /**
     * Last text from the search box; while it is empty, showAlbums writes the album count into the
     * header and the hint.
     */
    private String searchQuery = "";
    @BindView(R.id.mp_btn_view_type)
    View btnViewTypeOption;
    @BindView(R.id.mp_iv_view_type)
    ImageView ivTypeOption;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyAlbum;

    private void updateEmptyState() {
        if (albums.isEmpty()) {
            setEmptyState(true);
            return;
        }
        setEmptyState(false);
    }

    private void setupViews() {
        if (context == null) {
            return;
        }
        tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
        //View type Adapter
        btnViewTypeOption.setVisibility(View.VISIBLE);
        // The condition both stores the saved preference into gridMode and tests it; the icon
        // shows the mode a tap would switch to, so grid mode shows the list icon.
        if (gridMode = AppPreferences.isGridAlbum(context)) {
            ivTypeOption.setImageResource(R.drawable.ic_list_view);
        } else {
            ivTypeOption.setImageResource(R.drawable.ic_grid_list);
        }
        adapter = new AlbumAdapter(context, albums, this);
        // This local spanCount is the number of grid columns; the field of the same name, used by
        // the scroll listener, counts ad rows instead.
        int spanCount = calculateSpanCount(context.getResources().getConfiguration().orientation);
        rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(context, spanCount) :
                new LinearLayoutManager(context));
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(gridMode);

        // Results come back through showAlbums, which needs the adapter created above.
        presenter.loadAlbums();

        // The refresh listener stays wired to reloadAlbums, but the pull gesture itself is
        // disabled here.
        swipeRefreshAlbums.setEnabled(false);
        swipeRefreshAlbums.setOnRefreshListener(this::reloadAlbums);
        setupSearchBox();

        // When a native ad is already cached it is placed in the bottom banner now, and adsLoaded2
        // is set afterwards so updateAdsSlot places it only this once.
        if (AdCache.nativeAd != null) {
            updateAdsSlot();
            adsLoaded2 = true;
        }

        // Scrolling up (dy < 0) shrinks the list to leave room for ad rows under it; scrolling
        // down (dy > 0) gives it the full container height back.
        rvAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.e("jdoe_addChange", dx + "    " + dy + "     " + rvAlbums.getHeight() + "    " + albumListContainer.getHeight());
                // listHeight holds the last shrunk height, so comparing against it stops the
                // shrink from being posted again on every scroll event.
                if (dy < 0 && rvAlbums.getHeight() != listHeight) {
                    // The size change is posted to the main looper instead of being made inside
                    // the scroll callback, so the new layout params apply after the current scroll
                    // pass.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvAlbums.getLayoutParams();
                            // Shrink the list to leave room for the ad rows below it
                            layoutParams.height = albumListContainer.getHeight() - AlbumFragment.this.spanCount * context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                            // Example: a 1600 px container, the field spanCount at 3 and
                            // item_theme_size of 120 px give 1600 - 3 × 120 = 1240 px, which is
                            // remembered here.
                            listHeight = layoutParams.height;
                            rvAlbums.setLayoutParams(layoutParams);
                        }
                    });
                } else if (dy > 0 && rvAlbums.getHeight() == listHeight) {
                    // Runs only when the list is at the shrunk height, so further downward scrolls
                    // after the restore post nothing.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvAlbums.getLayoutParams();
                            layoutParams.height = albumListContainer.getHeight();
                            rvAlbums.setLayoutParams(layoutParams);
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
    /**
     * Last shrunk height set by the scroll listener; 0 until the first upward scroll.
     */
    int listHeight;
    private void setupSearchBox() {
        // The keyboard starts hidden, and the field's background is tinted white with SRC_IN.
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five IME actions runs the search with the field's current text; other
        // actions do nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND) {
            searchAlbums(actvAlbumSearch.getText().toString());
            // The keyboard is hidden first, then 200 ms later focus is put back on the search
            // field by focusSearchInput.
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            //FocusViewForKeyBoard
            new Handler().postDelayed(() -> focusSearchInput(), 200);

        }
        // Returning false lets the text view carry on with its default handling of the action.
        return false;
    }

    /**
     * The arguments bundle is empty; no code here reads fragment arguments.
     */
    public static AlbumFragment newInstance() {
        Bundle bundle = new Bundle();
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    /**
     * Does nothing before setupViews has created the adapter, and nothing in list mode, since a
     * linear list has no columns to refit.
     */
    private void rebuildLayoutManager(int orientation) {
        if (rvAlbums == null || adapter == null) return;
        if (AppPreferences.isGridAlbum(context)) {

            // Adapter and layout manager are detached before the new GridLayoutManager is set and
            // then reattached, so every item is laid out again with the new column count.
            rvAlbums.setAdapter(null);
            rvAlbums.setLayoutManager(null);
            rvAlbums.setLayoutManager(new GridLayoutManager(context, calculateSpanCount(orientation)));
            rvAlbums.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Empty hides the sort button and bottom banner and shows the no-data text and the empty-state
     * ad container; non-empty reverses each. Only llBannerBottom is null-checked.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);
            tvAlbumNoAlbum.setVisibility(View.VISIBLE);
            llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
            if (llBannerBottom != null) llBannerBottom.setVisibility(View.GONE);
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvAlbumNoAlbum.setVisibility(View.GONE);
            llAdsContainerEmptyAlbum.setVisibility(View.GONE);
            if (llBannerBottom != null) llBannerBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Columns are the display width divided by one cell's width plus padding on both sides.
     * Example: 1080 px wide, a 300 px cover and 15 px padding give 330 px cells and 1080 / 330 = 3
     * with integer division. List mode, or any exception while measuring, returns 3; the
     * orientation argument does not enter the formula, only the current display width does.
     */
    private int calculateSpanCount(int orientation) {
        if (AppPreferences.isGridAlbum(context)) {
            try {
                Display display = getBaseActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                int paddingval = (int) getResources().getDimension(R.dimen.padding_in_album_grid);
                int gridwidth = (int) getResources().getDimension(R.dimen.album_cover_in_grid_width);
                int itemWidth = gridwidth + 2 * paddingval;

                int spanCount = outMetrics.widthPixels / itemWidth;
                return spanCount;
            } catch (Exception ex) {

            }


        }
        return 3;
    }


    @Override
    public void showAlbums(List<Album> albumList) {
        // adsLoaded belongs to the base class; initViews clears it and each delivery here sets it
        // again.
        adsLoaded = true;

        if (swipeRefreshAlbums.isRefreshing()) {
            swipeRefreshAlbums.setRefreshing(false);
        }

        // A null result is treated as an empty list.
        albums.clear();
        if (albumList != null) {
            albums.addAll(albumList);
        }
        refreshAdapter();
        adapter.notifyDataSetChanged();

        if (albums.isEmpty()) {
            // Without a query the header falls back to the plain hint, with no count, when there
            // are no albums.
            if (TextUtils.isEmpty(searchQuery)) {
                // Search empty
                tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
            setEmptyState(true);
        } else {
            // Example: with 12 albums and no query the header and hint read the filter hint
            // followed by " (12)". While a query is active both are left as they are.
            if (TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + albums.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + albums.size() + ")");
            }
            updateEmptyState();
        }

        // hidden comes from the base class; ALBUM_LIST_READY is posted on the EventBus once for
        // the first delivery after it was set, then the flag is cleared so later reloads do not
        // post it again.
        if (hidden) {
            hidden = false;
            EventBus.getDefault().post(EventType.ALBUM_LIST_READY);
        }
    }

    private boolean gridMode = false;

    /**
     * The icon and the gridMode field end up following the saved preference, while the layout
     * manager and the adapter follow the isGridMode argument.
     */
    @Override
    public void setGridMode(boolean isGridMode) {

        this.gridMode = isGridMode;
        if (gridMode = AppPreferences.isGridAlbum(context)) {
            ivTypeOption.setImageResource(R.drawable.ic_list_view);
        } else {
            ivTypeOption.setImageResource(R.drawable.ic_grid_view);
        }
        int spanCount = calculateSpanCount(getResources().getConfiguration().orientation);
        rvAlbums.setLayoutManager(isGridMode ? new GridLayoutManager(getContext(), spanCount) : new LinearLayoutManager(getContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(isGridMode);
        refreshAdapter();
    }

    @Override
    public void onAlbumSelected(Album album) {

    }

    @Override
    public void onAlbumDismissed(Album album) {

    }

    /**
     * Forwards the shown event to the details fragment only while one is open.
     */
    @Override
    public void onShown() {
        if (detailsFragment != null) {
            detailsFragment.onShown();
        }
    }

    @Override
    public void onAlbumMenu(View view, Album album, int position) {
        // The menu is shown as a child dialog built for this album; the row position is not passed
        // on.
        ContextMenuHelper helper = ContextMenuHelper.newInstance(album);
        helper.show(getChildFragmentManager(), helper.getTag());
    }

    /**
     * Closes an open details fragment and shows the list again before the base class pops its own
     * children; an exception while hiding is ignored, so the containers are still switched back.
     */
    @Override
    public synchronized boolean popChildFragments() {
        if (detailsFragment != null) {
            try {
                detailsFragment.hideRootContainer();
            } catch (Exception e) {
            }
            detailsFragment = null;
            albumListContainer.setVisibility(View.VISIBLE);
            fralbumDetails.setVisibility(View.GONE);
        }
        return super.popChildFragments();
    }


    @Override
    public void onViewReady(View view, Bundle savedInstance) {
        // Views are bound before initViews, which touches them; SortMenuPopup needs the context
        // set in onAttach.
        this.unbinder = ButterKnife.bind(this, view);
        // Attached again for each new view, since onDestroyView detaches it.
        presenter.attachView(this);
        sortHelper = new SortMenuPopup(context);
        initViews(view, savedInstance);
    }

    /**
     * Linear search over the presenter's albums by exact, case-sensitive album name; the first
     * match wins, so two albums sharing a name both resolve to the earlier one. Returns null when
     * the presenter is not yet created or no name matches.
     */
    public Album findAlbumForSong(Song song) {
        if (presenter == null) {
            return null;
        }
        List<Album> albumList = presenter.getAlbums();
        String albumName = song.getAlbumName();
        for (Album album : albumList) {
            if (album.getAlbumName().equals(albumName)) return album;
        }
        return null;
    }


    /*AdsNative*/
    private boolean adsLoaded2 = false;
    int pendingCount = 0;
    /**
     * Number of ad rows, each item_theme_size tall, that the scroll listener reserves under the
     * list: 3 when the native ad was shown, 2 otherwise.
     */
    int spanCount = 2;

    /**
     * Acts only while adsLoaded2 is false; setupViews sets it after its own call, so later calls
     * leave the banner and spanCount unchanged.
     */
    @Override
    public void updateAdsSlot() {
        if (!adsLoaded2) {
            if (AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom) != null) {
                spanCount = 3;
            } else {
                spanCount = 2;
            }
        }
    }

    /**
     * Bound as the swipe-refresh listener; the reloaded albums arrive through showAlbums, which
     * also stops the spinner.
     */
    private void reloadAlbums() {
        presenter.loadAlbums();
    }

    @Override
    public boolean isViewInflated() {
        return inflated;
    }

    /**
     * Calls the base onViewCreated itself and clears adsLoaded before setupViews; showAlbums sets
     * it back to true.
     */
    public void initViews(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        adsLoaded = false;

        setupViews();
    }

    /**
     * The sort popup is opened under the sort button with the "ALBUM" key.
     */
    @OnClick(R.id.mp_btn_sort_list)
    void sortListAlbum() {
        sortHelper.showSortMenu(btnSortList, "ALBUM");
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onAlbumSearch() {
        // Opening shows the input, focuses it, shows the keyboard, hides the title and makes the
        // search icon unclickable; closing hides the input, shows the title and hides the
        // keyboard. The icon is made clickable again only in onClearAlbumSearch.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvAlbumSearch);
            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvAlbumSearch);
        }
    }

    @OnTextChanged(value = R.id.mp_actv_song_search_track, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onAlbumTextChanged(CharSequence s, int start, int before, int count) {
        // Skips the call while both the stored query and the new text are empty, so no filter pass
        // runs for empty-to-empty changes. Once a query has been typed, clearing it still runs
        // searchAlbums with empty text and stores that text.
        if ((searchQuery == null || searchQuery.isEmpty()) && (s == null || s.length() == 0)) {
            return;
        }
        searchQuery = s.toString();
        searchAlbums(s.toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // First place context is set; onCreate sets it again from getContext.
        this.context = context;
    }

    @OnClick(R.id.mp_btn_view_type)
    void onChangeAlbumViewType() {
        // Reads the saved mode into gridMode and sets the icon for the mode a further tap would
        // pick: leaving grid shows the grid icon, leaving list shows the list icon.
        if (gridMode = AppPreferences.isGridAlbum(context)) {
            ivTypeOption.setImageResource(R.drawable.ic_grid_view);
        } else {
            ivTypeOption.setImageResource(R.drawable.ic_list_view);
        }
        boolean isGrid = !gridMode;
        rvAlbums.setAdapter(null);
        rvAlbums.setLayoutManager(null);
        // Saved before calculateSpanCount because that method reads the preference; saving
        // afterwards would give the list-mode fallback of 3 columns when switching to grid.
        AppPreferences.setGridAlbum(context, isGrid);
        int spanCount = calculateSpanCount(getResources().getConfiguration().orientation);
        rvAlbums.setLayoutManager(isGrid ? new GridLayoutManager(context, spanCount) :
                new LinearLayoutManager(context));
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(isGrid);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.mp_iv_clear_search)
    void onClearAlbumSearch() {
        // With an empty field the tap collapses the search box and restores the title and icon;
        // otherwise it only clears the text, which triggers onAlbumTextChanged and a filter pass
        // with empty text.
        if (actvAlbumSearch.getText() == null || actvAlbumSearch.getText().toString().isEmpty()) {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvAlbumSearch.setText(null);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Both orientations rebuild the grid; any other orientation value leaves the layout as it
        // is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rebuildLayoutManager(orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rebuildLayoutManager(orientation);
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The presenter is built with the context from getContext and attached at once;
        // onViewReady attaches it again after each view recreation.
        presenter = new AlbumPresenter(context);
        presenter.attachView(this);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_albums;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Optional subscription is disposed and ButterKnife views unbound before the presenter is
        // detached; after that the presenter has no view to call until onViewReady runs.
        if (subscription != null)
            subscription.dispose();

        if (unbinder != null) {
            unbinder.unbind();
        }


        // The presenter is detached together with the view; onViewReady attaches it again.
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so setupViews returns early if it runs while the fragment is detached.
        this.context = null;
    }

    @Override
    public void refreshAdapter() {

    }

    @Override
    public void onSongsChanged(List<Song> songList, Album album) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    private Unbinder unbinder;

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the inflated flag only when a details fragment is open or the search field holds
        // text; otherwise nothing extra goes into the bundle. onViewStateRestored tests the
        // inflated field, not this saved key.
        if (detailsFragment == null
                && (actvAlbumSearch == null || actvAlbumSearch.getText() == null || actvAlbumSearch.getText().toString().isEmpty())) {
            return;
        }
        outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs only with a saved bundle and inflated set: the first AlbumDetailsFragment among the
        // child fragments becomes detailsFragment and its container replaces the list, and
        // restored search text reopens the search box.
        if (savedInstanceState != null && inflated) {
            // Reassign detailsFragment in child
            final List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof AlbumDetailsFragment) {
                    detailsFragment = (AlbumDetailsFragment) fragment;
                    break;
                }
            }
            if (detailsFragment != null) {
                albumListContainer.setVisibility(View.GONE);
                fralbumDetails.setVisibility(View.VISIBLE);
            }
            if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {

                rlAlbumSearch.setVisibility(View.VISIBLE);
                tvAlbumSearchTitle.setVisibility(View.GONE);
                ibAlbumSearch.setClickable(false);

            }
        }
    }

    @Override
    public void openAlbumDetails(final Album album) {
        // Any open details fragment is closed and the list shown first, and the empty state is
        // cleared.
        if (detailsFragment != null) {
            detailsFragment.hideRootContainer();
            detailsFragment = null;
            fralbumDetails.setVisibility(View.GONE);
            albumListContainer.setVisibility(View.VISIBLE);

        }
        setEmptyState(false);
        // A non-null album opens CommonMPSongList with the album as an extra, started with request
        // code 14 from the host activity, so the result reaches that activity's onActivityResult,
        // not this fragment's. A null album only closes the details view.
        if (album != null) {
            Intent intent = new Intent(context, CommonMPSongList.class);
            intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", album);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 14);
            }
        }
    }

    /**
     * Filtering is left to the presenter; the matching albums come back through showAlbums.
     */
    private void searchAlbums(String query) {
        presenter.filterAlbums(query);
    }

    /**
     * Called 200 ms after an editor action by the delayed callback in onEditorAction.
     */
    private void focusSearchInput() {
        actvAlbumSearch.requestFocus();
    }
}
