/*
 * Shows a bottom-docked dialog of actions for one song, with two layouts chosen by the playlist id
 * passed to newInstance(). onCreateView reads the song and id from the arguments and wires the
 * chosen layout. It then binds the outside-click area and attaches an AddToPlaylistPresenter. Each
 * action dismisses the dialog first, then calls MusicPlayerManager, MusicUtils or opens another
 * screen. Adding to a playlist passes through the presenter: showPlaylists stores the list it
 * delivers, addSongToPlaylist offers that list in a picker, and showNewPlaylistDialog creates a
 * playlist and adds the song to it.
 */
package media.music.mp3player.musicplayer.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.addtoplaylist.AddToPlaylistPresenter;
import app.addtoplaylist.AddToPlaylistView;
import app.media.WriteSettingsHandler;
import app.theme.ThemeManager2;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import files.FileUtils;

import dialog.PlaylistPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.editor.AudioEditUtils;
import media.music.mp3player.musicplayer.ui.editor.RingtoneEditMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.details.PlaylistDetailsFragment;
import media.music.mp3player.musicplayer.ui.tageditor.DialogEditTagSong;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Implements AddToPlaylistView so the presenter attached in onCreateView can report back through
 * showPlaylists, showMessage and onSongsAdded.
 */
public class SongPopupMenuHelper extends DialogFragment implements AddToPlaylistView {
    private String tag = "";

    private Context context;
    private Song song;
    /**
     * Chooses the menu variant in onCreateView and bindSongMenu. A positive id, or -789, swaps
     * "add to playlist" for removal from that id. A positive id also hides rename. A negative id
     * hides delete. Any other value keeps the add-to-playlist picker.
     */
    private long playlistId;

    private boolean isPlaylistMode;
    /**
     * Set only through configure(); while null, the tag editor is shown with the parent fragment
     * manager.
     */
    private FragmentManager fragmentManager;
    private WriteSettingsHandler contentHelper;
    TextView titleView;
    private Unbinder unbinder;
    private AddToPlaylistPresenter playlistManager;
    /**
     * Starts empty and is replaced by showPlaylists, which turns null into an empty list, so the
     * picker never receives null.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Kept so that a second tap cannot open another new-playlist dialog while one is still
     * showing.
     */
    private MaterialDialog playlistDialog;
    /**
     * Assigned by the caller; the multi-choice action forwards only when this holds a
     * PlaylistDetailsFragment.
     */
    public Fragment detailsFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // Runs once the dialog exists. It docks the window at the bottom with full width and
        // content height. The transparent background leaves only the layout's own drawing visible,
        // and the custom animation style is applied last.
        super.onActivityCreated(arg0);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        requireDialog().getWindow().setGravity(Gravity.BOTTOM);
        requireDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        requireDialog().getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both bind methods and every click handler read context and song, so these fields must be
        // filled before either layout is wired.
        context = getActivity();

        // The keys must match those written by newInstance(); getArguments() is dereferenced
        // directly, so the fragment must be built through newInstance() or given equivalent
        // arguments.
        song = getArguments().getParcelable("popup_menu_helper_song");
        playlistId = getArguments().getLong("popup_menu_helper_tag");
        contentHelper = new WriteSettingsHandler(context);


        View view;

        // -911 opens the short menu shown for the playing queue
        if (playlistId == -911L) {
            view = inflater.inflate(R.layout.mp_popup_more_onpq, container, false);
            bindMoreMenu(view);
        } else {
            view = inflater.inflate(R.layout.popup_mp_menu_helper, container, false);
            bindSongMenu(view);
        }


        // Binding after the layout is chosen wires ll_dialog_bottom in whichever layout was
        // inflated to OnClickOutSide(). The binding looks that id up as required, so both layouts
        // need it.
        unbinder = ButterKnife.bind(this, view);

        // The presenter is created for both variants, and the view is attached before any request
        // so its callbacks can reach this fragment.
        playlistManager = new AddToPlaylistPresenter(context);
        playlistManager.attachView(this);
        playlistManager.addSongsFromBundle(null);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playlistManager.clearView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * Wires the short menu: remove from queue, share, and the song properties dialog, which both
     * the title row and the info icon open.
     */
    private void bindMoreMenu(View view) {
        LinearLayout mp_pw_rm_song_f_queue = (LinearLayout) view.findViewById(R.id.mp_pw_rm_song_f_queue);
        mp_pw_rm_song_f_queue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                MusicPlayerManager.removeFromQueue(song);
            }
        });

        LinearLayout mp_pw_share_song = (LinearLayout) view.findViewById(R.id.mp_pw_share_song);
        mp_pw_share_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                MusicUtils.shareSong(context, song);
            }
        });


        LinearLayout mp_pw_properties = (LinearLayout) view.findViewById(R.id.mp_iv_song_title_author);
        mp_pw_properties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                showSongProperties(context, song);
            }
        });

        ImageView btn_about = (ImageView) view.findViewById(R.id.btn_ic_info);
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                showSongProperties(context, song);
            }
        });

        TextView mp_tv_properties = view.findViewById(R.id.mp_tv_properties);
        // Unlike the full menu, this variant tolerates a missing song when filling the title.
        if (song != null) {
            mp_tv_properties.setText(song.getTitle());
        }

        ThemeManager2.getInstance().getSelectedTheme();

    }


    /**
     * Wires the full menu for a single song and adapts several rows to playlistId. song must be
     * non-null here, because its title is read without a check.
     */
    private void bindSongMenu(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_name);
        titleView.setText(song.getTitle());
        TextView codeEditor = (TextView) view.findViewById(R.id.mp_tv_edit_tag_hint);
        // Joins the song-name and artist strings with a space and adds a trailing " ...".
        String hint = context.getString(R.string.mp_song_name) + " " + context.getString(R.string.mp_artist) + " ...";
        codeEditor.setText(hint);

        LinearLayout playSong = (LinearLayout) view.findViewById(R.id.mp_pw_song_play);
        playSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                List<Song> songs = new ArrayList<>();
                songs.add(song);
                // Plays a one-element list starting at index 0, so only this song is handed to the
                // player.
                MusicPlayerManager.playSongsFromIndex(context, songs, 0, true);
            }
        });

        LinearLayout playNextSong = (LinearLayout) view.findViewById(R.id.mp_pw_song_play_next);
        playNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Compares cursor ids with the current song, so the song already playing cannot be
                // queued next; a toast explains this instead.
                if (MusicPlayerManager.getCurrentSong().cursorId != song.cursorId) {
                    List<Song> songs = new ArrayList<>();
                    songs.add(song);
                    MusicPlayerManager.addToQueue(songs);

                } else {
                    MusicUtils.showToastRes(context, R.string.mp_msg_cannot_playnext_playing_song, "cant_playnext");
                }
            }
        });

        LinearLayout enqueueSong = (LinearLayout) view.findViewById(R.id.mp_pw_add_song_to_queue);
        enqueueSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Same guard as play-next: the current song cannot be appended to the queue.
                if (MusicPlayerManager.getCurrentSong().cursorId != song.cursorId) {
                    List<Song> songs = new ArrayList<>();
                    songs.add(song);
                    MusicPlayerManager.queueSongs(songs);
                } else {
                    MusicUtils.showToastRes(context, R.string.mp_msg_cannot_enqueue_the_playing_song, "cant_enq");
                }
            }
        });

        LinearLayout mp_pw_make_ringtone = (LinearLayout) view.findViewById(R.id.mp_pw_make_ringtone);
        mp_pw_make_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Only files that AudioEditUtils accepts are opened. The intent carries the file
                // path as its data and names RingtoneEditMPActivity explicitly. When context is an
                // Activity, the result returns to it under request code 1234; otherwise the editor
                // is started without a result.
                if (AudioEditUtils.isEditableFile(song.data)) {
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.data));
                    intent.setClassName(context.getPackageName(), RingtoneEditMPActivity.class.getName());
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 1234);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    MusicUtils.showToastRes(context, R.string.mp_msg_not_support_edit_audio_file, "not_supedit");
                }
            }
        });

        LinearLayout mp_pw_set_as_ringtone = (LinearLayout) view.findViewById(R.id.mp_pw_set_as_ringtone);
        mp_pw_set_as_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Setting a ringtone needs permission to write system settings. Without it, a
                // guide dialog is shown, and its OK button opens that settings screen.
                if (!MusicUtils.canWriteSettings(context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom1);
                    builder.setMessage(R.string.mp_guide_set_ringtone);
                    builder.setPositiveButton(R.string.mp_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MusicUtils.openWriteSettings(context);
                        }
                    })

                            .setNegativeButton(R.string.mp_msg_cancel, null);

                    Dialog dialog = builder.create();
                    // An outside touch cannot dismiss the guide; only OK or Cancel closes it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    MusicUtils.setAsRingtone(context, song);
                }


            }
        });

        LinearLayout mp_pw_share_song = (LinearLayout) view.findViewById(R.id.mp_pw_share_song);
        mp_pw_share_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                MusicUtils.shareSong(context, song);
            }
        });


        View addToPlaylist = (LinearLayout) view.findViewById(R.id.mp_pw_song_add_playlist);
        // For a positive id, the add row becomes "remove from playlist" and acts on that id.
        if (playlistId > 0) {
            View multiChoice = (LinearLayout) view.findViewById(R.id.mp_pw_multichoice);
            multiChoice.setVisibility(View.GONE);
            View line_multichoice = view.findViewById(R.id.mp_line_multichoice);
            line_multichoice.setVisibility(View.VISIBLE);

            multiChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireDialog().dismiss();
                    if (detailsFragment != null && detailsFragment instanceof PlaylistDetailsFragment) {
                        ((PlaylistDetailsFragment) detailsFragment).btnMultiChoiceClicked();
                    }
                }
            });

            TextView addSongTextView = (TextView) view.findViewById(R.id.mp_tv_song_add_playlist);
            ImageView addSongImageView = (ImageButton) view.findViewById(R.id.mp_ib_add_song_to_playlist);

            TextView removeHint = (TextView) view.findViewById(R.id.mp_tv_remove_hint);
            removeHint.setVisibility(View.VISIBLE);
            addSongTextView.setText(R.string.mp_mi_remove_from_playlist);
            addSongImageView.setImageResource(R.drawable.ic_remove_song);


            addToPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireDialog().dismiss();
                    MusicPlayerManager.removeSongFromPlaylist(song, playlistId);
                }
            });

        } else if (playlistId == -789L) {
            TextView addSongTextView = (TextView) view.findViewById(R.id.mp_tv_song_add_playlist);
            TextView removeHint = (TextView) view.findViewById(R.id.mp_tv_remove_hint);
            removeHint.setVisibility(View.VISIBLE);
            ImageView addSongImageView = (ImageButton) view.findViewById(R.id.mp_ib_add_song_to_playlist);
            addSongTextView.setText(R.string.mp_mi_remove_from_playlist);
            addSongImageView.setImageResource(R.drawable.ic_remove_song);

            addToPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireDialog().dismiss();
                    MusicPlayerManager.removeSongFromPlaylist(song, playlistId);
                }
            });
        } else {
            // For any other id, the row opens the playlist picker.
            addToPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireDialog().dismiss();

                    // The song is registered with the presenter under "SONG_ID" before the picker
                    // opens, so the later add call has it.
                    playlistManager.addSongsFromKeyValue("SONG_ID", String.valueOf(song.getId()));
                    SongPopupMenuHelper.this.addSongToPlaylist(song);
                }
            });
        }

        LinearLayout mp_pw_goto = (LinearLayout) view.findViewById(R.id.mp_pw_go_to);
        mp_pw_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                MusicUtils.showGotoOptions(context, song);
            }
        });

        LinearLayout mp_pw_song_add_fav = (LinearLayout) view.findViewById(R.id.mp_pw_song_add_favorite);
        mp_pw_song_add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                MusicPlayerManager.addToFavorites(song);
            }
        });

        LinearLayout mp_pw_change_cover = (LinearLayout) view.findViewById(R.id.mp_pw_song_changecover);
        mp_pw_change_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Skips songs whose id is -1, and opens the cover editor only when the database
                // still has a row for that id.
                if (song != null && !song.getId().equals(-1L)) {
                    Intent editorHome = new Intent(context, EditCoverMPActivity.class);
                    editorHome.putExtra("LONG_SONG_ID_KEY", song.getId());
                    if (DatabaseManager.getInstance().getDaoHelper().getSong(song.getId()) != null)
                        context.startActivity(editorHome);
                }
            }
        });

        LinearLayout mp_pw_song_rename = (LinearLayout) view.findViewById(R.id.mp_pw_song_rename);
        mp_pw_song_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Rename is blocked only when this very song is playing. A paused current song, or
                // any other song, can be renamed.
                if (!MusicPlayerManager.isPlaying() || MusicPlayerManager.getCurrentSong().cursorId != song.cursorId) {
                    MusicPlayerManager.showRenameDialog(context, song);
                } else {
                    MusicUtils.showToastRes(context, R.string.mp_msg_song_playing_song_rename, "song2_rename");
                }
            }
        });

        // Songs shown inside a playlist (positive id) lose the rename row and its separator line.
        if (playlistId > 0) {
            mp_pw_song_rename.setVisibility(View.GONE);
            View line_rename = view.findViewById(R.id.mp_line_rename);
            line_rename.setVisibility(View.GONE);
        }

        View mp_pw_song_delete = (LinearLayout) view.findViewById(R.id.mp_pw_song_delete);
        View mp_spDeleteSong = view.findViewById(R.id.mp_spDeleteSong);
        // Delete is offered for ids of zero or more and hidden for negative ones; its separator
        // stays hidden in both cases.
        if (playlistId < 0) {
            mp_pw_song_delete.setVisibility(View.GONE);
            mp_spDeleteSong.setVisibility(View.GONE);
        } else {
            mp_pw_song_delete.setVisibility(View.VISIBLE);
            mp_spDeleteSong.setVisibility(View.GONE);
            mp_pw_song_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requireDialog().dismiss();
                    List<Song> songs = new ArrayList<>();
                    if (song != null) {
                        songs.add(song);
                        // A one-song list goes to a confirmation step before it is moved to the
                        // trash.
                        MusicUtils.confirmMoveToTrash(context, songs);
                    }
                }
            });
        }

        View editTagLayout = (LinearLayout) view.findViewById(R.id.mp_pw_edit_tag);
        editTagLayout.setVisibility(View.VISIBLE);
        // Shows the tag dialog with the fragment manager from configure(), or the parent one if none was supplied.
        editTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                // Any exception while opening the tag editor is dropped, so the tap only closes
                // the menu.
                try {
                    editSongTag(song);
                } catch (Exception e) {

                }
            }
        });


        LinearLayout mp_pw_properties = (LinearLayout) view.findViewById(R.id.mp_iv_song_title_author);
        mp_pw_properties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                showSongProperties(context, song);
            }
        });

        ImageView btn_ic_info = (ImageView) view.findViewById(R.id.btn_ic_info);
        btn_ic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                showSongProperties(context, song);
            }
        });

        ImageView btn_ic_share = (ImageView) view.findViewById(R.id.btn_ic_share);
        btn_ic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
                MusicUtils.shareSong(context, song);
            }
        });

        TextView mp_tv_properties = view.findViewById(R.id.mp_tv_properties);
        TextView mp_tv_playing_song_author = view.findViewById(R.id.mp_tv_playing_song_author);
        ImageView mp_iv_cover_playing_song = view.findViewById(R.id.mp_iv_cover_playing_song);

        // The header shows the title and artist. The cover comes from a stored photo path when
        // getCphoto() is true, otherwise from the audio file itself, with ic_img_songs as the
        // fallback image.
        if (song != null) {
            mp_tv_properties.setText(song.getTitle());
            mp_tv_playing_song_author.setText(song.getArtistName());
            if (song.getCphoto()) {
                MusicUtils.loadFileCoverWithIcon(context, MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName()), R.drawable.ic_img_songs, mp_iv_cover_playing_song);
            } else
                MusicUtils.loadFileCoverSquare(context, song.data, R.drawable.ic_img_songs, mp_iv_cover_playing_song);
        }


        ThemeManager2.getInstance().getSelectedTheme();

    }

    /**
     * Packs the song and playlist id under the keys onCreateView reads. STYLE_NO_TITLE with theme
     * 0 keeps the default theme and removes the title bar.
     */
    public static SongPopupMenuHelper newInstance(Song song, long playlistId) {
        Bundle args = new Bundle();
        args.putParcelable("popup_menu_helper_song", song);
        args.putLong("popup_menu_helper_tag", playlistId);
        SongPopupMenuHelper fragment = new SongPopupMenuHelper();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached through the binding for ll_dialog_bottom; closes the menu when the area around the
     * sheet is tapped.
     */
    @OnClick(R.id.ll_dialog_bottom)
    void OnClickOutSide() {
        requireDialog().dismiss();
    }

    /**
     * Does nothing for a null song or an empty or missing file path, since the tag editor needs a
     * file to work on.
     */
    private void editSongTag(Song song) {
        if (song != null && song.data != null && !song.data.isEmpty()) {
            DialogEditTagSong dialogEditTag = DialogEditTagSong.newInstance(song);
            dialogEditTag.show(fragmentManager != null ? fragmentManager : getParentFragmentManager(), "EditSongTag");
        }

    }

    /**
     * Must be called before the tag editor is opened for the given manager to be used; otherwise
     * the parent fragment manager is used.
     */
    public void configure(boolean playlistMode, FragmentManager fragmentManager) {
        isPlaylistMode = playlistMode;
        this.fragmentManager = fragmentManager;
    }


    /**
     * Builds a read-only dialog from the song's fields and its file on disk. Size, type, modified
     * date and added date are formatted by FileUtils, and dates use the format
     * FileUtils.getDateFormat(context) returns.
     */
    private void showSongProperties(Context context, Song song) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_mp_properties_song, null);
        builder.setView(view);

        TextView song_name = (TextView) view.findViewById(R.id.mp_tv_song_name);
        TextView album_name = (TextView) view.findViewById(R.id.mp_tv_album_name);
        TextView artist_name = (TextView) view.findViewById(R.id.mp_tv_artist_name);
        TextView location = (TextView) view.findViewById(R.id.mp_tv_location);
        TextView file_size = (TextView) view.findViewById(R.id.mp_tv_file_size);
        TextView file_type = (TextView) view.findViewById(R.id.mp_tv_file_type);
        TextView file_modified = (TextView) view.findViewById(R.id.mp_tv_file_modified);
        TextView file_date_added = (TextView) view.findViewById(R.id.mp_tv_file_date_added);

        TextView ok_button = (TextView) view.findViewById(R.id.btn_ok);

        song_name.setText(song.title);
        album_name.setText(song.albumName);
        artist_name.setText(song.artistName);
        location.setText(song.data);
        // File.length() returns 0 when the path does not exist, so a missing file shows the
        // formatted size of zero bytes.
        file_size.setText(FileUtils.formatFileSize(new File(song.data).length()));
        file_type.setText(FileUtils.getFileType(song.data));
        file_modified.setText(FileUtils.getModifiedDate(song.data, FileUtils.getDateFormat(context)));
        file_date_added.setText(FileUtils.getDateAdded(context, song, FileUtils.getDateFormat(context)));


        final AlertDialog dialog = builder.create();
        dialog.show();

        // The OK listener is attached after show(), which still works because it sits on the
        // custom view; the isShowing check prevents a second dismiss.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        if (playlists == null) {
            this.playlists = new ArrayList<>();
        }
    }

    @Override
    public void onSongsAdded() {

    }

    /**
     * Shows a picker over whatever list showPlaylists last stored. Picking a playlist adds the
     * song by playlist name; asking for a new one opens showNewPlaylistDialog for the same song.
     */
    public void addSongToPlaylist(Song song) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(playlists);
        dialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
            @Override
            public void onPlaylistPicked(Playlist playlist) {
                String playlistName = playlist.getPlaylistName();
                playlistManager.addSongToPlaylist(song, playlistName);
            }

            @Override
            public void onNewPlaylistRequested() {
                showNewPlaylistDialog(song);
            }
        });
        // The picker uses the parent fragment manager, not the one passed to configure().
        dialog.show(getParentFragmentManager(), "pick_playlist");
    }

    public void showNewPlaylistDialog(Song song) {
        // The dialog cannot be cancelled by back or an outside touch. With autoDismiss off, the
        // buttons do not close it themselves: onPlaylistCancel and onCreatePlaylist decide when it
        // goes away. Both buttons use the theme's home accent color.
        if (playlistDialog == null || !playlistDialog.isShowing()) {
            final int accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
            playlistDialog = new MaterialDialog.Builder(context)
                    .title(R.string.mp_add_new_playlist_title)
                    .cancelable(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(context.getString(R.string.mp_add_new_playlist_hint), "", SongPopupMenuHelper::ignoreInput)
                    .negativeText(R.string.mp_msg_cancel)
                    .onNegative(this::onPlaylistCancel)
                    .positiveText(R.string.mp_msg_add)
                    .negativeColor(accentColor)
                    .positiveColor(accentColor)
                    .autoDismiss(false)
                    .onPositive((dialog, action) -> onCreatePlaylist(song, dialog, action))
                    .build();

            playlistDialog.show();
        }
    }


    /**
     * input() requires a callback; the typed name is read from the input field when Add is
     * pressed.
     */
    private static void ignoreInput(MaterialDialog dialog, CharSequence input) {
        // ignore input function
    }

    private void onPlaylistCancel(MaterialDialog dialog, DialogAction which) {
        // The keyboard is hidden before dismissing, since the input field still has focus.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }


    private void onCreatePlaylist(Song song, MaterialDialog dialog, DialogAction which) {
        // The name is trimmed, so "  Rock " becomes "Rock" and all-space input counts as empty.
        String playlistName = dialog.getInputEditText().getText().toString().trim();

        // Returning here leaves the dialog open, because autoDismiss is off, so the user can
        // correct the name.
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "pact1");
            return;
        }

        // A name the presenter already has is rejected in the same way, with the dialog left open.
        if (playlistManager.playlistExists(playlistName)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "pact2");
            return;
        }

        playlistManager.createPlaylist(playlistName);

        // Errors while adding the song are dropped; the new playlist remains and the dialog still
        // closes below.
        try {
            playlistManager.addSongToPlaylist(song, playlistName);
        } catch (Exception e) {

        }

        dialog.dismiss();
    }


}
