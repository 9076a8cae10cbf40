/*
 * Shows a song list in which the user ticks songs to add to a playlist, then hands the ticked
 * songs to an AddToPlaylistPresenter. onCreate binds the views, builds the adapter over the shared
 * songs list, attaches this activity to the presenter and asks it to load the playlist from the
 * intent extras. The presenter answers through showSongs, onSongsAdded and showMessage. The save
 * menu item passes the adapter's selection to the presenter, and a reported success shows a toast
 * and leaves the screen. The songs list and the adapter's selection are shared by reference
 * between this activity and the adapter.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.playlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.MusicUtils;
import app.playlist.addsongs.AddToPlaylistPresenter;
import app.playlist.addsongs.AddToPlaylistView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

public class PlaylistAddSongActivity extends BaseActivity implements AddToPlaylistView {

    private AddToPlaylistPresenter presenter;
    private Context context;
    private SongSelectAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only ever changed in place and never
     * reassigned.
     */
    private List<Song> songs = new ArrayList<>();

    @BindView(R.id.mp_container_add_song_to_playlist)
    View container;
    @BindView(R.id.mp_app_bar)
    LinearLayout appBarSongToPl;
    @BindView(R.id.mp_rv_song_to_pl_data)
    RecyclerView rvSongToPlData;
    @BindView(R.id.mp_fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongToPlNoPl;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongToPlNoPl;
    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.mp_btn_sort_list)
    FrameLayout btn_sort_list;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    /**
     * Shows the placeholder image, the text and the empty-ads container when there are no songs,
     * and hides all three otherwise; showSongs calls it after each refresh.
     */
    private void updateEmptyState() {
        if (songs.isEmpty()) {
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);

            tvSongToPlNoPl.setVisibility(View.VISIBLE);

            ivSongToPlNoPl.setVisibility(View.VISIBLE);
        } else {
            llAdsContainerEmptySong.setVisibility(View.GONE);
            tvSongToPlNoPl.setVisibility(View.GONE);
            ivSongToPlNoPl.setVisibility(View.GONE);
        }
    }

    /**
     * Needs ButterKnife binding and the context field set first. It replaces the no-playlist image
     * and text set in onCreate with no-song ones.
     */
    private void setupViews() {

        applyThemeBackground(container);
        fabCreatePlaylist.hide();
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_song);
        tvSongToPlNoPl.setText(getString(R.string.mp_lbl_no_songs));
        tvSongToPlNoPl.setTextColor(Color.WHITE);

        adapter = new SongSelectAdapter(context, songs);

        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
    }

    @Override
    public void showSongs(List<Song> songs) {
        // A null result is treated as an empty list, so the empty placeholder appears instead of a
        // crash.
        if (songs == null) {
            songs = new ArrayList<>();
        }

        // Clearing and refilling keeps the list instance the adapter reads; assigning a new list
        // here would leave the adapter showing the old rows.
        this.songs.clear();
        this.songs.addAll(songs);

        adapter.notifyDataSetChanged();

        updateEmptyState();
    }

    @Override
    public void onSongsAdded() {
        MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "adds2plok3");

        onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        // The title changes only when a support action bar exists; otherwise the message is
        // dropped.
        if (getSupportActionBar() != null) {
            toolbarTitle.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mp_song_to_playlist);
        ButterKnife.bind(this);

        context = this;
        btn_sort_list.setVisibility(View.GONE);
        // These values are overwritten by setupViews a few lines later.
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.mp_tab_playlist_no_playlist);

        presenter = new AddToPlaylistPresenter(context);
        // The view is attached before loading so results delivered through the view callbacks can
        // reach this activity.
        presenter.setView(this);

        // Must run before loading, because showSongs calls adapter.notifyDataSetChanged and the
        // adapter is only created here.
        setupViews();
        presenter.loadPlaylistFromArgs(getIntent().getExtras());

        setupBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the view so presenter callbacks that arrive after destruction do not touch this
        // activity.
        presenter.clearView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mp_add_song_to_pl, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mp_action_save) {
            // Passes the adapter's live selection list, which may be empty, in the order the songs
            // were ticked.
            presenter.addSongsToPlaylist(adapter.getSelectedSongs());

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    protected void setupBannerAd() {
        loadBannerAd(llBannerBottom, getString(R.string.mp_banner_id));
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

}
