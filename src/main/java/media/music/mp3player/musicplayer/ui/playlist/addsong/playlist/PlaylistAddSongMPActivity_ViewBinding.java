/*
 * Binds the add-songs-to-playlist screen's fields to views in its layout and routes clicks and
 * search typing to the activity. The constructor lets the base binding run first, then looks up
 * each required view by id and stores it on the activity. Interactive views get a listener that
 * calls back into that same activity. Each view given a listener is also kept in a private field,
 * so unbind can detach exactly those listeners; unbind may run only once.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.playlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class PlaylistAddSongMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared in unbind; null here means unbinding already happened.
     */
    private PlaylistAddSongMPActivity target;
    /**
     * The view fields below hold only views that received a listener, so unbind can remove those
     * listeners without a second lookup.
     */
    private View viewSearchIcon;
    /**
     * The same watcher instance must be kept, because removeTextChangedListener matches by
     * instance; a new watcher would not detach the one that was added.
     */
    private TextWatcher searchTrackTextWatcher;
    private View viewSearchTitle;
    private View viewSearchTrack;
    private View viewAccept;
    private View viewSortList;
    private View viewBack;
    private View viewClearSearch;

    /**
     * Each lookup throws if the id is absent from source, or, for typed lookups, if the view has a
     * different class.
     */
    public PlaylistAddSongMPActivity_ViewBinding(final PlaylistAddSongMPActivity target, View source) {
        super(target, source);
        this.target = target;
        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.mp_rv_song_to_pl_data, "field 'rvSongToPlData'", FastScrollRecyclerView.class);
        target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
        target.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
        target.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        // One lookup serves both the ibSongSearch field and the click handler, so the activity and
        // viewSearchIcon hold the same view object.
        View view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
        target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
        this.viewSearchIcon = view;
        // The debouncing listener drops further clicks until its posted re-enable runs, so a rapid
        // double tap calls onSearch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        // Tapping the search title calls the same onSearch as the icon, giving the search two tap
        // targets.
        view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
        target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
        this.viewSearchTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
        target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
        this.viewSearchTrack = view;
        // Only onTextChanged forwards to the activity, passing the text and edit range unchanged;
        // the before and after callbacks do nothing.
        this.searchTrackTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }
        };
        ((TextView) view).addTextChangedListener(this.searchTrackTextWatcher);
        target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
        target.boxSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxSearch'");
        // btnSortList is stored as a plain View, so no type check is made for it.
        view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
        target.btnSortList = view;
        this.viewSortList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortListSong();
            }
        });
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", LinearLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The accept, clear and back views have no activity field; they are looked up only to
        // attach click handlers.
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btActionClick'");
        this.viewAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
        this.viewClearSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearBoxSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionBack();
            }
        });
    }

    /**
     * Clears the activity's view fields and detaches every listener the constructor added, so
     * these views stop calling into the activity.
     */
    @Override
    public void unbind() {
        PlaylistAddSongMPActivity target = this.target;
        // A second unbind finds target already null and throws, rather than calling methods on
        // view fields that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.container = null;
        target.rvSongToPlData = null;
        target.fabCreatePlaylist = null;
        target.ivSongToPlNoPl = null;
        target.tvSongToPlNoPl = null;
        target.llAdsContainerEmptySong = null;
        target.ibSongSearch = null;
        target.txtSearchTitle = null;
        target.actvSongSearchTrack = null;
        target.rlSongSearch = null;
        target.boxSearch = null;
        target.btnSortList = null;
        target.llBannerBottom = null;
        target.toolbarTitle = null;
        // Listeners are removed before the view fields are nulled, since these fields are the only
        // handles to those views here.
        this.viewSearchIcon.setOnClickListener(null);
        this.viewSearchIcon = null;
        this.viewSearchTitle.setOnClickListener(null);
        this.viewSearchTitle = null;
        ((TextView) this.viewSearchTrack).removeTextChangedListener(this.searchTrackTextWatcher);
        this.searchTrackTextWatcher = null;
        this.viewSearchTrack = null;
        this.viewSortList.setOnClickListener(null);
        this.viewSortList = null;
        this.viewAccept.setOnClickListener(null);
        this.viewAccept = null;
        this.viewClearSearch.setOnClickListener(null);
        this.viewClearSearch = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        // The base class clears its own bindings last, after this subclass has released everything
        // it set.
        super.unbind();
    }
}
