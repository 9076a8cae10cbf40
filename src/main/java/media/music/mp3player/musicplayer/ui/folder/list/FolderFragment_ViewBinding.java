/*
 * Connects FolderFragment's annotated fields and handlers to the inflated layout: the constructor
 * looks up each view, stores it in the matching fragment field, and attaches a listener that
 * forwards to the matching fragment method. The views that carry listeners are also kept here, so
 * unbind can detach them after the fragment's fields are cleared. FolderFragment.onViewReady
 * triggers construction through ButterKnife.bind, and onDestroyView triggers unbind, which may run
 * only once per binding.
 */
package media.music.mp3player.musicplayer.ui.folder.list;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private FolderFragment target;

    /**
     * The exact watcher instance added to the search field, kept so that unbind removes the same
     * instance.
     */
    private TextWatcher searchTextWatcher;

    /**
     * Own references to the views that carry listeners, needed because unbind clears the
     * fragment's fields before it detaches the listeners.
     */
    private View swShowRootView;
    private View rootOnAccessView;
    private View ibAlbumSearchView;
    private View tvAlbumSearchTitleView;
    private View actvAlbumSearchView;
    private View clearSearchView;

    @SuppressLint("ClickableViewAccessibility")
    public FolderFragment_ViewBinding(final FolderFragment fragment, View source) {
        super(fragment, source);
        target = fragment;
        // Find views
        fragment.rvFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_folders, "field 'rvFolders'", FastScrollRecyclerView.class);
        fragment.rvRecentFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_recent_folders, "field 'rvRecentFolders'", RecyclerView.class);
        fragment.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
        fragment.llAdsContainerEmptyFolder = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
        fragment.tvNoFolders = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvNoFolders'", TextView.class);
        fragment.tvRecentlyPlayer = Utils.findRequiredViewAsType(source, R.id.mp_txt_album_title, "field 'tvRecentlyPlayer'", TextView.class);
        fragment.frTreeFolder = Utils.findRequiredViewAsType(source, R.id.mp_fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
        fragment.frfolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_fr_folder_details, "field 'frfolderDetail'", FrameLayout.class);
        // Process views with listeners
        View view = Utils.findRequiredView(source, R.id.mp_btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
        fragment.swShowRoot = Utils.castView(view, R.id.mp_btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
        this.swShowRootView = view;
        // A touch listener rather than a click listener, so switchStatus sees every MotionEvent
        // and its return value decides whether the event is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // castParam converts the touched view to SwitchCompat and fails with a message
                // naming onTouch and switchStatus if the type differs.
                return fragment.switchStatus(Utils.castParam(p0, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), p1);
            }
        });
        fragment.rootOnAccess = Utils.findRequiredView(source, R.id.mp_box_search, "field 'rootOnAccess' and method 'fakeClick'");
        this.rootOnAccessView = fragment.rootOnAccess;
        // Debounced click listeners forward to the fragment; the search icon and the title both
        // route to onAlbumSearch, so either one toggles the search box.
        fragment.rootOnAccess.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.fakeClick(p0);
            }
        });
        fragment.ibAlbumSearch = Utils.castView(Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'"), R.id.mp_ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
        this.ibAlbumSearchView = fragment.ibAlbumSearch;
        fragment.ibAlbumSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onAlbumSearch();
            }
        });
        fragment.tvAlbumSearchTitle = Utils.castView(Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'"), R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
        this.tvAlbumSearchTitleView = fragment.tvAlbumSearchTitle;
        fragment.tvAlbumSearchTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onAlbumSearch();
            }
        });
        fragment.actvAlbumSearch = Utils.castView(Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'"), R.id.mp_actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
        this.actvAlbumSearchView = fragment.actvAlbumSearch;
        // Only onTextChanged forwards, passing the text, start, before and count values unchanged
        // to onAlbumTextChanged.
        this.searchTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                fragment.onAlbumTextChanged(p0, p1, p2, p3);
            }
        };
        ((TextView) fragment.actvAlbumSearch).addTextChangedListener(this.searchTextWatcher);
        fragment.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
        fragment.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
        // Process views with listeners
        View view2 = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
        this.clearSearchView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onClearAlbumSearch();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken and the field is cleared first, so any later call hits the
        // "Bindings already cleared" check.
        FolderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Free object references
        target.rvFolders = null;
        target.rvRecentFolders = null;
        target.swipeRefreshFolders = null;
        target.llAdsContainerEmptyFolder = null;
        target.tvNoFolders = null;
        target.tvRecentlyPlayer = null;
        target.frTreeFolder = null;
        target.frfolderDetail = null;
        target.swShowRoot = null;
        target.rootOnAccess = null;
        target.ibAlbumSearch = null;
        target.tvAlbumSearchTitle = null;
        target.actvAlbumSearch = null;
        target.rlAlbumSearch = null;
        target.listContainer = null;
        // Unbind target views from listeners
        this.swShowRootView.setOnTouchListener(null);
        this.swShowRootView = null;
        this.rootOnAccessView.setOnClickListener(null);
        this.rootOnAccessView = null;
        this.ibAlbumSearchView.setOnClickListener(null);
        this.ibAlbumSearchView = null;
        this.tvAlbumSearchTitleView.setOnClickListener(null);
        this.tvAlbumSearchTitleView = null;
        ((TextView) this.actvAlbumSearchView).removeTextChangedListener(this.searchTextWatcher);
        this.searchTextWatcher = null;
        this.actvAlbumSearchView = null;
        this.clearSearchView.setOnClickListener(null);
        this.clearSearchView = null;

        // The base binding releases its own bindings last.
        super.unbind();
    }

}
