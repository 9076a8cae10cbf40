/*
 * Lets the user replace or reset the cover image of one song, an album or artist, a playlist, or a
 * batch of songs, chosen by an integer edit type read from the launching intent. onCreate loads
 * the target, init sets the title and wires the search, revert and photo-pick buttons, and
 * loadAvatar shows the current cover. A picked image goes to UCrop, which writes a square crop to
 * a "_tmp" file keyed for that target; onActivityResult previews it and sets coverState to 1,
 * while revert sets it to 0. On save, the code reads coverState and either renames the temp file
 * to its final name and records it, or deletes custom files. It then updates the database, the
 * play queue, preferences and event listeners before closing.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import app.prefs.AppPreferences;

import io.reactivex.schedulers.Schedulers;

import app.scheduler2.MainScheduler;

import lifecycle.LifecycleHelper;

import io.reactivex.Emitter;
import io.reactivex.Observable;

import app.theme.ThemeManager2;

import database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;

import events.AppEvent;
import events.EventType;

import sync.SongCoverSync;

/**
 * Every branch below switches on editType: 0 is one song by id, 1 is an Album or Artist parcel, 2
 * is a playlist by id, 3 is a list of songs; a cover file's folder and key follow the same split
 * in onActivityResult, renameTempCover and onSaveItemSelected.
 */
public class EditCoverMPActivity extends BaseActivity {
    @BindView(R.id.mp_tv_search_hint)
    TextView tv_search_hint;

    @BindView(R.id.btn_revert_default_cover)
    ImageView tv_revert_default;

    @BindView(R.id.mp_cb_apply_to_songs)
    CheckBox cb_apply_to_songs;

    @BindView(R.id.mp_iv_item_song_avatar)
    ImageView ivItemSongAvatar;

    @BindView(R.id.btn_add_photo_cover)
    ImageView tv_use_phone_photo;

    @BindView(R.id.mp_tv_song_names)
    TextView tv_song_names;

    /**
     * Loaded only in edit type 0 when the intent carries a song id; the type 0 paths dereference
     * it.
     */
    private Song song = null;
    private Playlist playlist;

    /**
     * Defaults to 0, so an intent without the type extra falls into the single-song branch.
     */
    private int editType = 0;
    private Parcelable parcelable = null;
    private ArrayList<Song> songList;

    /**
     * -99 is the same default passed to getLongExtra, used when the intent has no playlist id.
     */
    private long playlistId = -99L;
    /**
     * Save state: -1 means nothing chosen, 0 means the revert button was pressed, 1 means a
     * cropped temp file exists and is previewed; onSaveItemSelected acts only on 0 and 1.
     */
    private int coverState = -1;
    /**
     * Built from the current time in types 1 and 3, so each session writes to a new file name, for
     * example "12345" for an album or "m_12345" for a batch; the album or artist key saved earlier
     * stays in preferences until a save replaces it.
     */
    private String coverKey;

    private Context context;

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;

    /**
     * Lifecycle calls are forwarded only when this is non-null.
     */
    LifecycleHelper lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_edit_cover);

        ButterKnife.bind(this);

        context = this;

        Intent i = getIntent();
        if (i != null) {
            // Missing extras give 0, so an unknown or absent type falls into the song branch at
            // the end.
            editType = i.getIntExtra("EDIT_COVER_TYPE_KEY", 0);
            if (editType == 1) {
                parcelable = i.getParcelableExtra("EDIT_COVER_OBJ");
                // A fresh key each time avoids writing over the file that the current stored key
                // points to while the user is still choosing.
                coverKey = "" + System.currentTimeMillis();
            } else if (editType == 2) {
                playlistId = i.getLongExtra("EDIT_COVER_PLID", -99L);
                // The playlist is looked up once here; later branches read its id, name, avatar
                // song and cphoto flag from this object.
                playlist = DatabaseManager.getInstance().getDaoHelper().getPlaylist(playlistId);
            } else if (editType == 3) {
                // Batch edits reuse the "EDIT_COVER_OBJ" key, but as a parcelable list rather than
                // a single parcel.
                songList = getIntent().getExtras().getParcelableArrayList("EDIT_COVER_OBJ");
                coverKey = "m_" + System.currentTimeMillis();
            } else {
                // A missing id leaves song null, and init then shows an empty title.
                long song_id = getIntent().getLongExtra("LONG_SONG_ID_KEY", -1L);
                if (song_id != -1L) {
                    song = DatabaseManager.getInstance().getDaoHelper().getSong(song_id);
                }
            }
        }

        // init and loadAvatar read the fields set above, so this must come after the intent is
        // parsed.
        init();
        showAdsIfEnabled();
    }

    /**
     * Copies the file in 1 KB chunks and returns true when the whole stream was written. Failures
     * while opening dest, writing, or closing dest give false, and dest is always closed first. A
     * missing source throws from the FileInputStream constructor outside the inner catch and is
     * rethrown unchecked by sneakyThrow. The copy helpers below wrap the call and turn that into
     * false.
     */
    public static boolean copyFile(File file, File dest) {
        try {
            InputStream room = new FileInputStream(file);
            try {
                OutputStream db = new FileOutputStream(dest);
                try {
                    byte[] endTime = new byte[1024];
                    while (true) {
                        int len1 = room.read(endTime);
                        // read returns -1 at end of stream; the <= 0 test also stops on a
                        // zero-length read.
                        if (len1 <= 0) {
                            break;
                        }
                        db.write(endTime, 0, len1);
                    }
                } catch (Exception e1) {
                    // Rethrown so that the finally closes dest before the outer catch turns the
                    // error into false.
                    throw e1;
                } finally {
                    db.close();
                }
            } catch (Exception e1) {
                return false;
            } finally {
                room.close();
            }
            return true;
        } catch (Throwable th) {
            // sneakyThrow always throws; the throw keyword only satisfies Java's rule that this
            // path must end in a return or throw.
            throw sneakyThrow(th);
        }
    }

    /**
     * Moves the cropped "_tmp" file to its final name, building both paths with the same folder
     * and key rules onActivityResult used to create the temp file. For a song with id 42 that is
     * photo path "42_tmp" to "42"; for a playlist it uses the playlist id; for album, artist and
     * batch it uses coverKey. Returns true when the temp file existed, and false when it did not,
     * when no branch set a path, or when an exception occurs.
     */
    private boolean renameTempCover() {
        try {
            File curFile = null;
            File fileSave = null;
            if (editType == 0) {
                String keyTemp = song.getId() + "_tmp";
                String key = "" + song.getId();
                curFile = new File(MusicUtils.getPhotoCoverPath(keyTemp));
                fileSave = new File(MusicUtils.getPhotoCoverPath(key));
            } else if (editType == 1) {
                String keyTemp = coverKey + "_tmp";
                String key = coverKey;
                if (parcelable instanceof Album) {
                    curFile = new File(MusicUtils.getAlbumCoverPath(keyTemp));
                    fileSave = new File(MusicUtils.getAlbumCoverPath(key));
                }
                if (parcelable instanceof Artist) {
                    curFile = new File(MusicUtils.getArtistCoverPath(keyTemp));
                    fileSave = new File(MusicUtils.getArtistCoverPath(key));
                }

            } else if (editType == 2) {
                String keyTemp = playlist.getId() + "_tmp";
                String key = "" + playlist.getId();
                curFile = new File(MusicUtils.getPlaylistCoverPath(keyTemp));
                fileSave = new File(MusicUtils.getPlaylistCoverPath(key));
            } else if (editType == 3) {
                String keyTemp = coverKey + "_tmp";
                String key = coverKey;
                curFile = new File(MusicUtils.getPhotoCoverPath(keyTemp));
                fileSave = new File(MusicUtils.getPhotoCoverPath(key));
            }
            // The existence check makes a save without a completed crop return false, so
            // onSaveItemSelected records nothing.
            if (curFile != null && curFile.exists()) {
                curFile.renameTo(fileSave);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Copies the album cover saved under coverKey into the song photo folder as "album_" + key,
     * for example "album_12345", so each song can point at it by photo name. It reads the final
     * file, so it must run after renameTempCover. Any earlier copy with that name is deleted
     * first.
     */
    private boolean copyAlbumCover(String coverKey) {
        try {
            File curFile = new File(MusicUtils.getAlbumCoverPath(coverKey));
            File saveFile = new File(MusicUtils.getPhotoCoverPath("album_" + coverKey));
            if (saveFile.exists()) {
                saveFile.delete();
            }
            return copyFile(curFile, saveFile);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same as copyAlbumCover, but copies from the artist folder to "artist_" + key.
     */
    private boolean copyArtistCover(String coverKey) {
        try {
            File curFile = new File(MusicUtils.getArtistCoverPath(coverKey));
            File saveFile = new File(MusicUtils.getPhotoCoverPath("artist_" + coverKey));
            if (saveFile.exists()) {
                saveFile.delete();
            }
            return copyFile(curFile, saveFile);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Emits a copy result that was already computed and completes; the copy itself runs on the
     * caller's thread before the Observable is created.
     */
    private static void emitAlbumCopy(boolean result, Emitter<Boolean> emitter) {
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Runs on the main scheduler after the album copy. On a successful copy it loads every song in
     * the album by name, flags each as having a custom photo named "album_" + coverKey, and passes
     * them to updateSongsCover. A false result or an empty or null list changes nothing.
     */
    private void applyAlbumCover(boolean applyAlbum) {
        if (applyAlbum) {
            List<Song> songs = DatabaseManager.getInstance().getDaoHelper()
                    .getSongListInAlbumWithoutSort(((Album) parcelable).getAlbumName());
            if (songs != null && songs.size() > 0) {
                for (Song itemSong : songs) {
                    itemSong.setCphoto(true);
                    // The name must equal the file copyAlbumCover wrote, or these songs will point
                    // at a file that is not there.
                    itemSong.setPhotoName("album_" + coverKey);
                }
                updateSongsCover(songs, true, "album_" + coverKey);
            }
        }
    }

    private static void handleAlbumError(Throwable err) {
    }

    /**
     * Artist counterpart of emitAlbumCopy.
     */
    private static void emitArtistCopy(boolean result, Emitter<Boolean> emitter) {
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Artist counterpart of applyAlbumCover: it flags the artist's songs with photo name "artist_"
     * + coverKey and persists them through updateSongsCover.
     */
    private void applyArtistCover(boolean applyArtist) {
        if (applyArtist) {
            List<Song> songs = DatabaseManager.getInstance().getDaoHelper()
                    .getSongListInArtistWithoutSort(((Artist) parcelable).getArtistName());
            if (songs != null && songs.size() > 0) {
                for (Song itemSong : songs) {
                    itemSong.setCphoto(true);
                    itemSong.setPhotoName("artist_" + coverKey);
                }
                updateSongsCover(songs, true, "artist_" + coverKey);
            }
        }
    }

    private static void handleArtistError(Throwable err) {
    }

    /**
     * Applies a single song's cover change in four places: the first queue entry with the same
     * cursor id, a COVER_IMAGE_CHANGED event when that song is the one playing, the database row,
     * and SongCoverSync. It requires song to be non-null. curPhoto is null when reverting and the
     * song id string when setting a cover.
     */
    private void updateSongCover(boolean cphoto, String curPhoto) {
        List<Song> songList = MusicPlayerManager.getQueue();
        for(Song song1: songList) {
            if(song1.getCursorId() == song.getCursorId()) {
                song1.setCphoto(cphoto);
                song1.setPhotoName(curPhoto);
                // Only the first queue entry with this cursor id is updated.
                break;
            }
        }
        if (MusicPlayerManager.getCurrentSong() != null
                && MusicPlayerManager.getCurrentSong().getCursorId() == song.getCursorId()) {
            EventBus.getDefault().post(new AppEvent(EventType.COVER_IMAGE_CHANGED));
        }
        DatabaseManager.getInstance().getDaoHelper().updateCphotoSong(song.getId(), song.getCursorId(), cphoto, curPhoto);
        SongCoverSync.getInstance(this).updateCover(song.getCursorId(), cphoto, curPhoto);
    }

    /**
     * Batch form of updateSongCover. It walks the queue against the given list (queue size times
     * list size comparisons) and updates every queue entry whose cursor id appears in the list. It
     * posts at most one event and then persists the list.
     */
    private void updateSongsCover(List<Song> songList1, boolean cphoto, String curPhoto) {
        List<Song> songList = MusicPlayerManager.getQueue();
        for(Song song1: songList) {
            for(Song song2 : songList1) {
                if(song1.getCursorId() == song2.getCursorId()) {
                    song1.setCphoto(cphoto);
                    song1.setPhotoName(curPhoto);
                    break;
                }
            }
        }

        for(Song song2 : songList1) {
            if (MusicPlayerManager.getCurrentSong() != null
                    && MusicPlayerManager.getCurrentSong().getCursorId() == song2.getCursorId()) {
                EventBus.getDefault().post(new AppEvent(EventType.COVER_IMAGE_CHANGED));
                // One event is enough however many edited songs match the current one, so the loop
                // stops after the first hit.
                break;
            }
        }
        // The list's own objects are written, so callers set cphoto and photoName on them
        // beforehand, as applyAlbumCover and the batch save do.
        DatabaseManager.getInstance().getDaoHelper().updateSongs(songList1);
        SongCoverSync.getInstance(this).updateCovers(songList1, cphoto, curPhoto);
    }

    /**
     * Sets the title by edit type, builds the search word, wires the three click handlers and
     * finally shows the current cover.
     */
    private void init() {
        String title = "";
        if (editType == 0) {
            if (song != null) {
                // A song's title is its title and artist name joined by a space.
                title = song.title + " " + song.artistName;
            }
        } else if (editType == 1) {
            if (parcelable != null) {
                if (parcelable instanceof Album) {
                    title = ((Album) parcelable).getAlbumName();
                }
                if (parcelable instanceof Artist) {
                    title = ((Artist) parcelable).getArtistName();
                }
            }
        } else if (editType == 2) {
            title = playlist.getPlaylistName();
        } else if (editType == 3) {
            // For example, three songs give the mp_multi_songs text followed by " [3]".
            title = getString(R.string.mp_multi_songs) + " [" + songList.size() + "]";
            tv_song_names.setVisibility(View.VISIBLE);
            // Batch mode has no default cover to restore, so the revert button is hidden.
            tv_revert_default.setVisibility(View.GONE);
            // The names are joined with ", " after each one, so two songs "A" and "B" show as "[A,
            // B, ]".
            StringBuilder builder = new StringBuilder("[");
            for (Song song : songList) {
                builder.append(song.title);
                builder.append(", ");
            }
            builder.append("]");

            tv_song_names.setText(builder);
        }

        setToolbarTitle(title);

        applyThemeBackground(container);

        String word = title;
        if (editType == 3) {
            // The search for a batch uses only the first song's title; an empty list would throw
            // here.
            word = songList.get(0).title;
        }

        // A separate effectively final copy is needed because the anonymous listener captures it.
        String finalWord = word;
        tv_search_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode escapes spaces and reserved characters so the title becomes a single
                // query value.
                String url = "https://www.google.com/search?tbm=isch&q=" + Uri.encode(finalWord);
                openSearchUrl(url);
            }
        });


        // Revert only previews the default artwork and sets coverState to 0; files and records
        // change only when the user saves.
        tv_revert_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverState = 0;
                if (editType == 0) {
                    MusicUtils.loadCover300WithTime(context, song.getData(), ivItemSongAvatar, song.getDateModified());
                } else if (editType == 1) {
                    if (parcelable != null) {
                        if (parcelable instanceof Album) {
                            MusicUtils.loadObjectCover(context, ((Album) parcelable).getAlbumArtUri(), R.drawable.ic_img_albums_300, ivItemSongAvatar);
                        }
                        if (parcelable instanceof Artist) {
                            MusicUtils.loadObjectCover(context, ((Artist) parcelable).getAlbumArtUri(), R.drawable.ic_img_artist_300, ivItemSongAvatar);
                        }
                    }
                } else if (editType == 2) {
                    if (playlist.getSongAvatar() != null && playlist.getSongAvatar().getCphoto()) {
                        MusicUtils.loadFileCoverSquare(context, MusicUtils.findCoverPath(playlist.getSongAvatar().getCursorId(),
                                playlist.getSongAvatar().getId(), playlist.getSongAvatar().getPhotoName()), R.drawable.ic_img_playlist_300, ivItemSongAvatar);
                    } else {
                        MusicUtils.loadCoverSquare(context, playlist.getSongAvatar() != null ? playlist.getSongAvatar().data : "", R.drawable.ic_img_playlist_300, ivItemSongAvatar);
                    }
                }
            }
        });

        tv_use_phone_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 13 and later the READ_MEDIA_IMAGES request is made only when the
                // preference flag is set and the permission is missing; the answer arrives in
                // onRequestPermissionsResult under the same request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        AppPreferences.isNeedReqImgPermission(EditCoverMPActivity.this) &&
                        !MusicUtils.hasImagePermission(EditCoverMPActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2368);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!MusicUtils.canResolveIntent(context, intent)) {
                        Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        chooseIntent.setType("image/*");
                        intent = Intent.createChooser(chooseIntent, getString(R.string.mp_select_photo));
                    }
                    // If no activity can be started, the exception is ignored and the tap does
                    // nothing.
                    try {
                        startActivityForResult(intent, 1001);
                    } catch (Exception ignore) {
                    }
                }
            }
        });

        loadAvatar();
    }

    /**
     * Shows the cover currently in effect. A song uses its custom file when cphoto is set and
     * otherwise its embedded art. An album or artist uses the key stored in preferences under its
     * name, and falls back to its art URI with a default drawable. A playlist uses its own file
     * when flagged, then its avatar song's custom file, then that song's embedded art.
     */
    private void loadAvatar() {
        if (editType == 0) {
            if (song != null) {
                if (song.getCphoto()) {
                    MusicUtils.loadFileCoverDefault(context, MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName()), ivItemSongAvatar);
                } else {
                    MusicUtils.loadCover300WithTime(context, song.getData(), ivItemSongAvatar, song.getDateModified());
                }
            }
        } else if (editType == 1) {
            if (parcelable != null) {
                if (parcelable instanceof Album) {
                    Album album = (Album) parcelable;
                    // This local key is the previously saved one and shadows the field, which
                    // holds the new key for this session.
                    String coverKey = AppPreferences.getAlbumCover(context, ((Album) parcelable).getAlbumName());
                    if (coverKey != null) {
                        MusicUtils.loadFileCover300(context, MusicUtils.getAlbumCoverPath(coverKey), ivItemSongAvatar);
                    } else {
                        MusicUtils.loadObjectCover(context, album.getAlbumArtUri(), R.drawable.ic_img_albums_300, ivItemSongAvatar);
                    }
                }
                if (parcelable instanceof Artist) {
                    Artist artist = (Artist) parcelable;
                    String coverKey = AppPreferences.getArtistCover(context, ((Artist) parcelable).getArtistName());
                    if (coverKey != null) {
                        MusicUtils.loadFileCover300(context, MusicUtils.getArtistCoverPath(coverKey), ivItemSongAvatar);
                    } else {
                        MusicUtils.loadObjectCover(context, artist.getAlbumArtUri(), R.drawable.ic_img_artist_300, ivItemSongAvatar);
                    }
                }
            }
        } else if (editType == 2) {
            if (playlist.getCphoto()) {
                // Playlist covers are stored under the playlist id, with no "_tmp" suffix once
                // saved.
                MusicUtils.loadFileCover300(context, MusicUtils.getPlaylistCoverPath("" + playlist.getId()), ivItemSongAvatar);
            } else {
                if (playlist.getSongAvatar() != null && playlist.getSongAvatar().getCphoto()) {
                    MusicUtils.loadFileCoverSquare(context, MusicUtils.findCoverPath(playlist.getSongAvatar().getCursorId(), playlist.getSongAvatar().getId(), playlist.getSongAvatar().getPhotoName()), R.drawable.ic_img_playlist_300, ivItemSongAvatar);
                } else {
                    MusicUtils.loadCoverSquare(context, playlist.getSongAvatar() != null ? playlist.getSongAvatar().data : "", R.drawable.ic_img_playlist_300, ivItemSongAvatar);
                }
            }
        }
    }

    protected void showAdsIfEnabled() {
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            // Posting to a Handler runs the ad load after onCreate has finished.
            new Handler().post(() -> loadBottomAd());
        }
    }

    private void loadBottomAd() {
        loadNativeAd(
                new int[]{
                        R.string.mp_native_ads_bottom_other_1
                },
                R.layout.layout_ads_mp_common_bottom,
                llBannerBottom
        );
    }

    /**
     * If no app can handle the view intent, nothing happens.
     */
    public void openSearchUrl(String word) {
        Uri webpage = Uri.parse(word);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Handles two results in turn: the image picker (request 1001), which starts UCrop aimed at
     * the target's temp file, and UCrop's own result, which checks the output and previews it.
     * After the crop branch, a RESULT_ERROR result code shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1001) {
            try {
                // When the picker is cancelled, intent can be null; the exception is caught below
                // and logged.
                final Uri selectedUri = intent.getData();
                if (selectedUri != null) {
                    // These temp paths must match the ones renameTempCover moves on save.
                    File fileSave = null;
                    if (editType == 0) {
                        String keyTemp = song.getId() + "_tmp";
                        fileSave = new File(MusicUtils.getPhotoCoverPath(keyTemp));
                    } else if (editType == 1) {
                        if (parcelable instanceof Album) {
                            String keyTemp = coverKey + "_tmp";
                            fileSave = new File(MusicUtils.getAlbumCoverPath(keyTemp));
                        }

                        if (parcelable instanceof Artist) {
                            String keyTemp = coverKey + "_tmp";
                            fileSave = new File(MusicUtils.getArtistCoverPath(keyTemp));
                        }
                    } else if (editType == 2) {
                        String keyTemp = playlist.getId() + "_tmp";
                        fileSave = new File(MusicUtils.getPlaylistCoverPath(keyTemp));
                    } else if (editType == 3) {
                        String keyTemp = coverKey + "_tmp";
                        fileSave = new File(MusicUtils.getPhotoCoverPath(keyTemp));
                    }
                    UCrop uCrop = UCrop.of(selectedUri, Uri.fromFile(fileSave));

                    // The crop is square and at most 512 by 512 pixels.
                    uCrop.withAspectRatio(1, 1);
                    uCrop.withMaxResultSize(512, 512);
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(ThemeManager2.getColor(this, R.color.colorAccent));
                    options.setToolbarColor(ThemeManager2.getColor(this, R.color.colorAccent));
                    options.setToolbarWidgetColor(ThemeManager2.getColor(this, R.color.white));
                    uCrop.withOptions(options);

                    uCrop.start(EditCoverMPActivity.this);
                }
            } catch (Exception e) {
                Log.d("musicplayer player", "process result select image err: " + e.getMessage(), e);
            }
            // The picker result ends here, so the crop error check below never runs for it.
            return;
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (intent != null) {
                final Uri resultUri = UCrop.getOutput(intent);
                if (resultUri != null) {
                    if (editType == 0) {
                        String keyTemp1 = song.getId() + "_tmp";
                        // The output is accepted only if its last path segment is this target's
                        // temp key, for example "42_tmp" for song 42, and the file exists. Only
                        // then is coverState set to 1, which makes save commit it.
                        if (keyTemp1.equals(resultUri.getLastPathSegment())) {
                            if (new File(MusicUtils.getPhotoCoverPath(keyTemp1)).exists()) {
                                coverState = 1;
                                MusicUtils.loadFileCover300(context, MusicUtils.getPhotoCoverPath(keyTemp1), ivItemSongAvatar);
                            }
                        }
                    } else if (editType == 1) {
                        if (parcelable instanceof Album) {
                            // The apply-to-songs checkbox is shown only after a crop returns for
                            // an album or artist, so it stays hidden until a new image is chosen.
                            cb_apply_to_songs.setVisibility(View.VISIBLE);
                            cb_apply_to_songs.setText(getString(R.string.mp_apply_album_songs));
                            String keyTemp1 = coverKey + "_tmp";
                            if (keyTemp1.equals(resultUri.getLastPathSegment())) {
                                if (new File(MusicUtils.getAlbumCoverPath(keyTemp1)).exists()) {
                                    coverState = 1;
                                    MusicUtils.loadFileCover300(context, MusicUtils.getAlbumCoverPath(keyTemp1), ivItemSongAvatar);
                                }
                            }
                        }

                        if (parcelable instanceof Artist) {
                            cb_apply_to_songs.setVisibility(View.VISIBLE);
                            cb_apply_to_songs.setText(getString(R.string.mp_apply_artist_songs));
                            String keyTemp1 = coverKey + "_tmp";
                            if (keyTemp1.equals(resultUri.getLastPathSegment())) {
                                if (new File(MusicUtils.getArtistCoverPath(keyTemp1)).exists()) {
                                    coverState = 1;
                                    MusicUtils.loadFileCover300(context, MusicUtils.getArtistCoverPath(keyTemp1), ivItemSongAvatar);
                                }
                            }
                        }
                    } else if (editType == 2) {
                        String keyTemp1 = playlist.getId() + "_tmp";
                        if (keyTemp1.equals(resultUri.getLastPathSegment())) {
                            if (new File(MusicUtils.getPlaylistCoverPath(keyTemp1)).exists()) {
                                coverState = 1;
                                MusicUtils.loadFileCover300(context, MusicUtils.getPlaylistCoverPath(keyTemp1), ivItemSongAvatar);
                            }
                        }
                    } else if (editType == 3) {
                        String keyTemp1 = coverKey + "_tmp";
                        if (keyTemp1.equals(resultUri.getLastPathSegment())) {
                            if (new File(MusicUtils.getPhotoCoverPath(keyTemp1)).exists()) {
                                coverState = 1;
                                MusicUtils.loadFileCover300(context, MusicUtils.getPhotoCoverPath(keyTemp1), ivItemSongAvatar);
                            }
                        }
                    }
                }
            }
        }
        // Checked for any result that reaches here, which is in practice the crop result.
        if (resultCode == UCrop.RESULT_ERROR) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !MusicUtils.hasImagePermission(this)) {
                // Without the image permission on Android 13 and later, this sets the flag so the
                // next photo tap asks for READ_MEDIA_IMAGES first.
                AppPreferences.setNeedReqImgPermission(this, true);
                MusicUtils.showToast(this, getString(R.string.msg_change_cover_require_grant_and_retry), "croperror3");
            } else {
                // UCrop.getError reads the throwable that UCrop placed in the result intent; a
                // missing one falls back to a generic message.
                final Throwable cropError = UCrop.getError(intent);
                if (cropError != null) {
                    Log.e("EditCoverMPActivity", "handleCropError: ", cropError);
                    MusicUtils.showToast(this, cropError.getMessage(), "croperror1");
                } else {
                    MusicUtils.showToast(this, "crop get error", "croperror2");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's own request code is handled here. When the permission is granted,
        // the picker starts with the same fallback as the photo button.
        if (requestCode == 2368) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (!MusicUtils.canResolveIntent(context, intent)) {
                    Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseIntent.setType("image/*");
                    intent = Intent.createChooser(chooseIntent, getString(R.string.mp_select_photo));
                }
                try {
                    startActivityForResult(intent, 1001);
                } catch (Exception ignore) {
                }
            } else {
                // A denial leaves the cover unchanged and shows a toast.
                MusicUtils.showToast(this, getString(R.string.message_permission_denied), "croperror4");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }


    /**
     * Commits the choice recorded in coverState and then always closes the screen. With -1 nothing
     * is stored. With 0 the custom cover files for the target are deleted and its flags or
     * preference entries cleared. With 1 the temp crop is renamed into place and the target's
     * records and listeners are updated.
     */
    @OnClick(R.id.mp_btn_save_item_selected)
    public void onSaveItemSelected() {
        if (coverState == -1) {
            if (editType == 1) {
                if (parcelable instanceof Album) {
                    if (cb_apply_to_songs.isChecked()) {

                    }
                }
            }
        } else if (coverState == 0) {
            if (editType == 0) {
                // A song's files are removed under two keys, the song id in the photo folder and
                // the cursor id in the base folder, each with its "_tmp" variant.
                String key = String.valueOf(song.getId());
                String cursor = String.valueOf(song.getCursorId());
                MusicUtils.deleteFileIfExists(MusicUtils.getPhotoCoverPath(key));
                MusicUtils.deleteFileIfExists(MusicUtils.getBaseDirPath(cursor));
                MusicUtils.deleteFileIfExists(MusicUtils.getPhotoCoverPath(key + "_tmp"));
                MusicUtils.deleteFileIfExists(MusicUtils.getBaseDirPath(cursor) + "_tmp");

                // The queue, database and sync store are touched only when the song was flagged as
                // having a custom photo.
                if (song.getCphoto()) {
                    updateSongCover(false, null);
                    song.setCphoto(false);
                    song.setPhotoName(null);
                }
            } else if (editType == 1) {
                if (parcelable instanceof Album) {
                    // The coverKey files exist only if a crop happened this session; the
                    // preference entry for the album name is then removed.
                    MusicUtils.deleteFileIfExists(MusicUtils.getAlbumCoverPath(coverKey));
                    MusicUtils.deleteFileIfExists(MusicUtils.getAlbumCoverPath(coverKey + "_tmp"));
                    AppPreferences.removeAlbumCover(context, ((Album) parcelable).getAlbumName());
                    String curKey = AppPreferences.getAlbumCover(context, ((Album) parcelable).getAlbumName());
                    if (curKey != null) {
                        MusicUtils.deleteFileIfExists(MusicUtils.getAlbumCoverPath(curKey));
                    }
                    EventBus.getDefault().post(new AppEvent(EventType.COVER_ALBUM_CHANGED));
                }

                if (parcelable instanceof Artist) {
                    MusicUtils.deleteFileIfExists(MusicUtils.getArtistCoverPath(coverKey));
                    MusicUtils.deleteFileIfExists(MusicUtils.getArtistCoverPath(coverKey + "_tmp"));
                    // The stored key is read before its entry is removed, so the file it names can
                    // be deleted.
                    String curKey = AppPreferences.getArtistCover(context, ((Artist) parcelable).getArtistName());
                    if (curKey != null) {
                        MusicUtils.deleteFileIfExists(MusicUtils.getArtistCoverPath(curKey));
                    }
                    AppPreferences.removeArtistCover(context, ((Artist) parcelable).getArtistName());
                    EventBus.getDefault().post(new AppEvent(EventType.COVER_ARTIST_CHANGED));
                }
            } else if (editType == 2) {
                // Both the saved playlist cover and any leftover temp crop are deleted, and the
                // cleared flag is persisted.
                MusicUtils.deleteFileIfExists(MusicUtils.getPlaylistCoverPath("" + playlist.getId()));
                MusicUtils.deleteFileIfExists(MusicUtils.getPlaylistCoverPath(playlist.getId() + "_tmp"));

                playlist.setCphoto(false);
                DatabaseManager.getInstance().getDaoHelper().updatePlayList(playlist);
            }
        } else if (coverState == 1) {
            // Records are updated only when a temp crop existed and was moved.
            if (renameTempCover()) {
                if (editType == 0) {
                    // The photo name is the song id string, which matches the final file name
                    // renameTempCover produced.
                    updateSongCover(true, String.valueOf(song.getId()));
                    song.setCphoto(true);
                    song.setPhotoName(String.valueOf(song.getId()));
                } else if (editType == 1) {
                    if (parcelable instanceof Album) {
                        // Maps the album name to the new key; loadAvatar and other readers of the
                        // preference pick it up.
                        AppPreferences.putAlbumCover(context, ((Album) parcelable).getAlbumName(), coverKey);
                        if (cb_apply_to_songs.isChecked()) {
                            // The file copy runs here on the calling thread, and the Observable
                            // only hands its result to applyAlbumCover on the main scheduler.
                            boolean copyResult = copyAlbumCover(coverKey);
                            Observable.<Boolean>create(emitter -> emitAlbumCopy(copyResult, emitter))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(MainScheduler.getScheduler())
                                    .subscribe(applyAlbum -> applyAlbumCover(applyAlbum), err -> handleAlbumError(err));
                        }
                        // The album event is posted right away, before the songs have been
                        // updated.
                        EventBus.getDefault().post(new AppEvent(EventType.COVER_ALBUM_CHANGED));
                    }

                    if (parcelable instanceof Artist) {
                        // Same flow as the album branch, using the artist folder, the artist
                        // preference and the "artist_" photo prefix.
                        AppPreferences.putArtistCover(context, ((Artist) parcelable).getArtistName(), coverKey);
                        if (cb_apply_to_songs.isChecked()) {
                            boolean copyResult = copyArtistCover(coverKey);
                            Observable.<Boolean>create(emitter -> emitArtistCopy(copyResult, emitter))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(MainScheduler.getScheduler())
                                    .subscribe(applyArtist -> applyArtistCover(applyArtist), err -> handleArtistError(err));
                        }
                        EventBus.getDefault().post(new AppEvent(EventType.COVER_ARTIST_CHANGED));
                    }
                } else if (editType == 2) {
                    // The file is already at the playlist id path, so only the flag needs to be
                    // persisted.
                    playlist.setCphoto(true);
                    DatabaseManager.getInstance().getDaoHelper().updatePlayList(playlist);
                } else if (editType == 3) {
                    // All songs in a batch share one photo file, the "m_" key, so a later change
                    // to that file affects all of them.
                    for (Song song : songList) {
                        song.setCphoto(true);
                        song.setPhotoName(coverKey);
                    }
                    updateSongsCover(songList, true, coverKey);
                }
            }
        }

        // Runs on every path, including when nothing was saved.
        onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The screen closes before the superclass handles up-navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void setToolbarTitle(String name) {
        toolbarTitle.setText(name);
    }

    @OnClick(R.id.mp_btn_back)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so no throws clause is needed. The
        // cast is erased and cannot fail, which means the original throwable propagates unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

}
