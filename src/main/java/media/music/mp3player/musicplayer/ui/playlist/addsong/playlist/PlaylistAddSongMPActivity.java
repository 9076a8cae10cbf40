/*
 * Lets the user pick songs from a searchable, sortable list and hands the selection to a presenter
 * to add. The activity acts as the presenter's view: it attaches itself, passes the launch extras
 * to initFromBundle, and the presenter answers through showSongs, onSongsAdded and showMessage.
 * Each edit of the search field sends the text to the presenter. The last text is kept in
 * searchText so that showSongs knows whether to put a song count in the search title. The accept
 * button passes the adapter's selection to the presenter and leaves the screen.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.playlist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import com.google.android.gms.ads.AdView;

import app.media.SortMenuPopup;

import app.songs.picker.SongPickerPresenter;
import app.songs.picker.SongPickerView;

public class PlaylistAddSongMPActivity extends BaseActivity implements SongPickerView {
    private Context context;
    private SongPickerPresenter presenter;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    @BindView(R.id.mp_ll_banner_bottom2)
    LinearLayout llBannerBottom;

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    @BindView(R.id.mp_rv_song_to_pl_data)
    FastScrollRecyclerView rvSongToPlData;

    @BindView(R.id.mp_box_search)
    View boxSearch;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongToPlNoPl;

    @BindView(R.id.mp_tv_no_data)
    TextView tvSongToPlNoPl;

    @BindView(R.id.mp_fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;

    /**
     * Shares the songs list instance with the adapter, so showSongs must refill that list in place
     * rather than replace it.
     */
    private SongSelectAdapter adapter;
    private List<Song> songs = new ArrayList<>();

    /**
     * Chooses which key the sort menu receives; it is set from AUDIOBOOKS_ID in the extras.
     */
    private boolean audiobooksMode = false;
    /**
     * Its only effect is to suppress the success toast in onSongsAdded.
     */
    private boolean playingQueueMode = false;
    int counter = 0;

    private SortMenuPopup sortHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_song_to_playlist);
        ButterKnife.bind(this);
        context = this;
        sortHelper = new SortMenuPopup(this);
        // initViews overwrites these a few lines below, so the no-song icon and text are what
        // actually show.
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.mp_tab_playlist_no_playlist);
        presenter = new SongPickerPresenter(context);
        // Attached before initFromBundle runs, so the presenter already holds this view when it
        // first reads the extras.
        presenter.setView(this);
        initViews();

        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey("AUDIOBOOKS_ID")) {
            audiobooksMode = true;
        } else {
            audiobooksMode = false;
        }

        if (extras != null && extras.containsKey("PLAYING_QUEUE")) {
            playingQueueMode = true;
        }

        // The presenter receives the whole bundle, not just the two flags parsed above.
        presenter.initFromBundle(getIntent().getExtras());
        maybeLoadBottomAds();
    }


    private void initViews() {
        applyThemeBackground(container);
        // The create-playlist button from the shared layout is not used on this screen.
        fabCreatePlaylist.hide();
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_song);
        tvSongToPlNoPl.setText(getString(R.string.mp_lbl_no_songs));
        tvSongToPlNoPl.setTextColor(getResources().getColor(R.color.white));
        // The adapter wraps the same list that showSongs later refills.
        adapter = new SongSelectAdapter(context, songs);
        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
        setupSearch();
    }

    private void setupSearch() {
        // Starts with the keyboard closed; the search box opens only through onSearch.
        MusicUtils.toggleKeyboard(this,false);

        // Tints the field's background white using SRC_IN, which keeps the drawable's shape and
        // replaces its colour.
        actvSongSearchTrack.getBackground()
                .setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void showBottomAds() {
        loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1}, R.layout.layout_ads_mp_common_bottom, findViewById(R.id.mp_ll_banner_bottom2));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five submit-style IME actions runs the search with the current text; other
        // actions do nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            searchSongs(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(this, false);
            // Focus returns to the field 200 ms after the keyboard is hidden, so the user can
            // carry on without tapping it again.
            new Handler().postDelayed(() -> focusSearchField(), 200);
        }
        // Returning false lets the default editor-action handling still run.
        return false;
    }

    AdView lifecycle;

    protected void maybeLoadBottomAds() {
        if (MainMPActivity.showNativeAds) {
            if (AdsHelper.isAdsEnabled(this)) {
                new Handler().post(() -> {
                    showBottomAds();
                });
            }
        }
    }

    @Override
    public void showSongs(List<Song> songs) {
        // A null result is shown as an empty list.
        if (songs == null) songs = new ArrayList<>();
        this.songs.clear();
        this.songs.addAll(songs);
        adapter.notifyDataSetChanged();

        // The title and hint are rewritten only while no search text is entered; during a search
        // they stay as they were.
        if (this.songs.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchText)) {
                // With 12 songs and an empty search, for example, both read as the filter hint
                // followed by " (12)".
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.songs.size() + ")");
            }
        }
    }


    @OnClick(R.id.mp_iv_bt_accept)
    public void btActionClick() {
        // The selection is read from the adapter at tap time, and the screen is left right after
        // the request.
        presenter.addSongs(adapter.getSelectedSongs());
        onBackPressed();
    }

    @Override
    public void onSongsAdded() {
        // The success toast is shown only for playlist targets, never in queue mode.
        if (!playingQueueMode) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "plasa1");
        }
        onBackPressed();
    }

    @OnClick(R.id.mp_ib_clear_song_search)
    void onClearBoxSearch() {
        // The clear button acts in two steps: a tap with text present only empties the field, and
        // a tap on an empty field collapses the search box and hides the keyboard.
        if (actvSongSearchTrack.getText() == null ||
                actvSongSearchTrack.getText().toString().isEmpty()) {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(this, false);
        } else {
            // Clearing the text fires onTextChanged with an empty string, which resets searchText
            // and reruns the search with an empty query.
            actvSongSearchTrack.setText(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter during destruction.
        presenter.clearView();
        if (lifecycle != null) lifecycle.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycle != null) lifecycle.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycle != null) lifecycle.resume();
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_ib_song_search_ca})
    void onSearch() {
        // Toggles the search box. While it is open, the search icon ignores taps, and the second
        // bound id can still close it.
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(this, actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            ibSongSearch.setClickable(true);
            UtilsLib.hideKeyboard(this, actvSongSearchTrack);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // Stored before the query is sent, so a showSongs call that follows sees the current text.
        searchText = sequence.toString();
        searchSongs(searchText);
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong() {
        // The sort menu key depends only on audiobooksMode; queue mode uses the playlist key.
        if (audiobooksMode) {
            sortHelper.showSortMenu(btnSortList, "ADD_SONG_TO_BOOK");
        } else {
            sortHelper.showSortMenu(btnSortList, "ADD_SONG_TO_PLAYLIST");
        }
    }


    /**
     * Empty until the first edit. While it is empty, showSongs rewrites the search title and hint.
     */
    private String searchText = "";

    private void focusSearchField() {
        actvSongSearchTrack.requestFocus();
    }

    public void searchSongs(String text) {
        presenter.onQueryChanged(text);
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        // Messages from the presenter replace the toolbar title.
        toolbarTitle.setText(message);
    }
}
