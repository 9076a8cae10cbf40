/*
 * Drives the trash list screen. onCreate binds the views, attaches itself to a TrashPresenter,
 * writes the time filter and builds the list. It then asks the presenter to load data from the
 * intent extras and finally starts ads. The songs list is created once, handed to TrashSongAdapter
 * and refilled in place by showSongs. Checked state lives on each Song's isCheckBoxSelected flag,
 * which getCheckedSongs scans for restore and delete. Search text goes to the presenter on every
 * change, and each new result or keystroke resets the check-all box.
 */
package media.music.mp3player.musicplayer.ui.trash;

import trash.TrashPresenter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import lifecycle.LifecycleHelper;

import app.media.SortPopupMenu;

import trash.TrashView;


import db.TimeFilterPrefs;

/**
 * Trash screen. The presenter loads and filters songs and reports back through showSongs and
 * onCheckedCountChanged; restore and delete act on the songs checked here.
 */
public class TrashMPActivity
        extends BaseActivity
        implements TrashView {

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    @BindView(R.id.mp_rv_song_to_pl_data)
    RecyclerView rvSongToPlData;

    @BindView(R.id.mp_fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;

    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongToPlNoPl;

    @BindView(R.id.mp_tv_no_data)
    TextView tvSongToPlNoPl;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;


    @BindView(R.id.mp_box_search)
    View boxSearch;

    LifecycleHelper lifecycleHandle;

    @BindView(R.id.mp_container)
    View container;
    private TrashSongAdapter songAdapter;

    private List<Song> songs = new ArrayList<>();

    private Context context;


    @BindView(R.id.mp_ll_banner_bottom2)
    LinearLayout llBannerBottom;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    private TrashPresenter presenter;
    private SortPopupMenu sortHelper;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    int selectionCount = 0;
    private String searchText = "";

    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    /**
     * Returns the checked songs in list order; when nothing is checked the result is empty and
     * both restore and delete do nothing.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checked = new ArrayList<>();
        for (Song s : songs) {
            if (s.isCheckBoxSelected) {
                checked.add(s);
            }
        }
        return checked;
    }

    private void initViews() {
        applyThemeBackground(container);
        fabCreatePlaylist.hide();
        // These empty-state image and text replace the playlist ones set earlier in onCreate,
        // since initViews runs after them.
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_song);
        tvSongToPlNoPl.setText(getString(R.string.mp_lbl_no_songs));
        tvSongToPlNoPl.setTextColor(getResources().getColor(R.color.white));
        // The adapter receives the same list object that showSongs later clears and refills, and
        // this activity as its callback.
        songAdapter = new TrashSongAdapter(context, songs, this);
        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(songAdapter);

        setupSearchBar();
    }

    private void setupSearchBar() {
        MusicUtils.toggleKeyboard(this, false);
        actvSongSearchTrack.getBackground()
                .setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener(this::onEditorAction);
    }

    private void loadBannerAds() {
        loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1},
                R.layout.layout_ads_mp_common_bottom, findViewById(R.id.mp_ll_banner_bottom2));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five IME actions runs the search; returning false leaves the action
        // unconsumed, so the framework's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND) {
            searchSongs(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(this, false);
            // Focus is requested again 200 ms after the keyboard is hidden, as a task posted to a
            // handler on the current thread.
            new Handler().postDelayed(this::focusSearchField, 200);
        }
        return false;
    }

    @OnClick(R.id.mp_tv_delete)
    void DelPerSelectedSongs() {
        List<Song> toDelete = getCheckedSongs();
        if (toDelete.size() > 0) {
            MusicUtils.confirmDeletePermanently(context, toDelete);
        }
    }

    protected void initAds() {
        // Ads load only when both the static flag on MainMPActivity and AdsHelper allow them;
        // posting defers loading until the current main-thread message, here onCreate, has
        // finished.
        if (MainMPActivity.showNativeAds) {
            if (!AdsHelper.isAdsEnabled(this)) {
                return;
            }
            new Handler().post(this::loadBannerAds);
        }

    }

    public void refreshCheckAllListener() {
        // The listener is detached first because setChecked(false) would otherwise fire it and
        // call clearSelection; it is reattached right after, so only user taps select or clear
        // all.
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    songAdapter.selectAll();
                } else {
                    songAdapter.clearSelection();
                }
            }
        });
    }

    @Override
    public void showSongs(List<Song> songs) {
        // A null result is treated as an empty list.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        this.songs.clear();
        this.songs.addAll(songs);
        // Any earlier selection is cleared because the checked songs may no longer be in the list.
        songAdapter.clearSelection();
        if (this.songs.isEmpty()) {
            // The title and hint are updated only while no search text is entered. With 12 songs
            // they read as the filter hint followed by " (12)"; with none they show the hint
            // alone.
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
            }
        }
        refreshCheckAllListener();
    }

    @OnClick(R.id.mp_ib_clear_box_search)
    void onClearBoxSearch() {
        // A first press clears the text, which fires onTextChanged and reruns the search with an
        // empty string. A press on an already empty field closes the search box and makes the
        // search button clickable again.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(this, false);
        }
    }

    @OnClick(R.id.mp_tv_restore)
    void restoreSelectedSongs() {
        List<Song> toRestore = getCheckedSongs();
        if (toRestore.size() > 0) {
            MusicUtils.confirmRestoreSongs(context, toRestore);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_trash);
        ButterKnife.bind(this);
        context = this;
        sortHelper = new SortPopupMenu(this);
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.mp_tab_playlist_no_playlist);
        presenter = new TrashPresenter(context);
        // The view is attached before loadData so the presenter can report results; onDestroy
        // detaches it.
        presenter.attachView(this);
        // 9999 is written to the shared TimeFilterPrefs instance before the list is built or any
        // loading starts.
        TimeFilterPrefs.getInstance(context).setTimeFilter(9999);
        initViews();
        // getExtras is null when the intent carries no extras, and is passed through as is.
        presenter.loadData(getIntent().getExtras());
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // lifecycleHandle is used only if set; each lifecycle callback forwards to it after the
        // superclass call.
        if (lifecycleHandle != null) {
            lifecycleHandle.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHandle != null) {
            lifecycleHandle.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHandle != null) {
            lifecycleHandle.resume();
        }
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onSearch() {
        // Opening shows the search row, focuses it with the keyboard and disables the search
        // button. Closing hides the row again, and the title, which shares this handler, stays
        // usable to reopen it.
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(this, actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(this, actvSongSearchTrack);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // searchText is what showSongs checks before updating the title and hint.
        searchText = s.toString();
        searchSongs(searchText);
        refreshCheckAllListener();

    }

    private void focusSearchField() {
        actvSongSearchTrack.requestFocus();
    }

    public void searchSongs(String text) {
        presenter.search(text);
    }


    @Override
    public void onSongClick(Song song, int position) {

    }

    @Override
    public void onRequestAds() {
        AdsHelper.loadAds(this);
    }

    @Override
    public void onCheckedCountChanged(int count) {
        // The count is shown as a bare number.
        tvCheckedNumber.setText(count + "");
    }

    @OnClick(R.id.mp_ib_back)
    public void btActionBack() {
        onBackPressed();
    }

    @Override
    public void onSongMoreClick(View v, Song song, int position) {

    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong() {
        // The sort menu is anchored to the sort button.
        sortHelper.showSortMenu(btnSortList);
    }

}
