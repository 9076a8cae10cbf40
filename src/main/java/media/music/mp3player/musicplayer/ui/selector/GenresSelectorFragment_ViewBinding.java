/*
 * Connects the genre selector layout's views to GenresSelectorFragment's fields and routes their
 * clicks and text changes to its handler methods, in the form ButterKnife.bind looks up for the
 * fragment. The constructor looks up each required view, fails if one is missing or has the wrong
 * type, assigns it, and keeps every view that got a listener. unbind clears those fields, detaches
 * the listeners and may be called only once.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class GenresSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Doubles as the once-only guard for unbind; it is null after unbinding.
     */
    private GenresSelectorFragment target;

    private View viewSearchButton;
    private View viewSearchTitle;
    private View viewSearchText;
    /**
     * Kept so unbind can remove exactly this watcher from the search field.
     */
    private TextWatcher view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;

    /**
     * The base class binds its own views first; then each lookup fails immediately if the layout
     * lacks the id, and the description string names the field or method in that error.
     */
    public GenresSelectorFragment_ViewBinding(final GenresSelectorFragment target, View source) {
        super(target, source);
        this.target = target;

        target.rvGenres = Utils.findRequiredViewAsType(source, R.id.mp_rv_genres, "field 'rvGenres'", FastScrollRecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tvNoGenre = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvNoGenre'", TextView.class);
        target.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSearch' and method 'onSearch'");
        target.ibSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSearch'", ImageView.class);
        viewSearchButton = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        // The search title and the search icon both route to onSearch, so tapping either toggles
        // the search row.
        view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvSearchTitle' and method 'onSearch'");
        target.tvSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvSearchTitle'", TextView.class);
        viewSearchTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSearch' and method 'onSearchTextChanged'");
        target.actvSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSearch'", AutoCompleteTextView.class);
        viewSearchText = view;
        // Only onTextChanged is forwarded, with its four arguments passed through unchanged; the
        // other two callbacks do nothing.
        view2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onSearchTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(view2);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSearch'", RelativeLayout.class);
        target.boxSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxSearch'");
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortList'");
        target.btnSortList = view;
        view3 = view;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sortList();
            }
        });
        // The list container and the quick-action bar get fields only, with no listeners.
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
        target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
        view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "field 'llQuickMoreDelete' and method 'deleteSelectedSongs'");
        target.llQuickMoreDelete = view;
        view4 = view;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
        target.idAddOption = view;
        view5 = view;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
        target.idMoreOption = view;
        view6 = view;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreSelectedSongs();
            }
        });
        // The clear button and play button are bound only for their methods, so no fragment field
        // points at them; view7 and view8 exist only so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearSearch'");
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playSelectedSongs();
            }
        });
    }

    /**
     * Calling it a second time throws because target is already null.
     */
    @Override
    public void unbind() {
        GenresSelectorFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first, so a repeated call hits the guard even if a later step fails.
            this.target = null;

            // Nulls every fragment view field set in the constructor; fragment code that touches
            // them after this point finds null.
            target.rvGenres = null;
            target.swipeRefresh = null;
            target.tvNoGenre = null;
            target.llAdsContainerEmpty = null;
            target.ibSearch = null;
            target.tvSearchTitle = null;
            target.actvSearch = null;
            target.rlSearch = null;
            target.boxSearch = null;
            target.llBannerBottom = null;
            target.btnSortList = null;
            target.listContainer = null;
            target.ll_multichoice_act = null;
            target.llQuickMoreDelete = null;
            target.idAddOption = null;
            target.idMoreOption = null;

            // Listeners are removed so the views can no longer call into the fragment.
            viewSearchButton.setOnClickListener(null);
            viewSearchButton = null;
            viewSearchTitle.setOnClickListener(null);
            viewSearchTitle = null;
            ((TextView) viewSearchText).removeTextChangedListener(view2);
            view2 = null;
            viewSearchText = null;
            view3.setOnClickListener(null);
            view3 = null;
            view4.setOnClickListener(null);
            view4 = null;
            view5.setOnClickListener(null);
            view5 = null;
            view6.setOnClickListener(null);
            view6 = null;
            view7.setOnClickListener(null);
            view7 = null;
            view8.setOnClickListener(null);
            view8 = null;

            // The base class unbinds its own views last.
            super.unbind();
        }
    }
}
