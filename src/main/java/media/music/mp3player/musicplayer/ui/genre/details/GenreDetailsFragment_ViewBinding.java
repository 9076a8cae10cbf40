/*
 * Binds GenreDetailsFragment's views and handlers by hand. The constructor looks up each required
 * view in the inflated layout, stores it in the fragment's fields, and attaches debouncing click
 * listeners and one text watcher that forward to fragment methods. Views that carry listeners are
 * also kept in private fields, because unbind nulls the fragment's fields and then still needs
 * those views to detach the listeners. The constructor runs once per inflated view and unbind
 * once, and a second unbind throws.
 */
package media.music.mp3player.musicplayer.ui.genre.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class GenreDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses null as the "already cleared" marker.
     */
    private GenreDetailsFragment target;

    /**
     * These views are kept here because unbind nulls the target's fields before removing
     * listeners. The sort, delete, play, close and clear-search views have no fragment field at
     * all and are reachable only through this class.
     */
    private View shuffleAllView;
    private View playOrderView;
    private View searchTitleView;
    private View searchTrackView;
    /**
     * The same watcher instance is kept so unbind can remove exactly the one that was added.
     */
    private TextWatcher searchTrackWatcher;
    private View songSearchView;
    private View multiChoiceView;
    private View addOptionView;
    private View moreOptionView;
    private View sortListView;
    private View delOptionView;
    private View playOptionView;
    private View closeMultiChoiceView;
    /**
     * super runs first so the base bindings exist before this class's. findRequiredView and
     * findRequiredViewAsType throw when an id is missing from the layout, and the quoted
     * description names the field or method in that error.
     */
    public GenreDetailsFragment_ViewBinding(final GenreDetailsFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Views without listeners are looked up and cast in one step. Views that also get a
        // listener are fetched raw and then cast with castView, so the raw View can be kept for
        // unbind.
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_detail, "field 'rvDetail'", FastScrollRecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_detail, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
        target.btnShuffleAll = view;
        shuffleAllView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until its posted re-enable
        // runs, so a fast double tap calls shuffAllSong once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shuffAllSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
        target.btnPlayOrder = view;
        playOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playAllSongOrder();
            }
        });
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
        target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
        searchTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
        target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
        searchTrackView = view;
        // Only onTextChanged forwards, passing all four arguments unchanged; the fragment's method
        // reads just the text.
        searchTrackWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(searchTrackWatcher);
        target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
        target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
        songSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", CoordinatorLayout.class);
        target.rootContainer = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer'");
        view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
        target.btnMultiChoice = view;
        multiChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnMultiChoiceClicked();
            }
        });
        target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
        target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
        target.idAddOption = view;
        addOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
        target.idMoreOption = view;
        moreOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreSelectedSongs();
            }
        });
        target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
        // The clicked view p0 is passed on so the sort menu can anchor on it.
        view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
        sortListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortListSong(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
        delOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
        playOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
        closeMultiChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideMultiChoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
        clearSearchTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearBoxSearch();
            }
        });
    }

    private View clearSearchTextView;

    /**
     * The target is cleared first, so a repeat call hits the null check and throws. The fragment's
     * bound fields are nulled, each kept view loses its listener, and the base binding is released
     * last.
     */
    @Override
    public void unbind() {
        GenreDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDetail = null;
        target.swipeRefresh = null;
        target.btnShuffleAll = null;
        target.btnPlayOrder = null;
        target.llBannerBottom = null;
        target.txtSearchTitle = null;
        target.actvSongSearchTrack = null;
        target.rlSongSearch = null;
        target.ibSongSearch = null;
        target.listContainer = null;
        target.rootContainer = null;
        target.btnMultiChoice = null;
        target.ll_multichoice_act = null;
        target.cb_check_all = null;
        target.idAddOption = null;
        target.idMoreOption = null;
        target.tvCheckedNumber = null;

        shuffleAllView.setOnClickListener(null);
        shuffleAllView = null;
        playOrderView.setOnClickListener(null);
        playOrderView = null;
        searchTitleView.setOnClickListener(null);
        searchTitleView = null;
        ((TextView) searchTrackView).removeTextChangedListener(searchTrackWatcher);
        searchTrackWatcher = null;
        searchTrackView = null;
        songSearchView.setOnClickListener(null);
        songSearchView = null;
        multiChoiceView.setOnClickListener(null);
        multiChoiceView = null;
        addOptionView.setOnClickListener(null);
        addOptionView = null;
        moreOptionView.setOnClickListener(null);
        moreOptionView = null;
        sortListView.setOnClickListener(null);
        sortListView = null;
        delOptionView.setOnClickListener(null);
        delOptionView = null;
        playOptionView.setOnClickListener(null);
        playOptionView = null;
        closeMultiChoiceView.setOnClickListener(null);
        closeMultiChoiceView = null;
        clearSearchTextView.setOnClickListener(null);
        clearSearchTextView = null;

        // The base class is unbound last, after all of this class's bindings are gone.
        super.unbind();
    }
}
