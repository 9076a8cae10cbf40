/*
 * Static helpers that the app's screens call for library actions on songs, confirmation dialogs,
 * toasts, sharing, cover loading with Glide and small formatting jobs. Database work (audiobooks,
 * playlists, trash, tag edits) runs in RxJava observables subscribed on the io scheduler and
 * observed on the main thread. The main-thread callbacks then show a toast, post an EventBus
 * AppEvent or refresh known activity types. Confirmation dialogs built with MaterialDialogs lead
 * into those same operations. Retry dialogs hand a SongAction to a BaseActivity when a write needs
 * SD-card access. State outside single calls lives in the database singleton, the static toast
 * throttle fields, BaseActivity.songsToDelete, SharedPreferences and files under the app's private
 * files directory.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.base.AudioBookFragment;
import app.base.SongListFragment;
import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import app.files.FileDeleteUtils;
import files.FileUtils;
import app.locale.LocaleUtils;
import app.media.ExcludeFolderStore;
import app.media.MediaLibrary;
import app.media.SongAction;
import app.prefs.AppPreferences;
import app.settings.EqualizerPrefs;
import app.widget.Big4x5WidgetProvider;
import app.widget.Classic4x1WidgetProvider;
import app.widget.ClassicWidget5x1;
import app.widget.MpWidget5x2;
import app.widget.MpWidget5x5;
import app.widget.MusicCardWidget;
import app.widget.Small4x2WidgetProvider;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.PlaylistSort;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SearchMPActivity;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.equalizer.EqualizerMPActivity;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;

import io.reactivex.ObservableEmitter;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Every member is static, so the class works as a namespace; the three public fields are mutable
 * process-wide state seen by every caller.
 */
public class MusicUtils {

    /**
     * Wall-clock time in milliseconds of the last call that passed the throttle in showToast,
     * written even when that call then shows nothing.
     */
    public static long lastToastTime;
    /**
     * Minimum gap in milliseconds between two accepted toasts: with 2000, a toast asked for 1500
     * ms after the previous one is dropped and one at 2100 ms is shown. Being public and
     * non-final, any caller can change the throttle for the whole process.
     */
    public static long toastInterval = 2000L;
    /**
     * Upper bound and fallback value for parseTrackNumber: missing, unparseable and too-large
     * numbers all come back as this value.
     */
    public static int maxTrackNumber = 99999;

    /**
     * Builds a new Song whose text fields come from the tag map and whose ids, path, dates, flags
     * and trash data are copied from the given song; returns null when tags is null. A key missing
     * from the map leaves that field null instead of keeping the old value, so a map without
     * ARTIST gives a song with no artist name. The given song is never modified.
     */
    public static Song mergeTagsIntoSong(Song song, Map<FieldKey, String> tags) {
        Song updatedSong = null;
        if (tags != null) {
            updatedSong = new Song();
            updatedSong.setTitle(tags.get(FieldKey.TITLE));
            updatedSong.setAlbumName(tags.get(FieldKey.ALBUM));
            updatedSong.setArtistName(tags.get(FieldKey.ARTIST));
            updatedSong.setGenreName(tags.get(FieldKey.GENRE));
            // Year and track are parsed only when present; a non-numeric value such as "2001-05"
            // makes Integer.parseInt throw NumberFormatException out of this method, which inside
            // updateSongTagsTask ends the observable through its error path.
            if (!TextUtils.isEmpty(tags.get(FieldKey.YEAR))) {
                updatedSong.setYear(Integer.parseInt(tags.get(FieldKey.YEAR)));
            }
            if (!TextUtils.isEmpty(tags.get(FieldKey.TRACK))) {
                updatedSong.setTrackNumber(Integer.parseInt(tags.get(FieldKey.TRACK)));
            }

            // Copying the database id, cursor id and file path lets the merged object stand in for
            // the original when it is passed to updateSong or updateMediaStoreSong.
            updatedSong.setId(song.getId());
            updatedSong.setAlbumId(song.getAlbumId());
            updatedSong.setCursorId(song.getCursorId());
            updatedSong.setArtistId(song.getArtistId());
            updatedSong.setData(song.getData());
            updatedSong.setDateAdded(song.getDateAdded());
            updatedSong.setDateModified(song.getDateModified());
            updatedSong.setDuration(song.getDuration());
            updatedSong.setFolderId(song.getFolderId());
            updatedSong.setNameFile(song.getNameFile());
            updatedSong.setExclude(song.getExclude());
            updatedSong.setExcludeOnlySongList(song.getExcludeOnlySongList());
            updatedSong.setCphoto(song.getCphoto());
            updatedSong.setTrash(song.isTrash());
            updatedSong.setTimeGoTrash(song.getTimeGoTrash());
        }
        return updatedSong;
    }

    /**
     * Loads the cover at path into imageView at the preview size, showing the default song icon as
     * a thumbnail until the real image is ready. The caller's dateModified is used in the Glide
     * signature instead of reading the file, so a changed value forces a fresh load instead of the
     * cached image for the same path.
     */
    public static void loadCoverWithTime(Context context, String path, ImageView imageView, long dateModified) {
        try {
            RoundedCorners transformation = new RoundedCorners(16);
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.ic_img_songs).override((int) context.getResources().getDimension(R.dimen.preview_theme_song_img_size), (int) context.getResources().getDimension(R.dimen.preview_theme_song_img_size)).apply(options);

            // DATA disk caching stores the source bytes before decoding, so resized variants of
            // the same cover are decoded from the cache rather than read from the original file
            // again.
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override((int) context.getResources().getDimension(R.dimen.preview_theme_song_img_size), (int) context.getResources().getDimension(R.dimen.preview_theme_song_img_size))
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .signature(new MediaStoreSignature("", dateModified, 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            // Errors while building the request, such as Glide.with on a destroyed activity, are
            // only logged and the view keeps what it showed before.
            DebugLog.loge(ex);
        }
    }

    /**
     * Returns the hide-song duration setting when hiding is switched on and 0 when it is off, so
     * callers can compare against one number without checking the switch themselves.
     */
    public static long getHiddenSongDuration(Context context) {
        long hiddenSongDuration = 0;

        if (!AppPreferences.isHideSong(context)) {
            hiddenSongDuration = 0;
        } else {
            hiddenSongDuration = AppPreferences.getHideSongDuration(context);
        }
        return hiddenSongDuration;
    }

    /**
     * Joins two localized strings with " - ", for example "Added - Favorites", and sends the
     * result through showToast, so the same throttle and analytics event apply.
     */
    public static void showJoinedToast(Context context, int resId1, int resId2, String fbEvent) {
        if (context == null) {
            return;
        }
        String s1 = LocaleUtils.getLocalizedContext(context).getString(resId1) + " - " + LocaleUtils.getLocalizedContext(context).getString(resId2);
        MusicUtils.showToast(context, s1, fbEvent);
    }

    /**
     * Shows a short toast and logs an analytics event named "Tst" followed by fbEvent, with the
     * text under TMESSAGE. Order matters: the throttle is checked first, the timestamp is stored
     * next, and only then are the application and empty-text checks done, so a call that ends up
     * showing nothing still opens a new quiet window.
     */
    public static void showToast(Context context, String message, String fbEvent) {
        if (context == null) {
            return;
        }
        // Drop toasts that follow the previous one too closely
        if (System.currentTimeMillis() - lastToastTime < toastInterval) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        // The toast is built on the application instance instead of the caller's context, so it
        // does not depend on the calling activity staying alive; without the application object
        // there is nothing to build it on.
        if (BaseApplication.instance == null) {
            return;
        }
        if (!message.isEmpty()) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("TMESSAGE", message);
            // Each call site passes its own fbEvent, so for example "msg_ringtone" is logged as
            // the event "Tstmsg_ringtone".
            analytics.logEvent("Tst" + fbEvent, bundle);
            Toast toast = Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT);
            // From Android 11, setGravity has no effect on text toasts, so the 80 dp lift from the
            // bottom is applied only on older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.BOTTOM, 0, UtilsLib.convertDPtoPixel(BaseApplication.instance, 80));
            }
            toast.show();
        }
    }

    /**
     * Looks the string up through the localized context first; a null context returns before any
     * resource lookup.
     */
    public static void showToastRes(Context context, int resId, String fbEvent) {
        if (context == null) {
            return;
        }
        showToast(context, LocaleUtils.getLocalizedContext(context).getString(resId), fbEvent);
    }

    /**
     * Loads the image file at path with CenterCrop and corners sized from margin_1, showing idIcon
     * with the same shape as a thumbnail meanwhile. The signature uses the file's last-modified
     * time, so overwriting the file at the same path bypasses the cached copy; for a missing file
     * File.lastModified returns 0.
     */
    public static void loadFileCoverWithIcon(Context context, String path, int idIcon, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(idIcon).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Same request as loadFileCoverWithIcon, with the default song icon as the interim image.
     */
    public static void loadFileCoverDefault(Context context, String path, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.ic_img_songs).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Uses resourceId as both placeholder and error image instead of a thumbnail request, so a
     * missing or unreadable file leaves the resource on screen. The corner radius is a fixed 2 px,
     * not scaled by screen density.
     */
    public static void loadCoverResourceRounded(Context context, String path, int resourceId, ImageView imageView) {
        try {
            File img = new File(path);
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(resourceId).placeholder(resourceId)
                    .transform(new CenterCrop(), new RoundedCorners(2))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .into(imageView);

        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Builds exactly the same request as loadCoverResourceRounded, so changing the look of one
     * without the other makes the two screens differ.
     */
    public static void loadFileCoverRounded(Context context, String path, int resourceId, ImageView imageView) {
        try {
            File img = new File(path);
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(resourceId).placeholder(resourceId)
                    .transform(new CenterCrop(), new RoundedCorners(2))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .into(imageView);

        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Like loadFileCoverWithIcon, but decodes to the image_player_cover_square size, which keeps
     * large embedded artwork from being decoded at full resolution.
     */
    public static void loadFileCoverSquare(Context context, String path, int resourceId, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(resourceId).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .override((int) context.getResources().getDimension(R.dimen.image_player_cover_square),
                            (int) context.getResources().getDimension(R.dimen.image_player_cover_square))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Player-sized cover that uses the 300 variant of the song icon as both placeholder and error
     * image; there is no separate thumbnail request.
     */
    public static void loadFileCover300(Context context, String path, ImageView imageView) {
        try {
            File img = new File(path);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.ic_img_songs_300)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .placeholder(R.drawable.ic_img_songs_300)
                    .override((int) context.getResources().getDimension(R.dimen.image_player_cover_square),
                            (int) context.getResources().getDimension(R.dimen.image_player_cover_square))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }


    /**
     * Decodes to a square whose sides are both album_cover_in_grid_width, so every grid cell gets
     * the same square after CenterCrop; resourceId is the interim image.
     */
    public static void loadAlbumCoverInGrid(Context context, String path, int resourceId, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(resourceId).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override((int) context.getResources().getDimension(R.dimen.album_cover_in_grid_width),
                            (int) context.getResources().getDimension(R.dimen.album_cover_in_grid_width))
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Grid variant that uses the default song icon as the interim image instead of a caller-chosen
     * resource.
     */
    public static void loadAlbumCoverGrid(Context context, String path, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.ic_img_songs).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override((int) context.getResources().getDimension(R.dimen.album_cover_in_grid_width),
                            (int) context.getResources().getDimension(R.dimen.album_cover_in_grid_width))
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Offers to retry a rename that failed. Close only dismisses; the positive button passes the
     * rename back to the activity as a pending SongAction. A null context shows nothing.
     */
    public static void showRenameRetryDialog(Context context, String title, String content, Song song, String oldPath, String newPath) {
        if (context == null) {
            return;
        }

        // Resolves the theme's home_accent_color attribute to a color resource id. The attribute
        // must reference a resource: a literal color resolves to id 0, and ContextCompat.getColor
        // then throws Resources.NotFoundException.
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(R.string.mp_text_close)
                .onNegative((materialDialog, dialogAction) -> {
                    dismissRenameDialog(materialDialog, dialogAction);
                })
                .positiveText(R.string.mp_grant_per_to_retry)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> {
                    renameSongFile(context, song, oldPath, newPath, materialDialog, dialogAction);
                })
                .build().show();
    }

    /**
     * Only a BaseActivity can take the pending action; for any other context the dialog just
     * closes and the rename is not retried. FileUtils.notifyMediaChanged is called right after the
     * action is stored.
     */
    private static void renameSongFile(Context context, Song song, String oldPath, String newPath, MaterialDialog dialog, DialogAction dialogAction) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setPendingAction(new SongAction(SongAction.ActionType.RENAMEFILE, song, oldPath, newPath));
            FileUtils.notifyMediaChanged(context);
        }
        dialog.dismiss();
    }

    private static void dismissRenameDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    /**
     * Same layout as the rename retry dialog; its positive button stores a DELETE SongAction
     * carrying the whole deleteList. onSongsDeleted opens it with only the songs that failed.
     */
    public static void showDeleteRetryDialog(Context context, String title, String content, List<Song> deleteList) {
        if (context == null) {
            return;
        }

        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(R.string.mp_text_close)
                .onNegative((materialDialog, dialogAction) -> {
                    dismissRetryDialog(materialDialog, dialogAction);
                })
                .positiveText(R.string.mp_grant_per_to_retry)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> {
                    deleteSongsAfterConfirm(context, deleteList, materialDialog, dialogAction);
                })
                .build().show();
    }

    /**
     * As with renames, only a BaseActivity gets the pending delete; for other contexts the dialog
     * just closes.
     */
    private static void deleteSongsAfterConfirm(Context context, List<Song> deleteList, MaterialDialog dialog, DialogAction which) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setPendingAction(new SongAction(SongAction.ActionType.DELETE, deleteList));
            FileUtils.notifyMediaChanged(context);
        }
        dialog.dismiss();
    }

    private static void dismissRetryDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    /**
     * Opened by onSongTagsWritten when writing tags failed on a path that needs SD-card
     * permission. Retry stores an EDITAGWIHTOUTARTWORK action with the same song and tag map on
     * the activity.
     */
    public static void showEditTagFailedDialog(Context context, Song song, Map<FieldKey, String> tags) {
        if (context == null) {
            return;
        }

        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        String content = context.getString(R.string.mp_f_edit_tag_failed);

        new MaterialDialog.Builder(context)
                .content(content)
                .negativeText(R.string.mp_text_close)
                .onNegative((materialDialog, dialogAction) -> {
                    dismissTagDialog(materialDialog, dialogAction);
                })
                .positiveText(R.string.mp_grant_per_to_retry)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> {
                    editTagsWithoutArtwork(context, song, tags, materialDialog, dialogAction);
                })
                .build().show();
    }

    /**
     * Hands the song and tag map to the activity unchanged; for a context that is not a
     * BaseActivity the dialog closes and nothing is queued.
     */
    private static void editTagsWithoutArtwork(Context context, Song song, Map<FieldKey, String> tags, MaterialDialog dialog, DialogAction which) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setPendingAction(new SongAction(SongAction.ActionType.EDITAGWIHTOUTARTWORK, song, tags));
            FileUtils.notifyMediaChanged(context);
        }
        dialog.dismiss();
    }

    private static void dismissTagDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    /**
     * Starts an image pick whose result comes back to the activity's onActivityResult under
     * requestCode.
     */
    public static void pickImageFromGallery(Activity activity, int requestCode) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(pickPhoto, requestCode);
        } catch (Exception ex) {
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("image/*");

            String pickTitle = activity.getString(R.string.mp_select_photo);
            Intent chooserIntent = Intent.createChooser(getContentIntent, pickTitle);
            try {
                activity.startActivityForResult(chooserIntent, requestCode);
            } catch (Exception exx) {
            }
        }
    }

    /**
     * Makes the song the default ringtone. If MediaStore already has a row for the song's path,
     * that row's URI is used as it is and the values built above are not written; only when no row
     * is found are they inserted as a new entry flagged as ringtone and music.
     */
    public static void setAsRingtone(Context context, Song song) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, song.getData());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.ARTIST, song.getArtistName());
            values.put(MediaStore.MediaColumns.DURATION, song.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            Uri tempUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri uriToUpdate = FileDeleteUtils.getMediaUri(context, tempUri, song.getData());

            Uri newUrin;
            if (uriToUpdate != null) {
                newUrin = uriToUpdate;
            } else {
                newUrin = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }

            // A null URI from the insert counts as failure. setActualDefaultRingtoneUri needs the
            // write-settings grant on Android 6 and later, and a SecurityException from it ends in
            // the catch below with the failure toast.
            if (newUrin != null) {
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_RINGTONE, newUrin);
                MusicUtils.showToast(context, "[" + song.getTitle() + "] " + context.getString(R.string.mp_msg_set_as_ringtone), "msg_ringtone");
            } else {
                MusicUtils.showToast(context, context.getString(R.string.mp_msg_set_as_ringtone_failed), "msg_ringtone_failed");
            }
        } catch (Exception exception) {
            MusicUtils.showToast(context, context.getString(R.string.mp_msg_set_as_ringtone_failed), "msg_set_as_ringtone_failed");
        }
    }

    /**
     * Opens the system screen where the user allows this app to modify system settings, with
     * request code 10; non-Activity contexts are ignored. canWriteSettings reads the outcome.
     */
    public static void openWriteSettings(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 10);
        }
    }

    /**
     * Adds the songs to the audiobook list on the io scheduler and shows a toast on the main
     * thread; the raw emitter means the result arrives as Object and is cast to Boolean.
     */
    public static void addSongsToAudioBook(Context context, List<Song> toDeletes) {
        Observable.create(emitter -> addSongsToAudioBookTask(toDeletes, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedRows -> onAddedToAudioBook(context, (Boolean) deletedRows),
                        throwable -> logAudioBookAddError(throwable));
    }

    /**
     * New entries get order numbers after the current maximum, so they go to the end: with a
     * maximum of 7 and three new songs they get 8, 9 and 10. Songs already stored, matched by
     * cursorId, are skipped and use no number. The emitted true only means the list was not null,
     * so a call where every song already exists still shows the success toast.
     */
    private static void addSongsToAudioBookTask(List<Song> toSaves, ObservableEmitter emitter) {
        try {
            boolean deletedRows = false;
            if (toSaves != null) {
                GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
                List<AudioBook> audioBooks = new ArrayList<>();
                int orderBegin = daoHelper.getMaxPosOfAudioBook() + 1;
                for (Song song: toSaves) {
                    AudioBook existed = daoHelper.getAnAudioBook(song.cursorId);
                    if (existed == null) {
                        AudioBook audioBook = new AudioBook(song.getCursorId(), 0L, 1);
                        audioBook.setOrder(orderBegin);
                        audioBooks.add(audioBook);
                        orderBegin++;
                    }
                }
                daoHelper.saveAudioBooks(audioBooks);
                deletedRows = true;
            }
            emitter.onNext(deletedRows);
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
        emitter.onComplete();
    }

    /**
     * A false result, from a null list, shows nothing.
     */
    private static void onAddedToAudioBook(Context context, Boolean deletedRowsCount) {
        if (deletedRowsCount) {
            MusicUtils.showToastRes(context, R.string.mp_added_to_audiobook, "add_book_suc");
        }
    }

    private static void logAudioBookAddError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Removes the songs from the audiobook list on the io scheduler, then posts
     * AUDIO_BOOK_LIST_CHANGED on the main thread for EventBus subscribers.
     */
    public static void removeSongsFromAudioBook(Context context, List<Song> toDeletes) {
        Observable.create(emitter -> removeSongsFromAudioBookTask(toDeletes, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedRows -> onAudioBookChanged((Integer) deletedRows),
                        throwable -> logAudioBookRemoveError(throwable));
    }

    /**
     * Clears each song's checkbox flag first, so the same Song objects held by a selection list
     * come back unselected. The emitted count is 0 in every case and only triggers the subscriber;
     * a null list throws here and reaches logAudioBookRemoveError instead.
     */
    private static void removeSongsFromAudioBookTask(List<Song> toDeletes, ObservableEmitter emitter) {
        int deletedRowsCount = 0;
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        for (Song s : toDeletes) {
            s.isCheckBoxSelected = false;
        }
        daoHelper.removeSongListFromAudioBook(toDeletes);

        emitter.onNext(deletedRowsCount);
        emitter.onComplete();
    }

    private static void onAudioBookChanged(Integer deletedRowsCount) {
        EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_LIST_CHANGED));
    }

    private static void logAudioBookRemoveError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Same flow for the playlist with id id_playlist, but the success callback does nothing, so no
     * event is posted from here.
     */
    public static void removeSongsFromPlaylist(Context context, List<Song> toDeletes, long id_playlist) {
        Observable.create(emitter -> removeSongsFromPlaylistTask(toDeletes, id_playlist, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedRows -> onSongsRemovedFromPlaylist((Integer) deletedRows),
                        throwable -> logPlaylistRemoveError(throwable));
    }

    /**
     * Clears the selection flags before removing, as the audiobook version does; the emitted 0 is
     * only a completion signal.
     */
    private static void removeSongsFromPlaylistTask(List<Song> toDeletes, long id_playlist, ObservableEmitter emitter) {
        int deletedRowsCount = 0;
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        for (Song s : toDeletes) {
            s.isCheckBoxSelected = false;
        }
        daoHelper.removeSongListFromPlaylist(toDeletes, id_playlist);

        emitter.onNext(deletedRowsCount);
        emitter.onComplete();
    }

    private static void onSongsRemovedFromPlaylist(Integer deletedRowsCount) {
    }

    private static void logPlaylistRemoveError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Raises SHOWED_PREVIOUS by one in the INTERBACK_SHOW_TIME preferences file, which also holds
     * the interstitial timestamp and the battery-dialog flag. The value is stored as an int and
     * widened to long only for the addition.
     */
    public static void incrementPreviousShowCount(Context context) {
        SharedPreferences prefApp = context.getSharedPreferences("INTERBACK_SHOW_TIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefApp.edit();
        long showedPreviousCount = prefApp.getInt("SHOWED_PREVIOUS", 0);
        editor.putInt("SHOWED_PREVIOUS", (int) (showedPreviousCount + 1));
        editor.apply();
    }

    /**
     * shouldShowInterstitial subtracts this value from System.currentTimeMillis, so it has to be
     * in the same epoch milliseconds.
     */
    public static void saveInterstitialTime(Context context, long interstitialTime) {
        SharedPreferences prefApp = context.getSharedPreferences("INTERBACK_SHOW_TIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefApp.edit();
        editor.putLong("INTERBACK_SHOW_TIME", interstitialTime);
        editor.apply();
    }

    /**
     * Stores the flag that hasIgnoredBatteryOpt reads, in the same preferences file as the
     * interstitial data.
     */
    public static void saveIgnoreBatteryFlag(Context context, boolean shown) {
        SharedPreferences prefApp = context.getSharedPreferences("INTERBACK_SHOW_TIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefApp.edit();
        editor.putBoolean("SHOWED_IGNORE_BAT_OPT", shown);
        editor.apply();
    }

    /**
     * Returns false until saveIgnoreBatteryFlag(context, true) has been applied.
     */
    public static boolean hasIgnoredBatteryOpt(Context context) {
        SharedPreferences prefApp = context.getSharedPreferences("INTERBACK_SHOW_TIME", Context.MODE_PRIVATE);
        return prefApp.getBoolean("SHOWED_IGNORE_BAT_OPT", false);
    }

    /**
     * True when more than 15 minutes, 900,000 ms, have passed since the stored time. With nothing
     * stored the default 0 makes the gap huge, so the first check returns true; a gap of exactly
     * 900,000 ms is still false because the test is strictly greater.
     */
    public static boolean shouldShowInterstitial(Context context) {
        SharedPreferences prefApp = context.getSharedPreferences("INTERBACK_SHOW_TIME", Context.MODE_PRIVATE);
        long oldTime = prefApp.getLong("INTERBACK_SHOW_TIME", 0);

        long newTime = System.currentTimeMillis();
        long gap = newTime - oldTime;

        if (gap > 15 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * True once the counter is above 2, that is from the third incrementPreviousShowCount onward.
     */
    public static boolean hasShownPreviousEnough(Context context) {
        SharedPreferences prefApp = context.getSharedPreferences("INTERBACK_SHOW_TIME", Context.MODE_PRIVATE);
        long showedPrevious = prefApp.getInt("SHOWED_PREVIOUS", 0);
        return showedPrevious > 2;
    }

    /**
     * Sends an explicit ACTION_APPWIDGET_UPDATE broadcast to each of the seven widget providers
     * that has at least one placed widget, passing that provider's ids so it redraws them.
     * Providers with no placed widgets get nothing, and an exception stops the remaining providers
     * through the one shared catch.
     */
    public static void updateAllWidgets(Context context) {
        try {
            DebugLog.loge("");
            Intent intent;
            int[] widgetIds;
            intent = new Intent(context, Big4x5WidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getAppWidgetIds gives an empty array when no widget of that class is placed, and the
            // length check then skips the broadcast.
            widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Big4x5WidgetProvider.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Small4x2WidgetProvider.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent = new Intent(context, Small4x2WidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MusicCardWidget.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent = new Intent(context, MusicCardWidget.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Classic4x1WidgetProvider.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent = new Intent(context, Classic4x1WidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ClassicWidget5x1.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent = new Intent(context, ClassicWidget5x1.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MpWidget5x2.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent = new Intent(context, MpWidget5x2.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MpWidget5x5.class));
            if (widgetIds != null && widgetIds.length > 0) {
                intent = new Intent(context, MpWidget5x5.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
            }

        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Shares the songs' files as FileProvider content URIs and grants read access to the receiving
     * app. getUriForFile throws for a path outside the provider's configured roots; the fallback
     * then sends Uri.parse of the raw paths without the grant flag, and if that fails too, the
     * share is dropped with only a stack trace.
     */
    public static void shareMultipleSongs(Context context, List<Song> listSongs) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("audio/*");

            ArrayList<Uri> files = new ArrayList<Uri>();

            for (Song album : listSongs) {
                File file = new File(album.getData());
                Uri uri = FileProvider.getUriForFile(context, "media.music.mp3player.musicplayer.provider", file);
                files.add(uri);
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.mp_settings_share)));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("audio/*");

                ArrayList<Uri> files = new ArrayList<Uri>();

                for (Song album : listSongs) {
                    Uri uri = Uri.parse(album.getData());
                    files.add(uri);
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.mp_settings_share)));
            } catch (Exception exx) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-song version of shareMultipleSongs, with the same FileProvider first and raw path
     * second order.
     */
    public static void shareSong(Context context, Song song) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            File file = new File(song.getData());
            Uri uri = FileProvider.getUriForFile(context, "media.music.mp3player.musicplayer.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            context.startActivity(Intent.createChooser(intent, context.getString(R.string.mp_settings_share)));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.parse(song.data);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("audio/*");

                context.startActivity(Intent.createChooser(intent, context.getString(R.string.mp_settings_share)));
            } catch (Exception exx) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap to screenshot.jpg in the app's files directory at JPEG quality 100,
     * replacing any earlier file, and then shares it. Any failure while writing, including a null
     * BaseApplication.instance, is swallowed and nothing is shared.
     */
    public static void shareScreenshot(Context context, Bitmap image) {
        try {
            File thisDirectory = BaseApplication.instance.getFilesDir();
            File file = new File(thisDirectory, "screenshot.jpg");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // setReadable(true, false) makes the file readable by all apps, which the raw-path
            // fallback below expects because it grants no URI permission.
            file.setReadable(true, false);
            try {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");

                // Same provider authority as the song-sharing methods, so the files directory has
                // to be one of the provider's configured roots for this URI to be built.
                Uri uri = FileProvider.getUriForFile(context, "media.music.mp3player.musicplayer.provider", file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                context.startActivity(Intent.createChooser(intent, context.getString(R.string.mp_settings_share)));
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.parse(file.getPath());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");

                context.startActivity(Intent.createChooser(intent, context.getString(R.string.mp_settings_share)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the in-app equalizer straight away when the preference asks for it; otherwise shows a
     * dialog where the user picks the device or the app equalizer.
     */
    public static void showEqualizer(Context context) {
        if (EqualizerPrefs.isAppEqualizerPreferred(context)) {
            context.startActivity(new Intent(context, EqualizerMPActivity.class));
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_mp_choose_equalizer, null);
        dialog.setView(dialogView);

        final Dialog dialogChs = dialog.create();

        View tvOptionDevice = dialogView.findViewById(R.id.mp_tv_option_device);
        View tvOptionApp = dialogView.findViewById(R.id.mp_tv_option_app);

        tvOptionDevice.setOnClickListener(view -> onDeviceEqualizerClicked(context, dialogChs, view));
        tvOptionApp.setOnClickListener(view -> onAppEqualizerClicked(context, dialogChs, view));

        dialogChs.show();
    }

    /**
     * Asks the system audio-effect panel to attach to the player's audio session, with request
     * code 11. If no app handles the action, startActivityForResult throws, the dialog stays open
     * and an unsupported-device toast is shown. A non-Activity context skips the launch but still
     * closes the dialog.
     */
    private static void onDeviceEqualizerClicked(Context context, Dialog dialogChs, View view) {
        try {
            Intent intent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
            intent.putExtra("android.media.extra.AUDIO_SESSION", MusicPlayerManager.getAudioSessionId());
            intent.putExtra("android.media.extra.CONTENT_TYPE", 0);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 11);
            }
            dialogChs.dismiss();
        } catch (Exception e) {
            showToastRes(context, R.string.mp_msg_device_no_support_equalizer, "not_support_eq");
        }
    }

    private static void onAppEqualizerClicked(Context context, Dialog dialogChs, View view) {
        context.startActivity(new Intent(context, EqualizerMPActivity.class));
        dialogChs.dismiss();
    }

    /**
     * Lets the user go to the song's album, artist or folder. Album and artist lookups finish
     * asynchronously, so the dialog closes before the detail screen opens.
     */
    public static void showGotoOptions(Context context, Song song) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_mp_goto_options, null);
        dialog.setView(dialogView);

        final Dialog dialogChs = dialog.create();

        View tvGotoAlbum = dialogView.findViewById(R.id.mp_tv_goto_album);
        View tvGotoArtist = dialogView.findViewById(R.id.mp_tv_goto_artist);
        View tvGotoFolder = dialogView.findViewById(R.id.mp_tv_goto_folder);

        tvGotoAlbum.setOnClickListener(view -> onGotoAlbumClicked(context, song, dialogChs, view));
        tvGotoArtist.setOnClickListener(view -> onGotoArtistClicked(context, song, dialogChs, view));
        tvGotoFolder.setOnClickListener(view -> onGotoFolderClicked(context, song, dialogChs, view));

        dialogChs.show();
    }

    private static void onGotoAlbumClicked(Context context, Song song, Dialog dialogChs, View view) {
        MusicUtils.gotoAlbumOfSong(context, song);
        dialogChs.dismiss();
    }

    private static void onGotoArtistClicked(Context context, Song song, Dialog dialogChs, View view) {
        MusicUtils.gotoArtistOfSong(context, song);
        dialogChs.dismiss();
    }

    private static void onGotoFolderClicked(Context context, Song song, Dialog dialogChs, View view) {
        MusicUtils.gotoFolderOfSong(context, song);
        dialogChs.dismiss();
    }

    /**
     * Adds the songs to the playlist with exactly this name on the io scheduler; on success it
     * refreshes SelectMultipleMPActivity and shows a toast.
     */
    public static void addSongsToPlaylistByName(Context context, List<Song> toSaves, String namePl) {
        Observable.create(emitter -> addSongsToPlaylistTask(toSaves, namePl, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedRows -> onPlaylistAdded(context, (Boolean) deletedRows),
                        throwable -> logPlaylistAddError(throwable));
    }

    /**
     * Only songs not yet linked to the playlist get a new join row, and the batch save runs only
     * when at least one is new. The emitted true means the playlist was found, even when every
     * song was already in it; an unknown name or a null argument emits false and nothing is shown.
     */
    private static void addSongsToPlaylistTask(List<Song> toSaves, String namePl, ObservableEmitter emitter) {
        try {
            boolean deletedRows = false;
            if (toSaves != null && namePl != null) {
                GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
                Playlist playlist = daoHelper.getPlaylistByName(namePl);
                if (playlist != null) {
                    List<JoinSongWithPlayList> joinSongWithPlayLists = new ArrayList<>();
                    for (Song song : toSaves) {
                        boolean exist = daoHelper.isExistSongInPlayList(song.getId(), playlist.getId());
                        if (!exist) {
                            JoinSongWithPlayList joinNew = new JoinSongWithPlayList();
                            joinNew.setSongId(song.getId());
                            joinNew.setPlaylistId(playlist.getId());
                            joinSongWithPlayLists.add(joinNew);
                        }
                    }
                    if (joinSongWithPlayLists.size() > 0) {
                        daoHelper.saveJoinsForOnePlaylist(joinSongWithPlayLists);
                    }
                    deletedRows = true;
                }
            }

            emitter.onNext(deletedRows);
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
        emitter.onComplete();
    }

    private static void onPlaylistAdded(Context context, Boolean deletedRowsCount) {
        if (deletedRowsCount) {
            if (context instanceof SelectMultipleMPActivity) {
                ((SelectMultipleMPActivity) context).refreshFragments();
            }
            showToastRes(context, R.string.mp_msg_added_song_to_playlist, "added_already");
        }
    }

    private static void logPlaylistAddError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Gets the DAO helper, initializing DatabaseManager with this context if no helper exists yet.
     * daoHelper.getSongList runs on the calling thread while the observable is built; only the
     * grouping into albums by MediaLibrary.albumsObservable is subscribed on io.
     */
    private static void loadAlbumsForSong(Context context, Song song) {
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        if (daoHelper == null) {
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            if (!databaseManager.isInitialized()) {
                databaseManager.init(context);
            }
            daoHelper = databaseManager.getDaoHelper();
        }
        MediaLibrary.albumsObservable(daoHelper.getSongList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(albumList -> assignAlbumFromList(context, song, albumList),
                        throwable -> logAlbumLoadError(throwable));
    }

    private static void assignAlbumFromList(Context context, Song song, List<Album> albumList) {
        gotoAlbumMatchingSong(context, albumList, song);
    }

    private static void logAlbumLoadError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Artist counterpart of loadAlbumsForSong, with the same lazy database initialization and the
     * same split between the calling thread and io.
     */
    private static void loadArtistsForSong(Context context, Song song) {
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        if (daoHelper == null) {
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            if (!databaseManager.isInitialized()) {
                databaseManager.init(context);
            }
            daoHelper = databaseManager.getDaoHelper();
        }
        MediaLibrary.artistsObservable(daoHelper.getSongList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(artistList -> assignArtistFromList(context, song, artistList),
                        throwable -> logArtistLoadError(throwable));
    }

    private static void assignArtistFromList(Context context, Song song, List<Artist> artistList) {
        gotoArtistMatchingSong(context, artistList, song);
    }

    private static void logArtistLoadError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Picks the first album whose name equals the song's album name exactly, case included. With
     * no match the null album makes openAlbumDetailIntent do nothing, so the tap has no visible
     * effect.
     */
    private static void gotoAlbumMatchingSong(Context context, List<Album> albumList, Song song) {
        String albumName = song.getAlbumName();
        Album matching = null;
        for (Album album : albumList) {
            if (album.getAlbumName().equals(albumName)) {
                matching = album;
                break;
            }
        }

        MusicUtils.openAlbumDetailIntent(context, matching);
    }

    /**
     * Same first-exact-match rule on artist names.
     */
    private static void gotoArtistMatchingSong(Context context, List<Artist> artistList, Song song) {
        String artistName = song.getArtistName();
        Artist matching = null;
        for (Artist artist : artistList) {
            if (artist.getArtistName().equals(artistName)) {
                matching = artist;
                break;
            }
        }

        openArtistDetailIntent(context, matching);
    }

    /**
     * Opens the shared song-list screen with the album under the detail extra and request code 14.
     * Only an Activity can start it for a result, so other contexts are ignored.
     */
    private static void openAlbumDetailIntent(Context context, Album album) {
        if (context != null && album != null) {
            Intent intent = new Intent(context, CommonMPSongList.class);
            intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", album);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 14);
            }
        }
    }

    private static void openArtistDetailIntent(Context context, Artist artist) {
        if (context != null && artist != null) {
            Intent intent = new Intent(context, CommonMPSongList.class);
            intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", artist);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 14);
            }
        }
    }

    /**
     * Folders are passed by path under their own key, not as the Folder object.
     */
    private static void openFolderDetail(Context context, Folder folder) {
        if (context != null && folder != null) {
            Intent intent = new Intent(context, CommonMPSongList.class);
            intent.putExtra("FOLDER_DETAILS", folder.getPath());
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 14);
            }
        }
    }

    public static void openAlbumDetail(Context context, Album album) {
        if (context != null && album != null) {
            openAlbumDetailIntent(context, album);
        }
    }

    /**
     * Opens multi-select with no title, so the DETAIL_INFO_INSTEAD_OF_DROPDOWN_MENU extra is null.
     */
    public static void openSelectMultipleAt(Context context, int currentDropDown) {
        openSelectMultiple(context, currentDropDown, null);
    }

    /**
     * currentDropDown is passed through as the position extra; a title is flattened to a String,
     * dropping any spans. Only an Activity context starts the screen.
     */
    public static void openSelectMultiple(Context context, int currentDropDown, CharSequence title) {
        if (context == null) {
            return;
        }

        String detailStr = null;
        if (title != null) {
            detailStr = title.toString();
        }

        Intent intent = new Intent(context, SelectMultipleMPActivity.class);
        intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DROPDOWN_ITEM_POS", currentDropDown);
        intent.putExtra("DETAIL_INFO_INSTEAD_OF_DROPDOWN_MENU", detailStr);
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * Request code 13; non-Activity contexts are ignored.
     */
    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchMPActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 13);
        }
    }

    /**
     * Null context or song does nothing; otherwise navigation waits for the artist list to load.
     */
    public static void gotoArtistOfSong(Context context, Song song) {
        if (context != null && song != null) {
            MusicUtils.loadArtistsForSong(context, song);
        }
    }

    /**
     * Null context or song does nothing; otherwise navigation waits for the album list to load.
     */
    public static void gotoAlbumOfSong(Context context, Song song) {
        if (context != null && song != null) {
            MusicUtils.loadAlbumsForSong(context, song);
        }
    }

    /**
     * Looks the folder up on the calling thread, unlike the album and artist paths, and returns
     * quietly when the song has no folder. This path does not initialize DatabaseManager, so the
     * DAO helper must already exist.
     */
    public static void gotoFolderOfSong(Context context, Song song) {
        if (context != null && song != null) {
            GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
            Folder folder = daoHelper.getTheFolderOfSong(song);
            if (folder == null) {
                return;
            }

            MusicUtils.openFolderDetail(context, folder);
        }
    }

    public static void showRateDialog(Context mContext) {
        RateDialog.getInstance().show(mContext);
    }

    /**
     * Deletes the songs' files for good. From Android 11 the work goes through the system
     * confirmation in requestDeleteSongs; earlier releases delete through the DAO helper on the io
     * scheduler and report the count.
     */
    public static void deleteSongsPermanently(Context context, List<Song> songs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestDeleteSongs(context, songs);
            return;
        }
        Observable.create(emitter -> deleteSongsFromTrashTask(songs, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedRows -> onSongsDeleted(context, songs, (Integer) deletedRows),
                        throwable -> logTrashDeleteError(throwable));
    }

    /**
     * Resets isDeletedSuccess on every song before the helper runs, so onSongsDeleted reads flags
     * from this attempt only; the helper's return value is emitted as the deleted count.
     */
    private static void deleteSongsFromTrashTask(List<Song> songs, ObservableEmitter emitter) {
        for (Song song : songs) {
            song.isDeletedSuccess = false;
        }
        emitter.onNext(DatabaseManager.getInstance().getDaoHelper().deleteSongsInTrash(songs));
        emitter.onComplete();
    }

    /**
     * Reports the result and handles failures. Example: 5 songs with 3 deleted collects the 2
     * still flagged false; if either path needs SD-card permission, a retry dialog says 2 tracks
     * failed, otherwise a toast reports 3. SONG_LIST_CHANGED is posted whenever at least one file
     * was deleted.
     */
    private static void onSongsDeleted(Context context, List<Song> songs, Integer deletedCount) {
        String message = context.getString(R.string.mp_delper_result_tx) + " " + deletedCount;
        if (deletedCount.intValue() < songs.size()) {
            List<Song> failedSongs = new ArrayList<>();
            for (Song song : songs) {
                if (!song.isDeletedSuccess) {
                    failedSongs.add(song);
                }
            }
            boolean needsPermission = false;
            for (Song song : failedSongs) {
                if (FileUtils.needsSdCardPermission(context, song.data)) {
                    needsPermission = true;
                    break;
                }
            }
            if (needsPermission) {
                int failedCount = songs.size() - deletedCount.intValue();
                String content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + failedCount + "\n"
                        + context.getString(R.string.mp_failed_reason);
                showDeleteRetryDialog(context, context.getString(R.string.mp_msg_delete_song_failed), content, failedSongs);
            } else {
                showToast(context, message, "DelFromTrashEx1");
            }
        } else {
            showToast(context, message, "DelFromTrashEx2");
        }
        if (deletedCount.intValue() > 0) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    private static void logTrashDeleteError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    // Android 11+ deletes media through a system confirmation request
    public static void requestDeleteSongs(Context context, List<Song> songs) {
        // Builds one audio content URI per song from its cursorId. A non-BaseActivity context, or
        // any failure creating or launching the request, such as a call below Android 11, only
        // shows a failure toast.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            List<Uri> uris = new ArrayList<>();
            for (Song song : songs) {
                uris.add(ContentUris.withAppendedId(contentUri, song.getCursorId()));
            }
            try {
                // Stored in the static field before launch so it is already set when the result
                // for request code 2255 comes back to the activity.
                BaseActivity.songsToDelete = songs;
                activity.startIntentSenderForResult(MediaStore.createDeleteRequest(activity.getContentResolver(), uris)
                        .getIntentSender(), 2255, null, 0, 0, 0);
            } catch (Exception e) {
                showToastRes(context, R.string.mp_msg_delete_song_failed, "DelFromTrashEx6");
            }
        } else {
            showToastRes(context, R.string.mp_msg_delete_song_failed, "DelFromTrashEx7");
        }
    }

    /**
     * Moves the songs to the app's trash on the io scheduler, then refreshes known activity types
     * and posts SONG_LIST_CHANGED on the main thread.
     */
    public static void moveSongsToTrash(Context context, List<Song> songs) {
        Observable.create(emitter -> moveSongsToTrashTask(songs, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSongsMovedToTrash(context, (Integer) result),
                        throwable -> logMoveToTrashError(throwable));
    }

    /**
     * Order: clear the selection flags, remove the songs from the play queue, then mark them
     * trashed in the database, so the queue no longer holds them once they are trashed. The
     * emitted 0 is only a completion signal.
     */
    private static void moveSongsToTrashTask(List<Song> songs, ObservableEmitter emitter) {
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        for (Song song : songs) {
            song.isCheckBoxSelected = false;
        }
        MusicPlayerManager.removeSongsFromQueue(songs);
        daoHelper.putSongsToTrash(songs);
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * SearchMPActivity reloads and closes its quick options and SelectMultipleMPActivity refreshes
     * its fragments; the event is posted for every context.
     */
    private static void onSongsMovedToTrash(Context context, Integer result) {
        if (context instanceof SearchMPActivity) {
            SearchMPActivity activity = (SearchMPActivity) context;
            activity.reloadSongs();
            activity.hideQuickMoreOption();
        }
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).refreshFragments();
        }
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
    }

    private static void logMoveToTrashError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Saves the edited tags to the database first and then to the audio file; the MediaStore row
     * is updated only when the file write succeeds. The database update stands even if the file
     * write fails.
     */
    public static void updateSongTags(Context context, Song song, Map<FieldKey, String> tags) {
        Observable.create(emitter -> updateSongTagsTask(song, tags, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onSongTagsUpdated(context, song, tags, (Boolean) success),
                        throwable -> logTagUpdateError(throwable));
    }

    /**
     * mergeTagsIntoSong returns a copy, so the caller's song keeps its old tags.
     */
    private static void updateSongTagsTask(Song song, Map<FieldKey, String> tags, ObservableEmitter emitter) {
        Song updatedSong = mergeTagsIntoSong(song, tags);
        DatabaseManager.getInstance().getDaoHelper().updateSong(updatedSong);
        emitter.onNext(writeTagsToFile(song, tags));
        emitter.onComplete();
    }

    /**
     * Merges again for MediaStore because the copy saved to the database stayed inside the task.
     */
    private static void onSongTagsUpdated(Context context, Song song, Map<FieldKey, String> tags, Boolean success) {
        if (success) {
            FileDeleteUtils.updateMediaStoreSong(context, mergeTagsIntoSong(song, tags));
        }
    }

    private static void logTagUpdateError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Writes the tags to the file only, leaving the database as it is. On failure a retry dialog
     * appears only when the path needs SD-card permission; other failures show nothing.
     */
    public static void writeSongTags(Context context, Song song, Map<FieldKey, String> tags) {
        Observable.create(emitter -> writeSongTagsTask(song, tags, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onSongTagsWritten(context, song, tags, (Boolean) success),
                        throwable -> logTagWriteError(throwable));
    }

    private static void writeSongTagsTask(Song song, Map<FieldKey, String> tags, ObservableEmitter emitter) {
        emitter.onNext(writeTagsToFile(song, tags));
        emitter.onComplete();
    }

    private static void onSongTagsWritten(Context context, Song song, Map<FieldKey, String> tags, Boolean success) {
        if (success) {
            FileDeleteUtils.updateMediaStoreSong(context, mergeTagsIntoSong(song, tags));
        } else if (FileUtils.needsSdCardPermission(context, song.getData())) {
            showEditTagFailedDialog(context, song, tags);
        }
    }

    private static void logTagWriteError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Reads the file with jaudiotagger, creating a default tag when it has none, sets every entry
     * of tags and commits. Any exception, whether on reading, on one field or on commit, returns
     * false; a field failure happens before commit, so the file keeps its old tags. It does
     * blocking file I/O, and callers in this class run it on the io scheduler.
     */
    public static boolean writeTagsToFile(Song song, Map<FieldKey, String> tags) {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(song.getData()));
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            if (tags != null) {
                for (Map.Entry<FieldKey, String> entry : tags.entrySet()) {
                    tag.setField(entry.getKey(), entry.getValue());
                }
            }
            audioFile.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Upper-cases the first character and each character after a space, apostrophe, hyphen or
     * slash, and lower-cases all others. For example "rock'n roll" becomes "Rock'N Roll" and
     * "AC/DC" becomes "Ac/Dc".
     */
    public static String capitalizeWords(String text) {
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char ch : text.toCharArray()) {
            char converted;
            if (capitalizeNext) {
                converted = Character.toUpperCase(ch);
            } else {
                converted = Character.toLowerCase(ch);
            }
            builder.append(converted);
            // The separator test uses the converted character, which for these four separators is
            // the same as the input one.
            capitalizeNext = " '-/".indexOf(converted) >= 0;
        }
        return builder.toString();
    }

    /**
     * Display.getSize reports the area available to the app, which can leave out system bars, so
     * the result can be smaller than the physical screen.
     */
    public static int getScreenHeight(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.y;
    }

    /**
     * Width from the same Display.getSize call, with the same limits as getScreenHeight.
     */
    public static int getScreenWidth(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.x;
    }

    /**
     * Builds an android.resource URI from the package name and numeric id, which loaders that
     * accept URIs can open like any other.
     */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /**
     * Each CountryCodes entry is read as language_country. Returns the language of the first entry
     * whose country part equals countryCode ignoring case and whose language is listed in
     * key_language_support, or null. For example an entry "pt_BR" with countryCode "br" gives "pt"
     * when "pt" is supported; entries without an underscore are skipped.
     */
    public static String findLanguageForCountry(Context context, String countryCode) {
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        List<String> supportedLanguages = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));
        for (String entry : countryCodes) {
            String[] parts = entry.split("_");
            if (parts.length > 1 && parts[1].equalsIgnoreCase(countryCode) && supportedLanguages.contains(parts[0])) {
                return parts[0];
            }
        }
        return null;
    }

    /**
     * Saves a new empty playlist with manual song order, ascending flag 1 and created and modified
     * set to the current time. It does not check for a duplicate name; onAddPlaylistConfirmed does
     * that before calling it.
     */
    public static void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        playlist.setSortType(SongSort.MANUAL.getType());
        playlist.setIsSortAsc(1);
        DatabaseManager.getInstance().getDaoHelper().savePlayList(playlist);
    }

    /**
     * Asks a receiver in this app's package to show a toast, passing the string resource id and
     * analytics event name as extras; setPackage limits delivery to that package. A null context
     * sends nothing.
     */
    public static void sendShowToastBroadcast(Context context, int resId, String fbEvent) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("media.music.mp3player.musicplayer.SHOW_TOAST");
            intent.putExtra("BROADCAST_PARAM_RSID", resId);
            intent.putExtra("BROADCAST_PARAM_FBEVT", fbEvent);
            intent.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Asks before hiding a folder; the path is shown above the question. autoDismiss(true) closes
     * the dialog for either button.
     */
    public static void confirmHideFolder(Activity activity, Folder folder) {
        String content = folder.getPath() + "\n" + activity.getString(R.string.mp_add_to_bl_confirm);
        int colorAccent = ContextCompat.getColor(activity, MusicUtils.getThemeAttrResId(activity, R.attr.home_accent_color));
        new MaterialDialog.Builder(activity)
                .title(R.string.mp_add_to_hidden)
                .content(content)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative((materialDialog, dialogAction) -> onHideFolderCancelled(materialDialog, dialogAction))
                .positiveText(R.string.mp_msg_add)
                .positiveColor(colorAccent)
                .negativeColor(colorAccent)
                .autoDismiss(true)
                .onPositive((materialDialog, dialogAction) -> onHideFolderConfirmed(activity, folder, materialDialog, dialogAction))
                .build().show();
    }

    private static void onHideFolderCancelled(MaterialDialog materialDialog, DialogAction dialogAction) {
    }

    /**
     * Records the path in ExcludeFolderStore and marks the folder excluded in the database, then
     * shows a toast with the folder's name.
     */
    private static void onHideFolderConfirmed(Activity activity, Folder folder, MaterialDialog materialDialog, DialogAction dialogAction) {
        ExcludeFolderStore.addExcludeFolder(activity, folder.getPath());
        DatabaseManager.getInstance().getDaoHelper().excludeFolder(folder, true);
        showToast(activity, "'" + folder.getName() + "' " + LocaleUtils.getLocalizedContext(activity).getString(R.string.mp_txt_hidden_folder),
                "txt_hidden_folder");
    }

    /**
     * Pops up a menu listing every playlist, then an add-new entry, the two queue actions and,
     * unless hideAudioBookItem is set, the audiobook entry. Every item shares id 0, so
     * onPlaylistMenuItemClicked tells them apart by object identity and treats any item that is
     * not a fixed one as a playlist named by its title.
     */
    public static void showAddToPlaylistMenu(Context context, List<Song> songs, View anchor, MaterialDialog dialog, boolean hideAudioBookItem) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        List<Playlist> playlists = DatabaseManager.getInstance().getDaoHelper().getPlaylistsWFavorite(PlaylistSort.NAME, true);
        if (playlists.size() > 0) {
            for (int i = 0; i < playlists.size(); i++) {
                Playlist playlist = playlists.get(i);
                // Order 0 puts favorites at the top; other playlists keep their position from the
                // name sort, shifted by one.
                menu.add(0, 0, playlist.getFavorite() ? 0 : i + 1, playlist.getShowedPlaylistName());
            }
        } else {
            // With no playlists, a disabled centered message fills the playlist slot above the
            // add-new entry.
            MenuItem emptyItem = menu.add(0, 0, 0, "");
            SpannableString emptyTitle = new SpannableString(context.getString(R.string.mp_tab_playlist_no_playlist));
            emptyTitle.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, emptyTitle.length(), 0);
            emptyTitle.setSpan(new RelativeSizeSpan(1.0F), 0, emptyTitle.length(), 33);
            emptyTitle.setSpan(new ForegroundColorSpan(-65536), 0, emptyTitle.length(), 0);
            emptyItem.setTitle(emptyTitle);
            emptyItem.setEnabled(false);
        }
        // Passing menu.size() as the order appends each fixed item after everything added so far.
        MenuItem addNewItem = menu.add(0, 0, menu.size(), "+");
        SpannableString addNewTitle = new SpannableString("  " + context.getString(R.string.mp_btn_add_new_playlist) + "  ");
        addNewTitle.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.green_common)), 0,
                addNewTitle.length(), 0);
        addNewTitle.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, addNewTitle.length(), 0);
        addNewTitle.setSpan(new RelativeSizeSpan(1.2F), 0, addNewTitle.length(), 33);
        addNewTitle.setSpan(new ForegroundColorSpan(-1), 0, addNewTitle.length(), 0);
        addNewItem.setTitle(addNewTitle);
        popupMenu.show();
        MenuItem addToQueueItem = menu.add(0, 0, menu.size(), context.getString(R.string.mp_lbl_add_to_queue));
        addToQueueItem.setIcon(R.drawable.ic_add_to_queue);
        MenuItem playNextItem = menu.add(0, 0, menu.size(), context.getString(R.string.mp_add_next_play));
        playNextItem.setIcon(R.drawable.ic_play_next_context);
        MenuItem audioBookItem = !hideAudioBookItem ? menu.add(0, 0, menu.size(), context.getString(R.string.mp_audio_books_title)) : null;
        popupMenu.setOnMenuItemClickListener(item -> onPlaylistMenuItemClicked(addNewItem, context, dialog, songs, addToQueueItem, playNextItem, audioBookItem, item));
    }

    /**
     * The fixed items are checked before the fallback, so only a playlist item reaches
     * addSongsToPlaylistByName; the disabled placeholder cannot be clicked. The method returns
     * true on every path, marking the click as handled.
     */
    private static boolean onPlaylistMenuItemClicked(MenuItem addNewItem, Context context, MaterialDialog dialog, List<Song> songs,
            MenuItem addToQueueItem, MenuItem playNextItem, MenuItem audioBookItem, MenuItem clickedItem) {
        if (addNewItem.equals(clickedItem)) {
            showAddPlaylistDialog(context, dialog, songs);
        } else if (addToQueueItem.equals(clickedItem)) {
            MusicPlayerManager.queueSongs(songs);
        } else if (playNextItem.equals(clickedItem)) {
            MusicPlayerManager.addToQueue(songs);
        } else if (audioBookItem != null && audioBookItem.equals(clickedItem)) {
            addSongsToAudioBook(context, songs);
        } else {
            addSongsToPlaylistByName(context, songs, clickedItem.getTitle().toString());
        }
        return true;
    }

    /**
     * Asks for a new playlist name and then adds the songs to it. A dialog passed in that is still
     * showing prevents a second one. autoDismiss(false) and cancelable(false) keep the dialog up
     * until a handler dismisses it, so an invalid name can be rejected without losing the typed
     * text.
     */
    public static void showAddPlaylistDialog(Context context, MaterialDialog dialog, List<Song> songs) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(R.string.mp_add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.mp_add_new_playlist_hint), "", (inputDialog, input) -> onPlaylistNameInput(inputDialog, input))
                .negativeText(R.string.mp_msg_cancel)
                .negativeColor(colorAccent)
                .onNegative((materialDialog, dialogAction) -> onAddPlaylistCancelled(context, materialDialog, dialogAction))
                .positiveText(R.string.mp_msg_add)
                .positiveColor(colorAccent)
                .autoDismiss(false)
                .onPositive((materialDialog, dialogAction) -> onAddPlaylistConfirmed(context, songs, materialDialog, dialogAction))
                .build().show();
    }

    /**
     * Does nothing; onAddPlaylistConfirmed reads the input field directly.
     */
    private static void onPlaylistNameInput(MaterialDialog dialog, CharSequence input) {
    }

    /**
     * Hides the keyboard from the input field and then dismisses; with autoDismiss off, the dialog
     * closes only through calls like this one.
     */
    private static void onAddPlaylistCancelled(Context context, MaterialDialog dialog, DialogAction dialogAction) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Trims the name; an empty result or a name that already exists shows a toast and keeps the
     * dialog open for another try. createPlaylist runs synchronously before
     * addSongsToPlaylistByName because that call looks the playlist up by name.
     */
    private static void onAddPlaylistConfirmed(Context context, List<Song> songs, MaterialDialog dialog, DialogAction dialogAction) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            showToastRes(context, R.string.mp_msg_playlist_name_empty, "playlist_empty");
            return;
        }
        if (DatabaseManager.getInstance().getDaoHelper().getPlaylistByName(name) != null) {
            showToastRes(context, R.string.mp_msg_playlist_name_exist, "playlist_exist");
            return;
        }
        createPlaylist(name);
        addSongsToPlaylistByName(context, songs, name);
        dialog.dismiss();
    }

    /**
     * Offers share and change-cover actions for the selected songs in a popup at anchor.
     */
    public static void showSongOptionsMenu(Context context, Fragment fragment, List<Song> songs, View anchor, MaterialDialog dialog, boolean hideAudioBookItem) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        MenuItem shareItem = menu.add(0, 0, menu.size(), context.getString(R.string.mp_action_share));
        MenuItem changeCoverItem = menu.add(0, 0, menu.size(), context.getString(R.string.mp_ch_cover_img));
        popupMenu.setOnMenuItemClickListener(item -> onSongMenuItemClicked(songs, context, shareItem, changeCoverItem, fragment, item));
        popupMenu.show();
    }

    /**
     * More than 20 songs rejects every action with a toast and returns false. Change cover opens
     * the cover editor with type 3 and the songs as a parcelable list, which needs songs to be an
     * ArrayList at runtime, and then clears the fragment's selection.
     */
    private static boolean onSongMenuItemClicked(List<Song> songs, Context context, MenuItem shareItem, MenuItem changeCoverItem, Fragment fragment,
            MenuItem clickedItem) {
        if (songs.size() > 20) {
            showToastRes(context, R.string.mp_song_multiple_selection_txt, "many_songs_selected");
            return false;
        }
        if (shareItem.equals(clickedItem)) {
            shareMultipleSongs(context, songs);
        } else if (changeCoverItem.equals(clickedItem)) {
            Intent intent = new Intent(context, EditCoverMPActivity.class);
            intent.putExtra("EDIT_COVER_TYPE_KEY", 3);
            intent.putParcelableArrayListExtra("EDIT_COVER_OBJ", (ArrayList) songs);
            context.startActivity(intent);
            if (fragment instanceof SongListFragment) {
                ((SongListFragment) fragment).clearSelection();
            } else if (fragment instanceof AudioBookFragment) {
                ((AudioBookFragment) fragment).clearSelection();
            }
        }
        return true;
    }

    /**
     * Shows contentView as a wrap-content popup beside anchor and returns it so the caller can
     * dismiss it. The anchor's screen rectangle decides whether the popup opens just below the
     * anchor or at a fixed distance from the screen bottom. context has to be an Activity, or the
     * cast throws ClassCastException.
     */
    public static PopupWindow showMorePopup(View anchor, View contentView, Context context) {
        PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
        popupWindow.setOutsideTouchable(true);
        // A transparent ColorDrawable gives the window a background so outside touches can dismiss
        // it, while nothing is drawn behind the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + anchor.getWidth();
        anchorRect.bottom = anchorRect.top + anchor.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The popup is assumed to be four thumbnail sizes tall. Example: 48 px thumbnails give 192
        // px; an anchor 40 px tall at top 150 gives 150 < 232, so there is not enough room above
        // and the popup opens below.
        int popupHeight = (int) context.getResources().getDimension(R.dimen.dp_thumbnail_image_size) * 4;
        int arrowHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int bottomOffset = (int) context.getResources().getDimension(R.dimen.app_widget_small_min_height);
        int horizontalGravity;
        // The popup is pinned to the end side, left in RTL layouts and right otherwise, and
        // shifted half the anchor's width in from that edge.
        if (isRtl(context)) {
            horizontalGravity = Gravity.LEFT;
        } else {
            horizontalGravity = Gravity.RIGHT;
        }
        // Show below the anchor when there is not enough room above it
        if (anchorRect.top < popupHeight + anchor.getHeight()) {
            // Placed at the anchor's bottom edge raised by the dp_popup_arrow height.
            popupWindow.showAtLocation(anchor, horizontalGravity | Gravity.TOP, anchor.getWidth() / 2, anchorRect.bottom - arrowHeight);
        } else {
            // Otherwise placed from the bottom of the screen, app_widget_small_min_height above
            // it, rather than next to the anchor.
            popupWindow.showAtLocation(anchor, horizontalGravity | Gravity.BOTTOM, anchor.getWidth() / 2, bottomOffset);
        }
        return popupWindow;
    }

    /**
     * Inflates the play-next and add-to-queue popup at anchor; each click handler closes the popup
     * itself.
     */
    public static void showQueueOptionsPopup(Context context, Fragment fragment, List<Song> songs, View anchor, MaterialDialog dialog, boolean hideAudioBookItem) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.mp_popup_more_selecter, null);
        PopupWindow popupWindow = showMorePopup(anchor, popupView, context);
        View playNextView = popupView.findViewById(R.id.mp_next_player);
        View addToQueueView = popupView.findViewById(R.id.mp_next_queue);
        playNextView.setOnClickListener(view -> onPlayNextClicked(songs, context, popupView, popupWindow, view));
        addToQueueView.setOnClickListener(view -> onAddToQueueClicked(songs, fragment, context, popupView, popupWindow, view));
    }

    /**
     * Calls MusicPlayerManager.addToQueue, then resets whichever selection UI the context has. The
     * content view is hidden and its drawing cache dropped before the popup is dismissed.
     */
    private static void onPlayNextClicked(List<Song> songs, Context context, View popupView, PopupWindow popupWindow, View view) {
        MusicPlayerManager.addToQueue(songs);
        if (context instanceof SearchMPActivity) {
            ((SearchMPActivity) context).hideQuickMoreOption();
        }
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).refreshFragments();
        }
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).clearFragmentSelections();
        }
        popupView.setVisibility(View.GONE);
        popupView.destroyDrawingCache();
        popupWindow.dismiss();
    }

    /**
     * Calls MusicPlayerManager.queueSongs and also clears the fragment's selection, then does the
     * same activity resets and teardown as the play-next handler.
     */
    private static void onAddToQueueClicked(List<Song> songs, Fragment fragment, Context context, View popupView, PopupWindow popupWindow, View view) {
        MusicPlayerManager.queueSongs(songs);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).clearSelection();
        } else if (fragment instanceof AudioBookFragment) {
            ((AudioBookFragment) fragment).clearSelection();
        }
        if (context instanceof SearchMPActivity) {
            ((SearchMPActivity) context).hideQuickMoreOption();
        }
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).refreshFragments();
        }
        if (context instanceof CommonSelectorMPSongList) {
            ((CommonSelectorMPSongList) context).clearFragmentSelections();
        }
        popupView.setVisibility(View.GONE);
        popupView.destroyDrawingCache();
        popupWindow.dismiss();
    }

    /**
     * Lists duplicate titles and, on confirmation, moves those songs to trash. Null or empty input
     * shows nothing; both branches use the same title and differ only in the track-count line.
     */
    public static void confirmHideDuplicates(Context context, List<Song> songs) {
        if (songs == null || songs.size() == 0) {
            return;
        }

        String prefix = context.getString(R.string.found_dup) + ". ";
        String title;
        String content;
        if (songs.size() == 1) {
            title = prefix + context.getString(R.string.hide_dup_confirm);
            content = "";
        } else {
            title = prefix + context.getString(R.string.hide_dup_confirm);
            content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + songs.size() + "\n";
        }

        StringBuilder builder = new StringBuilder(content);
        builder.append("\n");
        // Stops after the fifth title when more remain and adds "...": with 7 songs, titles 1 to 5
        // are shown and then "..."; with exactly 5, the fifth is the last one and no ellipsis is
        // added. The other confirmation dialogs below build their lists the same way.
        for (int i = 0; i < songs.size(); i++) {
            builder.append(songs.get(i).getTitle());
            if (i < songs.size() - 1) {
                builder.append("\n");
            }
            if (i == 4 && i < songs.size() - 1) {
                builder.append("...");
                break;
            }
        }

        String content2 = builder.toString() + "\n\n" + context.getString(R.string.hide_dup_hint);
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content2)
                .negativeText(R.string.mp_msg_cancel)
                .positiveText(R.string.hide_dup_action)
                .positiveColor(colorAccent)
                .negativeColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> onHideDuplicatesConfirmed(context, songs, materialDialog, dialogAction))
                .build().show();
    }

    /**
     * Reuses moveSongsToTrash, so hidden duplicates end up in the app's trash rather than being
     * deleted.
     */
    private static void onHideDuplicatesConfirmed(Context context, List<Song> songs, MaterialDialog dialog, DialogAction dialogAction) {
        moveSongsToTrash(context, songs);
        dialog.dismiss();
    }

    /**
     * Tells the user nothing is selected; the null title and negative text leave only the message
     * and a Close button.
     */
    public static void showEmptySelectionDialog(Context context) {
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(null)
                .content(R.string.mp_menu_bottom_control_selection_empty)
                .negativeText(null)
                .positiveText(R.string.mp_text_close)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> dismissEmptySelectionDialog(materialDialog, dialogAction))
                .build().show();
    }

    private static void dismissEmptySelectionDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    /**
     * Asks the user to exempt the app from battery optimization; any exception while building or
     * showing the dialog is swallowed.
     */
    public static void showAvoidStopDialog(Context context) {
        try {
            int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
            new MaterialDialog.Builder(context)
                    .title(R.string.mp_avoid_stop_title)
                    .content(R.string.mp_avoid_stop_content_2)
                    .canceledOnTouchOutside(false)
                    .negativeText(context.getString(R.string.mp_msg_cancel))
                    .positiveText(context.getString(R.string.mp_set_per))
                    .negativeColor(colorAccent)
                    .positiveColor(colorAccent)
                    .onPositive((materialDialog, dialogAction) -> requestIgnoreBatteryOptimizations(context, materialDialog, dialogAction))
                    .build().show();
        } catch (Exception e) {
        }
    }

    /**
     * Only on Android 6 and later, and only while the app is not already exempt, does it open the
     * system prompt for this package; launch failures are ignored.
     */
    private static void requestIgnoreBatteryOptimizations(Context context, MaterialDialog dialog, DialogAction dialogAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = context.getPackageName();
            if (!((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True when at least one activity matches intent under MATCH_DEFAULT_ONLY, the set an implicit
     * startActivity would choose from. Any Throwable from the package manager gives false. From
     * Android 11, package visibility rules can hide handlers from this query.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean canResolve = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (activities != null && activities.size() > 0) {
                canResolve = true;
            }
        } catch (Throwable e) {
        }
        return canResolve;
    }

    /**
     * Lists the songs with the same five-title limit and, on confirmation, clears their selection
     * flags and deletes them permanently. An empty list still shows the dialog, but confirming
     * then only closes it.
     */
    public static void confirmDeletePermanently(Context context, List<Song> songs) {
        if (songs == null) {
            return;
        }

        String title;
        String content;
        if (songs.size() == 1) {
            title = context.getString(R.string.mp_delper_confirm_sing);
            content = "";
        } else {
            title = context.getString(R.string.mp_delper_confirm);
            content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + songs.size();
        }

        StringBuilder builder = new StringBuilder(content);
        builder.append("\n");
        for (int i = 0; i < songs.size(); i++) {
            builder.append(songs.get(i).getTitle());
            if (i < songs.size() - 1) {
                builder.append("\n");
            }
            if (i == 4 && i < songs.size() - 1) {
                builder.append("...");
                break;
            }
        }

        String content2 = builder.toString() + "\n\n" + context.getString(R.string.mp_delper_hint);
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content2)
                .negativeText(R.string.mp_msg_cancel)
                .positiveText(R.string.mp_delper_txt)
                .positiveColor(colorAccent)
                .negativeColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> onDeletePermanentlyConfirmed(songs, context, materialDialog, dialogAction))
                .build().show();
    }

    private static void onDeletePermanentlyConfirmed(List<Song> songs, Context context, MaterialDialog dialog, DialogAction dialogAction) {
        for (Song song : songs) {
            song.isCheckBoxSelected = false;
        }
        if (songs.size() > 0) {
            deleteSongsPermanently(context, songs);
        }
        dialog.dismiss();
    }

    /**
     * Sets the song's folder id from the first folder whose path equals folderPath exactly and
     * returns true. Returns false and leaves the song unchanged for a null or empty path, an empty
     * folder list or no match.
     */
    public static boolean assignFolderId(String folderPath, List<Folder> folders, Song song) {
        if (folderPath != null && !folderPath.isEmpty() && !folders.isEmpty()) {
            for (Folder folder : folders) {
                if (folder.getPath().equals(folderPath)) {
                    song.setFolderId(folder.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks before deleting the playlists, listing each name on its own line.
     */
    public static void confirmDeletePlaylists(Context context, List<Playlist> playlists) {
        if (playlists == null) {
            return;
        }
        DatabaseManager.getInstance().getDaoHelper();
        String title = context.getString(R.string.mp_confirm_delete_playlist);
        String content = "";
        for (Playlist playlist : playlists) {
            content = content + playlist.getPlaylistName() + "\n";
        }
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(R.string.mp_msg_cancel)
                .positiveText(R.string.mp_mi_delete)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> onDeletePlaylistsConfirmed(playlists, context, materialDialog, dialogAction))
                .build().show();
    }

    /**
     * Deletes the playlists one by one; for each success, the cover file named after the playlist
     * id under coverpl is removed, and a failure shows a toast and moves on. Since toasts are
     * throttled, several failures in a row show at most one toast.
     */
    private static void onDeletePlaylistsConfirmed(List<Playlist> playlists, Context context, MaterialDialog dialog, DialogAction dialogAction) {
        for (Playlist playlist : playlists) {
            if (DatabaseManager.getInstance().getDaoHelper().deletePlayList(playlist)) {
                deleteFileIfExists(getPlaylistCoverPath("" + playlist.getId()));
                continue;
            }
            showToast(context, "2131821192 " + playlist, "del_plnot");
        }
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).refreshFragments();
        }
    }

    /**
     * Uses the generated title and track-count text.
     */
    public static void confirmMoveToTrash(Context context, List<Song> songs) {
        confirmMoveToTrashWithMessage(context, songs, null, "");
    }

    /**
     * A non-null title keeps the caller's title and content. With a null title, one song gets the
     * singular title and keeps the caller's content, while several songs get the plural title and
     * a track-count line that replaces content.
     */
    public static void confirmMoveToTrashWithMessage(Context context, List<Song> songs, String title, String content) {
        if (songs == null || songs.size() == 0) {
            return;
        }

        if (title == null) {
            if (songs.size() == 1) {
                title = context.getString(R.string.mp_del_trash_confirm_sing);
            } else {
                title = context.getString(R.string.mp_del_trash_confirm);
                content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + songs.size() + "\n";
            }
        }

        StringBuilder builder = new StringBuilder(content);
        builder.append("\n");
        for (int i = 0; i < songs.size(); i++) {
            builder.append(songs.get(i).getTitle());
            if (i < songs.size() - 1) {
                builder.append("\n");
            }
            if (i == 4 && i < songs.size() - 1) {
                builder.append("...");
                break;
            }
        }

        String content2 = builder.toString() + "\n\n" + context.getString(R.string.mp_del_trash_hint);
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content2)
                .negativeText(R.string.mp_msg_cancel)
                .negativeColor(colorAccent)
                .positiveText(R.string.mp_mi_delete)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> onMoveToTrashConfirmed(context, songs, materialDialog, dialogAction))
                .build().show();
    }

    /**
     * Moves the songs to trash and closes the dialog.
     */
    private static void onMoveToTrashConfirmed(Context context, List<Song> songs, MaterialDialog dialog, DialogAction dialogAction) {
        moveSongsToTrash(context, songs);
        dialog.dismiss();
    }

    /**
     * Lists the songs with the same five-title limit but no hint line; a null list shows nothing.
     */
    public static void confirmRestoreSongs(Context context, List<Song> songs) {
        if (songs == null) {
            return;
        }

        String title;
        String content;
        if (songs.size() == 1) {
            title = context.getString(R.string.mp_restore_confirm_sing);
            content = "";
        } else {
            title = context.getString(R.string.mp_restore_confirm);
            content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + songs.size();
        }

        StringBuilder builder = new StringBuilder(content);
        builder.append("\n");
        for (int i = 0; i < songs.size(); i++) {
            builder.append(songs.get(i).getTitle());
            if (i < songs.size() - 1) {
                builder.append("\n");
            }
            if (i == 4 && i < songs.size() - 1) {
                builder.append("...");
                break;
            }
        }

        String content2 = builder.toString();
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content2)
                .negativeText(R.string.mp_msg_cancel)
                .positiveText(R.string.mp_restore_txt)
                .positiveColor(colorAccent)
                .negativeColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> onRestoreConfirmed(songs, materialDialog, dialogAction))
                .build().show();
    }

    /**
     * Moves the songs out of trash and clears their selection flags; nothing is posted to EventBus
     * here.
     */
    private static void onRestoreConfirmed(List<Song> songs, MaterialDialog dialog, DialogAction dialogAction) {
        DatabaseManager.getInstance().getDaoHelper().restoreSongsOutTrash(songs);
        for (Song song : songs) {
            song.isCheckBoxSelected = false;
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so true ties are rare: 0.125 is exact
     * and rounds half-even to 0.12, while 2.675 is stored slightly below and becomes 2.67.
     */
    public static BigDecimal roundToTwoDecimals(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Two-stop top-to-bottom gradient with square corners; context is not used.
     */
    public static GradientDrawable createVerticalGradient(Context context, int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        drawable.setCornerRadius(0.0F);
        return drawable;
    }

    /**
     * Top-left to bottom-right version of createVerticalGradient.
     */
    public static GradientDrawable createDiagonalGradient(Context context, int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        drawable.setCornerRadius(0.0F);
        return drawable;
    }

    /**
     * Builds the same request as loadFileCoverSquare.
     */
    public static void loadCoverSquare(Context context, String path, int idIcon, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(idIcon).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .override((int) context.getResources().getDimension(R.dimen.image_player_cover_square), (int) context.getResources().getDimension(R.dimen.image_player_cover_square))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Same request as loadFileCoverWithIcon without a size override, so Glide sizes the image to
     * the view.
     */
    public static void loadCover(Context context, String path, int idIcon, ImageView imageView) {
        try {
            File img = new File(path);
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(idIcon).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", img.lastModified(), 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Like loadCoverWithTime, but with corners sized from margin_1, no size override and the
     * caller's dateModified as the signature.
     */
    public static void loadCoverWithTimeRounded(Context context, String path, ImageView imageView, long dateModified) {
        try {
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.ic_img_songs).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", dateModified, 0))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Loads a drawable resource with an 8 px rounded center crop; the thumbnail is the same
     * resource, so it is visible only until the main transform finishes.
     */
    public static void loadCoverResource(Context context, int resourceId, ImageView imageView) {
        try {
            RoundedCorners transformation = new RoundedCorners(8);
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);

            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(resourceId).apply(options);

            Glide.with(context).load(resourceId).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Accepts any model Glide can load, such as a Uri, byte array or bitmap. There is no signature
     * or cache strategy here, so Glide's defaults apply. A null object or context requests nothing
     * and leaves the view as it was, and exceptions are not caught as they are in the path
     * loaders.
     */
    public static void loadObjectCover(Context context, Object object, int resourceId, ImageView imageView) {
        if (object != null && context != null) {
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(resourceId).apply(options);

            Glide.with(context).load(object)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        }
    }

    /**
     * Square-size version of loadObjectCover, decoding to image_player_cover_square.
     */
    public static void loadObjectCoverSquare(Context context, Object object, int resourceId, ImageView imageView) {
        if (object != null && context != null) {
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(resourceId).apply(options);

            Glide.with(context).load(object)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .override((int) context.getResources().getDimension(R.dimen.image_player_cover_square), (int) context.getResources().getDimension(R.dimen.image_player_cover_square))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        }
    }

    /**
     * Confirms removing songs from the playlist with id id_playlist, listing up to five titles; a
     * null or empty list shows nothing.
     */
    public static void showRemoveFromPlaylistConfirm(Context context, List<Song> toDeletes, long id_playlist) {
        if (toDeletes == null || toDeletes.size() == 0) {
            return;
        }

        String title = "";
        String content = "";
        if (toDeletes.size() == 1) {
            title = context.getString(R.string.mp_removed_afromPL_confirm);
            content = "";
        } else {
            title = context.getString(R.string.mp_removed_sfromPL_confirm);
            content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + toDeletes.size() + "\n";
        }

        StringBuilder builder = new StringBuilder(content);
        builder.append("\n");
        for (int i = 0; i < toDeletes.size(); i++) {
            Song s = toDeletes.get(i);
            builder.append(s.getTitle());
            if (i < toDeletes.size() - 1) {
                builder.append("\n");
            }
            if (i == 4) {
                if (i < toDeletes.size() - 1) {
                    builder.append("...");
                    break;
                }
            }
        }

        String content2 = builder.toString();

        String hint = context.getString(R.string.mp_removed_book_hint);
        content2 = content2 + "\n\n" + hint;

        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        new MaterialDialog.Builder(context)
                .title(title)
                .content(content2)
                .negativeText(R.string.mp_msg_cancel)
                .positiveText(R.string.mp_mi_remove_from_playlist)
                .positiveColor(colorAccent)
                .negativeColor(colorAccent)
                .onPositive((materialDialog, dialogAction) -> {
                    removeFromPlaylistAfterConfirm(context, toDeletes, id_playlist, materialDialog, dialogAction);
                })
                .build().show();
    }

    /**
     * Starts the asynchronous removal and closes the dialog without waiting for it.
     */
    private static void removeFromPlaylistAfterConfirm(Context context, List<Song> toDeletes, long id_playlist, MaterialDialog dialog, DialogAction which) {
        MusicUtils.removeSongsFromPlaylist(context, toDeletes, id_playlist);
        dialog.dismiss();
    }

    /**
     * Audiobook counterpart of showRemoveFromPlaylistConfirm, with the same title list and hint.
     */
    public static void confirmRemoveAudioBooks(Context context, List<Song> toDeletes) {
        if (toDeletes == null || toDeletes.size() == 0) {
            return;
        }

        String title = "";
        String content = "";
        if (toDeletes.size() == 1) {
            title = context.getString(R.string.mp_removed_abook_confirm);
            content = "";
        } else {
            title = context.getString(R.string.mp_removed_sbook_confirm);
            content = context.getString(R.string.mp_lbl_no_of_tracks) + " " + toDeletes.size() + "\n";
        }

        StringBuilder builder = new StringBuilder(content);
        builder.append("\n");
        for (int i = 0; i < toDeletes.size(); i++) {
            Song s = toDeletes.get(i);
            builder.append(s.getTitle());
            if (i < toDeletes.size() - 1) {
                builder.append("\n");
            }
            if (i == 4) {
                if (i < toDeletes.size() - 1) {
                    builder.append("...");
                    break;
                }
            }
        }

        String content2 = builder.toString();

        String hint = context.getString(R.string.mp_removed_book_hint);
        content2 = content2 + "\n\n" + hint;

        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        new MaterialDialog.Builder(context)
                .title(title)
                .content(content2)
                .negativeText(R.string.mp_msg_cancel)
                .positiveText(R.string.mp_mi_remove_from_playlist)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .onPositive((materialDialog, which) -> {
                    removeAudioBooksConfirmed(context, toDeletes, materialDialog, which);
                })
                .build().show();
    }

    /**
     * Starts the asynchronous removal, which posts AUDIO_BOOK_LIST_CHANGED when done, and closes
     * the dialog.
     */
    private static void removeAudioBooksConfirmed(Context context, List<Song> toDeletes, MaterialDialog dialog, DialogAction dialogAction) {
        MusicUtils.removeSongsFromAudioBook(context, toDeletes);
        dialog.dismiss();
    }

    /**
     * Before Android 6 the permission is granted at install time, so true; from then on
     * Settings.System.canWrite reflects the choice made on the screen openWriteSettings opens.
     */
    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!Settings.System.canWrite(context)) {
            return false;
        }
        return true;
    }

    /**
     * Stores for each song the number at the start of its title, or maxTrackNumber when there is
     * none: "07 Intro" gets 7 and "Intro" gets 99999.
     */
    public static void setTitleNumbers(List<Song> songs) {
        for (Song s : songs) {
            int idNum = MusicUtils.parseTrackNumber(s.title);
            s.setTitleNum(idNum);
        }
    }

    /**
     * Reads only the leading digits after trimming: "12 - Song" gives 12, " 3/10" gives 3, and
     * "Track 5" gives maxTrackNumber because its first character is not a digit.
     */
    public static int parseTrackNumber(String trackRaw) {
        int defaultResult = maxTrackNumber;
        if (trackRaw == null) {
            return defaultResult;
        }
        String track = trackRaw.trim();
        if (track.isEmpty()) {
            return defaultResult;
        }

        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < track.length(); i++) {
            char c = track.charAt(i);
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }

        if (digits.length() == 0) {
            return defaultResult;
        }

        // Integer.parseInt fails on digit runs beyond the int range, such as eleven 9s, and the
        // catch turns that into the default; values above maxTrackNumber, such as 123456, also map
        // to it.
        int number = defaultResult;
        try {
            number = Integer.parseInt(digits.toString());
        } catch (Exception ex) {
            number = defaultResult;
        }

        if (number < 0 || number > maxTrackNumber) {
            return defaultResult;
        }
        return number;
    }

    /**
     * True when the current configuration lays text out right to left; showMorePopup uses it to
     * pick the side the popup is pinned to.
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Truncates toward zero: 30,000 of 120,000 gives 25, and 59,999 of 120,000 gives 49.
     */
    public static int calcPercent(long position, long duration) {
        double mul = (double) position / (double) duration;
        int pos = (int) (mul * 100);
        return pos;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, with the default locale's
     * digits. An input of exactly 9999999 is shown as "--:--" and anything under one second,
     * negatives included, as "00:00". Example: 3,725,000 ms gives 1 h with 125,000 left, then 2
     * min with 5,000 left, so "01:02:05"; 65,000 ms gives "01:05".
     */
    public static String formatDurationAuto(long inputMillisecond) {
    	String output = "";
    	
    	try {
	        if (inputMillisecond == 9999999) {
	            output = "--:--";
	        } else if (inputMillisecond < 1000) {
	            output = "00:00";
	        } else {
	            if (inputMillisecond >= 1000 * 60 * 60) {
	                long h = TimeUnit.MILLISECONDS.toHours(inputMillisecond);
	                inputMillisecond -= TimeUnit.HOURS.toMillis(h);
	
	                long m = TimeUnit.MILLISECONDS.toMinutes(inputMillisecond);
	                inputMillisecond -= TimeUnit.MINUTES.toMillis(m);
	
	                long s = TimeUnit.MILLISECONDS.toSeconds(inputMillisecond);
	                
	                output = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
	
	            } else {
	                long m = TimeUnit.MILLISECONDS.toMinutes(inputMillisecond);
	                inputMillisecond -= TimeUnit.MINUTES.toMillis(m);
	
	                long s = TimeUnit.MILLISECONDS.toSeconds(inputMillisecond);
	
	                output = String.format(Locale.getDefault(), "%02d:%02d", m, s);
	            }
	
	        }
    	} catch (Exception ex) {
    		// A formatting exception returns "0" instead of a time.
    		output = "0";
    	}

        return output;
    }

    /**
     * Minutes are neither capped at 60 nor zero-padded: 125,000 ms gives "2:05" and 3,725,000 ms
     * gives "62:05".
     */
    public static String formatDurationMs(long inputMillisecond) {
        long m = TimeUnit.MILLISECONDS.toMinutes(inputMillisecond);
        inputMillisecond -= TimeUnit.MINUTES.toMillis(m);

        long s = TimeUnit.MILLISECONDS.toSeconds(inputMillisecond);

        String output = String.format(Locale.getDefault(), "%d:%02d", m, s);

        return output;
    }

    /**
     * True once the custom_theme folder exists under the files directory, even when it is empty;
     * getCustomThemeTmpPath is the helper here that creates that folder.
     */
    public static boolean hasCustomTheme() {
        File thisDirectory = BaseApplication.instance.getFilesDir();
        File customThemeDirectory = new File(thisDirectory, "custom_theme");
        return customThemeDirectory.exists();
    }

    /**
     * Path of a saved custom theme file; the folder is not created here.
     */
    public static String getCustomThemePath(String themeName) {
        File thisDirectory = BaseApplication.instance.getFilesDir();
        File customThemeDirectory = new File(thisDirectory, "custom_theme");
        File customThemePath = new File(customThemeDirectory, themeName);
        return customThemePath.getAbsolutePath();
    }

    /**
     * Path for the "_ori" companion of a theme file, in the same folder.
     */
    public static String getCustomThemeOriginalPath(String themeName) {
        File thisDirectory = BaseApplication.instance.getFilesDir();
        File customThemeDirectory = new File(thisDirectory, "custom_theme");
        File customThemePath = new File(customThemeDirectory, themeName + "_ori");
        return customThemePath.getAbsolutePath();
    }

    /**
     * Creates the custom_theme folder if needed, one level under the files directory, and returns
     * the fixed temp file path inside it.
     */
    public static String getCustomThemeTmpPath() {
        File thisDirectory = BaseApplication.instance.getFilesDir();
        File customThemeDirectory = new File(thisDirectory, "custom_theme");
        customThemeDirectory.mkdir();
        File customThemePath = new File(customThemeDirectory, "custom_theme.tmp");
        return customThemePath.getAbsolutePath();
    }

    /**
     * Derives the file name from a float with Float.toString: 1.5f gives "theme_cus_1.5" and 2f
     * gives "theme_cus_2.0".
     */
    public static String getCustomThemeName(float value) {
        return "theme_cus_" + value;
    }

    /**
     * Checks for a file by name in custom_theme without creating the folder.
     */
    public static boolean hasCustomThemeFile(String fileName) {
        File thisDirectory = BaseApplication.instance.getFilesDir();
        File customThemeDirectory = new File(thisDirectory, "custom_theme");
        File customThemePath = new File(customThemeDirectory, fileName);
        return customThemePath.exists();
    }

    /**
     * Before Android 13 there is no image-specific runtime permission, so true; from 13 on
     * READ_MEDIA_IMAGES has to be granted.
     */
    public static boolean hasImagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Android 6 to 12 need both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE; 13 and later
     * need READ_MEDIA_AUDIO instead; earlier releases grant storage access at install time.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns TypedValue.data after references are followed, which is the color or integer value
     * itself; getThemeAttrResId gives the resource id instead.
     */
    public static int getThemeAttrValue(Context context, int attr) {
        return MusicUtils.resolveThemeData(context.getTheme(), attr);
    }

    public static int resolveThemeData(Resources.Theme theme, int attr) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public static int getThemeAttrResId(Context context, int attr) {
        return resolveThemeResId(context.getTheme(), attr);
    }

    /**
     * resourceId is 0 when the attribute holds a literal value rather than a resource reference.
     */
    public static int resolveThemeResId(Resources.Theme theme, int attr) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Best effort: the result of delete and any exception, including one from a null path, are
     * ignored.
     */
    public static void deleteFileIfExists(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Player-size cover using the 300 icon variant as its thumbnail and the caller's timestamp as
     * the signature, so changing the timestamp forces a new load.
     */
    public static void loadCover300WithTime(Context context, String path, ImageView imageView, long dateLongFromPathSrc) {
        try {
            RoundedCorners transformation = new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1));
            RequestOptions options = new RequestOptions().centerCrop().transform(transformation);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.ic_img_songs_300).apply(options);

            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_1)))
                    .signature(new MediaStoreSignature("", dateLongFromPathSrc, 0))
                    .override((int) context.getResources().getDimension(R.dimen.image_player_cover_square),
                            (int) context.getResources().getDimension(R.dimen.image_player_cover_square))
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Returns the lyrics file named after currentTimeMillis when it exists; otherwise returns the
     * temp-directory path named after id, without checking that such a file exists.
     */
    public static String getLyricsPathOrFallback(int id, long currentTimeMillis) {
        String fileName = MusicUtils.getLyricsPath(String.valueOf(currentTimeMillis));
        File file = new File(fileName);
        if (file.exists()) {
            return fileName;
        } else {
            return MusicUtils.getCacheDirPath(String.valueOf(id));
        }
    }

    /**
     * Creates the lyrics folder on first use; the file itself is only named, not created.
     */
    public static String getLyricsPath(String nameFile) {
        File filesDir = BaseApplication.instance.getFilesDir();
        File lyricsDir = new File(filesDir, "lyrics");
        if (!lyricsDir.exists()) {
            lyricsDir.mkdir();
        }
        File lyricsFile = new File(lyricsDir, nameFile);

        return lyricsFile.getAbsolutePath();
    }

    /**
     * Same create-folder-then-name pattern as getLyricsPath, for the coverphoto folder.
     */
    public static String getPhotoCoverPath(String nameFile) {
        File filesDir = BaseApplication.instance.getFilesDir();
        File coverArtistDir = new File(filesDir, "coverphoto");
        if (!coverArtistDir.exists()) {
            coverArtistDir.mkdir();
        }
        File coverArtistFile = new File(coverArtistDir, nameFile);

        return coverArtistFile.getAbsolutePath();
    }

    /**
     * Covers under coverpl are named by playlist id, which is how onDeletePlaylistsConfirmed finds
     * the file to remove.
     */
    public static String getPlaylistCoverPath(String nameFile) {
        File filesDir = BaseApplication.instance.getFilesDir();
        File coverArtistDir = new File(filesDir, "coverpl");
        if (!coverArtistDir.exists()) {
            coverArtistDir.mkdir();
        }
        File coverArtistFile = new File(coverArtistDir, nameFile);

        return coverArtistFile.getAbsolutePath();
    }

    /**
     * Joins DatabaseManager's root directory and the given id with the platform separator; nothing
     * is created on disk.
     */
    public static String getBaseDirPath(String idMediaCenter) {
        StringBuilder builder = new StringBuilder(DatabaseManager.getInstance().getRootDir().toString());
        builder.append(File.separator).append(idMediaCenter);
        return builder.toString();
    }

    /**
     * Same join under DatabaseManager's temp directory; nothing is created on disk.
     */
    public static String getCacheDirPath(String nameFile) {
        StringBuilder builder = new StringBuilder(DatabaseManager.getInstance().getTempDir().toString());
        builder.append(File.separator).append(nameFile);
        return builder.toString();
    }

    /**
     * Same pattern as getPhotoCoverPath, for the coverartist folder.
     */
    public static String getArtistCoverPath(String nameFile) {
        File filesDir = BaseApplication.instance.getFilesDir();
        File coverArtistDir = new File(filesDir, "coverartist");
        if (!coverArtistDir.exists()) {
            coverArtistDir.mkdir();
        }
        File coverArtistFile = new File(coverArtistDir, nameFile);

        return coverArtistFile.getAbsolutePath();
    }

    /**
     * A non-empty customName takes precedence over id as the file name in coverphoto. When that
     * file is missing, the result is the base-directory path for idMediaCenter instead.
     */
    public static String findCoverPath(int idMediaCenter, long id, String customName) {
        String path = MusicUtils.getPhotoCoverPath(String.valueOf(id));
        if (customName != null && !customName.isEmpty()) {
            path = MusicUtils.getPhotoCoverPath(customName);
        }
        File file = new File(path);
        if (file.exists()) {
            return path;
        } else {
            return MusicUtils.getBaseDirPath(String.valueOf(idMediaCenter));
        }
    }

    /**
     * Same pattern as getPhotoCoverPath, for the coveralbum folder.
     */
    public static String getAlbumCoverPath(String nameFile) {
        File filesDir = BaseApplication.instance.getFilesDir();
        File coverAlbumDir = new File(filesDir, "coveralbum");
        if (!coverAlbumDir.exists()) {
            coverAlbumDir.mkdir();
        }
        File coverAlbumFile = new File(coverAlbumDir, nameFile);

        return coverAlbumFile.getAbsolutePath();
    }

    /**
     * Showing sets the window to SOFT_INPUT_STATE_VISIBLE and hiding sets
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the choice carries over to later focus changes in that
     * window. Hiding needs a focused view for its window token; without one only the input mode
     * changes.
     */
    public static void toggleKeyboard(Activity context, boolean isShow) {
        if (context != null) {
            InputMethodManager keybMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                keybMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                keybMgr.showSoftInput(context.getCurrentFocus(), InputMethodManager.HIDE_NOT_ALWAYS);
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if (context.getCurrentFocus() != null) {
                    keybMgr.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
                }
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * A null service gives the play-in-order icon; shuffle mode 1 gives the shuffle-on icon and
     * any other mode the shuffle-off icon.
     */
    public static int getShuffleIcon(MusicMPService service) {
        if (service == null) {
            return R.drawable.ic_play_in_order;
        }
        return service.getShuffleMode() == 1 ? R.drawable.ic_shuffle_on : R.drawable.ic_shuffle_off;
    }

    /**
     * service must not be null here, unlike in getShuffleIcon.
     */
    public static int getRepeatIcon(MusicMPService service) {
        return getRepeatIconRes(service.getRepeatMode());
    }

    /**
     * Maps 1 to the playlist-repeat icon, 2 to repeat-one and 3 to the normal icon; 0 and any
     * other value, such as 5, give the auto-playlist icon.
     */
    public static int getRepeatIconRes(int repeatMode) {
        int iconRes = R.drawable.ic_repeat_auto_playlist;
        if (repeatMode != 0) {
            if (repeatMode == 1) {
                iconRes = R.drawable.ic_repeat_playlist;
            } else if (repeatMode == 2) {
                iconRes = R.drawable.ic_repeat_one;
            } else if (repeatMode == 3) {
                iconRes = R.drawable.ic_repeat_normal;
            }
        }
        return iconRes;
    }

    /**
     * Paired with writeBoolean: values travel as int 1 or 0, and any int other than 1 reads as
     * false, so reads and writes must stay in the same order within the parcel.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() == 1;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    // Adds PendingIntent.FLAG_IMMUTABLE on Android 12+
    public static int addImmutableFlag(int flags) {
        // Example: FLAG_UPDATE_CURRENT on Android 12 comes back as FLAG_UPDATE_CURRENT |
        // FLAG_IMMUTABLE, and on Android 11 it is returned unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    // Adds PendingIntent.FLAG_MUTABLE on Android 12+
    public static int addMutableFlag(int flags) {
        // Apps targeting Android 12 must give every PendingIntent one of the two mutability flags,
        // so callers pick this helper only where the system or another app has to fill in the
        // intent.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_MUTABLE : flags;
    }

    /**
     * Resolves through the application context, so BaseApplication.instance has to be set before
     * this is called.
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.instance, colorRes);
    }

    /**
     * Whether the hint that previous restarts a song past its first seconds was already shown.
     */
    public static boolean isPreviousHintShown(Context context) {
        // Reads the default shared preferences, not the INTERBACK_SHOW_TIME file; false until
        // setPreviousHintShown has run.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREVIOUS_HINT_SHOWN", false);
    }

    /**
     * Sets the flag that isPreviousHintShown reads; nothing in this class sets it back to false.
     */
    public static void setPreviousHintShown(Context context) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREVIOUS_HINT_SHOWN", true).apply();
    }

    /**
     * Records whether the playback service could start in the foreground.
     */
    public static void setServiceStarted(Context context, boolean started) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SERVICE_STARTED", started).apply();
    }
}
