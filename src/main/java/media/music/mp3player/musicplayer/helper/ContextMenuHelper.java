/*
 * Shows a bottom-anchored dialog with a header and a list of actions for one album, artist,
 * folder, genre or playlist. newInstance passes the item through the arguments.
 * newInstanceForPlaylist instead sets the playlist field, which takes precedence wherever both are
 * checked. onCreateView builds the header (title, count subtitle, cover), then bindMenuItems wires
 * each row to an ItemActionHandler action and hides rows that don't apply to the target's type.
 * Adding to a playlist runs through AddToPlaylistPresenter: the row first makes the presenter
 * gather the target's songs, then a picker either adds them to a chosen playlist or opens a name
 * dialog. The presenter reports back through showPlaylists and onSongsAdded.
 */
package media.music.mp3player.musicplayer.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;

import app.media.ExcludeFolderStore;
import app.media.ItemActionHandler;
import app.media.FolderAction;

import app.addtoplaylist.AddToPlaylistView;
import app.addtoplaylist.AddToPlaylistPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.AppPreferences;

import dialog.PlaylistPickerDialog;

import app.locale.LocaleUtils;

import app.theme.ThemeManager2;

public class ContextMenuHelper extends DialogFragment implements AddToPlaylistView {
  /**
   * Set by ButterKnife.bind at the end of onCreateView, which wires the outside-tap handler;
   * released in onDestroyView.
   */
  private Unbinder binder;
  /**
   * The host activity, captured in onCreateView and read later by every click listener and dialog;
   * null before then.
   */
  private Context context;

  /**
   * Target item read from the "popup_menu_helper_album" argument; null when built by
   * newInstanceForPlaylist, whose Bundle is empty.
   */
  private Parcelable parcelable;
  /**
   * Set only through setPlaylist and never written to the arguments; when non-null it is used as
   * the target instead of parcelable.
   */
  private Playlist playlist;

  TextView titleView;
  TextView subtitleView;
  ImageView coverView;

  /**
   * Created anew in each onCreateView; every row except add-to-playlist, hide/show folder and
   * change cover hands its action to it.
   */
  private ItemActionHandler actionHandler;
  /**
   * Created at the end of onCreateView, after the menu is bound; the listeners only touch it on
   * click, by which time it exists.
   */
  private AddToPlaylistPresenter presenter;
  /**
   * Kept so showNewPlaylistDialog can refuse to open a second name dialog while one is still
   * showing.
   */
  private MaterialDialog newPlaylistDialog;
  /**
   * Starts empty and is replaced only by showPlaylists; the picker receives whatever list is held
   * when it opens.
   */
  private List<Playlist> playlists = new ArrayList<>();

  /**
   * The dialog is built with autoDismiss(false), so cancel must hide the keyboard and dismiss it
   * explicitly.
   */
  private void onNewPlaylistCancel(MaterialDialog p, DialogAction a){
    UtilsLib.hideKeyboard(context, p.getInputEditText());
    p.dismiss();
  }

  /**
   * Validates the trimmed name, so "  Road  " becomes "Road". An empty name or one the presenter
   * already knows shows a toast and returns with the dialog still open. Otherwise the playlist is
   * created first and then filled with the songs gathered earlier by addSongsFromKeyValue.
   */
  private void onNewPlaylistConfirm(MaterialDialog p, DialogAction a){


    String name = p.getInputEditText().getText().toString().trim();
    if (name.isEmpty()) {
      MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "pact1");
      return;
    }

    if(presenter.playlistExists(name)){
      MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "pact2");
      return;
    }

    presenter.createPlaylist(name);

    // If adding fails, the playlist created above remains and only the error text is toasted;
    // String.valueOf turns a null message into "null".
    try {
      presenter.addSongsToNamedPlaylist(name);
    } catch (Exception e){
      MusicUtils.showToast(context, String.valueOf(e.getLocalizedMessage()), "pact3");
    }

    // Reached after success or a caught failure; only the two validation returns keep the dialog
    // open.
    p.dismiss();

  }

  /**
   * Does nothing; the typed name is read only when the positive button is pressed.
   */
  private static void onInputChanged(MaterialDialog d, CharSequence s){

  }

  /**
   * The Parcelable is stored under the key that onCreateView reads back, so the target survives
   * recreation through the arguments.
   */
  public static ContextMenuHelper newInstance(Parcelable album) {
    ContextMenuHelper fragment = new ContextMenuHelper();
    Bundle args = new Bundle();
    args.putParcelable("popup_menu_helper_album", album);

    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * The playlist lives in a field, not the arguments, so the instance is retained across
   * configuration changes to keep it. An empty Bundle is still set, so getArguments() in
   * onCreateView is non-null and yields a null parcelable.
   */
  public static ContextMenuHelper newInstanceForPlaylist(Playlist playlist) {
    ContextMenuHelper fragment = new ContextMenuHelper();

    fragment.setRetainInstance(true);
    fragment.setPlaylist(playlist);

    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    fragment.setArguments(new Bundle());

    return fragment;
  }

  /**
   * Every row's listener dismisses the dialog before acting, so the action runs with the menu
   * already closed. target is the playlist when one is set, otherwise the parcelable.
   */
  private void bindMenuItems(View view, final Object target) {
    LinearLayout play = (LinearLayout) view.findViewById(R.id.mp_pw_play);

    play.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();
        actionHandler.performAction(target, FolderAction.PLAY);
      }
    });

    LinearLayout shuffle = (LinearLayout) view.findViewById(R.id.mp_pw_shuffle_all);
    shuffle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();
        actionHandler.performAction(target, FolderAction.SHUFFLE_ALL);
      }
    });

    LinearLayout play_next = (LinearLayout) view.findViewById(R.id.mp_pw_play_next);
    play_next.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();
        actionHandler.performAction(target, FolderAction.PLAY_NEXT);
      }
    });

    LinearLayout addToQueue = (LinearLayout) view.findViewById(R.id.mp_pw_add_to_queue);
    addToQueue.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();
        actionHandler.performAction(target, FolderAction.ADD_TO_QUEUE);
      }
    });

    LinearLayout share = (LinearLayout) view.findViewById(R.id.mp_pw_share);
    share.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();
        actionHandler.performAction(target, FolderAction.SHARE);
      }
    });

    LinearLayout addToPlaylist = (LinearLayout) view.findViewById(R.id.mp_pw_add_playlist);
    addToPlaylist.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();

        // The target's type picks the key the presenter filters songs by: an album named "Hits"
        // gives ("ALBUM_NAME", "Hits"), and a playlist with id 7 gives ("PLAYLIST_ID", "7"). Other
        // types add no filter, but the picker still opens.
        if (target instanceof Album) {
          Album album = (Album) target;
          presenter.addSongsFromKeyValue("ALBUM_NAME", album.getAlbumName());
        } else if (target instanceof Artist) {
          Artist artist = (Artist) target;
          presenter.addSongsFromKeyValue("ARTIST_NAME", artist.getArtistName());
        } else if (target instanceof Playlist) {
          Playlist playlist = (Playlist) target;
          presenter.addSongsFromKeyValue("PLAYLIST_ID", String.valueOf(playlist.getId()));
        } else if (target instanceof Folder) {
          Folder folder = (Folder) target;
          presenter.addSongsFromKeyValue("FOLDER_ID", String.valueOf(folder.getId()));
        } else if (target instanceof Genre) {
          Genre genre = (Genre) target;
          presenter.addSongsFromKeyValue("GENRE_NAME", genre.getGenreName());
        }

        showPlaylistPicker();
      }
    });



    LinearLayout addFavorite = (LinearLayout) view.findViewById(R.id.mp_pw_add_favorite);
    View sp_addPlaylist = view.findViewById(R.id.mp_spAddPlaylist);
    // The favorites playlist cannot be added to favorites, so its row is hidden. The separator
    // stays hidden in both branches.
    if (getPlaylist() != null && getPlaylist().getFavorite()) {
      addFavorite.setVisibility(View.GONE);
      sp_addPlaylist.setVisibility(View.GONE);
    } else {
      addFavorite.setVisibility(View.VISIBLE);
      sp_addPlaylist.setVisibility(View.GONE);
      addFavorite.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          requireDialog().dismiss();
          actionHandler.performAction(target, FolderAction.ADD_TO_FAVORITES);
        }
      });
    }

    LinearLayout addBlacklist = (LinearLayout) view.findViewById(R.id.mp_pw_add_blacklist);
    View sp_blackList = view.findViewById(R.id.mp_sp_blacklist);
    TextView txt_blackList = (TextView) view.findViewById(R.id.mp_tv_blacklist);
    ImageButton showInPopup_ib = (ImageButton) view.findViewById(R.id.mp_ib_blacklist);
    // Reused below to decide the rename, title and properties rows.
    boolean isFolder = target instanceof Folder;
    if (isFolder) {
      addBlacklist.setVisibility(View.VISIBLE);
      sp_blackList.setVisibility(View.VISIBLE);
      // The row's icon, label and action depend on whether the database currently marks this
      // folder as excluded. Each action updates both ExcludeFolderStore and the DAO, then toasts
      // the folder name.
      if (DatabaseManager.getInstance().getDaoHelper().isExcludeFolder(((Folder) target).getId())) {
        showInPopup_ib.setImageResource(R.drawable.ic_remove_blacklist);
        txt_blackList.setText(R.string.mp_s_remove_from_blacklist);
        addBlacklist.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            requireDialog().dismiss();
            Folder f = (Folder) target;
            ExcludeFolderStore.removeExcludeFolder(context, f.getPath());
            DatabaseManager.getInstance().getDaoHelper().excludeFolder(f, false);
            MusicUtils.showToast(context, "'" + f.getName() + "' " + LocaleUtils.getLocalizedContext(context).getString(R.string.mp_txt_show_folder), "txt_show_folder");
          }
        });
      } else {
        showInPopup_ib.setImageResource(R.drawable.ic_blacklist);
        txt_blackList.setText(R.string.hide_folder);
        addBlacklist.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            requireDialog().dismiss();
            Folder f = (Folder) target;
            ExcludeFolderStore.addExcludeFolder(context, f.getPath());
            DatabaseManager.getInstance().getDaoHelper().excludeFolder(f, true);
            MusicUtils.showToast(context, "'" + f.getName() + "' " + LocaleUtils.getLocalizedContext(context).getString(R.string.mp_txt_hide_folder), "txt_hidden_folder");
          }
        });
      }
    } else {
      addBlacklist.setVisibility(View.GONE);
      sp_blackList.setVisibility(View.GONE);
    }

    LinearLayout addCover = (LinearLayout) view.findViewById(R.id.mp_pw_changecover);
    View sp_chgCover = view.findViewById(R.id.mp_sp_chgcover);
    // Genres, folders and artists hide the change-cover row, leaving it for albums and playlists.
    boolean nsr = target instanceof Genre || target instanceof Folder || target instanceof Artist;
    if (nsr) {
      addCover.setVisibility(View.GONE);
      sp_chgCover.setVisibility(View.GONE);
    }
    addCover.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requireDialog().dismiss();

        Intent editCoverIntent = new Intent(context, EditCoverMPActivity.class);

        // Albums and artists open the cover editor with type 1 and the object itself; playlists
        // use type 2 and pass only the id.
        if (target instanceof Artist || target instanceof Album) {
          editCoverIntent.putExtra("EDIT_COVER_TYPE_KEY", 1);
          editCoverIntent.putExtra("EDIT_COVER_OBJ", (Parcelable) target);
          context.startActivity(editCoverIntent);
        }

        if (getPlaylist() != null) {
          editCoverIntent.putExtra("EDIT_COVER_TYPE_KEY", 2);
          editCoverIntent.putExtra("EDIT_COVER_PLID", playlist.getId());
          context.startActivity(editCoverIntent);
        }
      }
    });

    LinearLayout rename = (LinearLayout) view.findViewById(R.id.mp_pw_rename);
    View sp_rename = view.findViewById(R.id.mp_sp_rename);
    // Rename is hidden for the favorites playlist, for playlists with a negative id, and for
    // folders on Android 11 (API 30) and above.
    if ((getPlaylist() != null && (getPlaylist().getFavorite() || getPlaylist().getId() < 0)) || (isFolder
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
      rename.setVisibility(View.GONE);
      sp_rename.setVisibility(View.GONE);
    } else {
      rename.setVisibility(View.VISIBLE);
      sp_rename.setVisibility(View.GONE);
      rename.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          requireDialog().dismiss();
          // Compares case-insensitively against one fixed folder under the external storage root
          // and refuses to rename it with a toast.
          if (target instanceof Folder && ((Folder) target).getPath()
              .equalsIgnoreCase(Environment.getExternalStorageDirectory().toString() + "/SendAnywhere")) {
            MusicUtils.showToastRes(context, R.string.mp_s_cannot_rename_smartshare_folder, "smartshare");
            return;
          }
          actionHandler.performAction(target, FolderAction.RENAME);
        }
      });
    }

    LinearLayout delete = (LinearLayout) view.findViewById(R.id.mp_pw_delete);
    // For playlists the delete hint text is replaced with the playlist-specific explanation.
    if (getPlaylist() != null) {
      TextView del_hint = (TextView) view.findViewById(R.id.mp_tv_del_hint);
      del_hint.setText(R.string.mp_pl_del_expl);
    }

    // Playlists with a negative id and genres cannot be deleted
    if (getPlaylist() != null && getPlaylist().getId() < 0) {
      delete.setVisibility(View.GONE);
    } else if (target instanceof Genre) {
      delete.setVisibility(View.GONE);
    } else {
      delete.setVisibility(View.VISIBLE);
    }

    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requireDialog().dismiss();
        actionHandler.performAction(target, FolderAction.DELETE);
      }
    });

    TextView properties = (TextView) view.findViewById(R.id.mp_tv_properties);
    // Label precedence: playlist name, then album, artist, folder or genre name, else an empty
    // string.
    properties.setText(getPlaylist() != null ? getPlaylist().getPlaylistName()
        : (target instanceof Album ? ((Album) target).getAlbumName()
            : (target instanceof Artist ? ((Artist) target).getArtistName()
                : (isFolder ? ((Folder) target).getName() : (target instanceof Genre ? ((Genre) target).getGenreName() : "")))));

    LinearLayout props = (LinearLayout) view.findViewById(R.id.mp_pw_song_properties);
    // The song-properties row is hidden for every target type this menu handles, so it shows only
    // for a target of some other type.
    if (target instanceof Genre || isFolder || target instanceof Artist || target instanceof Album
        || getPlaylist() != null) {
      props.setVisibility(View.GONE);
    }
  }

  /**
   * The picker receives the list last delivered by showPlaylists, which is empty if none has
   * arrived. Picking a playlist adds the gathered songs by its name; asking for a new one opens
   * the name dialog.
   */
  public void showPlaylistPicker() {

      PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(playlists);
      dialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener(){

          @Override
          public void onPlaylistPicked(Playlist playlist){
              String name = playlist.getPlaylistName();
              presenter.addSongsToNamedPlaylist(name);
          }

          @Override
          public void onNewPlaylistRequested(){
              showNewPlaylistDialog();
          }
      });

      dialog.show(getParentFragmentManager(), "pick_playlist");

  }

  /**
   * Callback from the presenter once songs are added; it toasts success and closes the menu
   * dialog.
   */
  @Override public void onSongsAdded( ){
    MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "stpla1");
    requireDialog().dismiss();
  }

  /**
   * The playlist, if set, is the target instead of the parcelable, matching the header choice in
   * onCreateView.
   */
  public void setupMenu(View view) {
    if (getPlaylist() != null) {
      bindMenuItems(view, getPlaylist());
    } else {
      bindMenuItems(view, parcelable);
    }

    ThemeManager2.getInstance().getSelectedTheme();
  }

  public void showNewPlaylistDialog(){
        // Stops a second name dialog from stacking on one that is still showing.
        if(newPlaylistDialog != null && newPlaylistDialog.isShowing()) return;
        
        // Both buttons are tinted with the theme's accent colour, resolved from the
        // home_accent_color attribute.
        int resId = MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color);
        int color = ContextCompat.getColor(context, resId);

        // cancelable(false) and autoDismiss(false) mean only the two buttons close the dialog,
        // which lets confirm keep it open after a validation failure.
        newPlaylistDialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.mp_add_new_playlist_hint), "", (d, s) -> onInputChanged(d, s))
                .negativeText(R.string.mp_msg_cancel)
                .negativeColor(color)
                .onNegative((p, a) -> onNewPlaylistCancel(p, a))
                .positiveText(R.string.mp_msg_add)
                .positiveColor(color)
                .autoDismiss(false)
                .onPositive((p, a) -> onNewPlaylistConfirm(p, a))
                .build();

        newPlaylistDialog.show();
    }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Anchors the window at the bottom, full width and content height, with a transparent
    // background and the AnimationDialog transition.
    requireDialog().getWindow().setGravity(Gravity.BOTTOM);
    requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    requireDialog().getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
  }

  /**
   * Order matters: context and parcelable are set before the header and menu use them, and
   * ButterKnife binding and the presenter come after setupMenu.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    parcelable = getArguments().getParcelable("popup_menu_helper_album");

    actionHandler = new ItemActionHandler(context);

    final View view = inflater.inflate(R.layout.mp_popup_more, container, false);

    titleView = (TextView) view.findViewById(R.id.tv_name);
    subtitleView = (TextView) view.findViewById(R.id.mp_tv_playing_song_author);
    coverView = (ImageView) view.findViewById(R.id.mp_iv_cover_playing_song);

    // The subtitle counts use the singular string for 1 or fewer, so 0 tracks also reads as
    // singular, e.g. "0 " plus the one-song text.
    String title = "", subtitle = "", number_song = "";
    if (getPlaylist() != null) {

      Playlist playlist = getPlaylist();

      title = playlist.getPlaylistName();

      int noOfSong = playlist.getNoOfTracks();

      number_song = Long.toString(noOfSong) + " ";

      if (noOfSong <= 1) {
        number_song += context.getString(R.string.mp_info_song_one);
      } else {
        number_song += context.getString(R.string.mp_info_song_multi);
      }

      // The total duration is appended only below 500 tracks; with 12 tracks the subtitle reads
      // "12 <songs>  |  <duration>".
      if (noOfSong < 500) {
        number_song += "  |  " + MusicUtils.formatDurationAuto(playlist.totalTime);
      }

      subtitle = number_song;

      // Cover priority: the playlist's own cover file, then the avatar song's custom cover, then
      // the avatar song's data path, which is an empty string when there is no avatar song.
      if (playlist.getCphoto()) {
        MusicUtils.loadFileCoverWithIcon(context, MusicUtils.getPlaylistCoverPath("" + playlist.getId()), R.drawable.ic_img_playlist, coverView);
      } else if (playlist.getSongAvatar() != null && playlist.getSongAvatar().getCphoto()) {
        MusicUtils.loadFileCoverWithIcon(context,
            MusicUtils.findCoverPath(playlist.getSongAvatar().getCursorId(), playlist.getSongAvatar().getId(), playlist.getSongAvatar().getPhotoName())
            , R.drawable.ic_img_playlist, coverView);
      } else {
        String m_cover_Path = "";
        if (playlist.getSongAvatar() != null) {
          m_cover_Path = playlist.getSongAvatar().data;
        }
        MusicUtils.loadFileCoverSquare(context, m_cover_Path, R.drawable.ic_img_playlist, coverView);
      }
    } else {
      if (parcelable instanceof Folder) {
        Folder folder = (Folder) parcelable;
        title = folder.getName();
        subtitle = folder.getPath();
        MusicUtils.loadObjectCover(context, R.drawable.ic_img_folders, R.drawable.ic_img_folders, coverView);
      } else if (parcelable instanceof Album) {
        Album album = (Album) parcelable;
        title = album.getAlbumName();

        int noOfSong = album.getNoOfTracks();

        number_song = Long.toString(noOfSong) + " ";

        if (noOfSong <= 1) {
          number_song += context.getString(R.string.mp_info_song_one);
        } else {
          number_song += context.getString(R.string.mp_info_song_multi);
        }


        // The album subtitle puts the album info first, e.g. "<info>  |  3 <songs>".
        subtitle = album.getAlbumInfo() + "  |  " + number_song;

        // A custom cover name saved in preferences wins over the album art URI.
        String cover = AppPreferences.getAlbumCover(context, album.getAlbumName());
        if (cover != null) {
          MusicUtils.loadFileCoverDefault(context, MusicUtils.getAlbumCoverPath(cover), coverView);
        } else {
          MusicUtils.loadFileCoverWithIcon(context, album.getAlbumArtUri().toString(), R.drawable.ic_img_albums, coverView);
        }
      } else if (parcelable instanceof Artist) {
        Artist artist = (Artist) parcelable;
        title = artist.getArtistName();

        // The artist subtitle joins two counts, e.g. "2 <albums>  |  40 <songs>", each using the
        // singular form for 1 or fewer.
        int noOfAlbum = artist.getNoOfAlbums();

        number_song = Long.toString(noOfAlbum) + " ";

        if (noOfAlbum <= 1) {
          number_song += context.getString(R.string.mp_info_album_one);
        } else {
          number_song += context.getString(R.string.mp_info_album_multi);
        }

        int noOfSong = artist.getNoOfTracks();
        number_song += "  |  ";

        number_song += Long.toString(noOfSong) + " ";

        if (noOfSong <= 1) {
          number_song += context.getString(R.string.mp_info_song_one);
        } else {
          number_song += context.getString(R.string.mp_info_song_multi);
        }

        subtitle = number_song;

        // As for albums, a saved custom cover overrides the artist art URI.
        String cover = AppPreferences.getArtistCover(context, artist.getArtistName());
        if (cover != null) {
          MusicUtils.loadFileCoverDefault(context, MusicUtils.getArtistCoverPath(cover), coverView);
        } else {
          MusicUtils.loadObjectCover(context, artist.getAlbumArtUri(), R.drawable.ic_img_artist, coverView);
        }
      } else if (parcelable instanceof Genre) {
        // Genres get a title and track count but no cover load, so coverView keeps its layout
        // default.
        Genre genre = (Genre) parcelable;
        title = genre.getGenreName();

        int noOfSong = genre.getNoOfTracks();

        number_song = Long.toString(noOfSong) + " ";

        if (noOfSong <= 1) {
          number_song += context.getString(R.string.mp_info_song_one);
        } else {
          number_song += context.getString(R.string.mp_info_song_multi);
        }

        subtitle = number_song;
      }
    }

    titleView.setText(title);
    subtitleView.setText(subtitle);
    setupMenu(view);
    // Binding here connects the outside-tap handler OnClickOutSide to mp_pu_transparent.
    binder = ButterKnife.bind(this, view);
    presenter = new AddToPlaylistPresenter(context);
    // Attaching lets the presenter call back into showPlaylists, showMessage and onSongsAdded.
    presenter.attachView(this);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Detaches the presenter so its callbacks no longer reach this destroyed view.
    presenter.clearView();
    if (binder != null) {
      binder.unbind();
    }
  }

  @Override public void showPlaylists(List<Playlist> playlists){
    this.playlists = playlists;
    // A null list becomes empty, so the picker never receives null.
    if(this.playlists == null) this.playlists = new ArrayList<>();
  }

  /**
   * Presenter messages are ignored here.
   */
  @Override public void showMessage(String message){

  }

/**
 * A tap on the transparent area around the menu closes the dialog.
 */
@OnClick(R.id.mp_pu_transparent) void OnClickOutSide() {
    requireDialog().dismiss();
  }

  public Playlist getPlaylist() {
    return playlist;
  }

  public void setPlaylist(Playlist playlist) {
    this.playlist = playlist;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
