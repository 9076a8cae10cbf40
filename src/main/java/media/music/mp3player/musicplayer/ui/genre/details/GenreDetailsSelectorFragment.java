/*
 * Shows the songs of one genre, passed in as a parcelable argument, as a checkable list, and runs
 * actions on the checked songs. After the view is bound, a new GenreSongsPresenter is attached to
 * this fragment and given the genre. Its results come back through showSongs, which refills the
 * shared songs list that the SongAdapter draws. Text typed into the search field, or an editor
 * action in it, is sent to the presenter as a query, and the answer again arrives through
 * showSongs. The quick-action buttons read each song's checked flag to play, trash, queue or add
 * the selection to a playlist, and then call onDataChanged. That leads to hideMultiChoice, which
 * resets selection mode and reports zero to a CommonSelectorMPSongList host.
 */
package media.music.mp3player.musicplayer.ui.genre.details;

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

import app.genre.presenter.GenreSongsPresenter;
import app.genre.presenter.SongListView;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import app.media.SortMenuPopup;

import app.base.SongListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import dialog.PlaylistPickerDialog;

import database.DatabaseManager;

import app.prefs.AppPreferences;

import presenter.AdHelper;

public class GenreDetailsSelectorFragment extends SongListFragment implements SongListView {

    @BindView(R.id.mp_rv_detail)
    FastScrollRecyclerView rvDetail;

    @BindView(R.id.mp_swipe_refresh_detail)
    SwipeRefreshLayout swipeRefresh;


    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;

    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;

    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;

    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;

    @BindView(R.id.mp_root_container)
    View rootContainer;

    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;

    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;

    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;

    /**
     * Created anew in each onViewCreated and cleared in onDestroyView, so it lives only as long as
     * the view does.
     */
    private GenreSongsPresenter presenter;
    /**
     * Holds the last text typed into the search field and stays empty until the first text change;
     * while it is empty, showSongs rewrites the title and hint with the song count.
     */
    private String searchText = "";
    private SortMenuPopup sortHelper;
    private Genre genre;
    /**
     * Taken in onCreate and used for the adapter, dialogs and preferences; it is also tested
     * against CommonSelectorMPSongList to report selection counts to the host.
     */
    private Context context;
    private Unbinder unbinder;
    private MaterialDialog choiceDialog;
    /**
     * The one list the adapter was built on; showSongs refills it in place rather than replacing
     * it, and the checked state is kept on each Song's isCheckBoxSelected flag.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    private boolean multiChoiceEnabled = false;

    /**
     * Collects the songs whose isCheckBoxSelected flag is set, in list order; every quick action
     * starts from this list and shows the empty-selection dialog when it is empty.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checkedSongs = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheckBoxSelected)
                checkedSongs.add(song);
        }
        return checkedSongs;
    }

    /**
     * Hides the keyboard, tints the search field's background white and routes its editor actions
     * to onSearchEditorAction.
     */
    private void setupSearchEditor() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five IME actions counts as submitting: the current field text goes to the
        // presenter, the keyboard is hidden, and focus returns to the field 200 ms later. This
        // path does not update searchText. Returning false leaves the action unconsumed, so the
        // field's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            searchSongs(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            new Handler().postDelayed(this::focusSearchField, 200);
        }
        return false;
    }

    /**
     * The genre travels under the "data" key, and onCreateView reads it back from there, so the
     * fragment expects to be built through this method.
     */
    public static GenreDetailsSelectorFragment newInstance(Genre genre) {
        Bundle args = new Bundle();
        args.putParcelable("data", genre);
        GenreDetailsSelectorFragment fragment = new GenreDetailsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping a row does nothing here; selection goes through the adapter's checkboxes instead.
     */
    @Override
    public void onSongClicked(final Song song, final int position) {
    }

    /**
     * Hides the bottom banner and shows the action panel, then unchecks the select-all box and
     * attaches a new listener to it. Checking the box selects every row in the adapter; unchecking
     * it clears the selection and runs onDataChanged, which leaves selection mode. Nothing is done
     * to the panel or box while the adapter is null.
     */
    private void showMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);
            }
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

                    if (z) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        GenreDetailsSelectorFragment.this.onDataChanged();
                    }
                }
            });
        }
    }

    /**
     * Takes the adapter's current selection count. A positive count opens the action panel if it
     * is hidden, and zero ends selection mode through onDataChanged. The count is then passed to a
     * CommonSelectorMPSongList host and stored on the adapter. With a count of 0, the host
     * receives 0 twice: once from hideMultiChoice and once here.
     */
    @Override
    public void updateSelectedNumber(int selectedCount) {
        if (selectedCount > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoice();
            }
        } else {
            this.onDataChanged();
        }
        if (context instanceof CommonSelectorMPSongList) {
            CommonSelectorMPSongList selectorMPSongList = (CommonSelectorMPSongList) context;
            selectorMPSongList.updateSelectedNumber(selectedCount);
        }

        adapter.setSelectedCount(selectedCount);
    }

    /**
     * Opens the per-song popup menu; the tapped view's tag is cast to Long and passed to the menu
     * along with the song.
     */
    @Override
    public void onSongMoreClicked(View v, final Song song, final int position) {
        SongPopupMenuHelper helper = SongPopupMenuHelper.newInstance(song, (Long) v.getTag());
        helper.configure(true, getChildFragmentManager());
        helper.show(getChildFragmentManager(), helper.getTag());
    }

    /**
     * Needs presenter, genre and context already set: onCreate stores the context, onCreateView
     * reads the genre, and onViewCreated creates the presenter just before calling this. The genre
     * goes to the presenter through the same setGenre call that reloadSongs uses. The title shows
     * the genre name until showSongs rewrites it. Pull-to-refresh is disabled even though its
     * listener is set.
     */
    public void initViews() {
        adapter = new SongAdapter(context, songs, "GENRE_DETAILS", this, true);
        adapter.setShowAlbumName(false);
        rvDetail.setLayoutManager(new LinearLayoutManager(context));
        rvDetail.setAdapter(adapter);
        presenter.setGenre(genre);
        txtSearchTitle.setText(genre.getGenreName());
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this::reloadSongs);
        setupSearchEditor();
        btnShuffleAll.setVisibility(View.GONE);
        btnPlayOrder.setVisibility(View.GONE);
        btnMultiChoice.setVisibility(View.GONE);
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupAds() {
        AdHelper.setup(this);
    }

    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Keep songs that were already selected checked in the new list
        for (Song newSong : songs) {
            for (Song selectedSong : adapter.getSelectedSongs()) {

                // Songs are matched by getData() equality rather than by object identity, and the
                // loop compares every new song against every selected one; 500 songs with 20
                // selected make up to 10,000 comparisons.
                if (newSong.getData().equals(selectedSong.getData())) {
                    newSong.isCheckBoxSelected = true;
                    break;
                }
            }
        }
        // The list is refilled in place because the adapter holds this same list;
        // notifyDataSetChanged below then redraws it.
        this.songs.clear();
        this.songs.addAll(songs);
        int numberOfSongs = this.songs.size();

        onSongsChanged();
        adapter.notifyDataSetChanged();

        // The title and hint are rewritten only while no search text is set, so an active search
        // leaves the label as it was. For example, 12 songs give the filter hint followed by "
        // (12)", and an empty list gives the bare hint.
        if (this.songs.isEmpty()) {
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

    }

    /**
     * Lists the playlists sorted by the saved playlist preferences. Picking one adds the checked
     * songs to it by name, and asking for a new one opens the create dialog with them; either way
     * onDataChanged then ends selection mode. The checked songs are collected before the dialog
     * opens, so the songs that get added are fixed at that point.
     */
    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {
        final List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            final PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false));
            dialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {

                @Override
                public void onNewPlaylistRequested() {
                    MusicUtils.showAddPlaylistDialog(context, choiceDialog, selected);
                    onDataChanged();
                }

                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    final String playlistName = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, selected, playlistName);
                    onDataChanged();
                }
            });
            dialog.show(getChildFragmentManager(), "pick_playlist");
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Toggles the action panel according to whether it is currently shown.
     */
    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    /**
     * Leaves selection mode: it restores the banner and turns off the adapter's selection mode.
     * The select-all listener is removed before the box is unchecked, because otherwise unchecking
     * would call clearSelection and onDataChanged, which come straight back into this method. At
     * the end, zero selected songs is reported to a CommonSelectorMPSongList host.
     */
    @OnClick(R.id.mp_iv_close_multi_choice)
    void hideMultiChoice() {
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setSelectionMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
        if (context instanceof CommonSelectorMPSongList) {

            CommonSelectorMPSongList selectorMPSongList = (CommonSelectorMPSongList) context;
            selectorMPSongList.updateSelectedNumber(0);
        }

    }

    /**
     * Hands the checked songs to the move-to-trash confirmation and leaves selection mode right
     * after that call.
     */
    @OnClick(R.id.ll_quick_more_delete)
    void deleteSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, selected);
            this.onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Opens the queue options popup for the checked songs, anchored on the more button; unlike the
     * other actions, this one keeps selection mode on.
     */
    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            MusicUtils.showQueueOptionsPopup(context, null, selected, idMoreOption, choiceDialog, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    /**
     * Binds the fields here so that onViewCreated and initViews can use them, and reads the genre
     * from the "data" argument that newInstance sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mp_genre_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        sortHelper = new SortMenuPopup(context);
        genre = getArguments().getParcelable("data");
        return rootView;
    }

    @Override
    public void onDataChanged() {
        this.hideMultiChoice();
    }

    /**
     * Selection mode is reset while the views are still bound, because hideMultiChoice touches
     * them and unbinding sets them to null. The presenter is cleared last.
     */
    @Override
    public void onDestroyView() {
        onDataChanged();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.clearView();
    }

    /**
     * Switches between the title and the search box. Opening the box focuses the field, shows the
     * keyboard and makes the search icon unclickable, which onClearBoxSearch undoes. Closing it
     * here keeps the typed query and leaves the icon's clickability as it is.
     */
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

    /**
     * Skips the event while both the stored query and the new text are empty; otherwise it stores
     * the text as searchText and sends it to the presenter. Typing "ro" sends "r" and then "ro";
     * deleting both characters sends "r" and then "", so clearing the box sends one empty query.
     */
    @OnTextChanged(value = R.id.mp_actv_song_search_track, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if ((searchText == null || searchText.isEmpty()) && (charSequence == null || charSequence.length() == 0)) {
            return;
        }
        searchSongs(searchText = charSequence.toString());
    }

    /**
     * Hook that showSongs runs after the list is refilled and before the adapter is notified; it
     * is empty here.
     */
    public void onSongsChanged() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter is made for each view: clearing it in onDestroyView also ends its search
        // subject and event registration.
        presenter = new GenreSongsPresenter(context);
        presenter.attachView(this);
        initViews();
    }

    /**
     * Plays the whole current list shuffled; initViews hides this button.
     */
    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    /**
     * Refresh handler: a reload is requested by sending the same genre to the presenter again.
     */
    private void reloadSongs() {
        presenter.setGenre(genre);
    }

    /**
     * Plays the checked songs starting from the first one, then leaves selection mode.
     */
    @OnClick(R.id.ll_quick_more_play)
    void playSelectedSongs() {
        List<Song> selected = getCheckedSongs();
        if (selected.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, selected, 0, true);
            this.onDataChanged();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Shows the sort menu under the tapped view, keyed with the same "GENRE_DETAILS" tag the
     * adapter was built with.
     */
    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong(View view) {
        sortHelper.showSortMenu(view, "GENRE_DETAILS");
    }

    /**
     * Both search paths end here; the filtering itself happens in the presenter, whose results
     * come back through showSongs.
     */
    public void searchSongs(String query) {
        this.presenter.setSearchQuery(query);
    }

    /**
     * Runs 200 ms after an editor action; the null check covers the view having been unbound
     * during that delay.
     */
    private void focusSearchField() {
        if (actvSongSearchTrack != null) {
            actvSongSearchTrack.requestFocus();
        }
    }

    /**
     * A tap on a field with text empties it, which fires onTextChanged and sends an empty query. A
     * tap on an already empty field closes the search box, shows the title, makes the search icon
     * clickable again and hides the keyboard.
     */
    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearBoxSearch() {
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }
}
