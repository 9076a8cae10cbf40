/*
 * Screen where the user ticks playlists to receive songs, and can create a new playlist on the
 * spot. The presenter reads the launch extras and calls back showTitle and showPlaylists. The
 * playlists list is shared with the adapter, so updates refill it in place and then notify. The
 * save action hands the adapter's selected playlist ids to the presenter, which reports success
 * through onSongAdded, and that closes the screen. Creating a playlist goes through a dialog whose
 * Add button checks the name with the presenter before asking it to create the playlist.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.song;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.MusicUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import app.config.AppConfig;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import songtoplaylist.SongToPlaylistPresenter;
import songtoplaylist.SongToPlaylistView;

public class SongToPlaylistActivity extends BaseActivity implements SongToPlaylistView {
    @BindView(R.id.mp_app_bar)
    LinearLayout appBarSongToPl;
    @BindView(R.id.mp_toolbar)
    Toolbar toolbarSongToPl;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mp_rv_song_to_pl_data)
    RecyclerView rvSongToPlData;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongToPlNoPl;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongToPlNoPl;
    @BindView(R.id.mp_fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.mp_container)
    View container;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    private Context context;
    /**
     * The same instance is handed to the adapter, so it must be refilled rather than reassigned
     * for the adapter to see changes.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private SongToPlaylistAdapter adapter;
    /**
     * Kept so repeated taps can check for an open dialog and onDestroy can close it.
     */
    private MaterialDialog addPlaylistDialog;
    /**
     * Launch extras, read both by the presenter and for the PLAYLIST_ID whose row the adapter
     * disables.
     */
    private Bundle intentExtras;

    private SongToPlaylistPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_song_to_playlist);
        ButterKnife.bind(this);

        context = this;
        presenter = new SongToPlaylistPresenter(this);
        presenter.attachView(this);

        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.mp_tab_playlist_no_playlist);
        // Must be set before setupRecyclerView, which reads PLAYLIST_ID from it.
        intentExtras = getIntent().getExtras();

        // The adapter is created here, before the presenter runs, because showPlaylists calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        presenter.handleIntentExtras(intentExtras);
        loadAds();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mp_add_song_to_pl, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (addPlaylistDialog != null && addPlaylistDialog.isShowing()) {
            addPlaylistDialog.dismiss();
        }
        super.onDestroy();
        // After this the presenter no longer has a view to call back.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mp_action_save) {
            // Passes the adapter's own selection list, which holds playlist ids in the order they
            // were ticked.
            presenter.addSongsToPlaylist(adapter.getSelectedIds());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // A null result is treated as no playlists, which shows the empty view.
        if (playlists == null) {
            playlists = new ArrayList<>();
        }

        // Clearing and refilling keeps the list object the adapter holds; assigning a new list
        // would leave the adapter showing stale rows.
        this.playlists.clear();
        this.playlists.addAll(playlists);

        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onSongAdded() {
        MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "s2plok5");
        onBackPressed();
    }

    // helping methods
    private void setupRecyclerView() {
        setSupportActionBar(toolbarSongToPl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // apply background
        applyThemeBackground(container);

        // PLAYLIST_ID defaults to -1, which the adapter reads as no playlist to exclude; any other
        // id makes that playlist's row unselectable.
        adapter = new SongToPlaylistAdapter(context, playlists,
                intentExtras.getLong("PLAYLIST_ID", -1));
        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
    }

    private void updateEmptyView() {
        // The placeholder image, the text and an ad container are shown together when there is no
        // playlist, and hidden together as soon as one exists.
        if (playlists.isEmpty()) {
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            tvSongToPlNoPl.setVisibility(View.VISIBLE);
            ivSongToPlNoPl.setVisibility(View.VISIBLE);
        } else {
            llAdsContainerEmptySong.setVisibility(View.GONE);
            tvSongToPlNoPl.setVisibility(View.GONE);
            ivSongToPlNoPl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mp_fab_create_playlist)
    void onCreatePlaylist() {
        // Ignores repeated taps while the dialog is open, so only one dialog exists at a time.
        if (addPlaylistDialog != null && addPlaylistDialog.isShowing()) return;
        final int accentColor = ContextCompat.getColor(context,
                MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        // cancelable(false) and autoDismiss(false) keep the dialog open after Add, so a rejected
        // name leaves the typed text in place; only Cancel or a successful submit closes it.
        addPlaylistDialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.mp_add_new_playlist_hint), "",
                        (dialog, input) -> ignoreInput(dialog, input))
                .negativeText(R.string.mp_msg_cancel)
                .onNegative((dialog, which) -> hideKeyboardAndDismiss(dialog, which))
                .positiveText(R.string.mp_msg_add)
                .negativeColor(accentColor)
                .positiveColor(accentColor)
                .autoDismiss(false)
                .onPositive((dialog, which) -> submitNewPlaylist(dialog, which))
                .build();

        // Stops the keyboard from taking over the whole screen in landscape, so the dialog stays
        // visible.
        addPlaylistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        addPlaylistDialog.show();
    }

    private static void ignoreInput(MaterialDialog dialog, CharSequence input) {}

    private void hideKeyboardAndDismiss(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    private void submitNewPlaylist(MaterialDialog dialog, DialogAction which) {
        // Surrounding spaces are removed before checking, so an input of "  " becomes empty and is
        // rejected, while " Rock " is checked and stored as "Rock".
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "plname_empty4");
            return;
        }

        // A duplicate name is rejected with a toast, and the dialog stays open for another try.
        boolean isExisted = presenter.isPlaylistNameExists(playlistName);
        if (isExisted) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "pl_existed5");
            return;
        }

        presenter.createPlaylist(playlistName);
        // Since autoDismiss is off, this is the only Add path that closes the dialog.
        dialog.dismiss();
    }

    // ads
    public void loadAds() {
        if (AppConfig.adsRemoved) return;
    }

    protected void loadBannerAd() {
        // Fills the bottom container with a banner, using the ad unit id from resources, through
        // the base activity.
        showBannerAd(llBannerBottom, getString(R.string.mp_banner_id));
    }
}
