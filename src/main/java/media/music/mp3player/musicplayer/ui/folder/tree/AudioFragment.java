/*
 * Shows a browsable folder tree of audio files and lets the user play, shuffle, save or act on the
 * songs listed in the folder currently open. A stack of FileInfo entries records the folders
 * opened from the storage root down. The top entry is handed to FolderPresenter.openPath, and
 * onPathUpdated then redraws the list from presenter.getFiles() through updateSongList. Back
 * navigation pops the stack, and the stack is saved in the instance state once it is at least two
 * deep. onCreateView must run before onActivityCreated, because the second uses the bound views
 * and the presenter that the first creates. A selection bar, a playlist popup, a save-as dialog
 * and a horizontal row of recent folders sit on top of the same list.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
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

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.media.FolderPopupMenuFragment;
import app.media.SortMenuPopup;

import app.theme.ThemeManager2;

import com.utility.UtilsLib;

import files.FileUtils;

import callback.FileListCallback;

import presenter.FileItemListener;
import presenter.FolderPresenter;
import presenter.MultiChoiceListener;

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
import media.music.mp3player.musicplayer.ui.folder.list.FolderFragment;
import media.music.mp3player.musicplayer.ui.folder.list.RecentFolderAdapter;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;

import listeners.SongActionListener;
import presenter.AdHelper;

import database.DatabaseManager;

/**
 * The list adapter used throughout is the inherited adapter field. The four implemented interfaces
 * let the presenter, the file adapter and the recent-folder adapter call back into this fragment.
 */
public class AudioFragment extends FileMemoryFragment implements
        MultiChoiceListener, FileItemListener, SongActionListener, FileListCallback
{

    @BindView(R.id.mp_iv_back_folder)
    ImageView iv_back_folder;
    @BindView(R.id.mp_swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.mp_iv_more_option)
    View idMoreOption;
    @BindView(R.id.mp_iv_add_option)
    View idAddOption;
    @BindView(R.id.mp_rv_audio)
    RecyclerView rvFolder;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.mp_rl_current_path)
    RelativeLayout rlCurrentPath;
    @BindView(R.id.mp_tv_current_path)
    TextView tvCurrentPath;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;
    @BindView(R.id.mp_tv_number_checked)
    TextView tvCheckedNumber;
    @BindView(R.id.mp_ll_multichoice_act)
    View ll_multichoice_act;
    @BindView(R.id.mp_cb_check_all)
    CheckBox cb_check_all;
    @BindView(R.id.mp_box_search)
    View rootOnAccess;
    @BindView(R.id.mp_btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.mp_rv_recent_folders)
    RecyclerView rvRecentFolders;
    @BindView(R.id.mp_txt_album_title)
    TextView tvRecentlyPlayer;


    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;

    private Unbinder unbinder;
    private Context context;
    /**
     * Playable songs of the open folder, rebuilt by updateSongList. Shuffle, play-all, save-as and
     * audiobook actions use the whole list. Item clicks use it as the play queue and find their
     * start index with indexOf.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * The bottom entry is the root: "/" when an SD card path exists, otherwise the internal
     * storage path. The top entry is the folder on screen. Each entry also carries currentPosition
     * and offsetPosition, so the scroll spot of a folder can be restored on return.
     */
    private Stack<FileInfo> pathStack = new Stack<>();
    /**
     * Holds the last popup shown, so showPlaylistPopup can dismiss it before opening another and
     * each popup action can close it.
     */
    private PopupWindow popupWindow;
    /**
     * Kept so showSaveAsDialog can refuse to open a second dialog while one is showing. The same
     * reference is passed on to the MusicUtils menus.
     */
    private MaterialDialog playlistDialog;
    private FolderPresenter presenter;
    private RecentFolderAdapter recentFolderAdapter;
    /**
     * The same list instance is given to RecentFolderAdapter, so onRecentFoldersLoaded refills it
     * in place and only needs to notify the adapter.
     */
    private List<Folder> recentFolders = new ArrayList<>();
    private SortMenuPopup sortHelper;

    /**
     * Walks the presenter's selection files and keeps the song of each entry whose checkbox is
     * set. The result can be empty, and every caller checks its size before acting.
     */
    private List<Song> getSelectedSongs()
    {
        List<Song> songs = new ArrayList<>();
        for (FileInfo info : presenter.getSelectionFiles())
        {
            if (info.isCheckBoxSelected)
            {
                songs.add(info.song);
            }
        }
        return songs;
    }

    /**
     * Must run after any stack restore in onActivityCreated. A restored stack is kept as it is,
     * and only an empty one gets a root entry here.
     */
    private void setupRecyclerViews()
    {
        // An empty stack means nothing was restored. With an SD card the root is "/" and the path
        // bar stays hidden. Otherwise the internal storage path is the root, and it is shown with
        // a trailing slash.
        if (pathStack.size() == 0)
        {
            if (FileUtils.getSdCardPath(context) != null)
            {
                pathStack.add(new FileInfo("/", "/"));
                rlCurrentPath.setVisibility(View.GONE);
            }
            else
            {
                pathStack.add(new FileInfo(FileUtils.getInternalStoragePath(), "/"));
                tvCurrentPath.setText(FileUtils.getInternalStoragePath() + "/");
                rlCurrentPath.setVisibility(View.VISIBLE);
            }
        }
        // Requests the listing of the top folder. The rows appear when onPathUpdated calls
        // updateSongList.
        presenter.openPath(pathStack.lastElement().getPath());

        swipeRefreshFolders.setOnRefreshListener(this::reloadCurrentFolder);
        // The adapter is given the presenter's file list, and this fragment is passed for both
        // listener parameters.
        adapter = new FileMemoryAdapter(getContext(), presenter.getFiles(), this, this);

        RecyclerView.LayoutManager lm;
        // useGridLayout returns false here, so a linear list is used. GridLayoutManager extends
        // LinearLayoutManager, so the cast in updateSongList holds with either manager.
        if (!useGridLayout())
        {
            lm = new LinearLayoutManager(getContext());
        }
        else
        {
            lm = new GridLayoutManager(getContext(), 2);

        }

        rvFolder.setLayoutManager(lm);
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        rvFolder.setAdapter(adapter);

        recentFolderAdapter = new RecentFolderAdapter(context, recentFolders, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvRecentFolders.setLayoutManager(layoutManager);
        rvRecentFolders.setAdapter(recentFolderAdapter);
        // Results arrive in onRecentFoldersLoaded. Until then, an empty adapter hides the
        // recent-folders header and row.
        presenter.loadRecentFolders();
        updateRecentFoldersVisibility();

        // Scrolling up while the list is as tall as its container shrinks the list by the
        // mg_artist_details dimension. Scrolling down while it is shorter restores the full
        // height. For example, with a 1000 px container and a 120 px dimension, the list becomes
        // 880 px and later returns to 1000 px. Each condition compares the current heights, so
        // once a change is applied, further scroll events in the same direction post nothing.
        rvFolder.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                if (dy < 0 && rvFolder.getHeight() == listContainer.getHeight())
                {
                    // The height change is posted to run after the current scroll callback, rather
                    // than changing layout params in the middle of the scroll pass.
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ViewGroup.LayoutParams params = rvFolder.getLayoutParams();
                            params.height = listContainer.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.mg_artist_details);
                            rvFolder.setLayoutParams(params);
                        }
                    });
                }
                else if (dy > 0 && rvFolder.getHeight() != listContainer.getHeight())
                {
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ViewGroup.LayoutParams params = rvFolder.getLayoutParams();
                            params.height = listContainer.getHeight();
                            rvFolder.setLayoutParams(params);
                        }
                    });
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    /**
     * Shows popupView next to anchorView, below it when the space above is too small and above it
     * otherwise. The popup is focusable and has a transparent background, so a touch outside it
     * dismisses it.
     */
    private void showPopupWindow(View anchorView, View popupView)
    {
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Get location of anchor view on screen
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Get rect for anchor view
        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

        // Screen size, used to place the popup above the anchor
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Room needed above the anchor for the popup
        int verticalGap = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        // The popup keeps to the end side of the screen. Gravity.LEFT is used in right-to-left
        // layouts and Gravity.RIGHT otherwise, and the x offset of half the anchor width is
        // counted from that edge.
        int popupGravity;

        if (MusicUtils.isRtl(context))
        {
            popupGravity = Gravity.LEFT;
        }
        else
        {
            popupGravity = Gravity.RIGHT;
        }
        // The arrow size is subtracted from the y offset in both branches. This pulls the popup
        // back toward the anchor by that amount.
        int triangleOffsetFixed = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // Not enough room above the anchor view
        if (anchorRect.top < verticalGap + anchorView.getHeight())
        {
            // just set popupWindow under the anchorView
            popupWindow.showAtLocation(anchorView, Gravity.TOP | popupGravity,
                    anchorView.getWidth() / 2, anchorRect.bottom - triangleOffsetFixed);
        }
        else
        {
            // else get popup y location to show popup above the anchorView
            int popupHeight = displayMetrics.heightPixels - anchorRect.top;
            // With BOTTOM gravity, y is measured up from the screen bottom, so the popup's lower
            // edge lands near the anchor's top. For example, a 2000 px screen, an anchor top at
            // 1500 and a 10 px arrow give y = 490.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | popupGravity,
                    anchorView.getWidth() / 2, popupHeight - triangleOffsetFixed);
        }
    }

    /**
     * The popup actions below are wired in showPlaylistPopup. Each one dismisses the popup first
     * and then works on every song of the open folder.
     */
    private void onPopupShuffleClick(View view)
    {
        popupWindow.dismiss();
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    private void onPopupSaveAsClick(View view)
    {
        popupWindow.dismiss();
        showSaveAsDialog();
    }

    private void onPopupAddAllToAudiobookClick(View view)
    {
        popupWindow.dismiss();
        MusicUtils.addSongsToAudioBook(context, songs);
    }

    private void onPopupMultiChoiceClick(View view)
    {
        popupWindow.dismiss();
        showMultiChoice();
    }

    /**
     * The dialog is built with autoDismiss(false), so the cancel button has to hide the keyboard
     * and close the dialog itself.
     */
    private void onPlaylistDialogCancel(MaterialDialog dialog, DialogAction which)
    {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The name is trimmed first, so "  Mix " is saved as "Mix" and a blank entry counts as empty.
     * An empty or existing name shows a toast and returns with the dialog still open. Only a valid
     * name creates the playlist from all folder songs and closes the dialog.
     */
    private void onPlaylistDialogSave(MaterialDialog dialog, DialogAction which)
    {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty())
        {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "auf1");
            return;
        }
        if (presenter.isPlaylistExist(name))
        {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "auf2");
            return;
        }

        // add tracks to playlist
        presenter.createPlaylist(name, songs);

        dialog.dismiss();
    }

    /**
     * The typed text is read from the input field in onPlaylistDialogSave, not through this
     * callback.
     */
    private static void onPlaylistNameInput(MaterialDialog dialog, CharSequence input)
    {
    }

    /**
     * Gives the fragment an empty argument bundle. All state comes from the path stack and the
     * presenter.
     */
    public static AudioFragment newInstance()
    {
        Bundle args = new Bundle();
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes any popup still open, then inflates the playlist menu, anchors it to ivPlMore and
     * wires its four actions to the handlers above.
     */
    @SuppressLint("RestrictedApi")
    private void showPlaylistPopup()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.mp_popup_playlist, null);
        showPopupWindow(ivPlMore, popupView);
        ThemeManager2.getInstance().getSelectedTheme();
        popupView.findViewById(R.id.mp_menu_shuffle_all).setOnClickListener(this::onPopupShuffleClick);
        popupView.findViewById(R.id.mp_menu_save_as).setOnClickListener(this::onPopupSaveAsClick);
        popupView.findViewById(R.id.mp_mn_addall_to_audiobook).setOnClickListener(this::onPopupAddAllToAudiobookClick);
        popupView.findViewById(R.id.mp_menu_multi_choice).setOnClickListener(this::onPopupMultiChoiceClick);
    }

    /**
     * The dialog cannot be cancelled and does not close itself, so only the two buttons close it,
     * and Add closes it only for a valid name. The hint string is the field's hint, and the field
     * starts empty. The theme accent colour is used for both buttons.
     */
    private void showSaveAsDialog()
    {
        if (playlistDialog != null && playlistDialog.isShowing())
        {
            return;
        }

        String name = context.getString(R.string.mp_add_new_playlist_hint);
        int primaryColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        playlistDialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_save_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + name, "", (dialog, input) -> onPlaylistNameInput(dialog, input))
                .negativeText(R.string.mp_msg_cancel)
                .onNegative((dialog, which) -> this.onPlaylistDialogCancel(dialog, which))
                .positiveText(R.string.mp_msg_add)
                .negativeColor(primaryColor)
                .positiveColor(primaryColor)
                .autoDismiss(false)
                .onPositive((dialog, which) -> this.onPlaylistDialogSave(dialog, which))
                .build();
        playlistDialog.show();
    }

    /**
     * Hides the recent-folders header and row only when the adapter exists and is empty. A missing
     * adapter leaves them visible.
     */
    private void updateRecentFoldersVisibility()
    {
        if (recentFolderAdapter != null && recentFolderAdapter.getItemCount() == 0)
        {
            tvRecentlyPlayer.setVisibility(View.GONE);
            rvRecentFolders.setVisibility(View.GONE);
        }
        else
        {
            tvRecentlyPlayer.setVisibility(View.VISIBLE);
            rvRecentFolders.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early until setupRecyclerViews has created the adapter. It stops the pull-to-refresh
     * spinner and rebuilds songs. It then swaps the adapter's files and switches the empty message
     * and ad container on or off.
     */
    private void updateSongList()
    {
        if (adapter == null)
        {
            return;
        }
        if (swipeRefreshFolders.isRefreshing())
        {
            swipeRefreshFolders.setRefreshing(false);
        }

        songs.clear();
        for (FileInfo info : presenter.getFiles())
        {
            // Entries with no song are skipped, so indices in songs can differ from adapter
            // positions. Playback therefore looks songs up with indexOf rather than using the row
            // position.
            if (info.song != null)
            {
                songs.add(info.song);
            }
        }
        adapter.setFiles(presenter.getFiles());

        if (adapter.getItemCount() == 0)
        {
            tvSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
        }
        else
        {
            tvSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        // A nonzero position was saved by onFileItemClick before a subfolder was opened. It is
        // applied once and then reset to zero, so later refreshes of the same folder do not jump
        // back. For example, row 15 saved with its top at 40 px scrolls back to row 15, 40 px
        // below the list top. Position 0 is never restored because 0 means nothing was saved.
        if (pathStack.lastElement().currentPosition != 0)
        {
            ((LinearLayoutManager) rvFolder.getLayoutManager())
                    .scrollToPositionWithOffset(pathStack.lastElement().currentPosition, pathStack.lastElement().offsetPosition);
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    /**
     * Rebuilds the path stack from the storage root down to the given folder.
     *
     * @param folder to open
     */
    private void openFolder(Folder folder)
    {
        // The stack is fully replaced. Any selection state tied to the old folder is reset through
        // the check-all box.
        pathStack.removeAllElements();
        resetCheckAllListener();
        boolean isRootNeed = false;
        FileInfo root = new FileInfo(FileUtils.getInternalStoragePath(), FileUtils.getInternalStoragePath());
        // "/" is placed under everything only when an SD card path exists, so back navigation can
        // reach both storage roots from there.
        if (FileUtils.getSdCardPath(context) != null)
        {
            isRootNeed = true;
            root = new FileInfo("/", "/");
        }

        FileInfo internalRootFileInfo = new FileInfo(FileUtils.getInternalStoragePath(), FileUtils.getInternalStoragePath());
        FileInfo sdCardRootFileInfo = new FileInfo(FileUtils.getSdCardPath(context), FileUtils.getSdCardPath(context));


        List<FileInfo> folderPaths = new ArrayList<>();
        File file = new File(folder.getPath());
        FileInfo fi = new FileInfo(file.getPath(), file.getName(), FileUtils.getPathInfo(file.getPath(), FileUtils.getMediaPaths(context)));
        // Climbs parent by parent and records each folder, stopping after the internal or SD root
        // is added or when the file system root has no parent. For example, with internal root R
        // and folder R/Music/Rock, it records R/Music and then R and stops.
        while (file.getParentFile() != null)
        {
            file = file.getParentFile();
            FileInfo rootFile = new FileInfo(file.getPath(), file.getName(), FileUtils.getPathInfo(file.getPath(), FileUtils.getMediaPaths(context)));
            folderPaths.add(rootFile);
            if (rootFile.getPath().equals(internalRootFileInfo.getPath()))
            {
                break;
            }
            if (rootFile.getPath().equals(sdCardRootFileInfo.getPath()))
            {
                break;
            }
        }
        if (isRootNeed)
        {
            pathStack.push(root);
        }
        // Parents were gathered from nearest to farthest, so they are pushed in reverse. This puts
        // the root lowest and the target folder last on top.
        for (int i = folderPaths.size() - 1; i >= 0; i--)
        {
            pathStack.push(folderPaths.get(i));
        }
        pathStack.push(fi);

        tvCurrentPath.setText(folder.getPath());
        rlCurrentPath.setVisibility(View.VISIBLE);
    }


    /**
     * Returning to this fragment always leaves selection mode if its action bar is still showing.
     */
    @Override
    public void onShown()
    {
        if (ll_multichoice_act.isShown())
        {
            hideMultiChoice();
        }
    }

    /**
     * When ads are enabled, the folder is empty and the fragment is user-visible, the app bar is
     * expanded and a banner is placed in the empty-list container. Any exception here is caught
     * and only printed.
     */
    @Override
    public void onHidden()
    {
        super.onHidden();
        try
        {
            if (AdsHelper.isAdsEnabled(getContext()) && presenter.getFiles().isEmpty() && getUserVisibleHint())
            {
                ((MainMPActivity) getBaseActivity()).appBarLayout.setExpanded(true, true);
                AdsHelper.showBannerAd(getContext(), llAdsContainerEmptySong, AdCache.scrollBannerAdAlt);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the back press is consumed. It first tries one folder up, then the parent
     * FolderFragment's folder list when its root is not visible, and otherwise defers to the
     * superclass.
     */
    @Override
    protected boolean popChildFragments()
    {
        hideMultiChoice();
        if (pathStack.size() > 1)
        {
            pathStack.pop();
            presenter.openPath(pathStack.lastElement().getPath());
            tvCurrentPath.setText(pathStack.lastElement().getPath());
            // Reaching "/" hides the path bar, matching how setupRecyclerViews treats the "/"
            // root.
            if (pathStack.lastElement().getPath().equals("/"))
            {
                rlCurrentPath.setVisibility(View.GONE);
            }
            else
            {
                rlCurrentPath.setVisibility(View.VISIBLE);
            }
            return true;
        }
        else if (getParentFragment() != null && getParentFragment() instanceof FolderFragment)
        {
            FolderFragment fragment = (FolderFragment) getParentFragment();
            if (!fragment.rootVisible)
            {
                fragment.showFolderList();
                return true;
            }
        }
        return super.popChildFragments();
    }

    @Override
    public void onFolderItemClick(View view, Folder folder, int position)
    {

    }

    /**
     * openFolder always shows the path bar, so the bar is hidden again afterwards when the opened
     * folder is "/" itself.
     */
    @Override
    public void onFolderOpened(Folder folder)
    {
        openFolder(folder);
        if (folder.getPath().equals("/"))
        {
            rlCurrentPath.setVisibility(View.GONE);
        }

        presenter.openPath(folder.getPath());
    }

    /**
     * A click on the song already current, matched by data path or by cursorId, opens the player
     * screen with request code 12. Any other song starts playback of the folder list from that
     * song's index.
     */
    @Override
    public void onSongClick(Song song, int position)
    {
        if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData()))
        {
            Intent intent = new Intent(context, PlayerMPActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        }
        else
        {

            if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId)
            {
                Intent intent = new Intent(context, PlayerMPActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            }
            else
            {
                MusicPlayerManager.playSongsFromIndex(context, songs, songs.indexOf(song), true);
            }
        }
    }

    /**
     * Opens the folder action menu for the entry as a child dialog fragment.
     */
    @Override
    public void onFileMenuClick(View view, FileInfo info, int position)
    {
        FolderPopupMenuFragment popup = FolderPopupMenuFragment.newInstance(info);
        popup.show(getChildFragmentManager(), popup.getTag());
        Log.e("alexdev_check_isfolder", "" + DatabaseManager.getInstance().getDaoHelper().isExistFolder(info.getPath()));
    }

    /**
     * Entries with a null or empty path are ignored.
     */
    @Override
    public void onFileItemClick(View view, FileInfo info, int currentPosition)
    {
        String path = info.getPath();
        if (path != null && !path.isEmpty())
        {
            File file = new File(path);
            // Remember the scroll position of the folder being left
            pathStack.lastElement().currentPosition = currentPosition;
            pathStack.lastElement().offsetPosition = view.getTop();
            // A folder is pushed, shown in the path bar, opened and scrolled to the top. A file is
            // looked up as a song by its path. If it is the current song, the player opens;
            // otherwise playback starts from its index in songs.
            if (file.isDirectory())
            {
                pathStack.push(info);
                rlCurrentPath.setVisibility(View.VISIBLE);
                tvCurrentPath.setText(info.getPath());
                presenter.openPath(pathStack.lastElement().getPath());
                rvFolder.scrollToPosition(0);
            }
            else
            {
                Song songByPath = DatabaseManager.getInstance().getDaoHelper().getSongByPath(info.getPath());
                if (MusicPlayerManager.getCurrentSong().cursorId == songByPath.cursorId)
                {
                    Intent intent = new Intent(context, PlayerMPActivity.class);
                    ((Activity) context).startActivityForResult(intent, 12);
                }
                else
                {
                    MusicPlayerManager.playSongsFromIndex(context, songs, songs.indexOf(songByPath), true);
                }
            }
        }
    }

    /**
     * The row view's tag is read as a Long and passed to the popup along with the song.
     */
    @Override
    public void onSongMenuClick(View view, Song song, int position)
    {
        SongPopupMenuHelper popup = SongPopupMenuHelper.newInstance(song, (Long) view.getTag());
        popup.configure(true,getChildFragmentManager());
        popup.show(getChildFragmentManager(), popup.getTag());
    }

    /**
     * A positive count opens the selection bar if it is hidden. A zero count leaves selection mode
     * entirely. The adapter and the counter text are updated in both cases.
     */
    @Override
    public void onCheckedCountChanged(int checkedCount)
    {
        if (checkedCount > 0)
        {
            if (ll_multichoice_act != null && !ll_multichoice_act.isShown())
            {
                showMultiChoice();
            }
        }
        else
        {
            dismissMultiChoice();
        }
        adapter.updateNoneSelected(checkedCount);
        tvCheckedNumber.setText(String.valueOf(checkedCount));
    }

    @Override
    public void onFolderAction(Folder folderItem)
    {

    }

    @Override
    public void onFolderSelectionChanged(Folder folderItem)
    {

    }

    /**
     * A null list is treated as empty. Visibility is only recomputed while the row is hidden, so a
     * row that is already visible is not hidden again by this callback.
     */
    @Override
    public void onRecentFoldersLoaded(List<Folder> folders)
    {
        recentFolders.clear();
        if (folders != null)
        {
            recentFolders.addAll(folders);
        }
        recentFolderAdapter.notifyDataSetChanged();
        if (rvRecentFolders.getVisibility() == View.GONE)
        {
            updateRecentFoldersVisibility();
        }
    }

    @Override
    public void registerPlayerCallback()
    {
        AdHelper.register(this);
    }


    /**
     * Restores the saved stack only when it has at least two entries, the same threshold used in
     * onSaveInstanceState. A shorter stack is rebuilt from the root by setupRecyclerViews.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
        {
            List list = (List) savedInstanceState.getSerializable("STACK_PATHS");
            if (list != null && list.size() >= 2)
            {
                pathStack = new Stack<>();
                pathStack.addAll(list);
                tvCurrentPath.setText(pathStack.lastElement().getPath());
                rlCurrentPath.setVisibility(View.VISIBLE);
            }

        }
        setupRecyclerViews();
    }

    /**
     * Binds views and creates and attaches the presenter. Every later step depends on these two.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_mp_audios, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        context = getContext();
        sortHelper = new SortMenuPopup(context);

        tvSongNoSong.setText(R.string.mp_tab_song_no_song);

        presenter = new FolderPresenter(this.context);
        presenter.attachView(this);

        return rootView;
    }

    /**
     * Releases the view bindings and detaches the presenter when the view goes away.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
        presenter.detachView();
    }

    /**
     * Stack extends Vector and is Serializable, so it can go straight into the bundle. A root-only
     * stack is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (pathStack.size() >= 2)
        {
            outState.putSerializable("STACK_PATHS", pathStack);
        }
    }


    /**
     * Pull-to-refresh reopens the top folder. updateSongList later stops the spinner.
     */
    private void reloadCurrentFolder()
    {
        presenter.openPath(pathStack.lastElement().getPath());
    }

    /**
     * Behaves like the back key, going one folder up or back to the folder list.
     */
    @OnClick(2131362518)
    public void backClick(View view)
    {
        popChildFragments();
    }

    @OnClick({2131362316, 2131363038})
    public void fakeClick(View view)
    {
    }

    /**
     * Consumes every touch, so the switch does not toggle on its own. On finger lift it is forced
     * on, and a FolderFragment parent is asked to show the folder list.
     */
    @OnTouch(2131362341)
    public boolean switchStatus(SwitchCompat toggle, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            swShowRoot.setChecked(true);
            if (getParentFragment() instanceof FolderFragment)
            {
                ((FolderFragment) getParentFragment()).showFolderList();
            }
        }
        return true;
    }


    /**
     * The selection actions below run only when at least one selected entry is checked.
     */
    @OnClick(2131362560)
    void moreSelectedSongs()
    {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0)
        {
            MusicUtils.showSongOptionsMenu(context, AudioFragment.this, songs, idMoreOption, playlistDialog, false);
        }
    }

    @OnClick(2131362514)
    void addSelectedSongs()
    {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0)
        {
            MusicUtils.showAddToPlaylistMenu(context, songs, idAddOption, playlistDialog, false);
        }
    }

    @OnClick(2131362568)
    void playSelectedSongs()
    {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0)
        {
            MusicPlayerManager.playSongsFromIndex(context, songs, 0, true);
        }
    }

    /**
     * Selected songs go through a confirmation before being moved to trash.
     */
    @OnClick(2131362533)
    void deleteSelectedSongs()
    {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0)
        {
            MusicUtils.confirmMoveToTrash(context, songs);
        }

    }

    /**
     * ********* MultiChoices Mode **************
     */
    public void resetCheckAllListener()
    {
        cb_check_all.setOnCheckedChangeListener(null);
        cb_check_all.setChecked(false);
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton bt, boolean checked)
            {
                if (checked)
                {
                    adapter.selectAll();
                }
                else
                {
                    adapter.clearSelection();
                }
            }
        });
    }

    /**
     * Does nothing until the adapter exists. In this mode, unchecking the check-all box also
     * clears the selection and leaves selection mode.
     */
    void showMultiChoice()
    {
        if (adapter != null)
        {
            ll_multichoice_act.setVisibility(View.VISIBLE);
            cb_check_all.setChecked(false);
            cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                public void onCheckedChanged(CompoundButton bt, boolean checked)
                {
                    if (checked)
                    {
                        adapter.selectAll();
                    }
                    else
                    {
                        adapter.clearSelection();
                        dismissMultiChoice();
                    }
                }
            });

        }
    }

    /**
     * Turns off the adapter's selection mode. The listener is detached before unchecking, so the
     * uncheck does not call clearSelection or dismissMultiChoice again.
     */
    @OnClick(2131362525)
    void hideMultiChoice()
    {
        if (adapter != null)
        {
            adapter.setSelectionMode(false);
            cb_check_all.setOnCheckedChangeListener(null);
            cb_check_all.setChecked(false);
        }

        if (ll_multichoice_act != null)
        {
            if (ll_multichoice_act.isShown())
            {
                ll_multichoice_act.setVisibility(View.GONE);
            }
        }
    }

    public void dismissMultiChoice()
    {
        hideMultiChoice();
    }

    public boolean useGridLayout()
    {
        return false;
    }

    /**
     * Opens the playlist popup anchored to ivPlMore.
     */
    @OnClick(2131362418)
    void onShowAlbumContextMenu()
    {
        showPlaylistPopup();
    }

    /**
     * Shuffle and play-all act on every playable song of the open folder. Play-all starts at index
     * 0.
     */
    @OnClick(2131362420)
    void onShuffleAll()
    {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    @OnClick(2131362419)
    void playAllSongOrder()
    {
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }


    @Override
    public void onPlaylistCopied()
    {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "auf3");
    }

    /**
     * The arguments are not used. The list is rebuilt from presenter.getFiles(), and any exception
     * from that rebuild is dropped.
     */
    @Override
    public void onPathUpdated(String path, List<FileInfo> fileInfos)
    {
        try
        {
            updateSongList();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Shows the sort menu under the key "FOLDER_DETAILS".
     */
    @OnClick(2131362346)
    void sortListSong(View view)
    {
        sortHelper.showSortMenu(view, "FOLDER_DETAILS");
    }
}
