/*
 * Shows genres as a searchable, fast-scrolling list with a sort button, an empty state and a
 * bottom native ad. The presenter is built and attached in onCreate, attached again with each new
 * view in onViewReady, and detached in onDestroyView. It answers through the GenreListView
 * callbacks, chiefly showGenres, which refills the list shared with the adapter and switches
 * between the list and the empty state. Typed text and editor actions go to
 * presenter.submitSearch, and the stored query decides whether the title shows a count. Row taps
 * open a song-list activity and the more button opens a context menu.
 */
package media.music.mp3player.musicplayer.ui.genre.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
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

import genres.GenreListView;
import genres.GenreListPresenter;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.genre.details.GenreDetailsFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;

import lifecycle.LifecycleHelper;

import app.media.SortMenuPopup;

import app.base.BaseLazyFragment;

public class GenreFragment extends BaseLazyFragment implements GenreListView {
    @BindView(R.id.mp_rv_genres)
    FastScrollRecyclerView rvGenres;
    @BindView(R.id.mp_box_search)
    View boxSearch;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    /**
     * lastListHeight is the height last set by the shrink step in the scroll listener.
     * visibleItemCount is how many item_theme_size units that shrink leaves free, and
     * refreshBannerAds sets it to 3 or 2.
     */
    int lastListHeight;
    int visibleItemCount = 2;

    @BindView(R.id.mp_tv_no_data)
    TextView tvNoGenre;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSearch;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmpty;

    @BindView(R.id.mp_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;


    private Unbinder unbinder;
    private SortMenuPopup sortHelper;
    private GenreAdapter adapter;
    private Context context;
    private GenreListPresenter presenter;
    private GenreDetailsFragment detailsFragment;
    /**
     * The adapter holds this same list object, so showGenres must change it in place rather than
     * replace it.
     */
    private List<Genre> genres = new ArrayList<>();
    LifecycleHelper bannerAd;

    /**
     * Last text typed into the search box. While it is empty, showGenres puts the genre count into
     * the title and hint.
     */
    private String query = "";
    /**
     * Set once the first banner attempt in setupViews has run, which stops later refreshBannerAds
     * calls from doing anything.
     */
    private boolean adInitialized = false;

    public GenreFragment() {
    }


    /**
     * Needs the bound view fields, so it runs from onViewReady after binding; it also starts the
     * first presenter load.
     */
    private void setupViews() {

        tvSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvSearch.setHint(R.string.mp_tab_song_filter_hint);

        adapter = new GenreAdapter(context, genres, this);
        rvGenres.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        rvGenres.setAdapter(adapter);

        presenter.reloadGenres();

        // The pull gesture is disabled, but showGenres still clears the refresh indicator if it is
        // showing.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(() -> GenreFragment.this.reloadGenres());

        setupSearchBox();
        // The banner is set up only when a cached native ad exists. refreshBannerAds runs before
        // adInitialized becomes true, so its guard lets this first call through.
        if (AdCache.nativeAd != null) {
            refreshBannerAds();
            adInitialized = true;
        }

        // Shrinks the list while scrolling up so the banner below stays visible, restores it when scrolling down
        rvGenres.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                Log.e("tester_addChange", dx + "    " + dy + "     " + rvGenres.getHeight() + "    " + listContainer.getHeight());
                // A negative dy means the content moved toward the top. The height check stops a
                // second shrink once the list already has the shrunk height. For example, a 1500
                // px container, a 100 px item_theme_size and visibleItemCount 3 give a 1200 px
                // list.
                if (dy < 0 && rvGenres.getHeight() != lastListHeight) {
                    // The resize is posted, so it runs after this callback returns rather than
                    // during the scroll pass.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = rvGenres.getLayoutParams();
                            lastListHeight = layoutParams.height = listContainer.getHeight() - visibleItemCount * context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                            rvGenres.setLayoutParams(layoutParams);
                        }
                    });
                } else {
                    // Full height is restored only from the shrunk height, so downward scrolls at
                    // full height change nothing.
                    if (dy > 0 && rvGenres.getHeight() == lastListHeight) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = rvGenres.getLayoutParams();
                                layoutParams.height = listContainer.getHeight();
                                rvGenres.setLayoutParams(layoutParams);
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


    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the search field background white, after the keyboard is hidden.
        actvSearch.getBackground().setColorFilter(ContextCompat.getColor(context,
                R.color.white), PorterDuff.Mode.SRC_IN);
        actvSearch.setOnEditorActionListener((v, actionId, event) -> GenreFragment.this.onSearchAction(v, actionId, event));
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Search, Done, Send, Go and Next all submit the current text, hide the keyboard and give
        // focus back to the field 200 ms later. Returning false leaves the action to the field's
        // own default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            search(actvSearch.getText().toString());


            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);

            new Handler().postDelayed(() -> GenreFragment.this.focusSearch(), 200);


        }
        return false;
    }


    public static GenreFragment newInstance() {
        // The argument bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        GenreFragment fragment = new GenreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showEmptyState(boolean emptyState) {
        // Empty state hides the sort button and the bottom banner, shows the no-data text and the
        // empty-state ad box, and calls onHidden. The non-empty branch reverses each step, and it
        // is the only step here that makes the banner visible.
        if (emptyState) {
            btnSortList.setVisibility(View.GONE);
            tvNoGenre.setVisibility(View.VISIBLE);
            llAdsContainerEmpty.setVisibility(View.VISIBLE);
            if (llBannerBottom != null) llBannerBottom.setVisibility(View.GONE);
            this.onHidden();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvNoGenre.setVisibility(View.GONE);
            llAdsContainerEmpty.setVisibility(View.GONE);
            if (llBannerBottom != null) llBannerBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShown() {
        // Lets an open details fragment refresh its data when this tab is shown.
        if (detailsFragment != null) detailsFragment.onDataChanged();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        try {
            // Passes the hide on to an attached details fragment only while ads are enabled and
            // this fragment is visible to the user. Any exception is printed and dropped.
            if (AdsHelper.isAdsEnabled(getContext()) && getUserVisibleHint()) {
                if (detailsFragment != null && detailsFragment.isAdded()) {
                    detailsFragment.onHidden();
                } else if (genres.isEmpty()) {

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public synchronized boolean popChildFragments() {
        // Hides the details root, drops the reference and shows the list again before the base
        // class pops child fragments. Errors from hideRootContainer are ignored, so the list is
        // still restored.
        if (detailsFragment != null) {
            try {
                detailsFragment.hideRootContainer();
            } catch (Exception ignored) {
            }
            detailsFragment = null;
            listContainer.setVisibility(View.VISIBLE);
        }
        return super.popChildFragments();
    }


    @Override
    public void showGenres(List<Genre> genres) {
        // Stops the refresh indicator when this reload came from a swipe.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Refills the shared list in place, and a null result counts as no genres.
        this.genres.clear();
        if (genres != null) this.genres.addAll(genres);
        adapter.notifyDataSetChanged();
        if (this.genres.isEmpty()) {

            // Title and hint are rewritten only while no query is active, so filtered results
            // leave them as they are. Empty results get the plain hint, and 12 genres with no
            // query give the hint followed by " (12)".
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSearch.setHint(R.string.mp_tab_song_filter_hint);

            }

            showEmptyState(true);
        } else {

            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " ("
                        + this.genres.size() + ")");

                actvSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " ("
                        + this.genres.size() + ")");


            }
            showEmptyState(false);
        }
    }

    @Override
    public void onGenrePlayClicked(Genre genre) {
        // A null genre is ignored. Otherwise the genre goes into the intent extra and the activity
        // starts with request code 14, but only when the stored context is an Activity.
        if (genre != null) {
            Intent intent = new Intent(context, CommonMPSongList.class);
            intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", genre);
            if (context instanceof Activity)
                ((Activity) context).startActivityForResult(intent, 14);
        }
    }

    @Override
    public void onGenreLongClicked(Genre genre) {

    }

    @Override
    public void onGenreMenuClicked(View v, Genre genre, int adapterPosition) {
        // Shows the genre's context menu as a dialog in the child fragment manager.
        final ContextMenuHelper instance = ContextMenuHelper.newInstance(genre);
        instance.show(getChildFragmentManager(), instance.getTag());
    }

    @Override
    public void onGenreChecked(Genre genre) {

    }

    @Override
    public void onSortChanged() {
    }

    @Override
    public void refreshBannerAds() {
        // Does work once, because setupViews sets adInitialized right after its call. A displayed
        // native ad leaves three item heights free for the scroll shrink; otherwise two are left.
        if (!adInitialized) {
            if (AdsHelper.showNativeAdWithIcon(getActivity(),
                    AdCache.nativeAd,
                    R.layout.layout_ads_mp_item_song_list, llBannerBottom) != null) {
                visibleItemCount = 3;
            } else {
                visibleItemCount = 2;
            }
        }
    }

    @Override
    public void showGenreSongs(List<Song> songs, Genre genre) {

    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Binds the view fields and the @OnClick and @OnTextChanged handlers. The returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Attached again for each new view, since onDestroyView detaches it.
        presenter.attachView(this);
        // The banner stays hidden until showGenres reports a non-empty list.
        llBannerBottom.setVisibility(View.GONE);
        setupAfterViewCreated(view, savedInstanceState);
    }


    public void setupAfterViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context, presenter and sort popup are created once per fragment and survive view
        // recreation.
        context = getContext();
        presenter = new GenreListPresenter(context);
        presenter.attachView(this);
        sortHelper = new SortMenuPopup(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerAd != null) bannerAd.unregister();
        // Unbinding sets the bound view fields to null. Detaching the presenter keeps it from
        // reaching this view until onViewReady attaches it again.
        if (unbinder != null) unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // && binds tighter than ||, so the inherited inflated flag is saved when a details
        // fragment is open or when the search box holds text.
        if (detailsFragment != null || actvSearch != null && actvSearch.getText() != null
                && !actvSearch.getText().toString().isEmpty()) {
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
        }
    }


    @Override
    public boolean isActive() {
        // Activity here is the inherited inflated flag, so the fragment counts as active only once
        // its layout is inflated.
        return inflated;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_genre_list;
    }


    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onSearch() {

        // Opening the search row hides the title and makes the search icon unclickable.
        // onClearSearch makes the icon clickable again.
        if (rlSearch.getVisibility() == View.GONE) {
            rlSearch.setVisibility(View.VISIBLE);
            actvSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvSearch);
            tvSearchTitle.setVisibility(View.GONE);
            ibSearch.setClickable(false);

        } else {
            rlSearch.setVisibility(View.GONE);
            tvSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvSearch);

        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onSearchTextChanged(CharSequence text, int start, int before, int count) {

        // Searches when either the previous query or the new text is non-empty, so clearing the
        // box after a search still submits an empty query. Change events where both are empty are
        // skipped. The query is stored first because showGenres reads it.
        if (query != null && !query.isEmpty() || text != null && text.length() != 0) {

            query = text.toString();
            search(text.toString());

        }

    }

    @OnClick(R.id.mp_ib_song_clear)
    void onClearSearch() {
        // A tap while the field holds text only empties it, which fires onSearchTextChanged with
        // empty text. A tap on an empty field closes the search row and brings the title back.
        if (actvSearch.getText() == null || actvSearch.getText().toString().isEmpty()) {
            tvSearchTitle.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            ibSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);

        } else {
            actvSearch.setText(null);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // State is restored only when there is a saved bundle and the layout is inflated.
        if (savedInstanceState == null || !inflated) return;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Takes the first GenreDetailsFragment among the child fragments and keeps the list hidden
        // behind it.
        for (Fragment fragment : fragments) {
            if (fragment instanceof GenreDetailsFragment) {
                detailsFragment = (GenreDetailsFragment) fragment;
                break;
            }
        }
        if (detailsFragment != null) listContainer.setVisibility(View.GONE);


        // Restored search text reopens the search row in the same state onSearch leaves it in.
        if (actvSearch.getText() != null && !actvSearch.getText().toString().isEmpty()) {
            rlSearch.setVisibility(View.VISIBLE);
            tvSearchTitle.setVisibility(View.GONE);
            ibSearch.setClickable(false);

        }
    }


    private void search(String query) {
        presenter.submitSearch(query);
    }

    private void reloadGenres() {
        presenter.reloadGenres();
    }

    private void focusSearch() {
        actvSearch.requestFocus();
    }


    @OnClick(R.id.mp_btn_sort_list)
    void sortList() {
        // Shows the sort popup anchored on the sort button, using the "GENRE" key.
        sortHelper.showSortMenu(btnSortList, "GENRE");
    }
}
