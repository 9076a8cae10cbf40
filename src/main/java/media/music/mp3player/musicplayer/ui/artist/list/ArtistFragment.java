/*
 * Shows the artist list as a lazily loaded fragment. onCreate builds the presenter and sort popup,
 * and onViewReady binds the views, attaches the presenter and runs setupViews. setupViews creates
 * the adapter over the shared artists list and asks the presenter to load songs. The presenter
 * answers through showFilteredArtists, which refills that list, writes the count into the search
 * title and switches the empty state. Search text reaches presenter.search from both the text
 * watcher and the keyboard action, while an open details child fragment takes the list container's
 * place until onArtistClick or popChildFragments closes it.
 */
package media.music.mp3player.musicplayer.ui.artist.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.Nullable;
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

import app.artist.ui.ArtistListPresenter;
import app.artist.ui.ArtistListView;

import app.base.BaseLazyFragment;

import app.media.SortMenuPopup;

import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.artist.details.ArtistDetailsFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;

import lifecycle.LifecycleHelper;

import events.EventType;

public class ArtistFragment extends BaseLazyFragment implements ArtistListView {

    /**
     * Created in setupViews over the same artists list instance, so showFilteredArtists changes
     * that list in place and only has to call notifyDataSetChanged.
     */
    private ArtistAdapter adapter;

    @BindView(R.id.mp_rv_artists)
    FastScrollRecyclerView rvArtists;

    @BindView(R.id.mp_swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;

    @BindView(R.id.mp_tv_no_data)
    TextView tvArtistNoArtist;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyArtist;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibArtistSearch;

    @BindView(R.id.mp_txt_search_title)
    TextView tvArtistSearchTitle;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlArtistSearch;

    @BindView(R.id.mp_box_search)
    View boxArtistSearch;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;


    private Unbinder unbinder;
    private Context context;
    /**
     * Never reassigned; it is cleared and refilled so the adapter keeps seeing the same list
     * object.
     */
    private List<Artist> artists = new ArrayList<>();
    private ArtistListPresenter presenter;
    private SortMenuPopup sortHelper;
    /**
     * Starts empty so the first text-change event with empty text does not start a search;
     * showFilteredArtists writes the count into the title only while this is empty.
     */
    private String searchText = "";
    LifecycleHelper adLoader;
    /**
     * Number of item_theme_size rows taken off the list height on an upward scroll; refreshAds
     * sets 3 when an ad view was placed in the bottom banner, otherwise 2.
     */
    int bannerRows = 2;
    int listMode = 0;
    @BindView(R.id.mp_fr_artist_details)
    FrameLayout frartistDetails;
    /**
     * Once true, refreshAds does nothing, so the cached ad is placed at most once per fragment
     * instance.
     */
    private boolean adsChecked = false;
    private ArtistDetailsFragment detailsFragment;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;
    /**
     * Height last applied by the upward-scroll branch; the scroll listener compares the live
     * height against it so each branch applies its change once per direction.
     */
    int lastListHeight;

    public static ArtistFragment newInstance() {
        Bundle bundle = new Bundle();
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public boolean isActive() {
        // Reports the base class's inflated flag, so the list counts as active once its layout is
        // inflated.
        return inflated;
    }

    private void refreshEmptyState() {
        if (artists.isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }

    }

    private void setupViews() {
        tvArtistSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvArtistSearch.setHint(R.string.mp_tab_song_filter_hint);

        // The adapter is set before loadAllSongs so it already exists when results reach
        // showFilteredArtists, which calls notifyDataSetChanged on it.
        adapter = new ArtistAdapter(context, artists, this);
        rvArtists.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvArtists.setAdapter(adapter);

        presenter.loadAllSongs();

        // Pull-to-refresh is turned off, but the listener is still registered, so enabling it
        // would reload everything through refreshArtists.
        swipeRefreshArtists.setEnabled(false);
        swipeRefreshArtists.setOnRefreshListener(this::refreshArtists);
        setupSearch();

        // refreshAds runs here while adsChecked is still false, then the flag is set so later
        // refreshAds calls skip the ad.
        if (AdCache.nativeAd != null) {
            refreshAds();
            adsChecked = true;
        }

        rvArtists.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.e("jdoe_addChange", dx + "    " + dy + "     " + rvArtists.getHeight() + "    " + listContainer.getHeight());


                // Scrolling up shrinks the list to leave room for the banner rows; scrolling down gives the space back.
                if (dy < 0 && rvArtists.getHeight() != lastListHeight) {
                    // The resize is posted to run after the scroll callback returns. Example: a
                    // 1000 px container, an 80 px item_theme_size and bannerRows 2 give a list
                    // height of 840, which is also stored in lastListHeight.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvArtists.getLayoutParams();
                            layoutParams.height = listContainer.getHeight() - bannerRows * context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                            lastListHeight = layoutParams.height;
                            rvArtists.setLayoutParams(layoutParams);

                        }
                    });


                } else if (dy > 0 && rvArtists.getHeight() == lastListHeight) {
                    // Restores the full container height; lastListHeight is left at the shrunk
                    // value, so the next upward scroll sees a different height and shrinks the
                    // list again.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvArtists.getLayoutParams();
                            layoutParams.height = listContainer.getHeight();
                            rvArtists.setLayoutParams(layoutParams);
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

    @Override
    public void refreshAds() {
        if (!adsChecked) {
            // A non-null result means an ad view was put into llBannerBottom, which needs one more
            // row of space below the list.
            if (AdsHelper.showNativeAdWithIcon(getActivity(),
                    AdCache.nativeAd,
                    R.layout.layout_ads_mp_item_song_list,
                    llBannerBottom) != null) {
                bannerRows = 3;
            } else {
                bannerRows = 2;
            }

        }
    }

    private void setupSearch() {
        // The keyboard starts hidden; it is shown only when onArtistsSearch opens the search bar.
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvArtistSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);

        // Any of the five listed IME actions runs the search. Returning false leaves the action
        // unconsumed, so the editor's default handling still follows.
        actvArtistSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_NEXT) {
                search(actvArtistSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                // Focus goes back to the field 200 ms after the keyboard is hidden, so the search
                // bar stays ready for more typing.
                new Handler().postDelayed(() -> focusSearch(), 200);
            }
            return false;
        });

    }



    /**
     * The empty state swaps the sort button and bottom banner for the no-data text and the
     * empty-state ad container; the banner is null-checked before it is touched.
     */
    private void setEmptyVisible(boolean show) {
        if (show) {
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


    @Override
    public void onArtistClick(Artist artist) {
        // Any open details page is closed first and the list container shown again before the song
        // list screen opens.
        if (detailsFragment != null) {
            detailsFragment.hideRootContainer();
            detailsFragment = null;
            frartistDetails.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }


        // The empty state is hidden even when artist is null.
        setEmptyVisible(false);
        if (artist != null) {
            // The artist goes to CommonMPSongList as an extra. The screen is started only when the
            // captured context is an Activity, because startActivityForResult belongs to Activity.
            Intent mIntent = new Intent(context, CommonMPSongList.class);
            mIntent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", artist);
            if (context instanceof Activity)
                ((Activity) context).startActivityForResult(mIntent, 14);

        }


    }

    @Override
    public void onShown() {
        // Tells an open details page to reload its data when this tab is shown.
        if (detailsFragment != null) {
            detailsFragment.onDataChanged();
        }
    }

    @Override
    public void onArtistSelected(Artist artist) {
    }

    @Override
    public void onArtistMenuClick(View view, Artist artist, int position) {
        ContextMenuHelper menuHelper = ContextMenuHelper.newInstance(artist);
        menuHelper.show(getChildFragmentManager(), menuHelper.getTag());
    }

    @Override
    public synchronized boolean popChildFragments() {
        if (detailsFragment != null) {
            try {
                detailsFragment.hideRootContainer();

            } catch (Exception e) {

            }
            detailsFragment = null;

            listContainer.setVisibility(View.VISIBLE);
            frartistDetails.setVisibility(View.GONE);
        }
        try {
            return super.popChildFragments();
        } catch (Exception exception) {
            return true;
        }

    }

    @Override
    public void onArtistLongClick(final Artist artist) {

    }

    public ArtistFragment() {
        // Required empty public constructor
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_artists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Views are bound before the presenter is attached again. The onCreate attachment is
        // cleared by onDestroyView, so each new view needs its own attach.
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        refreshSort();
        initAfterViewCreated(view, savedInstanceState);
    }

    /**
     * Scans the presenter's artists for an exact, case-sensitive name match and returns the first
     * match. It returns null when there is no presenter or no match; song must be non-null.
     */
    public Artist findArtistBySong(Song song) {
        if (presenter == null) {
            return null;
        }
        List<Artist> templist = presenter.getArtists();
        String artistName = song.getArtistName();

        for (Artist artist : templist) {
            if (artist.getArtistName().equals(artistName)) {
                return artist;
            }
        }
        return null;
    }


    public void initAfterViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated is called from here rather than by the framework override, and adsLoaded
        // is reset until showFilteredArtists sets it again.
        super.onViewCreated(view, savedInstanceState);
        adsLoaded = false;
        setupViews();
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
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
    void onArtistsTextChanged(CharSequence s, int start, int before, int count) {
        // Searches when either the previous term or the new text is non-empty. Going from "ab" to
        // "" still searches with "" so the full list comes back, while empty-to-empty events are
        // skipped.
        if ((searchText != null && !searchText.isEmpty()) || (s != null && s.length() != 0)) {
            searchText = s.toString();
            search(s.toString());
        }
    }

    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearArtistSearch() {
        // Two-stage clear: the first press empties the text, which fires the text watcher and
        // searches with "". A press on an already empty field closes the search bar.
        if (actvArtistSearch.getText() != null && !actvArtistSearch.getText().toString().isEmpty()) {
            actvArtistSearch.setText(null);
        } else {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured once here and used by setupViews and the other view code.
        context = getContext();
        presenter = new ArtistListPresenter(context);
        presenter.attachView(this);
        sortHelper = new SortMenuPopup(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad loader and view bindings are released before the presenter drops its view
        // reference.
        if (adLoader != null) {
            adLoader.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Paired with attachView in onViewReady.
        presenter.clearView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The inflated flag is only kept while a details page or a search is open.
        if (detailsFragment != null || (actvArtistSearch != null && actvArtistSearch.getText() != null && !actvArtistSearch.getText().toString().isEmpty()))
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores only when there is saved state and the base class reports the layout as
        // inflated.
        if (savedInstanceState == null || !inflated) {
            return;
        }
        // Takes the first ArtistDetailsFragment the child manager restored, so the details frame
        // replaces the list again.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ArtistDetailsFragment) {
                detailsFragment = (ArtistDetailsFragment) fragment;
                break;
            }
        }
        if (detailsFragment != null) {
            listContainer.setVisibility(View.GONE);
            frartistDetails.setVisibility(View.VISIBLE);
        }
        if (actvArtistSearch.getText() != null && !actvArtistSearch.getText().toString().isEmpty()) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        }
    }

    @Override
    public void showFilteredArtists(List<Artist> artists) {
        // Marks ads as loaded and stops the refresh spinner before the list contents are replaced.
        adsLoaded = true;
        if (swipeRefreshArtists.isRefreshing()) {
            swipeRefreshArtists.setRefreshing(false);
        }
        this.artists.clear();
        if (artists != null) {
            this.artists.addAll(artists);
        }
        refreshSort();
        adapter.notifyDataSetChanged();
        if (this.artists.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvArtistSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
            setEmptyVisible(true);
        } else {
            // The count goes into the title only when no search is active. For example, 12 artists
            // give the hint text followed by " (12)", while a filtered result keeps the earlier
            // title.
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.artists.size() + ")");
                actvArtistSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.artists.size() + ")");
            }
            refreshEmptyState();
        }

        // The hidden flag comes from the base class. On the first delivery after the fragment was
        // hidden, ARTIST_LIST_READY is posted once and the flag is cleared.
        if (hidden) {
            hidden = false;

            EventBus.getDefault().post(EventType.ARTIST_LIST_READY);
        }

    }

    @Override
    public void showArtistSongs(List<Song> songs, Artist artist) {

    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListArtist() {
        // Opens the shared sort popup anchored on the sort button, using the "ARTIST" key.
        sortHelper.showSortMenu(btnSortList, "ARTIST");
    }


    @Override
    public void refreshSort() {

    }

    private void search(String term) {
        presenter.search(term);
    }

    /**
     * A refresh reloads all songs and does not apply the current search term again.
     */
    private void refreshArtists() {
        presenter.loadAllSongs();
    }

    private void focusSearch() {
        actvArtistSearch.requestFocus();
    }


}
