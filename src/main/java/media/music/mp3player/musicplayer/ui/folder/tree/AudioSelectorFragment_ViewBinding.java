/*
 * Wires an AudioSelectorFragment to its inflated layout. The constructor looks up each required
 * view by id inside source, stores sixteen of them in the fragment's fields, and attaches
 * listeners that forward touches and clicks to fragment methods. The thirteen views that get a
 * listener are also kept in this object's own fields so unbind can later detach those listeners.
 * unbind clears the fragment's fields and the listeners, then hands off to the parent binding. It
 * may run only once per binding, since a second call finds target already null and throws.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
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
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class AudioSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set only between construction and unbind and null afterwards, which is how unbind detects a
     * repeated call.
     */
    private AudioSelectorFragment target;

    /**
     * Views that received a listener, kept so unbind can remove each listener from the exact view
     * it was set on; several of these views have no matching fragment field at all.
     */
    private View viewShowRoot;

    private View viewBackFolder;

    private View viewBoxSearch;

    private View viewAddOption;

    private View viewMoreOption;

    private View viewRootContainer;

    private View viewSortList;

    private View viewDetailMore;

    private View viewDetailShuffle;

    private View viewDetailPlayOrder;

    private View viewDelOption;

    private View viewPlayOption;

    private View viewCloseMultiChoice;

    @SuppressLint("ClickableViewAccessibility")
    public AudioSelectorFragment_ViewBinding(final AudioSelectorFragment target, View source) {
        super(target, source);

        this.target = target;

        // Every lookup is required: Butter Knife throws IllegalStateException naming the quoted
        // field or method if the id is absent from source or the view has another type, so a
        // layout change fails here rather than as a later null.
        target.rvFolder = Utils.findRequiredViewAsType(source, R.id.mp_rv_audio, "field 'rvFolder'", RecyclerView.class);
        View view;
        // The same view fills swShowRoot and also gets a listener, so it is fetched once untyped
        // and cast separately; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.mp_btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
        target.swShowRoot = Utils.castView(view, R.id.mp_btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
        viewShowRoot = view;
        // A touch listener, not a click listener: its boolean comes straight from switchStatus, so
        // that method's return value decides whether the event is consumed before the switch's own
        // touch handling sees it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // castParam checks that the touched view is a SwitchCompat and throws, naming
                // onTouch and switchStatus, if it is not.
                return target.switchStatus(Utils.castParam(touchedView, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), event);
            }
        });
        target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.mp_iv_back_folder, "field 'iv_back_folder' and method 'backClick'");
        target.iv_back_folder = Utils.castView(view, R.id.mp_iv_back_folder, "field 'iv_back_folder'", ImageView.class);
        viewBackFolder = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a fast double tap calls backClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backClick(clickedView);
            }
        });
        target.tvCurrentPath = Utils.findRequiredViewAsType(source, R.id.mp_tv_current_path, "field 'tvCurrentPath'", TextView.class);
        target.rlCurrentPath = Utils.findRequiredViewAsType(source, R.id.mp_rl_current_path, "field 'rlCurrentPath'", RelativeLayout.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        // The search box is both stored as rootOnAccess and routed to fakeClick; the root
        // container further down forwards to the same method.
        view = Utils.findRequiredView(source, R.id.mp_box_search, "field 'rootOnAccess' and method 'fakeClick'");
        target.rootOnAccess = view;
        viewBoxSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.fakeClick(clickedView);
            }
        });
        target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
        target.rvRecentFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_recent_folders, "field 'rvRecentFolders'", RecyclerView.class);
        // Kept as a plain View, so no type check is applied to the multi-choice bar.
        target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
        target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
        target.idAddOption = view;
        viewAddOption = view;
        // addSelectedSongs takes no argument, so the clicked view is discarded; the more, delete,
        // play and close buttons below do the same.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
        target.idMoreOption = view;
        viewMoreOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.moreSelectedSongs();
            }
        });
        target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
        // Views bound only for a click handler are kept in this object's fields but never assigned
        // into the fragment.
        view = Utils.findRequiredView(source, R.id.mp_root_container, "method 'fakeClick'");
        viewRootContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.fakeClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_sort_list_audio_fg, "method 'sortListSong'");
        viewSortList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sortListSong(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_fl_detail_more, "method 'onShowAlbumContextMenu'");
        viewDetailMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShowAlbumContextMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_fl_detail_shuffle, "method 'onShuffleAll'");
        viewDetailShuffle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShuffleAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_fl_detail_play_order, "method 'playAllSongOrder'");
        viewDetailPlayOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.playAllSongOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
        viewDelOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deleteSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
        viewPlayOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.playSelectedSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
        viewCloseMultiChoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.hideMultiChoice();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first, before the fragment's fields are
        // cleared.
        AudioSelectorFragment target = this.target;
        // A second unbind fails loudly here instead of calling setOnClickListener on views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the view hierarchy be collected while the fragment
        // lives on; fragment code must not use these fields after unbind.
        target.rvFolder = null;
        target.swShowRoot = null;
        target.swipeRefreshFolders = null;
        target.iv_back_folder = null;
        target.tvCurrentPath = null;
        target.rlCurrentPath = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.rootOnAccess = null;
        target.ivPlMore = null;
        target.rvRecentFolders = null;
        target.ll_multichoice_act = null;
        target.cb_check_all = null;
        target.idAddOption = null;
        target.idMoreOption = null;
        target.tvCheckedNumber = null;

        // Listeners are removed through this object's copies because each anonymous listener
        // captures target and would otherwise keep the fragment reachable from the views; the
        // touch listener is cleared with setOnTouchListener to match how it was set.
        viewShowRoot.setOnTouchListener(null);
        viewShowRoot = null;
        viewBackFolder.setOnClickListener(null);
        viewBackFolder = null;
        viewBoxSearch.setOnClickListener(null);
        viewBoxSearch = null;
        viewAddOption.setOnClickListener(null);
        viewAddOption = null;
        viewMoreOption.setOnClickListener(null);
        viewMoreOption = null;
        viewRootContainer.setOnClickListener(null);
        viewRootContainer = null;
        viewSortList.setOnClickListener(null);
        viewSortList = null;
        viewDetailMore.setOnClickListener(null);
        viewDetailMore = null;
        viewDetailShuffle.setOnClickListener(null);
        viewDetailShuffle = null;
        viewDetailPlayOrder.setOnClickListener(null);
        viewDetailPlayOrder = null;
        viewDelOption.setOnClickListener(null);
        viewDelOption = null;
        viewPlayOption.setOnClickListener(null);
        viewPlayOption = null;
        viewCloseMultiChoice.setOnClickListener(null);
        viewCloseMultiChoice = null;

        // The parent's unbind runs last, after this class has released its own fields and
        // listeners.
        super.unbind();
    }
}
