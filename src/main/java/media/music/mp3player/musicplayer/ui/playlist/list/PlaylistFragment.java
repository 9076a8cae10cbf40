/*
 * Lists the user's playlists vertically and system playlists in a horizontal strip, with a search
 * box, a sort menu, an add-playlist dialog and a hint row for importing shared playlists. A
 * PlaylistPresenter built in onCreate does the loading, searching, creating and duplicating. It
 * reports back through showPlaylists and showSystemPlaylists, which refill the lists the adapters
 * already hold. onViewReady binds the views before onViewCreatedSetup builds adapters and
 * listeners, and onDestroyView unbinds them and detaches the presenter. The playlist count is
 * added to the search title only while no search query is active.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.base.BaseLazyFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.media.SortMenuPopup;
import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;

import playlist2.PlaylistPresenter;
import playlist2.PlaylistView;

/**
 * Serves as the presenter's PlaylistView; item clicks from both adapters also come back here
 * through that interface.
 */
public class PlaylistFragment extends BaseLazyFragment implements PlaylistView {
    @BindView(R.id.mp_rv_playlist)
    FastScrollRecyclerView rvPlaylist;
    @BindView(R.id.mp_swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshPlaylist;
    @BindView(R.id.mp_tv_no_data)
    TextView tvPlaylistNoPlaylist;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlaylist;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibPlayListSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvPlayListSearchTitle;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvPlayListSearch;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlPlayListSearch;
    @BindView(R.id.mp_box_search)
    View boxPlayListSearch;
    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;
    @BindView(R.id.mp_ll_ads_root)
    ViewGroup ll_ads_root;
    /**
     * Hint row offering to import shared playlists; it stays hidden once an import was recorded or
     * the hint was closed at least twice.
     */
    @BindView(R.id.mp_rl_read_shared_playlists)
    RelativeLayout rl_read_shared_playlists;
    /**
     * Always hidden in onViewReady; adding a playlist goes through btnAddNewPL2 instead.
     */
    @BindView(R.id.mp_btn_add_new_pl)
    View btnAddNewPL;
    @BindView(R.id.mp_rv_system_playlist)
    RecyclerView rv_system_playlist;
    @BindView(R.id.new_playlist)
    Button btnAddNewPL2;

    /**
     * Taken from getContext in onCreate and used for preferences, dialogs, resources and the
     * song-list intent.
     */
    private Context context;
    private Unbinder unbinder;
    private PlaylistAdapter playlistAdapter;
    private PlaylistPresenter playlistPresenter;
    /**
     * The same instance is handed to PlaylistAdapter, so showPlaylists must clear and refill it
     * rather than assign a new list.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Last text sent for searching; empty means unfiltered, which is when the title shows a count.
     */
    private String searchQuery = "";
    /**
     * Holds whichever dialog was built last, found-playlists or add-playlist, so
     * showAddPlaylistDialog can refuse to open while either is showing.
     */
    private MaterialDialog dialog;
    private SortMenuPopup sortHelper;

    /**
     * Shared with SystemPlaylistAdapter in the same way as playlists.
     */
    private List<Playlist> systemPlaylists = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_playlist;
    }

    @Override
    public void onShown() {
    }

    @Override
    public boolean isActive() {
        // Reports readiness through the base class's inflated flag.
        return inflated;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Binding has to come first because every later step here touches bound views.
        unbinder = ButterKnife.bind(this, view);
        // Registered again here because onDestroyView clears the view, while the presenter itself
        // survives from onCreate.
        playlistPresenter.setView(this);
        btnAddNewPL.setVisibility(View.GONE);
        btnAddNewPL2.setOnClickListener(this::onAddNewPlaylistClick);

        // For example, after two closes of the hint the stored count is 2, so the row is hidden
        // for good.
        if (AppPreferences.isGoogleImportedPlaylist(context) || AppPreferences.getCloseImportPlaylistHint(context) >= 2) {
            rl_read_shared_playlists.setVisibility(View.GONE);
        }

        onViewCreatedSetup(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * After a restore with an inflated view, hides the list container and ad root, and reopens the
     * search row if the restored box still holds text.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && inflated) {
            listContainer.setVisibility(View.GONE);
            ll_ads_root.setVisibility(View.GONE);

            if (actvPlayListSearch.getText() != null && !actvPlayListSearch.getText().toString().isEmpty()) {
                rlPlayListSearch.setVisibility(View.VISIBLE);
                tvPlayListSearchTitle.setVisibility(View.GONE);
                // Matches the open state from onPlayListSearch, where the icon stops reacting
                // while the row is open.
                ibPlayListSearch.setClickable(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only when the search box holds text; with an empty box nothing extra
        // is saved.
        if (null != actvPlayListSearch && null != actvPlayListSearch.getText() && !actvPlayListSearch.getText().toString().isEmpty()) {
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
        }
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListPlayList() {
        sortHelper.showSortMenu(btnSortList, "PLAYLIST");
    }

    /**
     * Queries importable playlists and lists them in the dialog text. For two playlists it reads,
     * for example, "Rock(12), Jazz(3), " with the trailing separator kept.
     */
    @OnClick(R.id.mp_ll_read_shared_playlist)
    void openReadSharedPlaylistAct() {
        List<Playlist> items = playlistPresenter.queryPlaylists();
        StringBuilder sb = new StringBuilder("");
        // With no result the import is marked done and the hint hidden, but the dialog below still
        // opens with the not-found text.
        if (items == null || items.size() == 0) {//Nothing found
            sb.append(getString(R.string.mp_not_found_pl_tx));
            AppPreferences.setGoogleImportedPlaylist(context, true);
            rl_read_shared_playlists.setVisibility(View.GONE);
        } else {
            for (Playlist playlist: items) {
                sb.append(playlist.getPlaylistName()).append("(").append(playlist.getNoOfTracks()).append("), ");
            }
        }
        showFoundPlaylistDialog(sb.toString(), items);
    }

    @Override
    public synchronized boolean popChildFragments() {
        return super.popChildFragments();
    }

    /**
     * Toggles the search row: opening shows the box, focuses it, raises the keyboard and hides the
     * title; closing does the reverse.
     */
    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onPlayListSearch() {
        if (rlPlayListSearch.getVisibility() == View.GONE) {
            rlPlayListSearch.setVisibility(View.VISIBLE);
            actvPlayListSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvPlayListSearch);
            tvPlayListSearchTitle.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(false);
        } else {
            rlPlayListSearch.setVisibility(View.GONE);
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvPlayListSearch);
        }
    }

    /**
     * Works in two steps: with text present it only clears the box, which re-runs the search with
     * an empty query through the text watcher; with the box already empty it closes the search row
     * and makes the icon clickable again.
     */
    @OnClick(R.id.mp_btn_clear_search_text)
    void onCleaPlayListSearch() {
        if (actvPlayListSearch.getText() == null || actvPlayListSearch.getText().toString().isEmpty()) {
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            rlPlayListSearch.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvPlayListSearch.setText(null);
        }
    }

    /**
     * Counts hint closes in preferences. The first close stores 1 and the hint can come back on
     * the next view; the second stores 2, which the checks in onViewReady and showPlaylists treat
     * as hidden.
     */
    @OnClick(R.id.mp_iv_close_import)
    void onCloseImportSharePlaylistHint() {
        rl_read_shared_playlists.setVisibility(View.GONE);
        int closes = AppPreferences.getCloseImportPlaylistHint(context);
        ++closes;
        AppPreferences.setCloseImportPlaylistHint(context, closes);
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onPlayListTextChanged(CharSequence s, int start, int before, int count) {
        // Forwards a change if the old query or the new text is non-empty. Going from "ab" to ""
        // still sends the empty query to drop the filter, while empty-to-empty changes are
        // ignored.
        if ((searchQuery != null && !searchQuery.isEmpty()) || (s != null && s.length() != 0)) {
            searchQuery = s.toString();
            searchPlaylists(s.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Done after unbinding so the presenter no longer calls into a view whose fields are null.
        playlistPresenter.clearView();
    }

    @NonNull
    public static PlaylistFragment newInstance() {
        // Returns a fragment whose arguments bundle is empty.
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The presenter exists before any view does; showing results waits until views are bound.
        playlistPresenter = new PlaylistPresenter(context);
        playlistPresenter.setView(this);

        // Reused by sortListPlayList for the "PLAYLIST" sort menu.
        sortHelper = new SortMenuPopup(context);
    }

    public void onViewCreatedSetup(View view, Bundle savedInstanceState) {
        // Forwards onViewCreated to the base class by hand, since setup is driven from
        // onViewReady.
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Restores context from getContext if it is null, then converts the dimension resource to
     * pixels, truncating to int.
     */
    private int getSystemPlaylistItemWidth() {
        if (context == null) {
            context = getContext();
        }

        return (int) context.getResources().getDimension(R.dimen.system_playlist_item_width);
    }

    /**
     * Both adapters receive the shared lists, so later presenter results only need to refill those
     * lists.
     */
    private void setupViews() {
        tvPlayListSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvPlayListSearch.setHint(R.string.mp_tab_song_filter_hint);

        playlistAdapter = new PlaylistAdapter(context, playlists, this, 2);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(playlistAdapter);

        // The pull gesture is disabled; the listener reloads through the presenter whenever a
        // refresh is started.
        swipeRefreshPlaylist.setEnabled(false);
        swipeRefreshPlaylist.setOnRefreshListener(this::refreshPlaylists);

        // Loads only when this preference is set; otherwise nothing is requested at this point.
        if (AppPreferences.isPlaylistGotSongEvent(context)) {
            playlistPresenter.loadData();
        }

        setupSearchView();

        int itemWidth = getSystemPlaylistItemWidth();
        systemPlaylistAdapter = new SystemPlaylistAdapter(context, systemPlaylists, itemWidth, this) ;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_system_playlist.setLayoutManager(layoutManager);
        rv_system_playlist.setAdapter(systemPlaylistAdapter);
    }

    private void setupSearchView() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the search field's background white with SRC_IN.
        actvPlayListSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvPlayListSearch.setOnEditorActionListener(this::onSearchEditorAction);
    }

    /**
     * Any of five IME actions submits the search, hides the keyboard and puts focus back on the
     * box after 200 ms. Returning false leaves the default editor handling in place.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {

            searchPlaylists(actvPlayListSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);

            new Handler().postDelayed(this::focusSearchField, 200L);
        }

        return false;
    }

    /**
     * Stops the refresh spinner, replaces the list contents and hands the adapter to
     * postWhenLaidOut.
     */
    @Override
    public void showPlaylists(List<Playlist> items) {
        if (swipeRefreshPlaylist.isRefreshing()) {
            swipeRefreshPlaylist.setRefreshing(false);
        }

        playlists.clear();
        if (items != null) {
            playlists.addAll(items);
        }
        postWhenLaidOut(rvPlaylist, playlistAdapter);

        if (playlists.isEmpty()) {
            tvPlayListSearchTitle.setText(R.string.mp_tab_song_filter_hint);
            actvPlayListSearch.setHint(R.string.mp_tab_song_filter_hint);

            setEmptyState(true);
        } else {
            setEmptyState(false);

            if (TextUtils.isEmpty(searchQuery)) {
                // For example, with 5 playlists the title and hint become the filter hint followed
                // by " (5)". During a search the earlier text is kept.
                String addText = " (" + playlists.size() + ")";
                tvPlayListSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + addText);
                actvPlayListSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + addText);
            }
        }

        if (AppPreferences.isGoogleImportedPlaylist(context) || AppPreferences.getCloseImportPlaylistHint(context) >= 2) {
            rl_read_shared_playlists.setVisibility(View.GONE);
        }

        // The hint row is hidden whenever a playlist result arrives.
        rl_read_shared_playlists.setVisibility(View.GONE);
    }

    /**
     * Same steps as showPlaylists, but without empty-state or title updates.
     */
    @Override
    public void showSystemPlaylists(List<Playlist> items) {
        if (swipeRefreshPlaylist.isRefreshing()) {
            swipeRefreshPlaylist.setRefreshing(false);
        }

        systemPlaylists.clear();
        if (items != null) {
            systemPlaylists.addAll(items);
        }
        postWhenLaidOut(rv_system_playlist, systemPlaylistAdapter);
    }

    /**
     * Empty shows the no-data text and ad container and hides sorting; non-empty does the
     * opposite.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);
            tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvPlaylistNoPlaylist.setVisibility(View.GONE);
            llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the playlist's context menu as a child fragment rather than opening the playlist.
     */
    @Override
    public void onItemClick(View view, Playlist playlists, int position) {
        ContextMenuHelper helper = ContextMenuHelper.newInstanceForPlaylist(playlists);
        helper.show(getChildFragmentManager(), helper.getTag());
    }

    @Override
    public void onPlaylistSelected(Playlist playlists) {

    }

    /**
     * Ignores a null playlist or id. Otherwise it opens CommonMPSongList with the id and display
     * name under request code 14, but only when the context is an Activity.
     */
    @Override
    public void onPlaylistClick(Playlist playlist) {
        if (playlist == null) {
            return;
        }

        if (playlist.getId() == null) {
            return;
        }

        Intent intent = new Intent(context, CommonMPSongList.class);
        intent.putExtra("PLAYLIST_DETAILS", playlist.getId().longValue());
        intent.putExtra("PLAYLIST_DETAILS_NAME", playlist.getShowedPlaylistName());
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, 14);
        }
    }

    /**
     * Public entry point with the same behaviour as onPlaylistClick.
     */
    public void openPlaylist(Playlist playlist) {
        onPlaylistClick(playlist);
    }

    private void searchPlaylists(String query) {
        playlistPresenter.onSearchTextChanged(query);
    }

    private void refreshPlaylists() {
        playlistPresenter.loadData();
    }

    private void focusSearchField() {
        actvPlayListSearch.requestFocus();
    }

    MaterialDialog pendingDialog = null;
    /**
     * Builds a non-cancelable dialog showing the found list. With autoDismiss off, each button
     * closes the dialog itself: Cancel through dismissDialog, Save after copying the playlists.
     */
    void showFoundPlaylistDialog(String mesage, List<Playlist> arrPL) {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            return;
        }

        @ColorInt final int mainColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_found_pl_tx)
                .cancelable(false)
                .content(mesage)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(PlaylistFragment::dismissDialog)
                .positiveText(R.string.mp_cp_save)
                .negativeColor(mainColor)
                .positiveColor(mainColor)
                .autoDismiss(false)
                .onPositive((dialog, which) -> savePlaylistsToLibrary(arrPL, dialog, which))
                .build();
        dialog.show();
    }

    /**
     * Duplicates the given playlists through the presenter, records the import so the hint stays
     * hidden, and then closes the dialog.
     */
    private void savePlaylistsToLibrary(List arrPL, MaterialDialog dlg, DialogAction which) {
        playlistPresenter.duplicatePlaylists(arrPL, true);
        AppPreferences.setGoogleImportedPlaylist(context, true);
        dlg.dismiss();
    }

    /**
     * Static because it only needs the dialog passed in.
     */
    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * No per-keystroke checking; the name is validated in onAddPlaylistConfirm.
     */
    private static void onNewPlaylistNameChanged(MaterialDialog dlg, CharSequence input) {

    }

    /**
     * Asks for a name as sentence-capitalized text. autoDismiss is off so that an invalid name
     * leaves the dialog open.
     */
    void showAddPlaylistDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        @ColorInt final int mainColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.mp_add_new_playlist_hint), "", PlaylistFragment::onNewPlaylistNameChanged)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(this::onAddPlaylistCancel)
                .positiveText(R.string.mp_msg_add)
                .negativeColor(mainColor)
                .positiveColor(mainColor)
                .autoDismiss(false)
                .onPositive(this::onAddPlaylistConfirm)
                .build();
        // Stops the keyboard from switching to full-screen extract mode.
        dialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        dialog.show();
    }

    /**
     * Hides the keyboard before closing so it does not stay up over the fragment.
     */
    private void onAddPlaylistCancel(MaterialDialog dlg, DialogAction which) {
        UtilsLib.hideKeyboard(context, dlg.getInputEditText());
        dlg.dismiss();
    }

    /**
     * Trims the name first, so "  " becomes empty and only shows a toast. A name the presenter
     * already has also only shows a toast. Otherwise the playlist is created and the dialog
     * closes.
     */
    private void onAddPlaylistConfirm(MaterialDialog dlg, DialogAction which) {
        String playlistName = dlg.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "plf1");
            return;
        }

        if (playlistPresenter.playlistExists(playlistName)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "plf2");
            return;
        }

        playlistPresenter.createPlaylist(playlistName);
        dlg.dismiss();
    }

    /**
     * Click handler wired to btnAddNewPL2 in onViewReady.
     */
    private void onAddNewPlaylistClick(View v) {
        showAddPlaylistDialog();
    }

    @Override
    public void onSongsAdded(List<Song> songs, Playlist playlist) {

    }

    @Override
    public void onPlaylistDeleted(Playlist playlist) {

    }

    /**
     * Created in setupViews and refreshed by showSystemPlaylists.
     */
    private SystemPlaylistAdapter systemPlaylistAdapter;
}
