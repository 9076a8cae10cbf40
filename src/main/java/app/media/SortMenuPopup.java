/*
 * Shows an anchored popup of sort choices for the calling screen, which is named by a string tag
 * such as "SONG", "ALBUM" or "ARTIST_DETAILS", and stores whatever the user picks in
 * AppPreferences. showSortMenuPopup is the entry point: it inflates and positions the window,
 * binds every view into fields, then runs updateMenuVisibility, loadSortOptionsForTab,
 * loadAscendingForTab and updateSortRadios in that order, so the boolean flags are filled from
 * preferences before the radios copy them. Each row tap checks its radio by hand, writes the
 * choice under the tag's own preference key, notifies the list through an EventBus post or a
 * SortDispatcher call, and dismisses the window. The same popup also hosts a hide-short-songs
 * switch, which goes through ChooseTimeToHideSongDialog and comes back in onHideSongOptionClick,
 * and an album grid switch. The view fields and the hide-song methods only work after
 * showSortMenuPopup has bound them.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.sorts.AlbumSort;
import media.music.mp3player.musicplayer.data.models.sorts.ArtistSort;
import media.music.mp3player.musicplayer.data.models.sorts.GenreSort;
import media.music.mp3player.musicplayer.data.models.sorts.PlaylistSort;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.exclude.ExcludeSongMPActivity;
import media.music.mp3player.musicplayer.ui.settings.ChooseTimeToHideSongDialog;

import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance can show the popup many times: each call to showSortMenuPopup dismisses the
 * previous window, inflates a fresh layout and rebinds every view field, while the boolean flags
 * and ascending keep their values between calls unless the load methods overwrite them.
 */
public class SortMenuPopup {
    /**
     * Used for preferences, resources, inflation and starting activities; showAnchoredPopup casts
     * it to Activity to read the display metrics, so it must be an Activity whenever the popup is
     * shown.
     */
    private Context context;
    /**
     * Rows of the song sort section; a tap on one stores a SongSort value under the preference
     * that belongs to the current tag.
     */
    private LinearLayout sortDragLayout,  songMenuLayout, songDateModifiedRealLayout, songDateModifiedLayout,
            songReleaseYearLayout, albumOrderLayout, sortTitleLayout, fileNameLayout, durationLayout, albumLayout, artistLayout;
    private LinearLayout artistsMenuLayout;
    private LinearLayout playlistMenuLayout;
    private LinearLayout albumMenuLayout, genreMenuLayout;
    /**
     * The song radios sit in separate rows, and each song click handler sets one of them true and
     * the other nine song radios false by hand, so a new song option has to be added to every
     * handler and to updateSortRadios.
     */
    private RadioButton sortDragRadio, albumOrderRadio, titleRadio, fileNameRadio, albumRadio, artistsRadio, durationRadio,
            songDateModifiedRadio, songDateModifiedRealRadio, songReleaseYearRadio, ascRadio, descRadio;

    private LinearLayout albumCountLayout, albumTrackCountLayout;
    private RadioButton albumCountRadio, albumTrackCountRadio;

    private LinearLayout genreNameLayout, genreTrackCountLayout;
    private RadioButton genreNameRadio, genreTrackCountRadio;

    private LinearLayout artistNameLayout, artistAlbumCountLayout, artistTrackCountLayout;
    private RadioButton artistNameRadio, artistAlbumCountRadio, artistTrackCountRadio;

    private LinearLayout playlistNameLayout, playlistDateAddedLayout, playlistDateModifiedLayout;
    private RadioButton playlistNameRadio, playlistDateAddedRadio, playlistDateModifiedRadio;

    private LinearLayout ascLayout, descLayout;
    /**
     * Sort direction for the current tag, read in loadAscendingForTab; a tag it does not match
     * leaves the value from the previous show, starting at false.
     */
    private boolean ascending = false;

    //Song
    private boolean manualSort = false;
    /**
     * Each song flag compares the one stored sort key with a different SongSort constant.
     * manualSort is assigned only for AUDIO_BOOK and orderInAlbumSort only for ALBUM_DETAILS and
     * FOLDER_DETAILS, so for other tags they keep whatever an earlier show set.
     */
    private boolean orderInAlbumSort = false;
    private boolean nameSort = false;
    private boolean fileNameSort = false;
    private boolean artistSort = false;
    private boolean albumSort = false;
    private boolean durationSort = false;
    private boolean dateModifiedSort = false;
    private boolean dateModifiedRealSort = false;
    private boolean releaseYearSort = false;

    //Album
    private boolean albumNameSort = false;
    private boolean albumTrackCountSort = false;

    //Genre
    private boolean genreNameSort = false;
    private boolean genreTrackCountSort = false;

    //Artist
    private boolean artistNameSort = false;
    private boolean artistAlbumCountSort = false;
    private boolean artistTrackCountSort = false;

    /**
     * Created once in the constructor with the same context; its methods are called after a
     * preference has been written, in place of an EventBus post for some tabs.
     */
    private SortDispatcher sortHelper;
    /**
     * Null until the first show; replaced on every showSortMenuPopup call and dismissed by every
     * sort row tap, so it is not null inside any click handler.
     */
    private PopupWindow popupWindow;

    /**
     * Set through setFragment; while it is null showChooseTimeDialog silently shows nothing, so
     * the hide-song flow needs it set first.
     */
    private BaseFragment fragment = null;

    /**
     * Hide-song row and its divider; updateMenuVisibility makes them visible only for the SONG
     * tag.
     */
    private LinearLayout hideSongLayout;
    private View hideSongDivider;
    /**
     * Album grid row, divider and switch; made visible only for the ALBUM tag, where the switch is
     * also loaded from isGridAlbum.
     */
    private LinearLayout albumGridViewLayout;
    private View albumGridViewDivider;
    SwitchCompat albumGridSwitch;
    /**
     * Bound in showSortMenuPopup, but no code here changes the visibility of the hide-folder row,
     * so it shows as the layout defines it.
     */
    private LinearLayout hideFolderLayout;
    private View hideFolderDivider;

    /**
     * Both views belong to the current popup; the hide-song helpers read them directly and fail if
     * called before the first showSortMenuPopup.
     */
    SwitchCompat hideSongSwitch;
    TextView hideShortTimeText;

    /**
     * Builds the dispatcher from the same context; no views exist until showSortMenuPopup inflates
     * the layout.
     */
    public SortMenuPopup(Context context) {
        this.context = context;
        sortHelper = new SortDispatcher(context);
    }

    /**
     * Checks the tag against a series of independent equality tests, and each known tag matches
     * exactly one of them. For example, "GENRE" reads isGenreSortAscending and "FOLDER_DETAILS"
     * reads isSongSortFolderDetailsAscending, while an unknown tag changes nothing. fragmentTag
     * must not be null, because equals is called on it.
     */
    private void loadAscendingForTab(String fragmentTag) {
        Log.d("SortMenu", "checkSortAscendingByTab :: " + fragmentTag);
        if (fragmentTag.equals("AUDIO_BOOK")) {
            ascending = AppPreferences.isAudioBookSortAscending(context);
        }
        if (fragmentTag.equals("SONG")) {
            ascending = AppPreferences.isSongSortAscending(context);
        }
        if (fragmentTag.equals("ALBUM_DETAILS")) {
            ascending = AppPreferences.isSongSortInAlbumAscending(context);
        }
        if (fragmentTag.equals("ARTIST_DETAILS")) {
            ascending = AppPreferences.isArtistDetailsSongSortAscending(context);
        }
        if (fragmentTag.equals("FOLDER_DETAILS")) {
            ascending = AppPreferences.isSongSortFolderDetailsAscending(context);
        }

        if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
            ascending = AppPreferences.isAddSongPlaylistSortAscending(context);
        }

        if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
            ascending = AppPreferences.isAddSongBookSortAscending(context);
        }

        if (fragmentTag.equals("ALBUM")) {
            ascending = AppPreferences.isAlbumSortAscending(context);
        }
        if (fragmentTag.equals("ARTIST")) {
            ascending = AppPreferences.isArtistSortAscending(context);
        }
        if (fragmentTag.equals("PLAYLIST")) {
            ascending = AppPreferences.isPlaylistSortAscending(context);
        }
        if (fragmentTag.equals("GENRE_DETAILS")) {
            ascending = AppPreferences.isSongSortGenreDetailsAscending(context);
        }
        if (fragmentTag.equals("GENRE")) {
            ascending = AppPreferences.isGenreSortAscending(context);
        }
    }

    /**
     * Chooses the stored song sort key from the tag, then sets each song flag by comparing that
     * key with one constant, so at most one of the assigned flags is true when the constants
     * differ. "SONG" and every tag not listed, such as "ALBUM" or "PLAYLIST", fall into the last
     * branch, which reads getSongSortBy. The album, artist, playlist and genre flags are read from
     * their global preferences for every tag.
     */
    private void loadSortOptionsForTab(String fragmentTag) {
        if (fragmentTag.equals("AUDIO_BOOK")) {
            // The manual (drag) flag is loaded only here, matching the drag row, which is visible
            // only for AUDIO_BOOK.
            manualSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.MANUAL);
            nameSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getAudioBookSortBy(context).equals(SongSort.RELEASE_YEAR);
        } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
            nameSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.RELEASE_YEAR);
        } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
            nameSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getAddSongBookSortBy(context).equals(SongSort.RELEASE_YEAR);
        } else if (fragmentTag.equals("ALBUM_DETAILS")) {
            // This branch does not assign albumSort, so albumRadio gets the value left by an
            // earlier load; updateMenuVisibility hides the album row for this tag anyway.
            orderInAlbumSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.ORDER_IN_ALBUM);
            nameSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.FILE_NAME);
            artistSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.RELEASE_YEAR);
        } else if (fragmentTag.equals("ARTIST_DETAILS")) {
            // orderInAlbumSort is not assigned for this tag; its row is hidden for ARTIST_DETAILS
            // in updateMenuVisibility.
            nameSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.RELEASE_YEAR);
        } else if (fragmentTag.equals("FOLDER_DETAILS")) {
            // FOLDER_DETAILS is the other tag that shows the order-in-album row, so its flag is
            // refreshed here as well.
            orderInAlbumSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.ORDER_IN_ALBUM);
            nameSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.RELEASE_YEAR);
        } else if (fragmentTag.equals("GENRE_DETAILS")) {
            nameSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.RELEASE_YEAR);
        } else {
            // Default branch for "SONG" and the list screens (album, artist, playlist, genre),
            // whose song section is hidden anyway.
            nameSort = AppPreferences.getSongSortBy(context).equals(SongSort.NAME);
            fileNameSort = AppPreferences.getSongSortBy(context).equals(SongSort.FILE_NAME);
            albumSort = AppPreferences.getSongSortBy(context).equals(SongSort.ALBUM);
            artistSort = AppPreferences.getSongSortBy(context).equals(SongSort.ARTIST);
            durationSort = AppPreferences.getSongSortBy(context).equals(SongSort.DURATION);
            dateModifiedSort = AppPreferences.getSongSortBy(context).equals(SongSort.DATE_MODIFIED);
            dateModifiedRealSort = AppPreferences.getSongSortBy(context).equals(SongSort.DATE_MODIFIED_REAL);
            releaseYearSort = AppPreferences.getSongSortBy(context).equals(SongSort.RELEASE_YEAR);
        }

        // The album, artist, playlist and genre flags come from their global preferences
        // regardless of tag, so every group of radios has state even when it is hidden.
        albumNameSort = AppPreferences.getAlbumSortBy(context).equals(AlbumSort.NAME);
        albumTrackCountSort = AppPreferences.getAlbumSortBy(context).equals(AlbumSort.NO_OF_TRACKS);

        artistNameSort = AppPreferences.getArtistSortBy(context).equals(ArtistSort.NAME);
        artistAlbumCountSort = AppPreferences.getArtistSortBy(context).equals(ArtistSort.NO_OF_ALBUMS);
        artistTrackCountSort = AppPreferences.getArtistSortBy(context).equals(ArtistSort.NO_OF_TRACKS);

        // These fields are declared further down the class; in Java a field's position in the
        // class does not affect this use.
        playlistNameSort = AppPreferences.getPlaylistSortBy(context).equals(PlaylistSort.NAME);
        playlistDateAddedSort = AppPreferences.getPlaylistSortBy(context).equals(PlaylistSort.DATE_ADDED);
        playlistDateModifiedSort = AppPreferences.getPlaylistSortBy(context).equals(PlaylistSort.DATE_MODIFIED);

        genreNameSort = AppPreferences.getGenreSortBy(context).equals(GenreSort.NAME);
        genreTrackCountSort = AppPreferences.getGenreSortBy(context).equals(GenreSort.NO_OF_TRACKS);
    }

    /**
     * Playlist flags are read in loadSortOptionsForTab and copied to the radios in
     * updateSortRadios.
     */
    private boolean playlistNameSort = false;
    private boolean playlistDateAddedSort = false;
    private boolean playlistDateModifiedSort = false;

    /**
     * Builds a wrap-content PopupWindow around the inflated view and places it relative to the
     * anchor's on-screen position, below the anchor when it sits near the top of the screen and
     * above it otherwise. The transparent background and outside-touchable flag let touches
     * outside the window reach it.
     */
    private void showAnchoredPopup(View anchor, View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // getLocationOnScreen fills [x, y] in screen pixels, which matches the screen-based
        // offsets that showAtLocation uses.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // threshold is the height of four one-item popup rows. For example, with a 48 px row the
        // threshold is 192, and with a 56 px anchor any anchor top below 248 px counts as "near
        // the top".
        int threshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int arrowSize = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // In right-to-left layouts the popup is pinned to the left screen edge, otherwise to the
        // right; in both cases the x offset is half the anchor's width, measured from that edge
        // and not from the anchor.
        int horizontal;
        if (MusicUtils.isRtl(context)) {
            horizontal = Gravity.LEFT;
        } else {
            horizontal = Gravity.RIGHT;
        }
        // Near the top, the popup's top edge goes at the anchor's bottom minus the arrow size, so
        // it opens downward and overlaps the anchor by arrowSize. Otherwise BOTTOM gravity
        // measures y from the screen bottom: with heightPixels 2000, anchor top 1500 and arrow 10,
        // y is 490, so the popup's bottom sits at 1510, just below the anchor top.
        if (anchorRect.top < threshold + anchor.getHeight()) {
            popupWindow.showAtLocation(anchor, horizontal | Gravity.TOP, anchor.getWidth() / 2,
                    anchorRect.bottom - arrowSize);
        } else {
            popupWindow.showAtLocation(anchor, horizontal | Gravity.BOTTOM,
                    anchor.getWidth() / 2, metrics.heightPixels - anchorRect.top - arrowSize);
        }
    }

    /**
     * Called 50 ms after the dialog's OK; it only checks the switch if it is still off, so a
     * repeat call changes nothing.
     */
    private void enableHideSong() {
        if (!hideSongSwitch.isChecked()) {
            hideSongSwitch.setChecked(true);
        }
    }

    /**
     * Turns the switch off and hides the duration label; called 50 ms after the dialog's cancel.
     */
    private void resetHideSongSwitch() {
        hideSongSwitch.setChecked(false);
        hideShortTimeText.setVisibility(View.GONE);
    }

    /**
     * Finish listener passed to ChooseTimeToHideSongDialog. Cancel turns hiding off and posts
     * events only if the stored flag was on, so a cancel with hiding already off posts nothing. OK
     * always turns hiding on and posts both events, then refreshes the label with the chosen
     * duration. Any other view id does nothing.
     */
    private void onHideSongOptionClick(View view) {
        boolean settingChanged = false;
        int id = view.getId();
        if (id == R.id.mp_btn_cancel) {
            // new Handler() binds to the calling thread's looper, so the switch change runs 50 ms
            // after this listener returns rather than inside it.
            new Handler().postDelayed(() -> resetHideSongSwitch(), 50);
            if (AppPreferences.isHideSong(context)) {
                AppPreferences.setHideSong(context, false);
                settingChanged = true;
            }
            hideShortTimeText.setVisibility(View.GONE);
        } else if (id == R.id.mp_btn_ok) {
            // the chosen duration is carried in the view's tag
            new Handler().postDelayed(() -> enableHideSong(), 50);
            // The unboxing cast requires the tag to be a Long; a missing tag throws
            // NullPointerException and any other type throws ClassCastException.
            long duration = (Long) view.getTag();
            AppPreferences.setHideSong(context, true);
            settingChanged = true;
            updateHideShortTimeText(duration);
        }
        // Both events are posted together, so listeners for the song list and for the hide setting
        // each see one change per real switch.
        if (settingChanged) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            EventBus.getDefault().post(new AppEvent(EventType.HIDE_SHORT_SONG_CHANGED));
        }
    }

    /**
     * Label visibility follows the stored hide flag rather than the duration passed in. The text
     * is the short-hide label, a space, the duration in whole seconds and the seconds label: 30000
     * ms gives 30, and 1500 ms is cut to 1 by integer division.
     */
    private void updateHideShortTimeText(long duration) {
        if (AppPreferences.isHideSong(context)) {
            hideShortTimeText.setVisibility(View.VISIBLE);
        } else {
            hideShortTimeText.setVisibility(View.GONE);
        }
        String hideText = context.getResources().getString(R.string.mp_lbl_hide_song_small);
        hideText += " " + duration / 1000 + " " + context.getResources().getString(R.string.mp_lbl_seconds);
        hideShortTimeText.setText(hideText);
    }

    /**
     * Used by the hide-song row and by the switch when it is turned on; both paths go through
     * showChooseTimeDialog.
     */
    public void openHideSongTimeDialog() {
        showChooseTimeDialog(false);
    }

    /**
     * Opens the exclusion screen and dismisses the popup if one has been shown, so the popup is
     * not left above the new screen.
     */
    public void openExcludeSongsScreen() {
        context.startActivity(new Intent(context, ExcludeSongMPActivity.class));
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Acts on the ACTION_DOWN of a touch and ignores the rest. It flips the albumGridSwitch field,
     * stores the new state and posts GRID_VIEWS. Returning true consumes every event, so the
     * switch's own toggle never runs and cannot flip it a second time.
     */
    public boolean onGridViewSwitchTouch(SwitchCompat switchCompat, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // onChange is the state before the flip; the stored preference and the switch both
            // take its negation.
            boolean onChange = albumGridSwitch.isChecked();
            albumGridSwitch.setChecked(!onChange);
            AppPreferences.setGridAlbum(context, !onChange);
            EventBus.getDefault().post(new AppEvent(EventType.GRID_VIEWS));
        }
        return true;
    }

    /**
     * Also acts on ACTION_DOWN only and consumes every event. Turning the switch off takes effect
     * at once and posts SONG_LIST_CHANGED; turning it on only opens the duration dialog, and the
     * switch is checked later by enableHideSong if the user confirms.
     */
    public boolean onHideSongSwitchTouch(SwitchCompat switchCompat, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Off path: the switch, preference and label are cleared together, without going
            // through the dialog.
            if(hideSongSwitch.isChecked()){
                hideSongSwitch.setChecked(false);
                AppPreferences.setHideSong(context, false);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                hideShortTimeText.setVisibility(View.GONE);
            }else {
                // The label is shown before the user confirms; a cancel in the dialog hides it
                // again through onHideSongOptionClick.
                openHideSongTimeDialog();
                hideShortTimeText.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * Creates a fresh dialog each time and routes its result to onHideSongOptionClick. It is shown
     * through the fragment's child FragmentManager under the tag "choose_duration", and nothing
     * happens while no fragment is set. Exceptions from show, such as an IllegalStateException
     * after the fragment's state has been saved, do not reach the caller.
     */
    public void showChooseTimeDialog(boolean goToUnlock) {
        ChooseTimeToHideSongDialog chooseTimeFragment = new ChooseTimeToHideSongDialog();
        chooseTimeFragment.setFinishListener(this::onHideSongOptionClick);
        if (fragment != null) {
            try {
                chooseTimeFragment.show(fragment.getChildFragmentManager(), "choose_duration");
            } catch (Exception e) {
                // failures to show the dialog are ignored
            }
        }
    }

    /**
     * Main entry point. It dismisses any earlier window, inflates and shows the new one, binds the
     * views, sets which sections are visible for the tag, loads the stored choices, and attaches
     * one listener per row. Every listener closes over fragmentTag, so a tap always stores its
     * value under the tag the popup was opened with.
     */
    public void showSortMenuPopup(View anchor, String fragmentTag, boolean hideSongDisabled) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout params; the window's wrap-content
        // size from showAnchoredPopup decides the size.
        View popupView = inflater.inflate(R.layout.mp_popup_more_sort, null);

        // The window is shown before the views are configured; the visibility and checked-state
        // changes below apply to the window already on screen.
        showAnchoredPopup(anchor, popupView);

        // Every lookup targets the freshly inflated view, so the fields always point at the
        // current popup's widgets.
        sortDragLayout = popupView.findViewById(R.id.mp_ll_sort_drag);
        songMenuLayout = popupView.findViewById(R.id.mp_ll_layout_menu_song);
        songDateModifiedRealLayout = popupView.findViewById(R.id.mp_ll_sort_song_date_modified_real);
        songDateModifiedLayout = popupView.findViewById(R.id.mp_ll_sort_song_date_modified);
        songReleaseYearLayout = popupView.findViewById(R.id.mp_ll_sort_song_release_year);
        albumOrderLayout = popupView.findViewById(R.id.mp_ll_sort_order_of_album);
        sortTitleLayout = popupView.findViewById(R.id.mp_ll_sort_title);
        fileNameLayout = popupView.findViewById(R.id.mp_ll_sort_file_name);
        durationLayout = popupView.findViewById(R.id.mp_ll_sort_duration);
        albumLayout = popupView.findViewById(R.id.mp_ll_sort_album);
        artistLayout = popupView.findViewById(R.id.mp_ll_sort_artist);
        albumMenuLayout = popupView.findViewById(R.id.mp_ll_layout_menu_album);
        genreMenuLayout = popupView.findViewById(R.id.mp_ll_layout_menu_genre);

        artistsMenuLayout = popupView.findViewById(R.id.mp_ll_layout_menu_artists);
        playlistMenuLayout = popupView.findViewById(R.id.mp_ll_layout_menu_playlist);

        hideSongLayout = popupView.findViewById(R.id.mp_ll_settings_hide_song);
        hideSongDivider = popupView.findViewById(R.id.mp_view_line_hide_song);

        albumGridViewLayout = popupView.findViewById(R.id.mp_ll_settings_album_grid_view);
        albumGridViewDivider = popupView.findViewById(R.id.mp_view_line_album_grid_view);
        albumGridSwitch = popupView.findViewById(R.id.mp_sw_album_grid_view);

        hideFolderLayout = popupView.findViewById(R.id.mp_ll_settings_hide_folder);
        hideFolderDivider = popupView.findViewById(R.id.mp_view_line_hide_folder);

        hideSongSwitch = popupView.findViewById(R.id.mp_sw_hide_song);
        hideShortTimeText = popupView.findViewById(R.id.mp_tv_hide_short_time);

        sortDragRadio = popupView.findViewById(R.id.mp_rb_sort_drag);
        albumOrderRadio = popupView.findViewById(R.id.mp_rb_sort_order_of_album);
        titleRadio = popupView.findViewById(R.id.mp_rb_sort_title);
        fileNameRadio = popupView.findViewById(R.id.mp_rb_sort_file_name);
        albumRadio = popupView.findViewById(R.id.mp_rb_sort_album);
        artistsRadio = popupView.findViewById(R.id.mp_rb_sort_artists);
        durationRadio = popupView.findViewById(R.id.mp_rb_sort_duration);

        //Album
        albumCountRadio = popupView.findViewById(R.id.mp_rb_sort_album_albums);
        // The album "albums" radio and row stand for sorting albums by name; its click handler
        // stores AlbumSort.NAME.
        albumCountLayout = popupView.findViewById(R.id.ll_sort_album_albums);

        albumTrackCountRadio = popupView.findViewById(R.id.mp_rb_sort_no_tracks_albums);
        albumTrackCountLayout = popupView.findViewById(R.id.mp_ll_no_off_track_album);

        //Genre
        genreNameRadio = popupView.findViewById(R.id.mp_rb_sort_genre_name);
        genreNameLayout = popupView.findViewById(R.id.ll_sort_genre_name);

        genreTrackCountRadio = popupView.findViewById(R.id.mp_rb_sort_no_tracks_genre);
        genreTrackCountLayout = popupView.findViewById(R.id.mp_ll_no_off_track_genre);

        //Artist
        artistNameRadio = popupView.findViewById(R.id.mp_rb_sort_artist_artists);
        artistNameLayout = popupView.findViewById(R.id.ll_sort_artist_artists);

        artistAlbumCountRadio = popupView.findViewById(R.id.mp_rb_no_of_album_artist);
        artistAlbumCountLayout = popupView.findViewById(R.id.mp_ll_no_off_album);

        artistTrackCountRadio = popupView.findViewById(R.id.mp_rb_no_of_tracks_artist);
        artistTrackCountLayout = popupView.findViewById(R.id.mp_ll_no_off_track_artist);

        //Playlist
        playlistNameRadio = popupView.findViewById(R.id.mp_rb_sort_playlist);
        playlistNameLayout = popupView.findViewById(R.id.ll_sort_playlist);

        playlistDateAddedRadio = popupView.findViewById(R.id.mp_rb_sort_date_added);
        playlistDateAddedLayout = popupView.findViewById(R.id.mp_ll_sort_album_playlist);

        playlistDateModifiedRadio = popupView.findViewById(R.id.mp_rb_sort_date_modified);
        playlistDateModifiedLayout = popupView.findViewById(R.id.mp_ll_sort_artist_playlist);

        songDateModifiedRadio = popupView.findViewById(R.id.mp_rb_sort_song_date_modified);
        songDateModifiedRealRadio = popupView.findViewById(R.id.mp_rb_sort_song_date_modified_real);
        songReleaseYearRadio = popupView.findViewById(R.id.mp_rb_sort_song_release_year);
        ascRadio = popupView.findViewById(R.id.mp_rb_sort_by_asc);
        ascLayout = popupView.findViewById(R.id.mp_ll_sort_by_asc);
        descRadio = popupView.findViewById(R.id.mp_rb_sort_by_desc);
        descLayout = popupView.findViewById(R.id.mp_ll_sort_by_desc);

        // The drag row is visible only for AUDIO_BOOK, the one tag where manualSort is loaded and
        // where the drag handler stores a value.
        if (fragmentTag.equals("AUDIO_BOOK")) {
            sortDragLayout.setVisibility(View.VISIBLE);
        } else {
            sortDragLayout.setVisibility(View.GONE);
        }

        // ARTIST_DETAILS shows the release-year row in place of the real date-modified row; every
        // other tag shows the date-modified-real row and hides release year.
        if (fragmentTag.equals("ARTIST_DETAILS")) {
            songDateModifiedRealLayout.setVisibility(View.GONE);
            songReleaseYearLayout.setVisibility(View.VISIBLE);
        } else {
            songDateModifiedRealLayout.setVisibility(View.VISIBLE);
            songReleaseYearLayout.setVisibility(View.GONE);
        }

        // Order matters: the flags have to be loaded before updateSortRadios copies them, or the
        // radios would show the previous show's state.
        updateMenuVisibility(fragmentTag);
        loadSortOptionsForTab(fragmentTag);
        loadAscendingForTab(fragmentTag);
        updateSortRadios();

        // Exactly one of the two direction radios is checked, taken from the loaded direction.
        ascRadio.setChecked(ascending);
        descRadio.setChecked(!ascending);

        // Stores ascending for this tag before calling postSortForTag, so anything that call
        // triggers and that reads the stored direction sees the new value; then the window closes.
        ascLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascending = true;
                ascRadio.setChecked(ascending);
                descRadio.setChecked(!ascending);
                saveAscendingForTab(fragmentTag, ascending);

                sortHelper.postSortForTag(fragmentTag);
                popupWindow.dismiss();
            }
        });

        // Mirror of the ascending handler, storing false for the same tag.
        descLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascending = false;
                ascRadio.setChecked(ascending);
                descRadio.setChecked(!ascending);
                saveAscendingForTab(fragmentTag, ascending);

                sortHelper.postSortForTag(fragmentTag);
                popupWindow.dismiss();
            }
        });

        // Checks only the drag radio. The value is stored and AUDIO_BOOK_SORT is posted only for
        // AUDIO_BOOK, the single tag that shows this row; for any other tag the tap just closes
        // the window.
        sortDragLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                albumOrderRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(true);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.MANUAL);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                }
                popupWindow.dismiss();
            }
        });

        // The order-in-album row is visible for ALBUM_DETAILS and FOLDER_DETAILS, and those two
        // branches store ORDER_IN_ALBUM under their own keys and post their own sort events.
        albumOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(true);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.ORDER_IN_ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.ORDER_IN_ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.ORDER_IN_ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.NAME);
                    sortHelper.sortBySongList();
                }
                popupWindow.dismiss();
            }
        });

        // Every song row handler follows this pattern: check its radio, clear the other nine, then
        // pick the preference setter and event by tag. ADD_SONG_TO_BOOK posts the same
        // ADD_SONG_TO_PLAYLIST_SORT event as the playlist picker. "SONG" and any unlisted tag fall
        // to setSongSortBy plus a direct SortDispatcher call instead of an event.
        sortTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radios are not grouped, so all ten song radios are set explicitly to keep
                // exactly one checked.
                titleRadio.setChecked(true);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.NAME);
                    sortHelper.sortBySongList();
                }
                popupWindow.dismiss();
            }
        });

        // Same per-tag routing as the title row, storing FILE_NAME; the default branch calls
        // sortBySongList.
        fileNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(true);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.FILE_NAME);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.FILE_NAME);
                    sortHelper.sortBySongList();
                }
                popupWindow.dismiss();
            }
        });

        // Same per-tag routing, storing ARTIST; the default branch calls sortByArtistDetails on
        // the dispatcher.
        artistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                artistsRadio.setChecked(true);
                albumRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.ARTIST);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.ARTIST);
                    sortHelper.sortByArtistDetails();
                }
                popupWindow.dismiss();
            }
        });

        // Same per-tag routing, storing ALBUM; the default branch calls sortByAlbumDetails.
        // updateMenuVisibility hides this row for SONG, AUDIO_BOOK, FOLDER_DETAILS and
        // ALBUM_DETAILS.
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(true);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.ALBUM);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.ALBUM);
                    sortHelper.sortByAlbumDetails();
                }
                popupWindow.dismiss();
            }
        });

        // Same per-tag routing, storing DURATION; the default branch calls sortBySongTab.
        durationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(true);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.DURATION);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.DURATION);
                    sortHelper.sortBySongTab();
                }
                popupWindow.dismiss();
            }
        });

        // Same per-tag routing, storing DATE_MODIFIED; the default branch calls sortBySongTab.
        songDateModifiedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(true);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.DATE_MODIFIED);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.DATE_MODIFIED);
                    sortHelper.sortBySongTab();
                }
                popupWindow.dismiss();
            }
        });

        // Same per-tag routing, storing DATE_MODIFIED_REAL; this row is hidden for ARTIST_DETAILS,
        // which shows release year in its place.
        songDateModifiedRealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(true);
                songReleaseYearRadio.setChecked(false);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    sortHelper.sortBySongTab();
                }
                popupWindow.dismiss();
            }
        });

        // This row is visible only for ARTIST_DETAILS, and that branch stores RELEASE_YEAR, which
        // loadSortOptionsForTab maps back to releaseYearSort on the next show.
        songReleaseYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRadio.setChecked(false);
                fileNameRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistsRadio.setChecked(false);
                durationRadio.setChecked(false);
                songDateModifiedRadio.setChecked(false);
                songDateModifiedRealRadio.setChecked(false);
                songReleaseYearRadio.setChecked(true);

                sortDragRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                if (fragmentTag.equals("AUDIO_BOOK")) {
                    AppPreferences.setAudioBookSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
                } else if (fragmentTag.equals("ALBUM_DETAILS")) {
                    AppPreferences.setSongSortInAlbumBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
                } else if (fragmentTag.equals("FOLDER_DETAILS")) {
                    AppPreferences.setSongSortFolderDetailsBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
                } else if (fragmentTag.equals("ARTIST_DETAILS")) {
                    AppPreferences.setSongSortArtistDetailsBy(context, SongSort.RELEASE_YEAR);
                    EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
                    AppPreferences.setAddSongPlaylistSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
                    AppPreferences.setAddSongBookSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
                } else if (fragmentTag.equals("GENRE_DETAILS")) {
                    AppPreferences.setSongSortGenreDetailsBy(context, SongSort.DATE_MODIFIED_REAL);
                    EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
                } else {
                    AppPreferences.setSongSortBy(context, SongSort.DATE_MODIFIED_REAL);
                    sortHelper.sortBySongTab();
                }
                popupWindow.dismiss();
            }
        });

        // Album section: the two album radios are cleared and checked by hand like the song ones;
        // this row stores AlbumSort.NAME and calls sortByAlbum.
        albumCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumCountRadio.setChecked(true);
                albumTrackCountRadio.setChecked(false);
                AppPreferences.setAlbumSortBy(context, AlbumSort.NAME);

                sortHelper.sortByAlbum();
                popupWindow.dismiss();
            }
        });

        // Stores NO_OF_TRACKS for albums and calls the dispatcher's track-count sort.
        albumTrackCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumCountRadio.setChecked(false);
                albumTrackCountRadio.setChecked(true);
                AppPreferences.setAlbumSortBy(context, AlbumSort.NO_OF_TRACKS);

                sortHelper.sortByAlbumTrackCount();
                popupWindow.dismiss();
            }
        });

        // Artist section with three exclusive radios; each handler stores its ArtistSort value
        // before calling its dispatcher method.
        artistNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                artistNameRadio.setChecked(true);
                artistAlbumCountRadio.setChecked(false);
                artistTrackCountRadio.setChecked(false);
                AppPreferences.setArtistSortBy(context, ArtistSort.NAME);

                sortHelper.sortByArtistTab();
                popupWindow.dismiss();
            }
        });

        artistAlbumCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                artistNameRadio.setChecked(false);
                artistAlbumCountRadio.setChecked(true);
                artistTrackCountRadio.setChecked(false);
                AppPreferences.setArtistSortBy(context, ArtistSort.NO_OF_ALBUMS);

                sortHelper.sortByArtist();
                popupWindow.dismiss();
            }
        });

        artistTrackCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                artistNameRadio.setChecked(false);
                artistAlbumCountRadio.setChecked(false);
                artistTrackCountRadio.setChecked(true);
                AppPreferences.setArtistSortBy(context, ArtistSort.NO_OF_TRACKS);

                sortHelper.sortByArtistTrackCount();
                popupWindow.dismiss();
            }
        });

        // Both genre rows call sortByGenreTab; only the stored GenreSort value differs between
        // them.
        genreNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreNameRadio.setChecked(true);
                genreTrackCountRadio.setChecked(false);
                AppPreferences.setGenreSortBy(context, GenreSort.NAME);

                sortHelper.sortByGenreTab();
                popupWindow.dismiss();
            }
        });

        genreTrackCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreNameRadio.setChecked(false);
                genreTrackCountRadio.setChecked(true);
                AppPreferences.setGenreSortBy(context, GenreSort.NO_OF_TRACKS);

                sortHelper.sortByGenreTab();
                popupWindow.dismiss();
            }
        });

        // Playlist section: each of the three handlers stores its PlaylistSort value and calls a
        // different dispatcher method.
        playlistNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlistNameRadio.setChecked(true);
                playlistDateAddedRadio.setChecked(false);
                playlistDateModifiedRadio.setChecked(false);
                AppPreferences.setPlaylistSortBy(context, PlaylistSort.NAME);

                sortHelper.sortByPlaylistDetails();
                popupWindow.dismiss();
            }
        });

        playlistDateAddedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlistNameRadio.setChecked(false);
                playlistDateAddedRadio.setChecked(true);
                playlistDateModifiedRadio.setChecked(false);
                AppPreferences.setPlaylistSortBy(context,PlaylistSort.DATE_ADDED);

                sortHelper.sortByPlaylist();
                popupWindow.dismiss();
            }
        });

        playlistDateModifiedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlistNameRadio.setChecked(false);
                playlistDateAddedRadio.setChecked(false);
                playlistDateModifiedRadio.setChecked(true);
                AppPreferences.setPlaylistSortBy(context, PlaylistSort.DATE_MODIFIED);

                sortHelper.sortByPlaylistTab();
                popupWindow.dismiss();
            }
        });

        // The hide-song row opens the duration dialog without changing the switch; the switch
        // follows only after OK.
        hideSongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHideSongTimeDialog();
            }
        });

        // Opens the exclusion screen, which also dismisses the popup.
        hideFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExcludeSongsScreen();
            }
        });

        // Consumes every touch on the hide-song switch, so the switch never toggles itself;
        // onHideSongSwitchTouch is the only place its state changes on a touch.
        hideSongSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(view instanceof SwitchCompat){
                    onHideSongSwitchTouch((SwitchCompat)view, event);
                }
                return true;
            }
        });

        // The grid row's click handler is empty; toggling happens only through the switch's touch
        // listener below.
        albumGridViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Same consume-all pattern as the hide-song switch, so onGridViewSwitchTouch is the only
        // place the grid state changes.
        albumGridSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(view instanceof SwitchCompat){
                    onGridViewSwitchTouch((SwitchCompat)view, event);
                }
                return true;
            }
        });
    }

    /**
     * Stores the direction under the tag's own key, checking the same tags as loadAscendingForTab
     * through independent tests; an unknown tag stores nothing, so its next show keeps the
     * in-memory value.
     */
    private void saveAscendingForTab(String fragmentTag, boolean ascending) {
        if (fragmentTag.equals("AUDIO_BOOK")) {
            AppPreferences.setAudioBookSortAscending(context, ascending);
        }
        if (fragmentTag.equals("SONG")) {
            AppPreferences.setSongSortAscending(context, ascending);
        }
        if (fragmentTag.equals("ALBUM_DETAILS")) {
            AppPreferences.setSongSortInAlbumAscending(context, ascending);
        }
        if (fragmentTag.equals("ARTIST_DETAILS")) {
            AppPreferences.setSongSortArtistDetailsAscending(context, ascending);
        }
        if (fragmentTag.equals("GENRE_DETAILS")) {
            AppPreferences.setSongSortGenreDetailsAscending(context, ascending);
        }
        if (fragmentTag.equals("FOLDER_DETAILS")) {
            AppPreferences.setSongSortFolderDetailsAscending(context, ascending);
        }
        if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
            AppPreferences.setAddSongPlaylistSortAscending(context, ascending);
        }
        if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
            AppPreferences.setAddSongBookSortAscending(context, ascending);
        }
        Log.d("SortMenu", "fragmentTAg :: " + fragmentTag);
        if (fragmentTag.equals("ALBUM")) {
            AppPreferences.setAlbumSortAscending(context, ascending);
        }
        if (fragmentTag.equals("ARTIST")) {
            AppPreferences.setArtistSortAscending(context, ascending);
        }
        if (fragmentTag.equals("PLAYLIST")) {
            AppPreferences.setPlaylistSortAscending(context, ascending);
        }
        if (fragmentTag.equals("GENRE")) {
            AppPreferences.setGenreSortAscending(context, ascending);
        }
    }

    /**
     * Copies every loaded flag to its radio, including sections hidden for the current tag, so the
     * checked state is correct whichever section is visible. It must run after
     * loadSortOptionsForTab.
     */
    private void updateSortRadios(){
        sortDragRadio.setChecked(manualSort);
        albumOrderRadio.setChecked(orderInAlbumSort);
        titleRadio.setChecked(nameSort);
        fileNameRadio.setChecked(fileNameSort);
        albumRadio.setChecked(albumSort);
        artistsRadio.setChecked(artistSort);
        durationRadio.setChecked(durationSort);

        songDateModifiedRadio.setChecked(dateModifiedSort);
        songDateModifiedRealRadio.setChecked(dateModifiedRealSort);
        songReleaseYearRadio.setChecked(releaseYearSort);

        // Album
        albumCountRadio.setChecked(albumNameSort);
        albumTrackCountRadio.setChecked(albumTrackCountSort);

        // Artists
        artistNameRadio.setChecked(artistNameSort);
        artistAlbumCountRadio.setChecked(artistAlbumCountSort);
        artistTrackCountRadio.setChecked(artistTrackCountSort);

        playlistNameRadio.setChecked(playlistNameSort);
        playlistDateAddedRadio.setChecked(playlistDateAddedSort);
        playlistDateModifiedRadio.setChecked(playlistDateModifiedSort);

        // Genre
        genreNameRadio.setChecked(genreNameSort);
        genreTrackCountRadio.setChecked(genreTrackCountSort);
    }

    /**
     * Independent tests, so a tag can match more than one block: "SONG" runs both the first block
     * and the SONG block. Views a tag does not touch keep the visibility defined in the freshly
     * inflated layout. For "SONG", the song section shows without the order-in-album and album
     * rows, and the hide-song row appears with its switch and label loaded from preferences.
     */
    private void updateMenuVisibility(String fragmentTag) {
        if (fragmentTag.equals("SONG") || fragmentTag.equals("AUDIO_BOOK")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.GONE);
            albumLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }
        if (fragmentTag.equals("FOLDER_DETAILS")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.VISIBLE);
            albumLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }
        // For artist details the artist row is hidden, but the album row is left visible.
        if (fragmentTag.equals("ARTIST_DETAILS")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.GONE);
            artistLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }
        // The hide-song controls appear only on the SONG tab. The switch is set directly from the
        // stored flag and the label from the stored duration, without going through the dialog.
        if (fragmentTag.equals("SONG")) {
            hideSongLayout.setVisibility(View.VISIBLE);
            hideSongDivider.setVisibility(View.VISIBLE);
            hideSongSwitch.setChecked(AppPreferences.isHideSong(context));
            updateHideShortTimeText(AppPreferences.getHideSongDuration(context));
            genreMenuLayout.setVisibility(View.GONE);
        }
        if (fragmentTag.equals("ALBUM_DETAILS")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.VISIBLE);
            albumLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }

        if (fragmentTag.equals("ADD_SONG_TO_PLAYLIST")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }

        if (fragmentTag.equals("ADD_SONG_TO_BOOK")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }

        // The album list shows only the album section plus the grid switch, whose state is read
        // from isGridAlbum.
        if (fragmentTag.equals("ALBUM")) {
            songMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.VISIBLE);
            artistsMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);

            albumGridViewLayout.setVisibility(View.VISIBLE);
            albumGridViewDivider.setVisibility(View.VISIBLE);
            albumGridSwitch.setChecked(AppPreferences.isGridAlbum(context));
        }

        // The artist, playlist and genre tabs each show only their own section and hide the song
        // section.
        if (fragmentTag.equals("ARTIST")) {
            songMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.VISIBLE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }

        if (fragmentTag.equals("PLAYLIST")) {
            songMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.VISIBLE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }

        if (fragmentTag.equals("GENRE")) {
            songMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.VISIBLE);
        }

        // Genre details uses the song section without the order-in-album row, like the add-song
        // pickers.
        if (fragmentTag.equals("GENRE_DETAILS")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            albumOrderLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistsMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
            genreMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shorthand that opens the popup with false for the hide-song flag.
     */
    public void showSortMenu(View view, String fragmentTag) {
        showSortMenuPopup(view, fragmentTag, false);
    }

    /**
     * Must be called before the hide-song dialog can appear; showChooseTimeDialog uses this
     * fragment's child FragmentManager.
     */
    public void setFragment(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

}
