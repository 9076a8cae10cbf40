/*
 * Connects the views of the folder-browsing screen to the fields and handlers of BrowFolderMPAct,
 * and later disconnects them. The constructor finds each view by id inside the source view, casts
 * it to the field's type and assigns it. It also attaches click listeners and a text watcher that
 * forward events to methods on the activity. The views that carry listeners are kept in fields so
 * that unbind can detach exactly the listener objects it installed. unbind must run once, after
 * the constructor: it clears the activity's fields, removes the listeners, and then lets the base
 * binding release its own views.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class BrowFolderMPAct_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is what makes a second unbind call fail.
     */
    private BrowFolderMPAct target;
    private View viewSearchTitle;
    private View viewSearchInput;
    /**
     * Kept as the same instance that was added, because removeTextChangedListener only removes the
     * exact object it is given.
     */
    private TextWatcher searchInputTextWatcher;
    private View viewSearchToolbar;
    private View viewClearSearch;
    private View viewBack;

    public BrowFolderMPAct_ViewBinding(BrowFolderMPAct target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Each required lookup throws with the quoted field name if the id is missing from the
        // inflated layout. A layout change that drops one of these ids therefore fails when the
        // screen is created instead of leaving a null field.
        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.rvFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_folders, "field 'rvFolders'", FastScrollRecyclerView.class);
        target.rvRecentFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_recent_folders, "field 'rvRecentFolders'", RecyclerView.class);
        target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
        target.ivNoFolders = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivNoFolders'", ImageView.class);
        target.llAdsContainerEmptyFolder = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
        target.tvNoFolders = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvNoFolders'", TextView.class);
        target.frTreeFolder = Utils.findRequiredViewAsType(source, R.id.mp_fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
        target.frfolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_fr_folder_details, "field 'frfolderDetail'", FrameLayout.class);
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", LinearLayout.class);
        // This view serves both a field and a click handler, so it is found once as a plain View,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
        target.tvAlbumSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
        viewSearchTitle = view;
        // The debouncing listener keeps a quick double tap from reaching onAlbumSearch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlbumSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
        target.actvAlbumSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
        viewSearchInput = view;
        // Only onTextChanged is forwarded. The activity receives each edit's text, start offset,
        // replaced length and inserted length, and the before and after callbacks do nothing.
        searchInputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                target.onAlbumTextChanged(charSequence, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(searchInputTextWatcher);
        target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
        target.boxAlbumSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxAlbumSearch'");
        target.llRecentPlayedFolder = Utils.findRequiredViewAsType(source, R.id.mp_ll_recent_played_folder, "field 'llRecentPlayedFolder'", LinearLayout.class);
        target.ib_song_search = Utils.findRequiredViewAsType(source, R.id.mp_ib_song_search, "field 'ib_song_search'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.btnSortList = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList'");
        // This view is bound only for its click handler, so no activity field receives it. The
        // tapped view is passed through to showSearch, while the other handlers take no argument.
        view = Utils.findRequiredView(source, R.id.mp_ib_song_search_toolbar, "method 'showSearch'");
        viewSearchToolbar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSearch(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
        viewClearSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearAlbumSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btActionBack();
            }
        });
    }

    @Override
    public void unbind() {
        BrowFolderMPAct target = this.target;
        // target was cleared by the first call, so this check rejects any repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.container = null;
        target.rvFolders = null;
        target.rvRecentFolders = null;
        target.swipeRefreshFolders = null;
        target.ivNoFolders = null;
        target.llAdsContainerEmptyFolder = null;
        target.tvNoFolders = null;
        target.frTreeFolder = null;
        target.frfolderDetail = null;
        target.llBannerBottom = null;
        target.tvAlbumSearchTitle = null;
        target.actvAlbumSearch = null;
        target.rlAlbumSearch = null;
        target.boxAlbumSearch = null;
        target.llRecentPlayedFolder = null;
        target.ib_song_search = null;
        target.toolbarTitle = null;
        target.btnSortList = null;
        // Detaching the listeners releases the anonymous classes, which hold the activity, so the
        // surviving views no longer reference it.
        viewSearchTitle.setOnClickListener(null);
        viewSearchTitle = null;
        ((TextView) viewSearchInput).removeTextChangedListener(searchInputTextWatcher);
        searchInputTextWatcher = null;
        viewSearchInput = null;
        viewSearchToolbar.setOnClickListener(null);
        viewSearchToolbar = null;
        viewClearSearch.setOnClickListener(null);
        viewClearSearch = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        // The base class's views are released last, after this screen's own bindings.
        super.unbind();
    }
}
