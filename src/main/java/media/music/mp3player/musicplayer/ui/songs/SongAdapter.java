/*
 * Supplies a RecyclerView with song rows and gives its fast scroller a one-letter section title
 * for each position. The mode string decides which row is inflated: a search-style row or the
 * standard row. Each holder's setPosition reads the song at its position and fills the text,
 * artwork, playing indicator, drag handle and checkbox from adapter flags and app preferences.
 * Checkbox changes, selectAll and clearSelection all update the songs' isCheckBoxSelected flags
 * together with the shared selectedCount and selectedSongs. Clicks go to the SongActionListener
 * behind a 400 ms debounce; without a listener, clicks are not forwarded and the more button has
 * zero width.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import files.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import app.base.AdapterViewHolder;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;

import listeners.SongActionListener;

public class SongAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider {

    /**
     * Backing list. getItemCount reads its size, so it must be non-null while the adapter is
     * attached. The constructors keep the caller's list, while setSongs stores a copy.
     */
    private List<Song> songs;
    private SongActionListener listener;
    private Context context;
    /**
     * Read at bind time. When true, the standard row's subtitle becomes the duration plus a
     * formatted detail string, and this choice wins over dragEnabled.
     */
    public boolean showExtraInfo = false;
    /**
     * When true, rows show a drag handle instead of the duration, and the more and row callbacks
     * in the standard holder report indexOf(song) instead of the bound position.
     */
    private boolean dragEnabled = false;
    /**
     * Started when a finger goes down on a row's drag handle. It is used only while dragEnabled is
     * true.
     */
    private ItemTouchHelper dragHelper;
    private boolean showAlbumName = false;
    /**
     * Screen mode compared against string literals. SEARCH_ADVANCE picks the search row. The other
     * values pick which sort preference decides whether the file name replaces the title.
     * FOLDER_EXCLUDE and FOLDER_INCLUDE hide the wave indicator and the checkbox.
     */
    private String mode;
    /**
     * Set as the more button's tag just before each more-click callback.
     */
    private long tagId = 0;

    /**
     * setSelectionMode always sets this back to true. When false, listener-backed rows hide the
     * checkbox.
     */
    private boolean checkboxVisible = true;
    /**
     * Running count of checked songs. It is kept in step with selectedSongs by the checkbox
     * listeners, selectAll and clearSelection. setSelectedCount does not change it.
     */
    private int selectedCount = 0;

    /**
     * True while nothing is selected. clearSelection, selectAll and setSelectedCount recompute it.
     */
    private boolean noSelection = true;

    /**
     * Picks the no-press layout for standard rows. The layout is chosen in onCreateViewHolder, so
     * only holders created afterwards are affected.
     */
    private boolean noPress = false;

    /**
     * Set by the Songs tab when its saved view type was cut down to the columns that fit.
     */
    private boolean gridLimitReached = false;

    /**
     * When true, every standard row ends up showing its checkbox and hiding the more button,
     * overriding the steps that run before it. clearSelection also reports the count to
     * SelectMultipleMPActivity in this mode.
     */
    private boolean multiSelect = false;

    /**
     * Checked songs. getSelectedSongs returns this same list object, so callers see later changes.
     */
    ArrayList<Song> selectedSongs = new ArrayList<>();

    /**
     * Single-select form: multiSelect stays false.
     */
    public SongAdapter(Context context, List<Song> songs, String mode, SongActionListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        this.mode = mode;
    }

    public SongAdapter(Context context, List<Song> songs, String mode, SongActionListener listener,boolean multiSelect) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        this.mode = mode;
        this.multiSelect = multiSelect;
    }


    // Position of the exact song instance in the list, 0 if absent
    private int indexOf(Song item) {
        for (int i = 0; i < songs.size(); i++) {
            // Compares by reference, so a Song that is equal in value but a different object
            // counts as absent.
            if (songs.get(i) == item) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unchecks every song, resets the count and the list, then redraws all rows so the bound
     * checkboxes show the cleared flags. The listener's onCheckedCountChanged is not called here.
     * Only SelectMultipleMPActivity is told, and only when multiSelect is on, a listener exists
     * and the context is that activity.
     */
    public void clearSelection() {
        if (songs != null) {
            for (Song song : songs) {
                song.isCheckBoxSelected = false;
            }
        }
        selectedCount = 0;
        selectedSongs.clear();
        if (listener != null && multiSelect && context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedCount);
        }
        noSelection = (selectedCount <= 0);
        notifyDataSetChanged();
    }



    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so the layout depends on mode alone. Search mode gets
        // the search row; every other mode gets the standard row, or the no-press layout when
        // noPress is set.
        if ("SEARCH_ADVANCE".equals(mode)){
            View v = LayoutInflater.from(context).inflate(R.layout.item_song_list_search, viewGroup, false);
            return new ViewHolderSearching(v);
        }else {
            View v = LayoutInflater.from(context).inflate(noPress ? R.layout.item_mp_song_no_press : R.layout.item_mp_song, viewGroup, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Marks every song as checked and rebuilds selectedSongs from the whole list, so songs picked
     * earlier are not duplicated. For example, 3 checked out of 10 becomes 10 checked with a count
     * of 10. When the list is null, nothing changes and noSelection is recomputed from the old
     * count.
     */
    public void selectAll() {
        if (songs != null) {
            for (Song song : songs) {
                song.isCheckBoxSelected = true;
            }
            selectedCount = songs.size();
            selectedSongs.clear();
            selectedSongs.addAll(songs);

            if (listener != null) {
                listener.onCheckedCountChanged(selectedCount);
            }
        }
        noSelection = selectedCount > 0 ? false : true;
        notifyDataSetChanged();
    }

    // Checkboxes stay visible; leaving selection mode clears the selection
    public void setSelectionMode(boolean enabled) {
        checkboxVisible = true;
        if (!enabled) {
            clearSelection();
        }
    }
    /**
     * Live list, not a snapshot.
     */
    public ArrayList<Song> getSelectedSongs() {
        return selectedSongs;
    }
    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int i) {
        AdapterViewHolder holder = viewHolder;
        holder.setPosition(i);
    }

    public void setShowAlbumName(boolean showAlbumName) {
        this.showAlbumName = showAlbumName;
    }

    /**
     * Copies the list, so later edits to the caller's list are not seen. No change notification is
     * sent here.
     */
    public void setSongs(List<Song> songs) {
        this.songs = new ArrayList<>(songs);
    }

    public void setNoPress(boolean noPress) {
        this.noPress = noPress;
    }

    public void setGridLimitReached(boolean gridLimitReached) {
        this.gridLimitReached = gridLimitReached;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Recomputes noSelection from the given count and redraws all rows. selectedCount and
     * selectedSongs are left unchanged.
     */
    public void setSelectedCount(int count) {
        noSelection = count <= 0 ? true : false;
        notifyDataSetChanged();
    }


    @Override
    public String getSectionName(int i) {
        // Returns the uppercased first character of the title, e.g. "abba" gives "A". A position
        // past the end or an empty title gives "".
        if (i >= songs.size()) {
            return "";
        }
        if (songs.get(i).getTitle().isEmpty()) {
            return "";
        }
        return String.valueOf(songs.get(i).getTitle().charAt(0)).toUpperCase();
    }


    /**
     * Standard row. setPosition sets every view state on each bind because holders are reused for
     * different songs.
     */
    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_ib_item_song_more)
        ImageButton ibItemSongMore;
        @BindView(R.id.mp_tv_item_song_duration)
        TextView tvItemSongDuration;
        @BindView(R.id.mp_rl_song)
        RelativeLayout rlSong;
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;
        @BindView(R.id.mp_iv_wave)
        ImageView ivWave;
        @BindView(R.id.mp_v_div_line)
        View vDivLine;
        @BindView(R.id.mp_iv_item_drag)
        ImageView ivDrag;

        /**
         * Minimum gap in milliseconds between accepted clicks. lastClickTime belongs to the
         * holder, so the debounce follows the reused view rather than the song.
         */
        private final long clickInterval = 400;
        private long lastClickTime = 0;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Tint the playing indicator with the theme accent color
            ivWave.setColorFilter(androidx.core.content.ContextCompat.getColor(context,  MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color))
            );
            // Decided once when the holder is created. Without a listener, the more button takes
            // no width in any row this holder shows.
            if (listener == null) {
                ibItemSongMore.getLayoutParams().width = 0;
            }
        }

        /**
         * Blanks the title, subtitle and duration text.
         */
        @Override
        protected void onPositionChanged() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }

        @Override
        public void setPosition(final int i) {
            super.setPosition(i);
            // The position must be inside songs, or this call throws.
            final Song song = songs.get(i);
            String artworkUri = song.getData();
            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }


            // The artwork source depends on each song's cphoto flag. When set, a custom cover file
            // is found from the cursor id, the id and the photo name. Otherwise artwork is loaded
            // from the song's data path, with its modification date passed in.
            if (AppPreferences.isAvatarOn(context)) {
                ivItemSongAvatar.setVisibility(View.VISIBLE);
                if (song.getCphoto()){
                    MusicUtils.loadFileCoverDefault(context,MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName()), ivItemSongAvatar);
                }else {
                    MusicUtils.loadCoverWithTimeRounded(context, artworkUri, ivItemSongAvatar, song.getDateModified());
                }
            } else {
                ivItemSongAvatar.setVisibility(View.GONE);
            }
            String title = song.getTitle();
            String description;
            // Subtitle order: extra info first, then drag mode, then the default. Only the default
            // branch writes the duration view; in the other two it keeps whatever text it already
            // had. Example: with the default branch and showAlbumName on, the subtitle is the
            // album name and the duration sits beside it.
            if (showExtraInfo) {
                String detail = FileUtils.formatSongDetail(context, song, FileUtils.getDetailFormat(context));
                description = MusicUtils.formatDurationAuto(song.getDuration()) + " " + detail;
            } else if (dragEnabled) {
                description = MusicUtils.formatDurationAuto(song.getDuration()) + " " + song.getArtistName();
            } else {
                description = song.getArtistName();
                if (showAlbumName) {
                    description = song.getAlbumName();
                }
                String duration = MusicUtils.formatDurationAuto(song.getDuration());
                tvItemSongDuration.setText(String.valueOf(duration));
            }

            // AUDIO_BOOK
            if (mode.equals("AUDIO_BOOK")) {
                // Each mode reads its own sort preference. When that sort is by file name, the
                // file name becomes the title and the song title moves to the subtitle, replacing
                // the subtitle chosen above. Example: in ALBUM_DETAILS sorted by file name, the
                // row shows the file name above the song title.
                if (AppPreferences.getAudioBookSortBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            // ALBUM_DETAILS
            else if (mode.equals("ALBUM_DETAILS")) {
                if (AppPreferences.getSongSortInAlbumBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            // FOLDER_DETAILS
            else if (mode.equals("FOLDER_DETAILS")) {
                if (AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            // ARTIST_DETAILS
            else if (mode.equals("ARTIST_DETAILS")) {
                // This is the only mode whose file-name sort puts the album name, not the title,
                // in the subtitle.
                if (AppPreferences.getSongSortArtistDetailsBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getAlbumName();
                }
            }
            // ADD_SONG_TO_PLAYLIST
            else if (mode.equals("ADD_SONG_TO_PLAYLIST")) {
                if (AppPreferences.getAddSongPlaylistSortBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            // ADD_SONG_TO_BOOK
            else if (mode.equals("ADD_SONG_TO_BOOK")) {
                if (AppPreferences.getAddSongBookSortBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            // GENRE_DETAILS
            else if (mode.equals("GENRE_DETAILS")) {
                if (AppPreferences.getSongSortGenreDetailsBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            // Any other mode
            else {
                // SEARCH_ADVANCE never reaches this point because it uses the other holder. Any
                // other unlisted mode falls back to the general song sort.
                if (AppPreferences.getSongSortBy(context).equals(SongSort.FILE_NAME)) {
                    title = song.getNameFile();
                    description = song.getTitle();
                }
            }
            tvItemSongTitle.setText(title);
            tvItemSongArtist.setText(description);
            if (listener != null) {
                // Marks the current song by comparing data paths. The frame animation is started
                // or stopped to match the play state. Other rows drop the background so a reused
                // view does not keep the animation.
                if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
                    ivWave.setBackgroundResource(R.drawable.animation_playing);
                    ivWave.setVisibility(View.VISIBLE);
                    if (MusicPlayerManager.isPlaying()) {
                        if (ivWave.getBackground() != null && ivWave.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable frameAnimation = (AnimationDrawable) ivWave.getBackground();
                            frameAnimation.start();
                        }
                    } else {
                        if (ivWave.getBackground() != null && ivWave.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) ivWave.getBackground();
                            animationDrawable.stop();
                        }
                    }
                } else {
                    ivWave.setVisibility(View.GONE);
                    ivWave.setBackground(null);
                    ivWave.setVisibility(View.GONE);
                }
            }
            // sự kiện click more button
            ibItemSongMore.setOnClickListener(v -> {

                if (listener != null) {
                    // In drag mode, the position is looked up in the list at click time; otherwise
                    // the position from the bind is reported.
                    v.setTag(tagId);
                    if (dragEnabled) {
                        listener.onSongMoreClick(v, song, indexOf(song));
                    } else {
                        listener.onSongMoreClick(v, song, i);
                    }
                }
            });

            // click vào màn hình nên nghe nhạc
            itemView.setOnClickListener(v -> {
                long currentTime = System.currentTimeMillis();
                // Debounce: Only allow click if enough time has passed
                if (currentTime - lastClickTime < clickInterval) {
                    return; // Ignore click - too soon
                }
                // Only accepted clicks move the mark. Example: clicks at 1000, 1300 and 1450 ms.
                // The 1300 click is dropped because 300 < 400; the 1450 click passes because it is
                // measured from 1000.
                lastClickTime = currentTime;
                if (listener != null) {
                    if (dragEnabled) {
                        listener.onSongClick(song, indexOf(song));
                    } else {
                        listener.onSongClick(song, i);
                    }
                }
            });

            // Drag mode replaces the duration with the handle. Touching the handle starts a drag
            // immediately on ACTION_DOWN. Returning false leaves the event unconsumed, so the
            // handle's normal touch handling still runs.
            if (dragEnabled) {
                tvItemSongDuration.setVisibility(View.GONE);
                ivDrag.setVisibility(View.VISIBLE);
                ivDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                             dragHelper.startDrag(ViewHolder.this);
                        }
                        return false;
                    }
                });
            } else {
                tvItemSongDuration.setVisibility(View.VISIBLE);
                ivDrag.setVisibility(View.GONE);
            }

            // button check box
            if (listener != null) {
                if (checkboxVisible) {
                    ibItemSongMore.setVisibility(View.VISIBLE);
                    checkbox.setVisibility(View.VISIBLE);
                    // The old listener is removed before setChecked. Otherwise, restoring a reused
                    // row's state would fire the previous song's listener and change the count.
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setChecked(song.isCheckBoxSelected);
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Ignores calls that match the stored flag, so a redraw that sets the
                            // same state is not counted twice.
                            if (song.isCheckBoxSelected == isChecked) {
                                return;
                            }
                            song.isCheckBoxSelected = isChecked;
                            // Each change updates the song's flag, the shared count and the list
                            // together, then reports the new count. For example, checking two rows
                            // and then unchecking one reports 1, 2, then 1.
                            if (isChecked) {
                                selectedCount++;
                                selectedSongs.add(song);
                                if (listener != null) {
                                    listener.onCheckedCountChanged(selectedCount);
                                }
                            } else {
                                selectedCount--;
                                selectedSongs.remove(song);
                                if (listener != null) listener.onCheckedCountChanged(selectedCount);
                            }
                        }
                    });
                } else {
                    ibItemSongMore.setVisibility(View.VISIBLE);
                    checkbox.setVisibility(View.GONE);
                }

            }


            // In folder include and exclude screens, the wave indicator and the checkbox are
            // hidden whatever the steps above decided. The checkbox can still be shown again by
            // the multiSelect step below.
            if (mode.equals("FOLDER_EXCLUDE") || mode.equals("FOLDER_INCLUDE")) {
                ivWave.setVisibility(View.GONE);
                checkbox.setVisibility(View.GONE);
            }

            // Last word on the checkbox and the more button. Multi-select rows always show the
            // checkbox and hide the more button. Other rows hide the checkbox, so the checkbox
            // shown in the step above stays visible only in multi-select.
            if (multiSelect) {
                ibItemSongMore.setVisibility(View.GONE);
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Search row: shows the title, artist, album and file name together, with no artwork, duration
     * or drag handle, and adds a play-state icon next to the wave indicator.
     */
    public class ViewHolderSearching extends AdapterViewHolder {
        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.mp_tv_artist_searching)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_ib_item_song_more)
        ImageButton ibItemSongMore;
        @BindView(R.id.mp_tv_album_searching)
        TextView tvAlbumSearching;
        @BindView(R.id.mp_tv_filename_seaching)
        TextView tvFilenameSearching;
        @BindView(R.id.mp_rl_song)
        RelativeLayout rlSong;
        @BindView(R.id.mp_iv_wave)
        ImageView ivWave;
        @BindView(R.id.mp_iv_playing_play_state)
        AppCompatImageView ivPlayingPlayState;
        @BindView(R.id.mp_v_div_line)
        View vDivLine;
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        private final long clickInterval = 400;
        private long lastClickTime = 0;


        public ViewHolderSearching(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Decided once per holder. Without a listener, the more button takes no width.
            if (listener == null) {
                ibItemSongMore.getLayoutParams().width = 0;
            }
        }

        @Override
        protected void onPositionChanged() {
            // Blanks the title, artist and file name text.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvFilenameSearching.setText("");
        }

        @Override
        public void setPosition(final int i) {
            super.setPosition(i);
            final Song song = songs.get(i);
            String artworkUri = song.getData();

            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }

            // The text is shown as stored, whatever the mode or sort preferences.
            String title = song.getTitle();
            String description = song.getArtistName();
            String album = song.getAlbumName();
            String filename = song.getNameFile();
            tvItemSongTitle.setText(title);
            tvItemSongArtist.setText(description);
            tvAlbumSearching.setText(album);
            tvFilenameSearching.setText(filename);

            if (listener != null) {
                // The current song is found by comparing data paths. Unlike the standard row, no
                // animation is started; the wave and play-state icons are only shown or hidden.
                if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
                    ivWave.setVisibility(View.VISIBLE);
                    ivPlayingPlayState.setVisibility(View.VISIBLE);
                } else {
                    ivWave.setVisibility(View.GONE);
                    ivPlayingPlayState.setVisibility(View.GONE);
                }
                // Same guarded checkbox handling as the standard row, sharing selectedCount and
                // selectedSongs. No multiSelect step follows, so here checkboxVisible alone
                // decides whether the checkbox is visible.
                if (checkboxVisible) {
                    checkbox.setVisibility(View.VISIBLE);
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setChecked(song.isCheckBoxSelected);
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (song.isCheckBoxSelected == isChecked) {
                                return;
                            }
                            song.isCheckBoxSelected = isChecked;
                            if (isChecked) {
                                selectedCount++;
                                selectedSongs.add(song);
                                if (listener != null) {
                                    listener.onCheckedCountChanged(selectedCount);
                                }
                            } else {
                                selectedCount--;
                                selectedSongs.remove(song);
                                if (listener != null) listener.onCheckedCountChanged(selectedCount);
                            }
                        }
                    });
                } else {
                    checkbox.setVisibility(View.GONE);
                }

            }


            // Tapping the wave while music plays hides both indicators and pauses playback. It
            // shares lastClickTime with the row click, so a wave tap also blocks a row click that
            // comes within 400 ms. When nothing is playing, the tap only records its time.
            ivWave.setOnClickListener(v -> {

                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < clickInterval) {
                    return;
                }
                lastClickTime = currentTime;

                if (MusicPlayerManager.isPlaying()) {
                    ivWave.setVisibility(View.GONE);
                    ivPlayingPlayState.setVisibility(View.GONE);
                    MusicPlayerManager.pause();

                }
            });
            // sự kiện click more button
            ibItemSongMore.setOnClickListener(v -> {
                if (listener != null) {
                    // Drag mode reports the position found in the list at click time; otherwise
                    // the position from the bind is reported.
                    v.setTag(tagId);
                    if (dragEnabled) {
                        listener.onSongMoreClick(v, song, indexOf(song));
                    } else {
                        listener.onSongMoreClick(v, song, i);
                    }
                }
            });

            // click vào màn hình nên nghe nhạc
            itemView.setOnClickListener(v -> {
                long currentTime = System.currentTimeMillis();
                // Debounce: Only allow click if enough time has passed
                if (currentTime - lastClickTime < clickInterval) {
                    return; // Ignore click - too soon
                }
                lastClickTime = currentTime;
                if (listener != null) {
                    // Unlike the standard row, this always reports the bound position, even in
                    // drag mode.
                    listener.onSongClick(song, i);
                }
            });
            if (listener != null) {
                // Both branches show the more button, so with a listener it is always visible in
                // search rows.
                if (checkboxVisible) {
                    ibItemSongMore.setVisibility(View.VISIBLE);
                } else {
                    ibItemSongMore.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
