/*
 * Shows the songs of one folder with search, multi-select and a folder menu. onCreate reads the
 * folder path, builds the search pipeline and attaches a FolderAction presenter. onViewCreated
 * builds the adapter and asks the presenter to load the folder, which answers through
 * onFolderLoaded. Typed text goes through a debounced PublishSubject to a background filter, and
 * its result is applied only if the query and list are still current. Selection lives in each
 * Song's isCheckBoxSelected flag and drives the check-all box, the action buttons and the host
 * activity's counter. onDestroyView completes the subject and detaches the presenter.
 */
package media.music.mp3player.musicplayer.ui.folder.details;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import presenter.AdHelper;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;

import app.base.SongListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import database.DatabaseManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lifecycle.LifecycleHelper;

import app.scheduler2.MainScheduler;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import dialog.PlaylistPickerDialog;

import app.media.SortMenuPopup;

import app.prefs.AppPreferences;

import presenter.FolderAction;
import presenter.FolderActionHandler;

import io.reactivex.subjects.PublishSubject;

import app.theme.ThemeManager2;

import app.ui.MusicUtils;

import app.scheduler.Schedulers;

/**
 * Implements FolderActionHandler so the presenter can report a loaded folder and a copied playlist
 * back to this screen.
 */
public class FolderDetailsSelectorFragment extends SongListFragment implements FolderActionHandler {
    private GreenDAOHelper dataHelper;
    private FolderAction folderPresenter;

    @BindView(R.id.mp_swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;

    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;

    @BindView(R.id.mp_rv_folder_detail)
    FastScrollRecyclerView rvFolderDetail;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;

    @BindView(R.id.mp_fl_detail_play_order)
    View btnPlayOrder;
    @BindView(R.id.mp_fl_detail_shuffle)
    View btnDetailShuffle;
    @BindView(R.id.mp_root_container)
    View rootContainer;

    private SortMenuPopup sortHelper;
    private PopupWindow moreMenuPopup;

    /**
     * Raw search box text, updated on every keystroke; it controls whether the count labels may be
     * rewritten.
     */
    private String currentFilter = "";
    private MaterialDialog saveAsDialog;
    private Unbinder unbinder;
    private Context context;

    private static final String ARG_FOLDER_PATH = "folderPath";
    /**
     * Read from the arguments in onCreate; used to load the folder and to look it up for
     * blacklisting.
     */
    private String folderPath;
    /**
     * The same list instance is handed to the adapter, so onFolderLoaded refills it in place
     * instead of replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    LifecycleHelper subscription;
    private PublishSubject<String> searchSubject;
    /**
     * Last query accepted after the debounce; background filter results are kept only while they
     * match it.
     */
    private String searchQuery = "";
    int pendingSelection = 0;
    private boolean loading = false;

    /**
     * Stores the path in the arguments bundle so it is restored when the system recreates the
     * fragment.
     */
    public static FolderDetailsSelectorFragment newInstance(String folderPath) {
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER_PATH, folderPath);
        FolderDetailsSelectorFragment fragment = new FolderDetailsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setupSearchSubject();
        // getArguments() must be non-null here, which newInstance guarantees.
        folderPath = getArguments().getString(ARG_FOLDER_PATH);
        dataHelper = DatabaseManager.getInstance().getDaoHelper();
        folderPresenter = new FolderAction(context);
        folderPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_folder_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        sortHelper = new SortMenuPopup(context);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView completes and nulls the subject, but onCreate does not run again when only
        // the view is rebuilt, so the subject is recreated here.
        if (searchSubject == null) setupSearchSubject();
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        // Runs before unbinding because hideMultiChoice touches bound views such as the banner and
        // check-all box.
        closeMultiChoice();
        super.onDestroyView();
        if (subscription != null) subscription.release();
        if (unbinder != null) unbinder.unbind();
        // Completing the subject stops the debounced pipeline; publishSearchQuery checks for null
        // so later calls are ignored.
        searchSubject.onComplete();
        searchSubject = null;
        folderPresenter.detachView();
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onSearch() {
        // Toggles between the title label and the search box; while the box is open the search
        // icon stops taking clicks.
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

    @OnClick(2131362323)
    void onClearBoxSearch() {
        // Works in two steps: first press clears the text, which fires onTextChanged and restores
        // the full list; a press on an empty box closes it and hides the keyboard.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips events where both the old and new text are empty. Deleting "ab" down to "" still
        // publishes "" once, because currentFilter was "ab", so the list is unfiltered again.
        if ((currentFilter != null && !currentFilter.isEmpty()) || (s != null && s.length() != 0)) {
            currentFilter = s.toString();
            publishSearchQuery(currentFilter);
            // Filtering changes the rows shown, so the check-all box is unchecked without firing
            // its listener.
            resetCheckAllListener();
        }
    }

    @OnClick({R.id.mp_mnu_sort_by})
    void sortListSong(View moreButton) {
        sortHelper.showSortMenu(moreButton, "FOLDER_DETAILS");
    }

    @OnClick(R.id.mp_txt_title_folder_detail)
    void fakeClick() {
    }

    public void setupRecyclerView() {
        // The adapter shares the songs list, so later in-place changes only need a notify call.
        adapter = new SongAdapter(context, songs, "FOLDER_DETAILS", this, true);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(adapter);
        // Loading is asynchronous; the presenter later calls onFolderLoaded.
        folderPresenter.loadFolder(folderPath);
        // Pull-to-refresh is turned off, so the refresh listener only runs if the layout is
        // enabled elsewhere.
        swipeRefreshFolderDetail.setEnabled(false);
        swipeRefreshFolderDetail.setOnRefreshListener(() -> reloadFolderSongs());
        initSearchField();
        btnDetailShuffle.setVisibility(View.GONE);
        btnPlayOrder.setVisibility(View.GONE);
        // isShown is false if this panel or any ancestor is hidden, so the panel is forced visible
        // when the screen opens.
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown())
            ll_multichoice_act.setVisibility(View.VISIBLE);
    }

    public void onDataRefreshed() {
    }

    private void showPopupMenu(View anchorView, View contentView) {
        // The focusable popup takes touches, and with a background set it closes on an outside
        // tap.
        moreMenuPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Anchor bounds in screen pixels, used to decide whether the popup fits above the button.
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1]
                + anchorView.getHeight());
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Estimated popup size: four item thresholds, plus an arrow offset used to shift the popup
        // vertically.
        int popupWidth = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popupHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // In right-to-left layouts the popup is pinned to the left edge instead of the right.
        int gravity = MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT;
        // Opens below the anchor when there is not enough room above it
        if (anchorRect.top < popupWidth + anchorView.getHeight()) {
            // Example: with a 50px item threshold the estimate is 200; an anchor at top 150 with
            // height 48 gives 150 < 248, so the popup is placed from the top at the anchor's
            // bottom minus the arrow offset.
            moreMenuPopup.showAtLocation(anchorView, gravity |
                            Gravity.TOP,
                    anchorView.getWidth() / 2, anchorRect.bottom - popupHeight);
        } else {
            // Bottom gravity measures y from the screen bottom, so the offset is the distance from
            // the anchor's top to the screen bottom, less the arrow offset.
            moreMenuPopup.showAtLocation(anchorView, gravity |
                            Gravity.BOTTOM,
                    anchorView.getWidth() / 2, metrics.heightPixels - anchorRect.top - popupHeight);
        }
    }

    private void initSearchField() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the search field's underline white.
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener(this::onSearchEditorAction);
    }

    private void applySearchQuery(String query) {
        // Saved before filtering so the async result can be checked against the newest query.
        searchQuery = query;
        runSearchFilter(query);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any common IME submit action publishes the query at once, although it still passes the
        // debounce.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            publishSearchQuery(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // Focus comes back to the field 200 ms after the keyboard is asked to hide.
            new Handler().postDelayed(this::focusSearchField, 200L);
        }
        // Returning false lets the editor's default handling of the action run as well.
        return false;
    }

    /**
     * Input is checked only when the positive button is pressed, so text changes need no handling.
     */
    private static void ignoreInputChange(MaterialDialog dialog, CharSequence input) {
    }

    @Override
    public void onFolderLoaded(Folder folder) {
        // Stops the pull-to-refresh spinner if this load was started by a refresh.
        if (swipeRefreshFolderDetail != null && swipeRefreshFolderDetail.isRefreshing()) {
            swipeRefreshFolderDetail.setRefreshing(false);
        }
        // Cleared first, so a null folder leaves the list empty.
        songs.clear();
        if (folder != null) {
            txtSearchTitle.setText(folder.getPath());
            List<Song> folderSongs = dataHelper.getSongListInFolder(folder.getId(), AppPreferences.getSongSortFolderDetailsBy(context), AppPreferences.isSongSortFolderDetailsAscending(context));
            if (folderSongs == null)
                folderSongs = new ArrayList<>();

            // Restores check marks across reloads by matching file data against the adapter's
            // selected songs, because the reloaded Song objects are new instances. Cost is songs
            // times selected songs.
            for (Song song : folderSongs) {
                for (Song temp : adapter.getSelectedSongs()) {
                    if (song.getData().equals(temp.getData())) {
                        song.isCheckBoxSelected = true;
                        break;
                    }
                }
            }
            songs.addAll(folderSongs);
        }
        onDataRefreshed();
        // With no active query the full list is shown and counted. Otherwise the query is
        // republished so the filter runs again on the new songs.
        if (searchQuery.isEmpty()) {
            adapter.notifyDataSetChanged();
            if (songs.isEmpty()) {
                if (TextUtils.isEmpty(currentFilter)) {
                    txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                    actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
                }
            } else {
                if (TextUtils.isEmpty(currentFilter)) {
                    // Example: 12 songs and an empty filter give the hint text followed by "
                    // (12)".
                    txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                    actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                }
            }
        } else {
            publishSearchQuery(searchQuery);
        }
    }

    private void showMoreMenu() {
        // Only one more-menu popup is kept open at a time.
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.mp_popup_more_folder, null);
        showPopupMenu(ivPlMore, contentView);

        ThemeManager2.getInstance().getSelectedTheme();

        // Listeners are attached after the popup is shown. Each handler closes the popup before
        // acting.
        contentView.findViewById(R.id.mp_menu_shuffle_all).setOnClickListener(this::shuffleAllFromMenu);
        contentView.findViewById(R.id.mp_menu_save_as).setOnClickListener(this::saveAsFromMenu);
        contentView.findViewById(R.id.mp_mn_addall_to_audiobook).setOnClickListener(this::addAllToAudiobookFromMenu);
        contentView.findViewById(R.id.mp_menu_multi_choice).setOnClickListener(this::multiChoiceFromMenu);
        contentView.findViewById(R.id.mp_menu_add_blacklist).setOnClickListener(this::addFolderToBlacklist);
    }

    @OnClick(R.id.ll_quick_more_shufflepl)
    void shuffAllSong() {
        // Both quick actions use the whole folder list, not the filtered rows.
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(R.id.ll_quick_more_playpl)
    void playAllSongOrder() {
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    private void shuffleAllFromMenu(View view) {
        moreMenuPopup.dismiss();
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    private void saveAsFromMenu(View view) {
        moreMenuPopup.dismiss();
        showSaveAsDialog();
    }

    private void addAllToAudiobookFromMenu(View view) {
        moreMenuPopup.dismiss();
        MusicUtils.addSongsToAudioBook(context, songs);
    }

    private void multiChoiceFromMenu(View view) {
        moreMenuPopup.dismiss();
        showMultiChoiceBar();
    }

    private void addFolderToBlacklist(View view) {
        moreMenuPopup.dismiss();
        // Looks the folder up again by path rather than using the loaded Folder object.
        Folder folder = dataHelper.getFolderByPath(folderPath);
        MusicUtils.confirmHideFolder(getBaseActivity(), folder);
    }

    private void showSaveAsDialog() {
        // A second tap while the dialog is showing does nothing.
        if (saveAsDialog != null && saveAsDialog.isShowing()) return;
        String addHint = context.getString(R.string.mp_add_new_playlist_hint);
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        // autoDismiss(false) keeps the dialog open after a button press, so each handler must
        // dismiss it itself; this lets a failed name check leave the dialog up for another try.
        saveAsDialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_save_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + addHint, "", FolderDetailsSelectorFragment::ignoreInputChange)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(this::onSaveAsCancel)
                .positiveText(R.string.mp_msg_add)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .autoDismiss(false)
                .onPositive(this::onSaveAsConfirm)
                .build();
        saveAsDialog.show();
    }

    private void onSaveAsCancel(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    private void onSaveAsConfirm(MaterialDialog dialog, DialogAction which) {
        // Trimmed before checking, so "  Road  " is saved as "Road" and spaces alone count as
        // empty.
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "fdf1");
            return;
        }

        // Empty or duplicate names show a toast and return without dismissing, so the user can
        // edit the name.
        if (folderPresenter.isPlaylistNameExist(playlistName)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "fdf2");
            return;
        }

        // Saves every song in the folder, not only the filtered or selected ones.
        folderPresenter.saveAsPlaylist(playlistName, songs);
        dialog.dismiss();
    }

    @Override
    public void onPlaylistCopied() {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "fdf3");
    }

    @Override
    public void onSongClick(Song song, int visibility) {
    }

    @Override
    public void onSongMoreClick(View view, Song song, int position) {
        // Expects the row view's tag to hold a Long.
        final SongPopupMenuHelper popupMenuHepler = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        popupMenuHepler.configure(true, getChildFragmentManager());
        popupMenuHepler.show(getChildFragmentManager(), popupMenuHepler.getTag());
    }

    @OnClick(R.id.mp_btn_play_selected_songs)
    void playSelectedSongs() {
        // Each multi-select action builds the selection from the songs list and shows the
        // empty-selection dialog when nothing is checked.
        List<Song> selectedSong = getSelectedSongs();
        if (selectedSong.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, selectedSong, 0, true);
            closeMultiChoice();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(R.id.mp_btn_delete_selected_songs)
    void deleteSelectedSongs() {
        List<Song> selectedSong = getSelectedSongs();
        if (selectedSong.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, selectedSong);
            closeMultiChoice();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(R.id.mp_btn_add_selected_songs)
    void addSelectedSongs() {
        List<Song> selectedSong = getSelectedSongs();
        if (selectedSong.size() > 0) {
            // Playlists are listed in the user's saved sort order and direction.
            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(
                    AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false));
            dialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onNewPlaylistRequested() {
                    // Both picker outcomes close multi-choice after handing off the selected
                    // songs.
                    MusicUtils.showAddPlaylistDialog(context, saveAsDialog, selectedSong);
                    closeMultiChoice();
                }

                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String playlistName = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, selectedSong, playlistName);
                    closeMultiChoice();
                }
            });
            dialog.show(getChildFragmentManager(), "pick_playlist");
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(R.id.mp_btn_more_selected_songs)
    void moreSelectedSongs() {
        List<Song> selectedSong = getSelectedSongs();
        if (selectedSong.size() > 0) {
            // The more-options popup is anchored on the quick-more view.
            MusicUtils.showQueueOptionsPopup(context, null, selectedSong, idMoreOption, saveAsDialog, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Selection is read from the Song flags, not from the adapter. Filtering clears these flags,
     * so a new search drops the selection.
     */
    private List<Song> getSelectedSongs() {
        List<Song> selected = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheckBoxSelected) {
                selected.add(song);
            }
        }
        return selected;
    }

    @OnClick(R.id.mp_rl_clear_multichoice)
    void hideMultiChoice() {
        // Brings the bottom banner back, which showMultiChoiceBar hid.
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.setSelectionMode(false);
            // The listener is removed before unchecking; otherwise unchecking would run
            // clearSelection and closeMultiChoice, which leads back here.
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
            resetCheckAllListener();
        }

        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }

        // Tells the host activity the count is now zero, when the context is that activity type.
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).updateSelectedNumber(0);
        }
    }

    @OnClick(R.id.mp_btn_multi_choice)
    void btnMultiChoiceClicked() {
        // Chooses the action by whether the action panel is currently on screen.
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoiceBar();
        }
    }

    private void showMultiChoiceBar() {
        // The banner is hidden while the selection bar is in use.
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                ll_multichoice_act.setVisibility(View.VISIBLE);
            }
            // Unchecked before the new listener is installed.
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unlike resetCheckAllListener's listener, unchecking here also leaves
                    // multi-choice mode.
                    if (isChecked) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                        closeMultiChoice();
                    }
                }
            });

        }
    }

    @Override
    public void setupAds() {
        // Hands this fragment to AdHelper for ad setup.
        AdHelper.attach(this);
    }

    @Override
    public void closeMultiChoice() {
        // Closing multi-choice does the same work as the clear button.
        hideMultiChoice();
    }

    private void setupSearchSubject() {
        // Filtering waits for a 300 ms pause: typing "r", "ro", "rock" with short gaps emits only
        // "rock". The work is subscribed on the single scheduler and observed on the main one;
        // errors are only logged.
        searchSubject = PublishSubject.create();
        // Waits for typing to pause before filtering
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::applySearchQuery, FolderDetailsSelectorFragment::logError);
    }

    public void publishSearchQuery(String query) {
        // The subject is null between onDestroyView and the next onViewCreated, so queries sent
        // then are dropped.
        if (searchSubject != null) {
            searchSubject.onNext(query);
        }
    }

    private void runSearchFilter(String query) {
        // With no songs there is nothing to filter, so no result is delivered and the adapter
        // keeps its rows.
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // Filtering runs off the main thread on a shallow copy, so clearing the songs list on a
        // reload does not affect the iteration. The Song objects are shared, so their check flags
        // still change.
        List<Song> allSongs = new ArrayList<>(songs);
        // Remembers which list this run came from, so the result is applied only if it still
        // belongs to the current list.
        List<Song> trackedPayload = songs;
        Single.<List>create(emitter -> filterSongsList(allSongs, query, emitter))
                .subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(result -> onSongsLoaded(query, trackedPayload, result),
                        error -> onSongsLoadError(query, trackedPayload, error));
    }

    /**
     * Clears every song's check flag. An empty query returns the snapshot itself. Otherwise a
     * title matches if its lowercased form, or its lowercased form with accents removed, contains
     * the lowercased query; "NOIR" becomes "noir" and matches "Café Noir".
     */
    private static void filterSongsList(List songs, String query, SingleEmitter emitter) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        List<Song> filteredSongs = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            for (Song song : (List<Song>) songs) {
                song.isCheckBoxSelected = false;
            }
            filteredSongs = songs;
        } else {
            query = query.toLowerCase();
            for (Song song : (List<Song>) songs) {
                song.isCheckBoxSelected = false;
                if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(query)
                        || song.getTitle().toLowerCase().contains(query)) {
                    filteredSongs.add(song);
                }
            }
        }
        // Skips emitting if the subscriber has already been disposed.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(filteredSongs);
        }
    }

    private void onSongsLoaded(String query, List source, List result) {
        // Drops stale results. If the "ro" filter finishes after searchQuery has become "rock",
        // the strings differ and the result is ignored.
        if (!query.equals(searchQuery) || source != songs) {
            return;
        }
        updateSongList(result);
    }

    private void onSongsLoadError(String query, List source, Throwable e) {
        DebugLog.loge(e.getMessage());
        // A failure for the current query shows an empty list; errors during that update are only
        // logged.
        try {
            if (!query.equals(searchQuery) || source != songs) {
                return;
            }
            updateSongList(new ArrayList<>());
        } catch (Exception e1) {
            DebugLog.loge(e1);
        }
    }

    private static void logError(Throwable throwable) {
        // Logs only the message, not the stack trace.
        DebugLog.loge(throwable.getMessage());
    }

    private void updateSongList(List<Song> data) {
        // Points the adapter at the filtered list, which may be the full snapshot when the query
        // is empty.
        if (adapter != null) {
            adapter.setSongs(data);
            adapter.notifyDataSetChanged();
        }
        if (data.isEmpty()) {
            // The count labels change only when the box text is empty, so an active filter keeps
            // the typed text and its hint as they are.
            if (TextUtils.isEmpty(currentFilter)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(currentFilter)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + data.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + data.size() + ")");
            }
        }
    }


    private void reloadFolderSongs() {
        // The presenter answers through onFolderLoaded, which also stops the refresh spinner.
        folderPresenter.loadFolder(folderPath);
    }

    private void focusSearchField() {
        actvSongSearchTrack.requestFocus();
    }

    @OnClick(R.id.mp_ib_pl_detail_back)
    void onShowAlbumContextMenu() {
        showMoreMenu();
    }

    @Override
    public void onSelectionCountChanged(int selectedNumber) {
        // The first selected song opens the selection bar if it is not showing; a count of zero
        // closes multi-choice.
        if (selectedNumber > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoiceBar();
            }
        } else {
            closeMultiChoice();
        }

        // Forwards the count to the host activity, when it is that activity type, and then to the
        // adapter.
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).updateSelectedNumber(selectedNumber);
        }

        adapter.setSelectedCount(selectedNumber);
    }

    /**
     * Unchecks the box with its listener detached so nothing fires, then attaches a listener that
     * only selects or clears all and leaves multi-choice mode open.
     */
    public void resetCheckAllListener() {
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
}
