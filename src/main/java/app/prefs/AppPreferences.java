/*
 * Stores and reads the music player's settings as key/value preferences through static methods,
 * each setting being a setter and getter sharing one string key. Most writes go through putString,
 * putBoolean or putInt, which open the default SharedPreferences, apply the edit and log any
 * exception. Most reads go through the SharedPreference helper with a per-setting default. Album
 * covers, artist covers and the current song use their own private preference files, and the
 * current song is stored as Gson JSON. Tab order, visible tabs and custom themes are kept as
 * bracketed, comma-separated text that is built and parsed here.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.AlbumSort;
import media.music.mp3player.musicplayer.data.models.sorts.ArtistSort;
import media.music.mp3player.musicplayer.data.models.sorts.GenreSort;
import media.music.mp3player.musicplayer.data.models.sorts.PlaylistSort;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import com.google.gson.GsonBuilder;

import app.theme.ColorTheme;

public class AppPreferences {
    /**
     * Reassigned from getDefaultSharedPreferences at the start of every putString, putBoolean and
     * putInt call and used only inside that call, so after a call it holds whatever the last
     * writer set.
     */
    private static SharedPreferences preferences;

    /**
     * Each sort-direction setting is a pair of methods over one boolean key. All of them default
     * to ascending (true) except the add-song-book and trash lists, which default to false.
     */
    public static void setAlbumSortAscending(Context context, boolean value) {
        putBoolean(context, "ALBUM_MP_SORT_ASCENDING", value);
    }

    public static boolean isAlbumSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "ALBUM_MP_SORT_ASCENDING", true);
    }

    public static void setPlaylistSortAscending(Context context, boolean value) {
        putBoolean(context, "PLAYLIST_MP_SORT_ASCENDING", value);
    }

    public static boolean isPlaylistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "PLAYLIST_MP_SORT_ASCENDING", true);
    }

    public static void setArtistSortAscending(Context context, boolean value) {
        putBoolean(context, "ARTIST_MP_SORT_ASCENDING", value);
    }

    public static boolean isArtistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "ARTIST_MP_SORT_ASCENDING", true);
    }

    public static void setGenreSortAscending(Context context, boolean value) {
        putBoolean(context, "MP_GENRE_SORT_ASCENDING", value);
    }

    public static boolean isGenreSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "MP_GENRE_SORT_ASCENDING", true);
    }

    public static void setSongSortAscending(Context context, boolean value) {
        putBoolean(context, "SONG_MP_SORT_ASCENDING", value);
    }

    public static boolean isSongSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "SONG_MP_SORT_ASCENDING", true);
    }

    public static void setSongSortFolderDetailsAscending(Context context, boolean value) {
        putBoolean(context, "SONG_MP_SORT_FOLDER_DETAILS_ASCENDING", value);
    }

    public static boolean isSongSortFolderDetailsAscending(Context context) {
        return SharedPreference.getBoolean(context, "SONG_MP_SORT_FOLDER_DETAILS_ASCENDING", true);
    }

    public static void setSongSortArtistDetailsAscending(Context context, boolean value) {
        putBoolean(context, "SONG_MP_SORT_ARTIST_DETAILS_ASCENDING",
                value);
    }

    /**
     * Reads the same key that setSongSortArtistDetailsAscending writes, despite the different
     * method name.
     */
    public static boolean isArtistDetailsSongSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "SONG_MP_SORT_ARTIST_DETAILS_ASCENDING", true);
    }

    public static void setSongSortGenreDetailsAscending(Context context, boolean value) {
        putBoolean(context, "MP_SONG_SORT_GENRE_DETAILS_ASCENDING", value);
    }

    public static boolean isSongSortGenreDetailsAscending(Context context) {
        return SharedPreference.getBoolean(context, "MP_SONG_SORT_GENRE_DETAILS_ASCENDING", true);
    }

    public static void setSongSortInAlbumAscending(Context context, boolean value) {
        putBoolean(context, "SONG_MP_SORT_IN_ALBUM_ASCENDING", value);
    }

    public static boolean isSongSortInAlbumAscending(Context context) {
        return SharedPreference.getBoolean(context, "SONG_MP_SORT_IN_ALBUM_ASCENDING", true);
    }

    public static void setAddSongBookSortAscending(Context context, boolean value) {
        putBoolean(context, "ADD_SONG_BOOK_MP_SORT_ASCENDING", value);
    }

    public static boolean isAddSongBookSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "ADD_SONG_BOOK_MP_SORT_ASCENDING", false);
    }

    public static void setAddSongPlaylistSortAscending(Context context, boolean value) {
        putBoolean(context, "ADD_SONG_PLAYLIST_MP_SORT_ASCENDING", value);
    }

    public static boolean isAddSongPlaylistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "ADD_SONG_PLAYLIST_MP_SORT_ASCENDING", true);
    }

    public static void setTrashSongSortAscending(Context context, boolean value) {
        putBoolean(context, "TRASH_SONG_MP_SORT_ASCENDING", value);
    }

    public static boolean isTrashSongSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "TRASH_SONG_MP_SORT_ASCENDING", false);
    }

    public static void setAudioBookSortAscending(Context context, boolean value) {
        putBoolean(context, "AUDIO_BOOK_MP_SORT_ASCENDING", value);
    }

    public static boolean isAudioBookSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "AUDIO_BOOK_MP_SORT_ASCENDING", true);
    }

    /**
     * Stores the value's toString text, and getAlbumSortBy turns it back with AlbumSort.valueOf,
     * so the value only round-trips when toString and valueOf agree. The playlist, artist and
     * genre sort keys below work the same way.
     */
    public static void setAlbumSortBy(Context context, AlbumSort value) {
        putString(context, "MP_ALBUM_SORT_BY", value.toString());
    }

    public static AlbumSort getAlbumSortBy(Context context) {
        return AlbumSort
                .valueOf(SharedPreference.getString(context, "MP_ALBUM_SORT_BY", AlbumSort.NAME.toString()));
    }

    public static void setPlaylistSortBy(Context context, PlaylistSort value) {
        putString(context, "PLAYLIST_MP_SORT_BY", value.toString());
    }

    public static PlaylistSort getPlaylistSortBy(Context context) {
        return PlaylistSort.valueOf(
                SharedPreference.getString(context, "PLAYLIST_MP_SORT_BY", PlaylistSort.NAME.toString()));
    }

    public static void setArtistSortBy(Context context, ArtistSort value) {
        putString(context, "MP_ARTIST_SORT_BY", value.toString());
    }

    public static ArtistSort getArtistSortBy(Context context) {
        return ArtistSort
                .valueOf(SharedPreference.getString(context, "MP_ARTIST_SORT_BY", ArtistSort.NAME.toString()));
    }

    public static void setGenreSortBy(Context context, GenreSort value) {
        putString(context, "MP_GENRE_SORT_BY", value.toString());
    }

    public static GenreSort getGenreSortBy(Context context) {
        return GenreSort
                .valueOf(SharedPreference.getString(context, "MP_GENRE_SORT_BY", GenreSort.NAME.toString()));
    }

    /**
     * Song sort keys store toString text but read it back through SongSort.getSongSortFromValue
     * instead of valueOf. Each song list has its own key and default: ALBUM for artist details,
     * ORDER_IN_ALBUM inside an album, DURATION for add-song-book, TIME_GO_TRASH for trash, MANUAL
     * for audio books and NAME for the rest.
     */
    public static void setSongSortBy(Context context, SongSort value) {
        putString(context, "MP_SONG_SORT_BY", value.toString());
    }

    public static SongSort getSongSortBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_SONG_SORT_BY", SongSort.NAME.toString()));
    }

    public static void setSongSortFolderDetailsBy(Context context, SongSort value) {
        putString(context, "MP_SONG_SORT_FOLDER_DETAILS_BY", value.toString());
    }

    public static SongSort getSongSortFolderDetailsBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_SONG_SORT_FOLDER_DETAILS_BY", SongSort.NAME.toString()));
    }

    public static void setSongSortArtistDetailsBy(Context context, SongSort value) {
        putString(context, "MP_SONG_SORT_ARTIST_DETAILS_BY", value.toString());
    }

    public static SongSort getSongSortArtistDetailsBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_SONG_SORT_ARTIST_DETAILS_BY", SongSort.ALBUM.toString()));
    }

    public static void setSongSortGenreDetailsBy(Context context, SongSort value) {
        putString(context, "MP_SONG_SORT_GENRE_DETAILS_BY", value.toString());
    }

    public static SongSort getSongSortGenreDetailsBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_SONG_SORT_GENRE_DETAILS_BY", SongSort.NAME.toString()));
    }

    public static void setSongSortInAlbumBy(Context context, SongSort value) {
        putString(context, "MP_SONG_SORT_IN_ALBUM_BY", value.toString());
    }

    public static SongSort getSongSortInAlbumBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_SONG_SORT_IN_ALBUM_BY", SongSort.ORDER_IN_ALBUM.toString()));
    }

    public static void setAddSongBookSortBy(Context context, SongSort value) {
        putString(context, "MP_ADD_SONG_BOOK_SORT_BY", value.toString());
    }

    public static SongSort getAddSongBookSortBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_ADD_SONG_BOOK_SORT_BY", SongSort.DURATION.toString()));
    }

    public static void setAddSongPlaylistSortBy(Context context, SongSort value) {
        putString(context, "MP_ADD_SONG_PLAYLIST_SORT_BY", value.toString());
    }

    public static SongSort getAddSongPlaylistSortBy(Context context) {
        return SongSort.getSongSortFromValue(
                SharedPreference.getString(context, "MP_ADD_SONG_PLAYLIST_SORT_BY", SongSort.NAME.toString()));
    }

    public static void setTrashSongSortBy(Context context, SongSort value) {
        putString(context, "MP_TRASH_SONG_SORT_BY", value.toString());
    }

    public static SongSort getTrashSongSortBy(Context context) {
        return SongSort
                .getSongSortFromValue(
                        SharedPreference.getString(context, "MP_TRASH_SONG_SORT_BY",
                                SongSort.TIME_GO_TRASH.toString()));
    }

    public static void setAudioBookSortBy(Context context, SongSort value) {
        putString(context, "MP_AUDIO_BOOK_SORT_BY", value.toString());
    }

    public static SongSort getAudioBookSortBy(Context context) {
        return SongSort
                .getSongSortFromValue(SharedPreference.getString(context, "MP_AUDIO_BOOK_SORT_BY",
                        SongSort.MANUAL.toString()));
    }

    /**
     * The key goes through String.valueOf, so any object's string form becomes the key, and a null
     * key becomes the text "null". The edit is applied, not committed: the in-memory preferences
     * see it at once and the disk write happens in the background. Exceptions are logged through
     * DebugLog and swallowed, so callers get no sign that a write failed.
     */
    public static void putString(Context context, Object key, String value) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(String.valueOf(key), value);
            editor.apply();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Same flow as putString. The Boolean is unboxed for Editor.putBoolean, so a null value throws
     * NullPointerException inside the try, which is only logged, and nothing is written.
     */
    public static void putBoolean(Context context, Object key, Boolean value) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(String.valueOf(key), value);
            editor.apply();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void setAppRated(Context context, boolean value) {
        putBoolean(context, "DEF_MP_IS_APP_RATED", value);
    }

    public static boolean isAppRated(Context context) {
        return SharedPreference.getBoolean(context, "DEF_MP_IS_APP_RATED", false);
    }

    /**
     * Same flow as putBoolean; a null Integer fails on unboxing, is logged, and nothing is stored.
     */
    public static void putInt(Context context, Object key, Integer value) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(String.valueOf(key), value);
            editor.apply();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static boolean isShowAlbumOfArtist(Context context) {
        return SharedPreference.getBoolean(context, "DEF_MP_SHOW_ALBUM_OF_ARTIST", true);
    }

    public static void setShowAlbumOfArtist(Context context, boolean value) {
        putBoolean(context, "DEF_MP_SHOW_ALBUM_OF_ARTIST", value);
    }

    /**
     * The open count, import-playlist hint and drag-guide count are plain ints that default to 0.
     * The setters store exactly what the caller passes, and nothing here increments them.
     */
    public static int getAppOpenCount(Context context) {
        return SharedPreference.getInt(context, "DEF_MP_COUNT_OPEN_APP", 0);
    }

    public static int getCloseImportPlaylistHint(Context context) {
        return SharedPreference.getInt(context, "MP_CLOSE_IMPORT_PLAYLIST_HINT", 0);
    }

    public static void setAppOpenCount(Context context, int value) {
        putInt(context, "DEF_MP_COUNT_OPEN_APP", value);
    }

    public static void setCloseImportPlaylistHint(Context context, int value) {
        putInt(context, "MP_CLOSE_IMPORT_PLAYLIST_HINT", value);
    }

    public static void setTouchDragGuideCount(Context context, int value) {
        putInt(context, "Mp_Count_Touch_Drag_Guide", value);
    }

    public static int getTouchDragGuideCount(Context context) {
        return SharedPreference.getInt(context, "Mp_Count_Touch_Drag_Guide", 0);
    }

    public static void setGoogleImportedPlaylist(Context context, boolean isImport) {
        putBoolean(context, "IS_MP_IMPORTED_GOOGLE_PLAYLIST", isImport);
    }

    public static boolean isGoogleImportedPlaylist(Context context) {
        return SharedPreference.getBoolean(context, "IS_MP_IMPORTED_GOOGLE_PLAYLIST", false);
    }

    /**
     * Stores the text unchanged. getMusicTabs later strips the brackets, splits on commas and
     * parses each trimmed piece as an int title index, so the text must look like "[2,0,1]". A
     * piece that is not a number makes Integer.parseInt throw NumberFormatException there.
     */
    public static void setMusicTabAll(Context context, String sortedTitles) {
        putString(context, ".MP_MUSIC_TAB_ALL_2", sortedTitles);
    }

    /**
     * Returns the visible tab ids as strings. The stored text "[-1,-2]" is the marker for nothing
     * chosen, and in that case every tab key from getMusicTabs is returned in that method's order.
     */
    public static List<String> getMusicTabShowed(Context context) {
        List<HashMap<Integer, String>> listAllTab = AppPreferences.getMusicTabs(context);
        String strTabShowed = SharedPreference.getString(context, ".MP_MUSIC_TAB_SHOWED_2", "[-1,-2]");
        String[] arrTabShowed;
        List<String> listTabShowed = new ArrayList<>();
        if (!strTabShowed.equals("[-1,-2]")) {
            // Otherwise the brackets are removed and the text is split on commas. Pieces are
            // returned as they are, without trimming or parsing, so "[2,0]" gives ["2","0"] while
            // "[2, 0]" gives ["2"," 0"].
            strTabShowed = strTabShowed.replace("[", "");
            strTabShowed = strTabShowed.replace("]", "");
            arrTabShowed = strTabShowed.split(",");

            listTabShowed = new ArrayList<>();
            for (int i = 0; i < arrTabShowed.length; i++) {
                listTabShowed.add(arrTabShowed[i]);
            }
        } else {
            for (HashMap<Integer, String> item : listAllTab) {
                for (Map.Entry<Integer, String> entry : item.entrySet()) {
                    listTabShowed.add(String.valueOf(entry.getKey()));
                }
            }
        }
        return listTabShowed;
    }

    /**
     * Builds one single-entry map per title in R.array.titles, keyed by the title's array index,
     * then reorders those maps by the stored id list.
     */
    public static ArrayList<HashMap<Integer, String>> getMusicTabs(Context context) {
        ArrayList<HashMap<Integer, String>> listAllTab = new ArrayList<>();
        String[] arrAllTabTitle = context.getResources().getStringArray(R.array.titles);

        /* Add all tab */
        for (int i = 0; i < arrAllTabTitle.length; i++) {
            HashMap<Integer, String> tabItem = new HashMap<>();
            tabItem.put(i, arrAllTabTitle[i]);
            listAllTab.add(tabItem);
        }

        String strTabAll = SharedPreference.getString(context, ".MP_MUSIC_TAB_ALL_2", "[-1,-2,-3]");
        // The split runs even for the marker value, but its pieces are used only in the branch
        // below.
        String[] arrTabAll = strTabAll.replace("[", "").replace("]", "").split(",");
        // For each stored id in order, the title whose index matches is copied into the result.
        // Titles whose index is not listed are left out, ids with no title are skipped, and a
        // repeated id adds its title twice. Example: titles [A,B,C] with stored "[2, 0]" give
        // [{2=C},{0=A}], and B is dropped.
        if (!strTabAll.equals("[-1,-2,-3]")) {
            ArrayList<HashMap<Integer, String>> listSortedTab = new ArrayList<>();
            for (int i = 0; i < arrTabAll.length; i++) {
                for (HashMap<Integer, String> item : listAllTab) {
                    for (Map.Entry<Integer, String> entry : item.entrySet()) {
                        int key = entry.getKey();
                        if (key == Integer.parseInt(arrTabAll[i].trim())) {
                            HashMap<Integer, String> tabItem = new HashMap<>();
                            tabItem.put(entry.getKey(), entry.getValue());
                            listSortedTab.add(tabItem);
                            // Each map holds one entry, so this break only ends the scan of that
                            // map. The loop then moves on to check the remaining titles against
                            // the same id.
                            break;
                        }
                    }
                }
            }
            return listSortedTab;
        }
        // With the marker "[-1,-2,-3]" stored, or nothing stored, all titles come back in resource
        // order.
        return listAllTab;
    }

    /**
     * Expects text in the form getMusicTabShowed splits, such as "[0,2]". Storing exactly
     * "[-1,-2]" makes that method return every tab.
     */
    public static void setMusicTabShowed(Context context, String titlesShowed) {
        putString(context, ".MP_MUSIC_TAB_SHOWED_2", titlesShowed);
    }

    public static boolean isResumeWhenCallEnded(Context context) {
        return SharedPreference.getBoolean(context, "RESUME_WHEN_CALL_ENDED", true);
    }

    public static void setBackgroundPlayingPlayer(Context context, int value) {
        putInt(context, "DEFAULT_MP_BACKGROUND_PLAYING_PLAYER", value);
    }

    public static int getBackgroundPlayingPlayer(Context context) {
        // Defaults to 4 when nothing is stored.
        return SharedPreference.getInt(context, "DEFAULT_MP_BACKGROUND_PLAYING_PLAYER", 4);
    }

    public static boolean isAutoplayAllowed(Context context) {
        return SharedPreference.getBoolean(context, "media.music.mp3player.musicplayerON_OFF_ALLOW_AUTOPLAY2",
                true);
    }

    public static void setAutoplayAllowed(Context context, boolean isAllow) {
        putBoolean(context, "media.music.mp3player.musicplayerON_OFF_ALLOW_AUTOPLAY2", isAllow);
    }

    public static boolean isSmartPlaylistShow(Context context) {
        return SharedPreference.getBoolean(context, "MP_SMART_PLAYLIST_SHOW", false);
    }

    public static void setCircleImgPlayer(Context context, boolean value) {
        putBoolean(context, "MP_CIRCLE_IMG_PLAYER", value);
    }

    public static boolean isCircleImgPlayer(Context context) {
        return SharedPreference.getBoolean(context, "MP_CIRCLE_IMG_PLAYER", true);
    }

    public static void setHideSong(Context context, boolean value) {
        putBoolean(context, "MP_ON_OFF_HIDE_SONG", value);
    }

    public static boolean isHideSong(Context context) {
        return SharedPreference.getBoolean(context, "MP_ON_OFF_HIDE_SONG", true);
    }

    /**
     * Writes through the helper's setLong directly instead of the put helpers here, so their
     * logging try/catch does not wrap this write.
     */
    public static void setHideSongDuration(Context context, long value) {
        SharedPreference.setLong(context, "MP_DURATION_HIDE_SONG", value);
    }

    public static long getHideSongDuration(Context context) {
        return SharedPreference.getLong(context, "MP_DURATION_HIDE_SONG", 10000);
    }

    public static void setPlayerLayoutSelected(Context context, String value) {
        putString(context, "MP_PLAYER_LAYOUT_SELECTED", value);
    }

    public static String getPlayerLayoutSelected(Context context) {
        return SharedPreference.getString(context, "MP_PLAYER_LAYOUT_SELECTED", "PLAYER_LAYOUT2_FRAGMENT");
    }

    public static void setGridAlbum(Context context, boolean isGrid) {
        putBoolean(context, "MP_GRID_ALBUM", isGrid);
    }

    public static boolean isGridAlbum(Context context) {
        return SharedPreference.getBoolean(context, "MP_GRID_ALBUM", false);
    }

    public static boolean isBackgroundFromOldVersionImported(Context context) {
        return SharedPreference.getBoolean(context, "MP_IS_BACKGROUND_FROM_OLD_VERSION_IMPORTED", false);
    }

    public static void setBackgroundFromOldVersionImported(Context context, boolean value) {
        putBoolean(context, "MP_IS_BACKGROUND_FROM_OLD_VERSION_IMPORTED", value);
    }

    public static boolean isPlaylistFromOldVersionImported(Context context) {
        return SharedPreference.getBoolean(context, "MP_IS_PLAYLIST_FROM_OLD_VERSION_IMPORTED", false);
    }

    public static void setPlaylistFromOldVersionImported(Context context, boolean value) {
        putBoolean(context, "MP_IS_PLAYLIST_FROM_OLD_VERSION_IMPORTED", value);
    }

    public static void setGapLessPlay(Context context, boolean value) {
        putBoolean(context, "MP_GAP_LESS_PLAY", value);
    }

    public static boolean isGapLessPlay(Context context) {
        return SharedPreference.getBoolean(context, "MP_GAP_LESS_PLAY", false);
    }

    public static boolean isPlaylistGotSongEvent(Context context) {
        return SharedPreference.getBoolean(context, "MP_PLAYLIST_GOT_SONG_EVENT", false);
    }

    public static void setPlaylistGotSongEvent(Context context, boolean value) {
        putBoolean(context, "MP_PLAYLIST_GOT_SONG_EVENT", value);
    }

    public static void setShakeHandOn(Context context, boolean value) {
        putBoolean(context, "MP_ON_OFF_SHAKE_HAND", value);
    }

    public static boolean isShakeHandOn(Context context) {
        return SharedPreference.getBoolean(context, "MP_ON_OFF_SHAKE_HAND", false);
    }

    /**
     * Album covers live in their own private preference file keyed by album id, apart from the
     * settings the put helpers write. commit writes synchronously on the calling thread and its
     * success result is ignored. Unlike the put helpers, there is no try/catch here.
     */
    public static void putAlbumCover(Context context, String id, String imgCover) {
        SharedPreferences prefs = context.getSharedPreferences("mp_albumcvprf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(id, imgCover);
        editor.commit();
    }

    public static void removeAlbumCover(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("mp_albumcvprf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(id);
        editor.commit();
    }

    /**
     * Returns null when no cover is stored for the id.
     */
    public static String getAlbumCover(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("mp_albumcvprf", Context.MODE_PRIVATE);
        return prefs.getString(id, null);
    }

    /**
     * Uses the same scheme as the album cover methods, in a separate file for artists.
     */
    public static void putArtistCover(Context context, String id, String imgCover) {
        SharedPreferences prefs = context.getSharedPreferences("mp_artistcvprf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(id, imgCover);
        editor.commit();
    }

    public static void removeArtistCover(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("mp_artistcvprf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(id);
        editor.commit();
    }

    public static String getArtistCover(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("mp_artistcvprf", Context.MODE_PRIVATE);
        return prefs.getString(id, null);
    }

    /**
     * Appends one "alpha_blur" entry to the stored theme list, which is bracketed, comma-separated
     * text with "-1" meaning empty. The brackets are stripped, the new entry is added after a
     * comma (or alone when the list is empty), and the brackets are put back. Example: stored
     * "[0.5_3]" plus alpha 0.8 and blur 10 gives "[0.5_3,0.8_10]", and stored "-1" gives
     * "[0.8_10]".
     */
    public static void addCustomTheme(Context context, float alpha, int blur) {
        String strCustomTheme = SharedPreference.getString(context, "MP_CUSTOM_THEME_STORED", "-1");
        strCustomTheme = strCustomTheme.replace("[", "").replace("]", "");
        StringBuilder sb = new StringBuilder("[");
        if (!strCustomTheme.equals("-1")) {
            sb.append(strCustomTheme);
            sb.append(",");
            sb.append(alpha);
            sb.append("_");
            sb.append(blur);
        } else {
            sb.append(alpha);
            sb.append("_");
            sb.append(blur);
        }
        sb.append("]");
        putString(context, "MP_CUSTOM_THEME_STORED", sb.toString());
    }

    /**
     * Returns the stored entries split on commas, or null when the first piece is the "-1" marker,
     * which is also what happens when nothing is stored, so callers must handle null. Example:
     * "[0.5_3,0.8_10]" gives ["0.5_3","0.8_10"].
     */
    public static String[] getCustomThemes(Context context) {
        String strCustomTheme = SharedPreference.getString(context, "MP_CUSTOM_THEME_STORED", "-1");
        strCustomTheme = strCustomTheme.replace("[", "");
        strCustomTheme = strCustomTheme.replace("]", "");
        String[] arrAlphaThemes = strCustomTheme.split(",");
        if (!arrAlphaThemes[0].equals("-1")) {
            return arrAlphaThemes;
        } else {
            return null;
        }
    }

    public static int getAudioFocusLevels(Context context) {
        return SharedPreference.getInt(context, "AUDIO_FOCUS_LEVELS", 1);
    }

    public static void setNeedReqImgPermission(Context context, boolean isNeed) {
        putBoolean(context, "media.music.mp3player.musicplayerNEED_REQ_IMG_PERMISSION33", isNeed);
    }

    public static boolean isNeedReqImgPermission(Context context) {
        return SharedPreference.getBoolean(context, "media.music.mp3player.musicplayerNEED_REQ_IMG_PERMISSION33",
                false);
    }

    public static void setSongListViewType(Context context, int value) {
        putInt(context, "MP_SONG_LIST_VIEW_TYPE", value);
    }

    public static int getSongListViewType(Context context) {
        return SharedPreference.getInt(context, "MP_SONG_LIST_VIEW_TYPE", 1);
    }

    /**
     * The lists read this field. MainMPActivity loads it from storage when it starts; after that
     * only setHideDivLine changes it.
     */
    public static boolean hideDivLineEnabled = false;

    /**
     * Sets the in-memory flag before storing, so code reading hideDivLineEnabled sees the change
     * at once even though the stored write is applied asynchronously.
     */
    public static void setHideDivLine(Context context, boolean isHide) {
        hideDivLineEnabled = isHide;
        putBoolean(context, "MP_ON_OFF_HIDE_DIV_LINE", isHide);
    }

    /**
     * Reads storage, not hideDivLineEnabled. The two match after setHideDivLine, but the field
     * starts out false regardless of what is stored.
     */
    public static boolean isHideDivLine(Context context) {
        return SharedPreference.getBoolean(context, "MP_ON_OFF_HIDE_DIV_LINE", false);
    }

    public static void setCustomThemeEffectAlpha(Context context, int value) {
        putInt(context, "MP_CUS_THEME_EFF_ALPHA", value);
    }

    public static void setCustomThemeEffectBlur(Context context, int value) {
        putInt(context, "MP_CUS_THEME_EFF_BLUR", value);
    }

    /**
     * Rewrites the whole theme list in the format getCustomThemes reads. An empty list stores the
     * "-1" marker, so getCustomThemes then returns null and addCustomTheme starts a new list.
     * Otherwise each theme's value is followed by "_3" and entries are separated by commas; for
     * example, themes with values v1 and v2 give "[v1_3,v2_3]". After this call every stored
     * entry's second part is 3.
     */
    public static void saveCustomThemes(Context context, List<ColorTheme> colorThemes) {
        if (colorThemes.size() <= 0) {
            putString(context, "MP_CUSTOM_THEME_STORED", "-1");
        } else {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < colorThemes.size(); i++) {
                sb.append(colorThemes.get(i).value);
                sb.append("_");
                sb.append(3);
                if (i < colorThemes.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
            putString(context, "MP_CUSTOM_THEME_STORED", sb.toString());
        }
    }

    // player image shapes; SHAPE_UNSET means no shape was chosen yet
    public static int SHAPE_UNSET;
    /**
     * SHAPE_UNSET has no initializer, so it is 0, which differs from both of these. All three are
     * non-final statics, so reassigning one changes what getImageShape defaults to or what the
     * checks below compare against.
     */
    public static int SHAPE_SQUARE = 1;
    public static int SHAPE_ROUND = 2;

    /**
     * Stores the shape and also sets the circle-image flag to true. Once a shape other than
     * SHAPE_UNSET is stored, isShapeSquare and isShapeRound compare against it and no longer look
     * at that flag.
     */
    public static void setImageShape(Context context, int value) {
        putInt(context, "MP_SHAPE_IMG_PLAYER", value);
        setCircleImgPlayer(context, true);
    }

    public static int getImageShape(Context context) {
        return SharedPreference.getInt(context, "MP_SHAPE_IMG_PLAYER", SHAPE_UNSET);
    }

    public static boolean isShapeSquare(Context context) {
        // without a chosen shape, fall back to the circle image setting
        if (getImageShape(context) == SHAPE_UNSET) {
            // The circle flag is read with default true, so with nothing stored under either key
            // this returns false. Only a circle flag explicitly stored as false counts as square.
            return !SharedPreference.getBoolean(context, "MP_CIRCLE_IMG_PLAYER", true);
        }
        // A stored SHAPE_ROUND, or any other value, gives false.
        return getImageShape(context) == SHAPE_SQUARE;
    }

    /**
     * With no shape stored this returns false whatever the circle flag says, so an unset shape
     * with the circle flag true is neither square nor round.
     */
    public static boolean isShapeRound(Context context) {
        if (getImageShape(context) == SHAPE_UNSET) {
            return false;
        }
        return getImageShape(context) == SHAPE_ROUND;
    }

    public static void setShapeSquare(Context context) {
        setImageShape(context, SHAPE_SQUARE);
    }

    public static void setShapeRound(Context context) {
        setImageShape(context, SHAPE_ROUND);
    }

    public static void setFadeVolumeOn(Context context, boolean value) {
        putBoolean(context, "MP_ON_OFF_FADE_VOLUME", value);
    }

    public static boolean isFadeVolumeOn(Context context) {
        return SharedPreference.getBoolean(context, "MP_ON_OFF_FADE_VOLUME", false);
    }

    public static void setAvatarOn(Context context, boolean value) {
        putBoolean(context, "MP_ON_OFF_AVATAR", value);
    }

    public static boolean isAvatarOn(Context context) {
        return SharedPreference.getBoolean(context, "MP_ON_OFF_AVATAR", true);
    }

    public static void setPlayLockscreen(Context context, boolean value) {
        putBoolean(context, "MP_ON_OFF_PLAY_LOCKSCREEN", value);
    }

    public static boolean canPlayLockscreen(Context context) {
        return SharedPreference.getBoolean(context, "MP_ON_OFF_PLAY_LOCKSCREEN", false);
    }

    public static void setLyricsTextSize(Context context, int value) {
        putInt(context, "MP_LYRICS_TEXT_SIZE", value);
    }

    /**
     * Lyrics sizes are five fixed ints, and the getter's default is TEXT_SIZE_NORMAL (18). A
     * stored value that matches none of them makes every isLyricsTextSize check below false. The
     * constants are non-final, so changing one changes both what the setters store and what the
     * checks compare against.
     */
    public static int TEXT_SIZE_SMALLEST = 14;
    public static int TEXT_SIZE_SMALL = 16;
    public static int TEXT_SIZE_NORMAL = 18;
    public static int TEXT_SIZE_LARGE = 20;
    public static int TEXT_SIZE_LARGEST = 22;

    public static void setLyricsTextSizeSmallest(Context context) {
        setLyricsTextSize(context, TEXT_SIZE_SMALLEST);
    }

    public static void setLyricsTextSizeSmall(Context context) {
        setLyricsTextSize(context, TEXT_SIZE_SMALL);
    }

    public static void setLyricsTextSizeNormal(Context context) {
        setLyricsTextSize(context, TEXT_SIZE_NORMAL);
    }

    public static void setLyricsTextSizeLarge(Context context) {
        setLyricsTextSize(context, TEXT_SIZE_LARGE);
    }

    public static void setLyricsTextSizeLargest(Context context) {
        setLyricsTextSize(context, TEXT_SIZE_LARGEST);
    }

    public static int getLyricsTextSize(Context context) {
        return SharedPreference.getInt(context, "MP_LYRICS_TEXT_SIZE", TEXT_SIZE_NORMAL);
    }

    public static boolean isLyricsTextSizeSmallest(Context context) {
        return getLyricsTextSize(context) == TEXT_SIZE_SMALLEST;
    }

    public static boolean isLyricsTextSizeSmall(Context context) {
        return getLyricsTextSize(context) == TEXT_SIZE_SMALL;
    }

    public static boolean isLyricsTextSizeNormal(Context context) {
        return getLyricsTextSize(context) == TEXT_SIZE_NORMAL;
    }

    public static boolean isLyricsTextSizeLarge(Context context) {
        return getLyricsTextSize(context) == TEXT_SIZE_LARGE;
    }

    public static boolean isLyricsTextSizeLargest(Context context) {
        return getLyricsTextSize(context) == TEXT_SIZE_LARGEST;
    }

    /**
     * Serializes the song to JSON with a fresh Gson and stores it through saveCurrentSongJson. A
     * song whose getId() is null is not saved, and the stored song stays as it was.
     */
    public static void saveCurrentSong(Context context, Song song) {
        if (song.getId() != null) {
            String strSong = new GsonBuilder().create().toJson(song);
            saveCurrentSongJson(context, strSong);
        }
    }

    public static void setSavePlayedSong(Context context, boolean isSave) {
        putBoolean(context, "MP_SAVE_PLAYED_SONG", isSave);
    }

    public static boolean isSavePlayedSong(Context context) {
        return SharedPreference.getBoolean(context, "MP_SAVE_PLAYED_SONG", false);
    }

    /**
     * Writes the JSON into the private current-song file. MP_NEW_VERSION_SAVED_KEY is a one-time
     * marker: while it is 0, this call sets it to 1 and clears MP_CURRENT_SONG, and getCurrentSong
     * falls back to that key only while the marker is 0. Any exception is swallowed without
     * logging.
     */
    public static void saveCurrentSongJson(Context context, String strSong) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("mp_currentsongprf", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("MP_CURRENT_SONG_KEY", strSong);
            if (prefs.getInt("MP_NEW_VERSION_SAVED_KEY", 0) == 0) {
                editor.putInt("MP_NEW_VERSION_SAVED_KEY", 1);
                // clear the song stored under the old key
                String oldSong = SharedPreference.getString(context, "MP_CURRENT_SONG", null);
                if (oldSong != null) {
                    // Cleared through putString, which writes the default preferences and not the
                    // current-song file; a null value there removes the entry.
                    putString(context, "MP_CURRENT_SONG", null);
                }
            }
            // The song and the marker are applied together in one edit. The clear above goes
            // through its own editor and is applied first.
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the stored song only if it parses and its data file still exists. Otherwise, and
     * when nothing is stored, it returns MusicPlayerManager.getCurrentSong().
     */
    public static Song getCurrentSong(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mp_currentsongprf", Context.MODE_PRIVATE);
        String strSong = prefs.getString("MP_CURRENT_SONG_KEY", null);
        // Falls back to MP_CURRENT_SONG only when the current-song file holds no song and the
        // marker is still 0.
        if (strSong == null && prefs.getInt("MP_NEW_VERSION_SAVED_KEY", 0) == 0) {
            strSong = SharedPreference.getString(context, "MP_CURRENT_SONG", null);
        }

        Song song;
        if (strSong != null) {
            song = new GsonBuilder().create().fromJson(strSong, Song.class);
            // song.data is used as a file path, so a song whose file has been deleted or moved is
            // replaced by the player manager's current song.
            if (song != null && new File(song.data).exists()) {
                return song;
            } else {
                return MusicPlayerManager.getCurrentSong();
            }
        } else {
            return MusicPlayerManager.getCurrentSong();
        }
    }

    public static void setFirstAppOpened(Context context, boolean isFirst) {
        putBoolean(context, "FIRST_MP_APP_OPENED", isFirst);
    }

    public static boolean isFirstAppOpened(Context context) {
        // Defaults to true when nothing is stored.
        return SharedPreference.getBoolean(context, "FIRST_MP_APP_OPENED", true);
    }

    public static void setNeedUpdateTitleNum(Context context, boolean isNeedUpdate) {
        // Writes through the helper's setBoolean directly, like setHideSongDuration, instead of
        // putBoolean.
        SharedPreference.setBoolean(context, "MP_NEED_UPDATE_TITLE_NUM", isNeedUpdate);
    }

    public static boolean isNeedUpdateTitleNum(Context context) {
        return SharedPreference.getBoolean(context, "MP_NEED_UPDATE_TITLE_NUM", false);
    }
}
