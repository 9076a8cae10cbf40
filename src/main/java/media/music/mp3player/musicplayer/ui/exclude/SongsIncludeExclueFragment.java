/*
 * Dialog that lists the songs stored under one folder. newInstance puts the Folder into the
 * arguments; onCreateView binds views, reads the folder, sets the title and applies the theme;
 * onViewCreated builds the adapter and then loads songs. The songs come from the database DAO by
 * folder id, sorted by the stored sort field and direction, and setSongs copies them into the
 * fragment's own list, notifies the adapter and toggles the empty state. While resumed on a
 * BaseMusicActivity host, the fragment is registered as a PlaybackObserver, and its playback and
 * media callbacks only redraw rows without querying the database again.
 */
package media.music.mp3player.musicplayer.ui.exclude;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.base.BaseMusicActivity;
import database.DatabaseManager;
import playback.PlaybackObserver;
import app.prefs.AppPreferences;
import app.theme.ColorTheme;
import app.theme.ThemeManager2;
import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

public class SongsIncludeExclueFragment extends DialogFragment implements PlaybackObserver {

    private Context context;
    private Unbinder unbinder;

    @BindView(R.id.mp_rv_songs)
    RecyclerView rvSongs;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongNoSong;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    @BindView(R.id.mp_tv_title_dialog_song_in_folder)
    TextView tvTitleDialogSongInFolder;
    @BindView(R.id.btn_close)
    Button btnClose;
    /**
     * setSongs clears and refills this same list, which the adapter was built with, rather than
     * replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private SongAdapter adapter;
    /**
     * The last applied theme, which lets applyTheme skip work when nothing has changed.
     */
    private ColorTheme theme;
    private Folder folder;

    private void setupRecyclerView() {
        adapter = new SongAdapter(context, songs, "FOLDER_INCLUDE", null);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(adapter);
    }

    public static SongsIncludeExclueFragment newInstance(Folder folder) {
        Bundle bundle = new Bundle();
        // The folder travels in the arguments bundle, so it is still available after the fragment
        // is recreated.
        bundle.putParcelable("folder", folder);
        SongsIncludeExclueFragment frag = new SongsIncludeExclueFragment();
        frag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        frag.setArguments(bundle);
        return frag;
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }

    // Applies the selected theme only when it differs from the one applied last.
    protected void applyTheme(View view) {
        final ColorTheme theme = ThemeManager2.getInstance().getSelectedTheme();
        // When view is null, this.theme is not updated, so a later call tries again.
        if (this.theme == null || !theme.equals(this.theme)) {
            if (view != null) {
                this.theme = theme;
                // Type 2 gets a vertical gradient from primaryColor to mainColor; every other type
                // uses the ctx_menu_bg_color theme attribute.
                if (theme.type == 2) {
                    view.setBackground(MusicUtils.createVerticalGradient(context, theme.primaryColor, theme.mainColor));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.ctx_menu_bg_color)));
                }
                if (theme.type == 1) {
                    tvTitleDialogSongInFolder.setTextColor(theme.mainColor);
                } else {
                    tvTitleDialogSongInFolder.setTextColor(theme.textColor);
                }
            }
        }
    }

    public void setSongs(List<Song> songs) {
        this.songs.clear();
        // A null list is treated as empty, so the empty-state views are shown.
        if (songs != null) {
            this.songs.addAll(songs);
        }
        // This requires setupRecyclerView to have run, because adapter is used here without a null
        // check.
        adapter.notifyDataSetChanged();
        showEmptyState(this.songs.isEmpty());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_include_exclude_detail_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.mp_tab_song_no_song);
        context = getActivity();
        // getArguments() is used without a check, so the fragment has to be created through
        // newInstance.
        folder = getArguments().getParcelable("folder");
        // The title becomes the localized heading followed by the folder name in single quotes.
        tvTitleDialogSongInFolder.setText(getString(R.string.mp_s_dialog_song_detail_title) + " '" + folder.getName() + "'");
        tvTitleDialogSongInFolder.setSelected(true);
        applyTheme(view);
        return view;
    }

    @OnClick(R.id.btn_close)
    void onCloseClick() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the addObserver call in onResume, so playback callbacks arrive only
        // while the fragment is resumed.
        if (getActivity() instanceof BaseMusicActivity) {
            ((BaseMusicActivity) getActivity()).removeObserver(this);
        }
    }

    @Override
    public void onResume() {
        if (getActivity() instanceof BaseMusicActivity) {
            ((BaseMusicActivity) getActivity()).addObserver(this);
            // Redrawing on resume picks up playback changes that happened while the observer was
            // removed.
            refreshAdapter();
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied in onStart, when the dialog window exists, so the dialog spans the full
            // width and sizes its height to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadSongs, because setSongs notifies it.
        setupRecyclerView();
        loadSongs();
    }

    public void onRefreshRequested() {
        refreshAdapter();
    }

    /**
     * Only redraws the existing rows; the song list itself is not reloaded.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPlaybackServiceConnected() {

    }

    @Override
    public void onMetaChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayStateChanged() {
        refreshAdapter();
    }


    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    public void loadSongs() {
        // Queries by folder id with the sort field and direction read from preferences, then hands
        // the result to setSongs.
        setSongs(DatabaseManager.getInstance().getDaoHelper().getSongListInFolderIgnoreExcluded(
                folder.getId(), AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context)));
    }

    @Override
    public void onMediaStoreChanged() {
        // A media store change only redraws rows; the folder's songs are not queried again.
        refreshAdapter();
    }

    @Override
    public void onPlaybackServiceDisconnected() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {
    }

    public void onPlaylistChanged() {
        refreshAdapter();
    }

    public void onFavoritesChanged() {
        refreshAdapter();
    }
}
