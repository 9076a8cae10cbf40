/*
 * Shows the songs of one folder, found by the "folderPath" argument, and lets the user play,
 * search, sort, select and save them. onCreate attaches a PlaylistPresenter, setupRecyclerView
 * asks it to load the folder, and the presenter answers through onFolderLoaded, which refills the
 * songs list from the folder DAO using the saved sort order. Typing in the search field feeds a
 * debounced PublishProcessor whose values are filtered off the main thread on a copy and then
 * shown in the adapter, so filtering never shrinks songs itself. Multi-choice mode is driven by
 * adapter selection callbacks, the check-all box and the action bar, and it ends whenever the data
 * changes.
 */
package media.music.mp3player.musicplayer.ui.folder.details;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import presenter.FolderDetailsView;
import presenter.PlaylistPresenter;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import com.google.android.gms.ads.AdView;

import io.reactivex.ObservableEmitter;

import app.media.SortMenuPopup;

import app.base.SongListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.AppPreferences;
import presenter.AdHelper;
import app.theme.ThemeManager2;
import database.DatabaseManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import com.afollestad.materialdialogs.DialogAction;

/**
 * Selection is read from each Song's isCheckBoxSelected flag, and filtering resets that flag, so
 * the selected-song actions see the flags on the same Song objects the adapter displays.
 */
public class FolderDetailsFragment extends SongListFragment implements FolderDetailsView {
    @BindView(R.id.mp_iv_add_option)
    View idAddOption;
    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.mp_rv_folder_detail)
    FastScrollRecyclerView rvFolderDetail;
    @BindView(R.id.mp_txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.mp_swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.mp_root_container)
    View rootContainer;
    @BindView(R.id.mp_coordinator_layout_main)
    CoordinatorLayout listContainer;
    @BindView(R.id.mp_btn_multi_choice)
    View btnMultiChoice;
    private Unbinder unbinder;
    private Context context;
    private SortMenuPopup sortHelper;
    private GreenDAOHelper folderDao;
    /**
     * AdView released in onDestroyView.
     */
    AdView disposable;
    private String folderPath;
    private PopupWindow popupWindow;
    /**
     * Created in onCreate, or again in onCreateView if onDestroyView has nulled it; it is
     * completed and set to null in onDestroyView, which is why searchSongs checks for null.
     */
    private PublishProcessor<String> searchSubject;
    private PlaylistPresenter playlistManager;
    private MaterialDialog saveAsDialog;
    /**
     * Raw text of the search field, updated on every change without debounce; while it is
     * non-empty, displaySongs and onFolderLoaded leave the title and hint alone.
     */
    private String searchText = "";

    /**
     * Full song list of the folder. The adapter is created over this same instance, filtering
     * works on copies, and the play, save and selection actions read it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Last query that passed the 300 ms debounce. Filter results for any other text are dropped,
     * and a folder reload re-runs this query when it is non-empty.
     */
    private String currentQuery = "";

    int selectionCount = 0;
    private boolean multiChoiceEnabled = false;


    /**
     * Opens the given view in a focusable popup offset by half the anchor width from the right
     * edge of the window (the left edge in right-to-left layouts). It opens above the anchor
     * unless there is not room for four menu items there.
     */
    private void showPopupAt(View anchor, View popup) {
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        // Room needed above the anchor: four rows of the one-item height.
        int popupHeightThreshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int arrowHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int pos = MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT;
        // Open below the anchor when there is no room above it
        if (rect.top < (popupHeightThreshold + anchor.getHeight())) {
            // Below: the popup's top sits at the anchor's bottom minus the arrow height, so the
            // arrow overlaps the anchor.
            popupWindow.showAtLocation(anchor, pos | Gravity.TOP, anchor.getWidth() / 2, rect.bottom - arrowHeight);
        } else {
            // Above: with BOTTOM gravity the y offset counts up from the screen bottom. For
            // example, screen height 1920, anchor top 1500 and arrow 12 give 408, which puts the
            // popup's bottom at 1512, one arrow height below the anchor top.
            popupWindow.showAtLocation(anchor, pos | Gravity.BOTTOM, anchor.getWidth() / 2, screenHeight - rect.top - arrowHeight);
        }
    }

    /**
     * Hides the keyboard, tints the field background white, and routes IME actions to
     * onEditorAction.
     */
    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Runs after the debounce; recording the query first lets runSearch's results be matched
     * against it.
     */
    private void onQueryChanged(String query) {
        currentQuery = query;
        runSearch(query);
    }

    /**
     * Any of the listed IME actions queues a search with the current text, hides the keyboard and
     * re-focuses the field after 200 ms. Returning false leaves the event to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO) {
            searchSongs(actvSongSearchTrack.getText().toString());
            UtilsLib.showOrHideKeyboard(requireActivity(), false);
            new Handler().postDelayed(() -> focusSearchInput(), 200);
        }
        return false;
    }

    /**
     * Menu actions from showMoreMenu close the popup first. This one shuffles the whole folder
     * list, not just the filtered rows.
     */
    private void onShuffleAllClick(View view) {
        popupWindow.dismiss();
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    private void onSaveAsClick(View view) {
        popupWindow.dismiss();
        showSavePlaylistDialog();
    }

    private void onAddAllToAudiobookClick(View view) {
        popupWindow.dismiss();
        MusicUtils.addSongsToAudioBook(context, songs);
    }

    private void onMultiChoiceClick(View view) {
        popupWindow.dismiss();
        showMultiChoice();
    }

    /**
     * Looks up the stored Folder record for this path and asks the user to confirm hiding it.
     */
    private void onAddBlacklistClick(View view) {
        popupWindow.dismiss();
        Folder folder = folderDao.getFolderByPath(folderPath);
        MusicUtils.confirmHideFolder(requireActivity(), folder);
    }

    /**
     * Hides the keyboard from the input field before dismissing, since autoDismiss is off and the
     * dialog does not close itself.
     */
    private void onSaveCancelled(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The name is read when the positive button is pressed, so nothing is done on each input
     * change.
     */
    private static void onSaveDialogInput(MaterialDialog dialog, CharSequence input) {
    }

    /**
     * Validates the trimmed name: an empty or already used name shows a toast and keeps the dialog
     * open. Otherwise every song in the folder, whatever the filter, is saved under that name and
     * the dialog closes.
     */
    private void onSavePlaylistConfirmed(MaterialDialog dialog, DialogAction which) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "fdf1");
            return;
        }

        if (playlistManager.playlistNameExists(name)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "fdf2");
            return;
        }

        playlistManager.saveSongsToPlaylist(name, songs);
        dialog.dismiss();
    }

    /**
     * Reports a successful playlist copy with a toast; it is called through FolderDetailsView.
     */
    @Override
    public void onPlaylistCopied() {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "fdf3");
    }

    /**
     * Runs on an io thread and emits the filtered list once; with a null or empty input list
     * nothing is emitted, so the display stays as it was. An empty query passes the whole list
     * through. Otherwise a title matches if it contains the lowercased query, either after
     * UtilsLib.removeAccents or as is; for example, "MOON" becomes "moon" and matches "Blue Moon".
     * The query itself is lowercased but not accent-stripped.
     */
    private static void filterSongs(List songs, String text, ObservableEmitter emitter) {
        if (songs == null || songs.isEmpty()) return;

        List<Song> result = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            // The list here is runSearch's copy, so emitting it does not hand out the songs field
            // itself.
            result = songs;
            for (Song song : result) {
                song.isCheckBoxSelected = false;
            }
        } else {
            String lowerText = text.toLowerCase();
            for (Song song : (List<Song>) songs) {
                song.isCheckBoxSelected = false;
                if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(lowerText) || song.getTitle().toLowerCase().contains(lowerText))
                    result.add(song);
            }
        }

        // Skips the emission if the subscriber has already gone away.
        if (!emitter.isDisposed()) {
            emitter.onNext(result);
        }
    }

    /**
     * Applies results only if the query is still the current one and songs still refers to the
     * list that was filtered, so a slow older search cannot overwrite a newer one.
     */
    private void onFilterResult(String text, List originList, List filteredList) {
        if (text.equals(currentQuery) && originList == songs)
            displaySongs(filteredList);
    }

    /**
     * On failure, shows an empty list under the same staleness check; any exception while updating
     * the views is logged instead of thrown.
     */
    private void onFilterError(String text, List originList, Throwable error) {
        DebugLog.loge(error.getMessage());
        try {
            if (text.equals(currentQuery) && originList == songs)
                displaySongs(new ArrayList<>());
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Replaces any open popup with the folder's more-options menu, anchored on the more button,
     * and wires each item to its handler.
     */
    private void showMoreMenu() {
        if (popupWindow != null) popupWindow.dismiss();

        View popupView = LayoutInflater.from(context).inflate(R.layout.mp_popup_more_folder, null);
        showPopupAt(ivPlMore, popupView);

        ThemeManager2.getInstance().getSelectedTheme();

        popupView.findViewById(R.id.mp_menu_shuffle_all).setOnClickListener(this::onShuffleAllClick);
        popupView.findViewById(R.id.mp_menu_save_as).setOnClickListener(this::onSaveAsClick);
        popupView.findViewById(R.id.mp_mn_addall_to_audiobook).setOnClickListener(this::onAddAllToAudiobookClick);
        popupView.findViewById(R.id.mp_menu_multi_choice).setOnClickListener(this::onMultiChoiceClick);

        popupView.findViewById(R.id.mp_menu_add_blacklist).setOnClickListener(this::onAddBlacklistClick);
    }

    /**
     * Builds a non-cancelable dialog with a sentence-capitalized text input and the theme's accent
     * color on both buttons. autoDismiss is off, so onSavePlaylistConfirmed decides when it
     * closes. A second call while the dialog is showing does nothing.
     */
    private void showSavePlaylistDialog() {
        if (saveAsDialog != null && saveAsDialog.isShowing()) return;

        // Shown as the input hint; the field itself starts empty.
        String initialName = context.getString(R.string.mp_add_new_playlist_hint);

            int color = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
            saveAsDialog = new MaterialDialog.Builder(context)
                    .title(R.string.mp_save_as)
                    .cancelable(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(initialName + "", "", (dialog, input) -> onSaveDialogInput(dialog, input))
                    .negativeText(R.string.mp_msg_cancel)
                    .onNegative((dialog, which) -> onSaveCancelled(dialog, which))
                    .positiveText(R.string.mp_msg_add)
                    .negativeColor(color)
                    .positiveColor(color)
                    .autoDismiss(false)
                    .onPositive((dialog, which) -> onSavePlaylistConfirmed(dialog, which))
                    .build();

            saveAsDialog.show();
    }

    /**
     * Hides the bottom banner, shows the multi-choice bar and resets the check-all box. With this
     * listener, unchecking the box clears the selection and, through onDataChanged, leaves
     * multi-choice mode altogether. Nothing is shown while the adapter does not exist.
     */
    private void showMultiChoice() {
        if (llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.GONE);
        }
        if (adapter != null) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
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

    /**
     * Hands the list, which may be filtered, to the adapter. Only while the search field is empty
     * does it put the row count in the title and hint; for example, 12 songs give the hint text
     * followed by " (12)", and an empty list shows the bare hint.
     */
    private void displaySongs(List<Song> songs) {
        if (adapter != null) {
            adapter.setSongs(songs);
            adapter.notifyDataSetChanged();
        }
        if (songs.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
            }
        }
    }

    /**
     * Error sink for the search processor.
     */
    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Pull-to-refresh handler; it reloads through the presenter, which answers with
     * onFolderLoaded.
     */
    private void reloadFolder() {
        playlistManager.loadFolder(folderPath);
    }

    private void focusSearchInput() {
        actvSongSearchTrack.requestFocus();
    }

    /**
     * Filters a snapshot copy so the songs list can change while the io thread works. The snapshot
     * and the source reference go to the callbacks for the staleness check. Does nothing while the
     * folder list is empty.
     */
    private void runSearch(String text) {
        if (songs == null || songs.isEmpty()) return;

        List filteredSongs = new ArrayList<>(songs);
        List sourceList = songs;
        Observable.<List>create(emitter -> filterSongs(filteredSongs, text, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(objects -> onFilterResult(text, sourceList, objects), throwable -> onFilterError(text, sourceList, throwable));
    }

    /**
     * Debounces search text by 300 ms, so typing "moon" quickly yields one search for "moon"
     * rather than four. Results are delivered on the main thread.
     */
    private void setupSearchSubject() {
        searchSubject = PublishProcessor.create();
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryAnswered -> onQueryChanged(queryAnswered), FolderDetailsFragment::logError);
    }

    /**
     * Collects songs whose selection flag is set, in list order, from the full folder list rather
     * than the displayed one.
     */
    private List<Song> getSelectedSongs() {
        List<Song> out = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheckBoxSelected) {
                out.add(song);
            }
        }
        return out;
    }

    /**
     * Must run after views are bound and the presenter exists. It creates the adapter over the
     * songs list, starts the first folder load, and sets up the search box and a scroll listener.
     * Pull-to-refresh is disabled here although its listener is set.
     */
    public void setupRecyclerView() {
        adapter = new SongAdapter(context, songs, "FOLDER_DETAILS", this);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(adapter);

        playlistManager.loadFolder(folderPath);

        swipeRefreshFolderDetail.setEnabled(false);
        swipeRefreshFolderDetail.setOnRefreshListener(() -> reloadFolder());
        setupSearchBox();
        // Scrolling up while the list fills the container shrinks the list by the item_theme_size
        // dimension; scrolling down while it is shorter restores the full height. Each change is
        // posted to run after the current scroll callback rather than inside it, and the height
        // checks stop further posts once the target height is reached.
        rvFolderDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && rvFolderDetail.getHeight() == listContainer.getHeight() ) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams parms = rvFolderDetail.getLayoutParams();
                            parms.height = listContainer.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.item_theme_size);
                            rvFolderDetail.setLayoutParams(parms);
                        }
                    });
                } else if (dy > 0 && rvFolderDetail.getHeight() != listContainer.getHeight()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams parms = rvFolderDetail.getLayoutParams();
                            parms.height = listContainer.getHeight();
                            rvFolderDetail.setLayoutParams(parms);
                        }
                    });
                }
                super.onScrolled(recyclerView, dx, dy);
            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Resets the check-all box without firing its listener, which is removed first. It then
     * installs a listener whose uncheck only clears the selection and, unlike the one in
     * showMultiChoice, does not leave multi-choice mode. Called on each search text change,
     * because filtering clears the selection flags.
     */
    public void refreshCheckAll() {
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
     * Adapter callback: a positive count opens multi-choice mode if its bar is hidden, and zero
     * leaves it. Either way, the adapter and the counter label get the new count.
     */
    @Override
    public void onSelectionChanged(int count) {
        if (count > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                showMultiChoice();
            }
        } else {
            onDataChanged();
        }
        adapter.setSelectedCount(count);

        tvCheckedNumber.setText("" + count);
    }

// =============================================================================
// Song Menu
// -----------------------------------------------------------------------------

    @Override
    public void onSongMenuClick(View view, Song song, int position) {
        // The row view's tag must hold a Long, which is passed along with the song.
        SongPopupMenuHelper optionsDialog = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        optionsDialog.configure(true, getChildFragmentManager());
        optionsDialog.show(getChildFragmentManager(), optionsDialog.getTag());
    }

// =============================================================================
// On Click
// -----------------------------------------------------------------------------

    @OnClick(2131362514)
    void addSelectedSongs() {
        // Offers the add-to-playlist menu for the checked songs, anchored on the add button; with
        // nothing checked, the tap is ignored.
        List<Song> selectedSongs = getSelectedSongs();
        if(selectedSongs.size()>0){
            MusicUtils.showAddToPlaylistMenu(context, selectedSongs, idAddOption, saveAsDialog, false);
        }
    }

    @OnClick(2131362332)
    void btnMultiChoiceClicked() {
        // Toggles multi-choice mode, based on whether the action bar is currently shown.
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        } else {
            showMultiChoice();
        }
    }

    @OnClick(2131362533)
    void deleteSelectedSongs() {
        // Asks for confirmation before moving the checked songs to trash; ignored when none are
        // checked.
        List<Song> selectedSongs = getSelectedSongs();
        if(selectedSongs.size()>0){
            MusicUtils.confirmMoveToTrash(context, selectedSongs);
        }
    }

    @OnClick(2131362525)
    void hideMultiChoice() {
        // Leaves multi-choice mode: restores the banner, turns off adapter selection mode and
        // unchecks the check-all box with its listener removed, so unchecking cannot call back
        // into clearSelection and onDataChanged.
        if (llBannerBottom != null && !llBannerBottom.isShown()) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setSelectionMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        if (ll_multichoice_act != null && ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.GONE);
        }
    }

    @OnClick(2131362560)
    void moreSelectedSongs() {
        // Opens the song options menu for the checked songs, anchored on the more button.
        List<Song> selectedSongs = getSelectedSongs();
        if(selectedSongs.size()>0){
            MusicUtils.showSongOptionsMenu(context, this, selectedSongs, idMoreOption, saveAsDialog, false);
        }
    }

    @OnClick(2131362323)
    void onClearBoxSearch() {
        // The first tap clears the text, which fires onTextChanged and an empty search that
        // restores the full list. A tap with the field already empty closes the search row and
        // hides the keyboard.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads folderPath from the arguments, which must be present, and attaches the presenter
        // before any view exists, so it is ready when setupRecyclerView calls loadFolder.
        super.onCreate(savedInstanceState);
        context = getContext();
        setupSearchSubject();
        folderPath = getArguments().getString("folderPath");

        folderDao = DatabaseManager.getInstance().getDaoHelper();
        playlistManager = new PlaylistPresenter(context);
        playlistManager.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mp_folder_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView nulls the processor, so a view re-created for the same fragment needs a
        // new one.
        if (searchSubject == null)
            setupSearchSubject();
        sortHelper = new SortMenuPopup(context);


        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad, unbinds views, completes the search processor so its debounce
        // subscription ends, and detaches the presenter.
        super.onDestroyView();
        if (disposable != null)
            disposable.destroy();
        if (unbinder != null)
            unbinder.unbind();
        searchSubject.onComplete();
        searchSubject = null;
        playlistManager.detachView();
    }


    @OnClick({2131362485, 2131363332})
    void onSearch() {
        // Toggles the search row. Opening it focuses the field, shows the keyboard and makes the
        // search button non-clickable; closing it restores the title and hides the keyboard.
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

    @OnTextChanged(2131362299)
    void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // Searches when the text is non-empty, or when it changes to empty from a non-empty value.
        // Clearing the field therefore runs one last search that restores the full list, and
        // repeated empty changes are ignored. Each search also resets the check-all box.
        if (searchText != null && !searchText.isEmpty() || (sequence != null && sequence.length() != 0)) {
            searchText = sequence.toString();
            searchSongs(searchText);
            refreshCheckAll();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound in onCreateView, so the list is set up here.
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
    }

    @OnClick(2131362568)
    void playSelectedSongs() {
        // Plays the checked songs, starting from the first.
        List<Song> selectedSongs = getSelectedSongs();
        if(selectedSongs.size()>0){
            MusicPlayerManager.playSongsFromIndex(context, selectedSongs, 0, true);
        }
    }

// =============================================================================
// Implementation
// -----------------------------------------------------------------------------

    @Override
    public void onFolderLoaded(Folder folder) {
        // Presenter callback. It stops the refresh spinner, refills songs from the DAO with the
        // stored folder sort field and direction (a null folder or result leaves the list empty),
        // and leaves multi-choice mode. With no active query, the adapter is refreshed and the
        // title shows the count; otherwise the query is searched again against the new list.
        if (swipeRefreshFolderDetail != null && swipeRefreshFolderDetail.isRefreshing())
            swipeRefreshFolderDetail.setRefreshing(false);
        songs.clear();
        if (folder != null) {
            // Overwritten below by the hint text whenever the search field is empty.
            txtSearchTitle.setText(folder.getPath());
            List<Song> tempSongs = folderDao.getSongListInFolder(
                    folder.getId(), AppPreferences.getSongSortFolderDetailsBy(context), AppPreferences.isSongSortFolderDetailsAscending(context));
            if (tempSongs == null)
                tempSongs = new ArrayList<>();
            songs.addAll(tempSongs);
        }
        onDataCleared();
        onDataChanged();
        if(currentQuery.isEmpty()) {
            adapter.notifyDataSetChanged();
            if (songs.isEmpty()) {
                if (TextUtils.isEmpty(searchText)) {
                    txtSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                    actvSongSearchTrack.setHint(R.string.mp_tab_song_filter_hint);
                }
            } else {
                if (TextUtils.isEmpty(searchText)) {
                    txtSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                    actvSongSearchTrack.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + songs.size() + ")");
                }
            }
        } else {
            searchSongs(currentQuery);
        }

    }

    /**
     * Hides the root container.
     */
    public void hideRootContainer() {
        if (rootContainer != null)
            rootContainer.setVisibility(View.GONE);
    }

    @OnClick(2131363038)
    void fakeClick() {

    }


    @OnClick(2131362418)
    void onShowAlbumContextMenu() {
        showMoreMenu();
    }

    @OnClick(2131362419)
    void playAllSongOrder() {
        // Plays the whole folder in order from the first song, whatever the filter.
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(2131362420)
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(2131362345)
    void sortListSong(View view) {
        // The sort menu is keyed by "FOLDER_DETAILS", the same key the adapter is created with.
        sortHelper.showSortMenu(view, "FOLDER_DETAILS");
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Plays from the clicked song's position in the full list, so a tap in a filtered view
        // still queues the whole folder.
        MusicPlayerManager.playSongsFromIndex(context, songs, songs.indexOf(song), true);
    }

    @Override
    public void onFragmentVisible() {
        AdHelper.onFragmentVisible(this);
    }

    @Override
    public void onDataChanged() {
        // Any data change ends multi-choice mode.
        hideMultiChoice();
    }

    public void onDataCleared() {

    }

    // Search
    public void searchSongs(String text) {
        // Feeds the debounced pipeline; ignored while the processor is null, between onDestroyView
        // and the next onCreateView.
        if (searchSubject != null)
            searchSubject.onNext(text);
    }
}
