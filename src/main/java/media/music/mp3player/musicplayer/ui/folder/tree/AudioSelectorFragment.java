/*
 * Browses the device's folders as a tree, listing each directory's files and songs, and plays,
 * selects or saves those songs. A FolderPresenter loads a path and reports back through
 * onFileListChanged, and refreshFileList then rebuilds the song list and the adapter. Navigation
 * is kept in pathStack. The bottom entry is the root: "/" when an SD card path exists, otherwise
 * internal storage. Directory clicks and recent-folder opens push entries, back pops them, and
 * each entry also keeps the scroll spot to return to. A multi-choice bar with a check-all box
 * drives actions on checked songs, and the stack is kept across recreation once it is deeper than
 * the root.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.utility.UtilsLib;

import files.FileUtils;

import callback.FileListCallback;

import presenter.FileItemListener;
import presenter.FolderPresenter;
import presenter.MultiChoiceListener;

import presenter.AdHelper;
import listeners.SongActionListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.media.SortMenuPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.FileInfo;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.folder.list.RecentFolderAdapter;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.selector.FoldersSelectorFragment;

import database.DatabaseManager;

import app.theme.ThemeManager2;

import app.intro.HideOnScrollListener;

public class AudioSelectorFragment extends FileMemoryFragment
        implements MultiChoiceListener, FileItemListener, SongActionListener, FileListCallback {
    @BindView(R.id.mp_rl_current_path)
    RelativeLayout rlCurrentPath;
    @BindView(R.id.mp_tv_current_path)
    TextView tvCurrentPath;
    @BindView(R.id.mp_rv_audio)
    RecyclerView rvFolder;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.mp_swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.mp_iv_back_folder)
    ImageView iv_back_folder;
    @BindView(R.id.mp_rv_recent_folders)
    RecyclerView rvRecentFolders;
    /**
     * Search box whose height the scroll listener animates between 0 and the toolbar height.
     */
    @BindView(R.id.mp_box_search)
    View rootOnAccess;
    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    /**
     * Touch handling in switchStatus keeps this switch on and uses it only to reach the parent's
     * folder list.
     */
    @BindView(R.id.mp_btn_show_root)
    SwitchCompat swShowRoot;
    /**
     * Selection action bar; whether it is shown is what the code checks to know if multi-choice
     * mode is on.
     */
    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.mp_iv_add_option)
    View idAddOption;
    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;
    private Context context;
    /**
     * Playable songs of the directory on screen, rebuilt in refreshFileList; it is the queue for
     * play all, shuffle, save as playlist and audiobook, and the list clicked songs are looked up
     * in.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Navigation history: the bottom is the root, the top is the directory being shown, and each
     * entry also carries the row and pixel offset saved when leaving it; setupContent and
     * openFolder make sure it is not empty before lastElement is read.
     */
    private Stack<FileInfo> pathStack = new Stack<>();
    private FolderPresenter presenter;
    /**
     * The one popup menu at a time; it is dismissed before a new one opens and by each menu
     * action.
     */
    private PopupWindow popupWindow;
    private Unbinder unbinder;
    private SortMenuPopup sortMenu;
    /**
     * Save-as dialog, kept so a second one is not opened while it shows; it is also handed to the
     * MusicUtils menus.
     */
    private MaterialDialog playlistDialog;
    private RecentFolderAdapter recentFoldersAdapter;
    /**
     * Backing list of the recent-folders adapter, changed in place by onRecentFoldersLoaded.
     */
    private List<Folder> recentFolders = new ArrayList<>();
    /**
     * Leaves selection mode whenever the fragment is shown again, so the action bar does not stay
     * up.
     */
    @Override
    public void onShown() {
        if (ll_multichoice_act.isShown()) {
            hideMultiChoice();
        }
    }

    /**
     * Handles back in this order: step up one directory, then switch a FoldersSelectorFragment
     * parent back to its list, then defer to super; true means the press was used. Example: with
     * stack ["/", "/storage"], back pops to "/", reloads it and hides the path header; with one
     * entry left, nothing is popped.
     */
    @Override
    protected boolean popChildFragments() {
        hideMultiChoice();
        if (pathStack.size() > 1) {
            pathStack.pop();
            // Reloads the new top; refreshFileList puts back the scroll spot saved on that entry
            // once the presenter reports the list.
            presenter.loadPath(pathStack.lastElement().getPath());
            tvCurrentPath.setText(pathStack.lastElement().getPath());
            if (pathStack.lastElement().getPath().equals("/")) {
                rlCurrentPath.setVisibility(View.GONE);
            } else {
                rlCurrentPath.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (getParentFragment() != null && getParentFragment() instanceof FoldersSelectorFragment) {
            FoldersSelectorFragment parent = (FoldersSelectorFragment) getParentFragment();
            if (!parent.listMode) {
                parent.showFolderList();
                return true;
            }
        }
        return super.popChildFragments();
    }

    /**
     * A song already playing, matched by file path or by cursor id, opens the player screen with
     * request code 12 instead of restarting; any other song plays the directory's songs from its
     * index.
     */
    @Override
    public void onSongClick(Song song, int position) {
        if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
            Intent playerIntent = new Intent(context, PlayerMPActivity.class);
            ((Activity) context).startActivityForResult(playerIntent, 12);
        } else if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
            Intent playerIntent = new Intent(context, PlayerMPActivity.class);
            ((Activity) context).startActivityForResult(playerIntent, 12);
        } else {
            MusicPlayerManager.playSongsFromIndex(context, songs, songs.indexOf(song), true);
        }
    }

    /**
     * A positive count opens the selection bar if it is hidden; zero closes it. Example:
     * unchecking the last item gives 0, which hides the bar and resets check-all.
     */
    @Override
    public void onCheckedCountChanged(int count) {
        if (count > 0) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
                enterMultiChoice();
            }
        } else {
            exitMultiChoice();
        }
        adapter.updateNoneSelected(count);
        // The count is turned into a string first, because setText with an int would treat it as a
        // string resource id.
        tvCheckedNumber.setText("" + count);
    }

    @OnClick(R.id.mp_iv_add_option)
    void addSelectedSongs() {
        // Each action on checked songs does nothing when none are checked.
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0) {
            MusicUtils.showAddToPlaylistMenu(context, checkedSongs, idAddOption, playlistDialog, false);
        }
    }

    @OnClick(R.id.mp_iv_delete_option)
    void deleteSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, checkedSongs);
        }
    }

    /**
     * Turns selection off in the adapter and hides the action bar.
     */
    @OnClick(R.id.mp_iv_close_option)
    void hideMultiChoice() {
        if (adapter != null) {
            adapter.setSelectionMode(false);
            // The listener is detached before unchecking, so the reset does not run the check-all
            // listener, which clears selection and calls back into this method.
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }
        // Null checks cover calls after onDestroyView, since ButterKnife's unbind sets bound views
        // back to null.
        if (ll_multichoice_act != null && ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSongMenuClick(View view, Song song, int position) {
        // Expects the clicked view's tag to hold a Long, which is passed to the song menu with the
        // song.
        SongPopupMenuHelper mSongPopupMenuHelper = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        mSongPopupMenuHelper.configure(true, getChildFragmentManager());
        mSongPopupMenuHelper.show(getChildFragmentManager(), mSongPopupMenuHelper.getTag());
    }

    @OnClick(R.id.mp_iv_more_option)
    void moreSelectedSongs() {
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0) {
            MusicUtils.showSongOptionsMenu(context, this, checkedSongs, idMoreOption, playlistDialog, false);
        }
    }

    /**
     * Empty or null paths are ignored. Before moving on, the current top entry stores the clicked
     * row and that row's top offset. A directory is then pushed, loaded and scrolled to the top; a
     * file is looked up as a song by its path and played or opened in the player.
     */
    @Override
    public void onFileClick(View view, FileInfo file, int position) {
        String path = file.getPath();
        if (path == null || path.isEmpty()) {
            return;
        }
        File tempFile = new File(path);
        // Example: clicking row 15 whose view top is 120px stores 15 and 120; after back,
        // refreshFileList scrolls to row 15 at offset 120 and then clears both.
        pathStack.lastElement().currentPosition = position;
        pathStack.lastElement().offsetPosition = view.getTop();
        if (tempFile.isDirectory()) {
            pathStack.push(file);
            rlCurrentPath.setVisibility(View.VISIBLE);
            tvCurrentPath.setText(file.getPath());
            presenter.loadPath(pathStack.lastElement().getPath());
            rvFolder.scrollToPosition(0);
        } else {
            //it is a file
            Song song = DatabaseManager.getInstance().getDaoHelper().getSongByPath(file.getPath());
            // Same check as onSongClick, matched by cursor id only: the current song opens the
            // player screen rather than restarting.
            if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
                Intent playerIntent = new Intent(context, PlayerMPActivity.class);
                ((Activity) context).startActivityForResult(playerIntent, 12);
            } else {
                MusicPlayerManager.playSongsFromIndex(context, songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void onFileLongClick(View view, FileInfo file, int position) {

    }

    /**
     * Collects the song of each checked entry from the presenter's items, in list order.
     */
    private List<Song> getCheckedSongs() {
        List<Song> checkedSongs = new ArrayList<>();
        for (FileInfo fileInfo : presenter.getFileItems()) {
            if (fileInfo.isCheckBoxSelected) {
                checkedSongs.add(fileInfo.song);
            }
        }
        return checkedSongs;
    }

    /**
     * Rebuilds the stack from the chosen folder's ancestors, then loads it; the path header is
     * hidden only for "/".
     */
    @Override
    public void onFolderOpened(Folder folder) {
        openFolder(folder);
        if (folder.getPath().equals("/")) {
            rlCurrentPath.setVisibility(View.GONE);
        }
        presenter.loadPath(folder.getPath());
    }

    @Override
    public void onFolderSelected(Folder folder) {

    }

    @Override
    public void onFolderRemoved(Folder folder) {

    }

    @Override
    public void onFolderLongClick(View view, Folder folder, int position) {

    }

    /**
     * Restores the stack only when the saved one had at least two entries, matching
     * onSaveInstanceState; otherwise setupContent builds the default root. It then loads the top
     * entry either way.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            List<FileInfo> pathStack = (List<FileInfo>) savedInstanceState.getSerializable("STACK_PATHS");
            if (pathStack != null && pathStack.size() >= 2) {
                this.pathStack = new Stack<>();
                // The saved entries are copied into a fresh Stack rather than used as they were
                // read from the Bundle.
                this.pathStack.addAll(pathStack);
                tvCurrentPath.setText(this.pathStack.lastElement().getPath());
                rlCurrentPath.setVisibility(View.VISIBLE);
            }
        }
        setupContent();
    }

    @Override
    public void onAdsRequested() {
        AdHelper.loadAds(this);
    }

    @OnClick(R.id.mp_iv_back_folder)
    public void backClick(View view) {
        popChildFragments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_audios_selector, container, false);
        // Binding, context, sort menu and presenter are set up here; the presenter attached here
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        sortMenu = new SortMenuPopup(context);
        tvSongNoSong.setText(R.string.mp_tab_song_no_song);
        presenter = new FolderPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Releases the presenter after the views are unbound, pairing with attachView in
        // onCreateView.
        presenter.release();
    }

    /**
     * On an empty stack, chooses the root: "/" with the header hidden when an SD card path exists,
     * otherwise the internal storage path with the header showing it plus a trailing "/". It then
     * loads the top entry and wires refresh, the file list, the scroll listener and the
     * recent-folders row.
     */
    private void setupContent() {
        if (pathStack.size() == 0) {
            if (FileUtils.getSdCardPath(context) != null) {
                pathStack.add(new FileInfo("/", "/"));
                rlCurrentPath.setVisibility(View.GONE);
            } else {
                pathStack.add(new FileInfo(FileUtils.getInternalStoragePath(), "/"));
                tvCurrentPath.setText(FileUtils.getInternalStoragePath() + "/");
                rlCurrentPath.setVisibility(View.VISIBLE);
            }
        }
        presenter.loadPath(pathStack.lastElement().getPath());
        swipeRefreshFolders.setOnRefreshListener(() -> AudioSelectorFragment.this.reloadCurrentPath());
        adapter = new FileMemoryAdapter(getContext(), presenter.getFiles(), this, this);
        // isGridLayout returns false here, so the list is linear; the LinearLayoutManager cast in
        // refreshFileList also holds for GridLayoutManager, which extends it.
        rvFolder.setLayoutManager(!isGridLayout() ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        rvFolder.setAdapter(adapter);
        // Scrolling down collapses the search box to 0 height over 200 ms; scrolling back grows it
        // to the toolbar height.
        rvFolder.addOnScrollListener(new HideOnScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
        recentFoldersAdapter = new RecentFolderAdapter(context, recentFolders, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvRecentFolders.setLayoutManager(linearLayoutManager);
        rvRecentFolders.setAdapter(recentFoldersAdapter);
        // Asks for the recent folders, which arrive through onRecentFoldersLoaded.
        presenter.loadFolders();
    }

    /**
     * The stack is saved only once it is deeper than the root, and needs FileInfo to be
     * Serializable; Stack itself is.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pathStack.size() >= 2) {
            outState.putSerializable("STACK_PATHS", pathStack);
        }
    }

    @OnClick(R.id.mp_ic_play_all_songs_order)
    void playAllSongOrder() {
        // Plays the directory's songs in order from the first one.
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(R.id.mp_ic_shuffe_all_songs)
    void onShuffleAll() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(R.id.mp_ib_pl_detail_more)
    void onShowAlbumContextMenu() {
        showPlaylistMenu();
    }

    /**
     * Shows a focusable popup with a transparent background, placed by the anchor's screen
     * rectangle. It is set right for left-to-right layouts and left for right-to-left, with an x
     * offset of half the anchor width. Near the top of the screen (top < 4 × padding + anchor
     * height) it drops below the anchor; otherwise it opens upward. Example: padding 50 and height
     * 48 give a limit of 248, so an anchor at top 100 drops down.
     */
    private void showPopupAt(View anchor, View content) {
        popupWindow = new PopupWindow(content,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(
                location[0],
                location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight()
        );
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        int arrowSize = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int gravityH;
        if (MusicUtils.isRtl(context)) {
            gravityH = Gravity.LEFT;
        } else {
            gravityH = Gravity.RIGHT;
        }
        if (anchorRect.top < padding * 4 + anchor.getHeight()) {
            popupWindow.showAtLocation(anchor, Gravity.TOP | gravityH, anchor.getWidth() / 2, anchorRect.bottom - arrowSize);
        } else {
            // With bottom gravity, y is measured from the screen bottom. Example: screen 2000,
            // anchor top 1500, arrow 10 gives y 490, so the popup's bottom sits 10px below the
            // anchor's top, where the arrow overlaps it.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | gravityH, anchor.getWidth() / 2,
                    metrics.heightPixels - anchorRect.top - arrowSize);
        }
    }

    /**
     * Pull-to-refresh reloads the top entry and grows the search box back, since scrolling may
     * have collapsed it.
     */
    private void reloadCurrentPath() {
        presenter.loadPath(pathStack.lastElement().getPath());
        UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
    }

    private void onShuffleAllMenu(View v) {
        // Each popup action dismisses the popup before acting.
        popupWindow.dismiss();
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    private void onSaveAsMenu(View v) {
        popupWindow.dismiss();
        showSaveAsDialog();
    }

    private void onAddAllToAudiobookMenu(View view) {
        popupWindow.dismiss();
        MusicUtils.addSongsToAudioBook(context, songs);
    }

    private void onMultiChoiceMenu(View view) {
        popupWindow.dismiss();
        enterMultiChoice();
    }

    private void onCancelPlaylistInput(MaterialDialog dialog, DialogAction which) {
        // Hides the keyboard and closes the dialog itself, because the dialog is built with
        // autoDismiss off.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Trims the name, for example "  Rock " becomes "Rock". An empty or already used name shows a
     * toast and leaves the dialog open, which autoDismiss off allows. Otherwise a playlist is made
     * from the directory's songs and the dialog closes.
     */
    private void onSavePlaylistInput(MaterialDialog dialog, DialogAction which) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "auf1");
            return;
        }
        if (presenter.isPlaylistNameExists(name)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "auf2");
            return;
        }
        presenter.createPlaylist(name, songs);
        dialog.dismiss();
    }

    @SuppressLint("RestrictedApi")
    private void showPlaylistMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.mp_popup_playlist, null);
        showPopupAt(ivPlMore, contentView);
        ThemeManager2.getInstance().getSelectedTheme();
        contentView.findViewById(R.id.mp_menu_shuffle_all).setOnClickListener(this::onShuffleAllMenu);
        contentView.findViewById(R.id.mp_menu_save_as).setOnClickListener(this::onSaveAsMenu);
        contentView.findViewById(R.id.mp_mn_addall_to_audiobook).setOnClickListener(this::onAddAllToAudiobookMenu);
        contentView.findViewById(R.id.mp_menu_multi_choice).setOnClickListener(this::onMultiChoiceMenu);
    }

    /**
     * Returns early if the dialog is already showing. It is not cancelable, so only its buttons
     * close it; typed text is read when the positive button is pressed, not as it changes.
     */
    private void showSaveAsDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            return;
        }
        String hint = context.getString(R.string.mp_add_new_playlist_hint);
        int accent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        playlistDialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_save_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + hint, "", AudioSelectorFragment::ignoreDialogInput)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(this::onCancelPlaylistInput)
                .positiveText(R.string.mp_msg_add)
                .negativeColor(accent)
                .positiveColor(accent)
                .autoDismiss(false)
                .onPositive(this::onSavePlaylistInput)
                .build();
        playlistDialog.show();
    }

    /**
     * Input callback for the dialog builder, left empty because the text is read in
     * onSavePlaylistInput.
     */
    private static void ignoreDialogInput(MaterialDialog dialog, CharSequence s) {
    }

    /**
     * A null result is treated as an empty list. The list is changed in place because the adapter
     * holds this same instance.
     */
    @Override
    public void onRecentFoldersLoaded(List<Folder> folders) {
        recentFolders.clear();
        if (folders != null)
            recentFolders.addAll(folders);
        recentFoldersAdapter.notifyDataSetChanged();
    }

    /**
     * Resets check-all without firing, then installs a listener that selects or clears all. Unlike
     * enterMultiChoice's listener, unchecking here does not leave selection mode.
     */
    public void showFolderList() {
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

    @OnClick({2131362316, 2131363038})
    public void fakeClick(View view) {
    }

    /**
     * On finger lift, forces the switch back on and asks a FoldersSelectorFragment parent to show
     * its folder list; returning true uses up every touch, so the switch never toggles itself.
     */
    @OnTouch(R.id.mp_btn_show_root)
    public boolean switchStatus(SwitchCompat sw, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            swShowRoot.setChecked(true);
            if (getParentFragment() instanceof FoldersSelectorFragment) {
                FoldersSelectorFragment parent = (FoldersSelectorFragment) getParentFragment();
                parent.showFolderList();
            }
        }
        return true;
    }


    @OnClick(R.id.mp_iv_play_option)
    void playSelectedSongs() {
        // Plays only the checked songs, starting from the first of them.
        List<Song> checkedSongs = getCheckedSongs();
        if (checkedSongs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, checkedSongs, 0, true);
        }
    }

    void exitMultiChoice() {
        hideMultiChoice();
    }

    /**
     * Shows the bar and unchecks check-all before installing its listener, so the reset cannot
     * select everything. Later unchecking check-all clears the selection and leaves the mode.
     */
    void enterMultiChoice() {
        if (adapter != null) {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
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
                        exitMultiChoice();
                    }
                }
            });
        }
    }

    @OnClick(2131362346)
    void sortListSong(View view) {
        // Opens the sort menu under the "FOLDER_DETAILS" key, anchored at the tapped view.
        sortMenu.showSortMenu(view, "FOLDER_DETAILS");
    }

    /**
     * The given dir and list are not used; refreshFileList reads the presenter's files, and any
     * exception it throws is caught and dropped.
     */
    @Override
    public void onFileListChanged(String dir, List<FileInfo> list) {
        try {
            refreshFileList();
        } catch (Exception e) {

        }
    }

    /**
     * Stops the refresh spinner and rebuilds songs from the entries that carry a song, so folders
     * are left out. It then updates the adapter, switches the empty state and restores any saved
     * scroll spot once.
     */
    private void refreshFileList() {
        if (adapter == null) {
            return;
        }
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        songs.clear();
        for (FileInfo fileInfo : presenter.getFiles()) {
            if (fileInfo.song != null) {
                songs.add(fileInfo.song);
            }
        }
        // When the new list has no items, the list is hidden and the empty text and ad container
        // are shown instead.
        adapter.setFiles(presenter.getFiles());
        //check empty
        if (adapter.getItemCount() == 0) {
            rvFolder.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
        } else {
            rvFolder.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        //check restore position
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvFolder.getLayoutManager()).scrollToPositionWithOffset(
                    pathStack.lastElement().currentPosition,
                    pathStack.lastElement().offsetPosition);
            // Cleared after use so later reloads of the same directory, such as a pull-to-refresh,
            // do not jump back again; a stored row of 0 means nothing to restore.
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    @Override
    public void onPlaylistCopied() {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "auf3");
    }

    /**
     * Clears the stack and the check-all box, then rebuilds the chain down to the folder. It walks
     * parent directories until it reaches the internal or SD storage path or the filesystem root.
     * When an SD card path exists it pushes "/" first, then the ancestors from the top down, and
     * last the folder.
     */
    private void openFolder(Folder folder) {
        pathStack.removeAllElements();
        showFolderList();
        boolean findParent = false;
        if (FileUtils.getSdCardPath(context) != null) {
            new FileInfo("/", "/");
            findParent = true;
        } else {
            new FileInfo(FileUtils.getInternalStoragePath(), "/");
        }
        FileInfo internalStorage = new FileInfo(FileUtils.getInternalStoragePath(), FileUtils.getInternalStoragePath());
        FileInfo externalStorage = new FileInfo(FileUtils.getSdCardPath(context), FileUtils.getSdCardPath(context));
        List<FileInfo> parentList = new ArrayList<>();
        File file = new File(folder.getPath());
        FileInfo lastFolder = new FileInfo(file.getPath(), file.getName(),
                FileUtils.getFolderStatus(file.getPath(), FileUtils.getHiddenFolders(context)));
        // getParentFile returns null at the filesystem root, which ends the walk if no storage
        // path is met on the way.
        while (file.getParentFile() != null) {
            file = file.getParentFile();
            FileInfo filePath = new FileInfo(file.getPath(), file.getName(),
                    FileUtils.getFolderStatus(file.getPath(), FileUtils.getHiddenFolders(context)));
            parentList.add(filePath);
            // The storage root that is matched is kept in the chain, so it becomes the topmost
            // directory pushed below any "/" entry.
            if (filePath.getPath().equals(internalStorage.getPath()) ||
                    filePath.getPath().equals(externalStorage.getPath())) {
                break;
            }
        }
        if (findParent) {
            pathStack.push(new FileInfo("/", "/"));
        }
        // parentList holds the nearest parent first, so it is pushed in reverse. Example: for
        // internal storage /storage/emulated/0 and folder /storage/emulated/0/Music/Rock, the
        // pushes are /storage/emulated/0, then .../Music, then .../Rock.
        for (int i = parentList.size() - 1; i >= 0; i--) {
            pathStack.push(parentList.get(i));
        }
        pathStack.push(lastFolder);
        tvCurrentPath.setText(folder.getPath());
        rlCurrentPath.setVisibility(View.VISIBLE);
    }

    /**
     * Fixed to false, so setupContent always builds a linear list.
     */
    public boolean isGridLayout() {
        return false;
    }
}
