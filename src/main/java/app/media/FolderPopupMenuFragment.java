/*
 * Shows a dialog of actions for one folder entry, which arrives as a serialized FileInfo.
 * newInstance stores the entry in the arguments bundle, and onCreateView reads it back and shows
 * its name. setupMenuItems then looks up the database Folder with the same path and gives each row
 * a click handler. Most rows close the dialog and pass that Folder to an ItemActionHandler along
 * with a FolderAction. The hide row instead toggles the folder's exclusion in ExcludeFolderStore
 * and in the database. When no database Folder matches the path, every row shows the same
 * no-song-folder toast.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import java.io.Serializable;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.FileInfo;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;

import app.addtoplaylist.AddToPlaylistView;

import app.locale.LocaleUtils;

/**
 * Implements AddToPlaylistView with empty callback bodies, so playlists, messages or song-added
 * notices sent to this dialog change nothing on screen.
 */
public class FolderPopupMenuFragment extends DialogFragment implements AddToPlaylistView {


    /**
     * Set when ButterKnife binds the inflated view in onCreateView, and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Created in onCreateView from the activity context; every row that has a database Folder
     * sends it through this handler.
     */
    private ItemActionHandler folderActionHandler;

    /**
     * Taken from DatabaseManager in onCreateView before setupMenuItems runs, because
     * setupMenuItems uses it on its first line to find the Folder by path.
     */
    private GreenDAOHelper greenDaoHelper;
    /**
     * The hosting activity, assigned in onCreateView and used for every toast and for the
     * exclusion store; it is null before onCreateView runs.
     */
    private Context context;
    private TextView nameView;
    /**
     * Dismisses the dialog before branching, so it closes whether the action is dispatched or the
     * toast is shown. A null folder means the entry's path had no database row.
     */
    private void playFolder(Folder folder, View v) {
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.PLAY);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same dismiss-then-dispatch pattern as playFolder, sending SHUFFLE_ALL.
     */
    private void shuffleFolder(Folder folder, View v) {
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.SHUFFLE_ALL);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern, sending PLAY_NEXT.
     */
    private void playNextFolder(Folder folder, View v) {
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.PLAY_NEXT);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern, sending ADD_TO_QUEUE.
     */
    private void addFolderToQueue(Folder folder, View v) {
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.ADD_TO_QUEUE);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same pattern, sending SHARE.
     */
    private void shareFolder(Folder folder, View v) {
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.SHARE);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The handler receives the database Folder found for the entry.
     */
    private void addFolderToPlaylist(Folder folder, Object albumObject, View v) {
        // Closes the dialog first, like the other row handlers, then sends ADD_TO_PLAY_LIST or
        // shows the toast.
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.ADD_TO_PLAY_LIST);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern, sending ADD_TO_FAVORITES.
     */
    private void addFolderToFavorites(Folder folder, View v) {
        this.getDialog().dismiss();
        if (folder != null) {
            folderActionHandler.performAction(folder, FolderAction.ADD_TO_FAVORITES);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The entry read from the arguments. It is typed Serializable and cast to FileInfo wherever it
     * is read, so an argument of any other type throws ClassCastException in onCreateView.
     */
    private Serializable item;

    /**
     * Putting the entry in the arguments bundle, rather than in a field, lets it survive fragment
     * recreation, because the framework restores the arguments. onCreateView reads it back under
     * the same key, and STYLE_NO_TITLE removes the dialog's title bar.
     */
    public static FolderPopupMenuFragment newInstance(Serializable serializable) {

        FolderPopupMenuFragment popupMenuPlaylistFragment = new FolderPopupMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("popup_menu_helper_album", serializable);
        popupMenuPlaylistFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        popupMenuPlaylistFragment.setArguments(bundle);

        return popupMenuPlaylistFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The window is adjusted here because the dialog exists by this point. It is pinned to the
        // bottom, stretched to full width with content height, given a transparent background so
        // only the inflated layout is drawn, and given the AnimationDialog animation style.
        this.getDialog().getWindow().setGravity(Gravity.BOTTOM);
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The key must match the one written in newInstance.
        item = getArguments().getSerializable("popup_menu_helper_album");
        folderActionHandler = new ItemActionHandler(context);
        View view = inflater.inflate(R.layout.mp_popup_more, container, false);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        // The heading comes from the FileInfo entry itself, not from the database Folder, so a
        // name still shows when no Folder matches.
        String albumName = ((FileInfo) item).getName();
        nameView.setText(albumName);
        // Binding happens after the manual findViewById lookups; the returned Unbinder is kept so
        // that onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view);
        // Must be assigned before setupMenuItems, which queries this helper first.
        greenDaoHelper = DatabaseManager.getInstance().getDaoHelper();
        setupMenuItems(view, item);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view torn down before binding ever ran.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onSongsAdded() {

    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {


    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * The Folder is looked up once and captured by every listener, so each action uses the state
     * at the time the dialog was built. sharedPref is the same FileInfo object as item.
     */
    private void setupMenuItems(View view, Object sharedPref) {
        final Folder folder = greenDaoHelper.getFolderByPath(((FileInfo) item).getPath());

        LinearLayout pwPlay = (LinearLayout) view.findViewById(R.id.mp_pw_play);
        LinearLayout pwShuffle = (LinearLayout) view.findViewById(R.id.mp_pw_shuffle_all);
        LinearLayout pwPlayNext = (LinearLayout) view.findViewById(R.id.mp_pw_play_next);
        LinearLayout pwAddToQueue = (LinearLayout) view.findViewById(R.id.mp_pw_add_to_queue);
        LinearLayout pwShare = (LinearLayout) view.findViewById(R.id.mp_pw_share);
        LinearLayout pwAddToPlaylist = (LinearLayout) view.findViewById(R.id.mp_pw_add_playlist);
        final LinearLayout pwRename = (LinearLayout) view.findViewById(R.id.mp_pw_rename);

        // Divider
        final View spRename = view.findViewById(R.id.mp_sp_rename);

        LinearLayout pwAddToFavorite = (LinearLayout) view.findViewById(R.id.mp_pw_add_favorite);
        final View spAddPlaylist = view.findViewById(R.id.mp_spAddPlaylist);
        // The shared layout's rows are switched explicitly to visible or gone throughout this
        // method, so this menu decides which rows it shows.
        pwAddToFavorite.setVisibility(View.VISIBLE);
        spAddPlaylist.setVisibility(View.VISIBLE);
        pwPlay.setOnClickListener((v) -> {
            playFolder(folder, v);
        });

        pwShuffle.setOnClickListener((v) -> {
            shuffleFolder(folder, v);
        });

        pwPlayNext.setOnClickListener((v) -> {
            playNextFolder(folder, v);
        });

        pwAddToQueue.setOnClickListener((v) -> {
            addFolderToQueue(folder, v);
        });

        pwShare.setOnClickListener((v) -> {
            shareFolder(folder, v);
        });

        pwAddToPlaylist.setOnClickListener((v) -> {
            addFolderToPlaylist(folder, sharedPref, v);
        });

        pwAddToFavorite.setOnClickListener((v) -> {
            addFolderToFavorites(folder, v);
        });

        final LinearLayout pwDelete = (LinearLayout) view.findViewById(R.id.mp_pw_add_blacklist);
        final TextView tvHideFolder = (TextView) view.findViewById(R.id.mp_tv_blacklist);
        final ImageView imgBlacklist = (ImageButton) view.findViewById(R.id.mp_ib_blacklist);
        final View sepDelete = view.findViewById(R.id.mp_sp_blacklist);
        pwDelete.setVisibility(View.VISIBLE);
        sepDelete.setVisibility(View.VISIBLE);

        // The current exclusion state picks the hide row's icon, label and listener: an excluded
        // folder gets the show action, and any other folder gets the hide action. A null folder
        // always falls into the hide branch, whose click then shows the toast.
        if (folder != null && DatabaseManager.getInstance().getDaoHelper().isExcludeFolder(folder.getId())) {
            imgBlacklist.setImageResource(R.drawable.ic_remove_blacklist);
            tvHideFolder.setText(R.string.mp_s_remove_from_blacklist);

            pwDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();

                    if (folder != null) {
                        // The path is removed from the exclusion store, then the folder is
                        // marked included in the database.
                        ExcludeFolderStore.removeExcludeFolder(context, folder.getPath());
                        DatabaseManager.getInstance().getDaoHelper().excludeFolder(folder, false);
                        // The toast text is the folder name in single quotes followed by the
                        // localized show-folder string; for example, 'Music' followed by that
                        // string.
                        MusicUtils.showToast(context, "'" + folder.getName() + "' " + LocaleUtils.getLocalizedContext(context).getString(R.string.mp_txt_show_folder),
                                "txt_show_folder");
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else {
            imgBlacklist.setImageResource(R.drawable.ic_blacklist);
            tvHideFolder.setText(R.string.hide_folder);

            pwDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();

                    if (folder != null) {
                        // Follows the same order as the show branch: the exclusion store is
                        // updated first, then the database flag.
                        ExcludeFolderStore.addExcludeFolder(context, folder.getPath());
                        // remove folder from library
                        DatabaseManager.getInstance().getDaoHelper().excludeFolder(folder, true);
                        // Builds its toast the same way as the show branch, with the localized
                        // hide-folder string.
                        MusicUtils.showToast(context, "'" + folder.getName() + "' " + LocaleUtils.getLocalizedContext(context).getString(R.string.mp_txt_hide_folder),
                                "txt_hidden_folder");
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        // Change cover is hidden
        final View pwChangecover = (LinearLayout) view.findViewById(R.id.mp_pw_changecover);
        final View spChgcover = view.findViewById(R.id.mp_sp_chgcover);
        pwChangecover.setVisibility(View.GONE);
        spChgcover.setVisibility(View.GONE);

        pwRename.setVisibility(View.VISIBLE);
        spRename.setVisibility(View.VISIBLE);


        pwRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();

                if (folder != null) {
                    // The protected path is rebuilt from the external storage root on each click.
                    // It is compared with the folder path ignoring case, and a match returns
                    // before any RENAME is dispatched.
                    final String smartShareFolderPath = Environment.getExternalStorageDirectory().toString()
                            + "/SendAnywhere";

                    // Prevent renaming SmartShare folder
                    if (folder.getPath().equalsIgnoreCase(smartShareFolderPath)) {
                        MusicUtils.showToastRes(context, R.string.mp_s_cannot_rename_smartshare_folder, "smartshare");
                        return;
                    }

                    // A rename only reaches the handler when the folder is non-null and is not the
                    // protected folder.
                    folderActionHandler.performAction(folder, FolderAction.RENAME);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
                }

            }
        });

        // The row with id mp_pw_delete is held in pwProperties and sends FolderAction.DELETE.
        LinearLayout pwProperties = (LinearLayout) view.findViewById(R.id.mp_pw_delete);
        pwProperties.setVisibility(View.VISIBLE);
        pwProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();

                if (folder != null) {
                    // delete folder
                    folderActionHandler.performAction(folder, FolderAction.DELETE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.mp_no_song_folder), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Puts the entry's name into the properties title and hides the song-properties row, which
        // this folder menu does not offer.
        TextView tvTitle = (TextView) view.findViewById(R.id.mp_tv_properties);
        tvTitle.setText(((FileInfo) sharedPref).getName());
        LinearLayout pwSongProperties = (LinearLayout) view.findViewById(R.id.mp_pw_song_properties);
        pwSongProperties.setVisibility(View.GONE);

    }
}
