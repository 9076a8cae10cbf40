/*
 * Shows the songs of one album as a checkable list for picking, with a search box that filters the
 * list. Checked songs can be added to a playlist, moved to trash, played or passed to a queue
 * options menu, and the host activity is told the current selection count. The lifecycle needs
 * this order: onCreate creates the context and presenter, then onCreateView binds views and reads
 * the album, then onViewCreated attaches the presenter and builds the list. Song data comes back
 * through onSongsLoaded into one shared list that the adapter and getCheckedSongs both read. The
 * multi-choice panel stays visible, and finishing any action clears the selection through
 * onDataChanged and hideMultiChoice.
 */
package media.music.mp3player.musicplayer.ui.album.details;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import app.base.SongListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.media.SortMenuPopup;

import app.prefs.AppPreferences;

import dialog.PlaylistPickerDialog;

import database.DatabaseManager;

import presenter.AlbumDetailsView;
import presenter.SongListPresenter;

import lifecycle.LifecycleHelper;

import presenter.AdHelper;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

public class AlbumDetailsSelectorFragment extends SongListFragment implements AlbumDetailsView {
    /**
     * Taken from getContext in onCreate and used by every later step, so it must be set before the
     * view is created.
     */
    private Context context;
    private SongListPresenter presenter;
    private Album album;
    /**
     * Starts empty. While it is empty, onSongsLoaded writes the song count into the title and
     * hint; once it is non-empty, those texts are left alone.
     */
    private String searchQuery = "";

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.mp_rv_album_detail)
    FastScrollRecyclerView rvAlbumDetail;
    @BindView(R.id.mp_swipe_refresh_album_detail)
    SwipeRefreshLayout swipeRefreshAlbumDetail;
    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;
    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    @BindView(R.id.mp_root_container)
    View rootContainer;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;
    /**
     * Holds the quick options panel that this fragment keeps visible as its multi-choice bar.
     */
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    private Unbinder unbinder;
    private MaterialDialog menuHelper;
    private SortMenuPopup sortHelper;
    /**
     * Given to the adapter in setupList and refilled in place by onSongsLoaded, never reassigned.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    int selectedCount = 0;
    private boolean initialized = false;

    /**
     * Disposed in onDestroyView when it has been set.
     */
    LifecycleHelper subscriptionHolder;

    /**
     * Collects the songs flagged as checked from the current list, which may be narrowed by a
     * search. An empty result sends each caller to the empty-selection dialog.
     */
    private List<Song> getCheckedSongs() {
        List<Song> songList = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheckBoxSelected)
                songList.add(song);
        }
        return songList;
    }

    /**
     * Hides the keyboard, tints the field and sends editor actions to onEditorAction.
     */
    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tint the search field background white
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v,actionId,event));
    }

    /**
     * Five different keyboard actions all trigger a search, so any IME layout submits the query.
     * Returning false leaves the action unconsumed, so the keyboard's default handling still runs.
     * The posted focusSearch runs 200 ms later and puts focus back on the search field.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND) {
            filterSongs(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(requireActivity(), false);
            new Handler().postDelayed(()-> focusSearch() ,  200);
        }

        return false;
    }

    /**
     * The album is stored under the key "data", which onCreateView reads back; a fragment built
     * without this factory has no arguments to read.
     */
    public static AlbumDetailsSelectorFragment newInstance(Album album) {

        Bundle args = new Bundle();
        args.putParcelable("data", album);
        AlbumDetailsSelectorFragment fragment = new AlbumDetailsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the panel setup only when an adapter exists and the panel is hidden. The box is
     * unchecked before its listener is set, so that uncheck triggers no callback. With this
     * listener, unchecking by the user clears the selection and calls onDataChanged, which
     * installs the resetCheckAll listener in its place.
     */
    private void showMultiChoice(){
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (null != adapter && !ll_multichoice_act.isShown()) {
            if (null!=ll_multichoice_act && !ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);
            }
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        onDataChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onSelectionChanged(int nSelectedItems) {
        if(nSelectedItems >0 ){
            if(null!=ll_multichoice_act&&!ll_multichoice_act.isShown()){
                showMultiChoice();
            }

        }else{
            onDataChanged();
        }
        if(context instanceof CommonSelectorMPSongList){
            ((CommonSelectorMPSongList)context).updateSelectedNumber(nSelectedItems);
        }
        adapter.setSelectedCount(nSelectedItems);
    }

    @Override
    public void onSongsLoaded(List<Song> songList) {
        if (swipeRefreshAlbumDetail.isRefreshing()) {
            swipeRefreshAlbumDetail.setRefreshing(false);
        }

        for (Song item : songList) {
            for (Song selectedItem : adapter.getSelectedSongs()) {
                if (item.getData().equals(selectedItem.getData())) {
                    item.isCheckBoxSelected = true;
                    break;
                }
            }
        }

        songs.clear();
        songs.addAll(songList);
        onListUpdated();
        adapter.notifyDataSetChanged();

        if (songs.isEmpty()) {
            if(TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if(TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
            }
        }
        if (songs.isEmpty() && isAdded()) {
        }
    }

    /**
     * The picked songs are collected once, when the click happens. The playlists are listed with
     * the sort order from preferences. Both the new-playlist path and the picked-playlist path
     * clear the selection through onDataChanged afterward.
     */
    @OnClick(2131362181)
    void addSelectedSongs(){
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(AppPreferences.getPlaylistSortBy(context),
                    AppPreferences.isPlaylistSortAscending(context), false));
            playlistPickerDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onNewPlaylistRequested() {
                    MusicUtils.showAddPlaylistDialog(context, menuHelper, list);
                    onDataChanged();
                }

                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String playlistName = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, list, playlistName);
                    onDataChanged();
                }
            });
            playlistPickerDialog.show(getChildFragmentManager(), "pick_playlist");
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Toggles based on whether the panel is currently shown on screen.
     */
    @OnClick(2131362332)
    void btnMultiChoiceClicked(){
        if(ll_multichoice_act.isShown()){
            hideMultiChoice();
        }else{
            showMultiChoice();
        }
    }

    @OnClick(2131362182)
    void deleteSelectedSongs(){
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, list);
            onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(2131362525)
    void hideMultiChoice(){
        if(null!=llBannerBottom&&!llBannerBottom.isShown()){
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if(null!=adapter){
            adapter.setSelectionMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
            // The panel stays shown in the selector, so showMultiChoice does not run again; the
            // check-all listener is put back here.
            resetCheckAll();
        }
        if(null!=ll_multichoice_act&&!ll_multichoice_act.isShown()){
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
        if(context instanceof CommonSelectorMPSongList){
            ((CommonSelectorMPSongList)context).updateSelectedNumber(0);
        }
    }

    @Override
    public void onDataChanged() {
        hideMultiChoice();
    }

    @Override
    public void onListUpdated() {

    }

    @Override
    public void onSongMenuClick(View view, Song song, int position) {
        SongPopupMenuHelper instance = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        instance.configure(true, getChildFragmentManager());
        instance.show(getChildFragmentManager(), instance.getTag());
    }

    /**
     * Builds the adapter over the shared songs list and starts loading the album's songs. The
     * title shows the album name until onSongsLoaded replaces it with the hint and count when no
     * query is active. Pull to refresh is disabled, so reloadSongs runs only if refresh is enabled
     * later. The shuffle, play and multi-choice buttons are hidden because this screen only
     * selects songs.
     */
    public void setupList() {
        adapter = new SongAdapter(context, songs, "ALBUM_DETAILS", this, true);
        swipeRefreshAlbumDetail.setEnabled(false);
        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(adapter);
        presenter.loadSongs(album);
        txtSearchTitle.setText(album.getAlbumName());
        swipeRefreshAlbumDetail.setOnRefreshListener(()-> reloadSongs());
        setupSearchBox();
        btnShuffleAll.setVisibility(View.GONE);
        btnPlayOrder.setVisibility(View.GONE);
        btnMultiChoice.setVisibility(View.GONE);
        if(null!=ll_multichoice_act&&!ll_multichoice_act.isShown()){
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
        // The panel is shown without showMultiChoice, so the check-all listener is set here.
        resetCheckAll();
    }

    @OnClick(2131362183)
    void moreSelectedSongs(){
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicUtils.showQueueOptionsPopup(this.context, null, list, idMoreOption, menuHelper, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearBoxSearch() {
        if (null== actvSongSearchTrack.getText() || actvSongSearchTrack.getText().toString().isEmpty()) {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvSongSearchTrack.setText(null);
        }
    }

    @Override
    public void attachEventBus() {
        AdHelper.attach(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new SongListPresenter(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mp_album_details, container, false);
        unbinder = ButterKnife.bind(this,root);
        sortHelper = new SortMenuPopup(context);
        album = getArguments().getParcelable("data");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);

        setupList();
    }

    @Override
    public void onDestroyView() {
        onDataChanged();
        super.onDestroyView();
        if (subscriptionHolder != null) {
            subscriptionHolder.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detachView();
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onSearch() {
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvSongSearchTrack);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvSongSearchTrack);
        }
    }



    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        if((!TextUtils.isEmpty(searchQuery)) || (!TextUtils.isEmpty(s))) {
            searchQuery = s.toString();
            filterSongs(searchQuery);
            resetCheckAll();
        }
    }

    /**
     * Removes the listener before unchecking so the uncheck does not clear the selection. Unlike
     * the listener in showMultiChoice, unchecking here only clears the selection and does not call
     * onDataChanged.
     */
    public void resetCheckAll() {
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });
    }

    /**
     * Used as the swipe-refresh callback; reloads the whole album and ignores the current query.
     */
    private void reloadSongs() {
        presenter.loadSongs(album);
    }

    private void focusSearch() {
        actvSongSearchTrack.requestFocus();
    }

    @OnClick(R.id.mp_root_container)
    void fakeClick(){

    }

    public void filterSongs(String query) {
        presenter.searchSongs(query);
    }


    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(2131362184)
    void playSelectedSongs(){
        List<Song> list = getCheckedSongs();
        if (list.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, list, 0, true);
            onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong(View view) {
        sortHelper.showSortMenu(view, "ALBUM_DETAILS");
    }


    @Override
    public void onSongSelected(Song song, int position) {

    }
}
