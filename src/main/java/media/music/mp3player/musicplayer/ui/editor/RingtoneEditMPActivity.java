/*
 * Loads an audio file from a path in the intent. One background thread decodes it into a SoundFile
 * while another prepares a MediaPlayer, and the waveform then shows draggable start and end
 * markers. Positions are kept in waveform pixels (startPos, endPos, maxPos, offset) and converted
 * to milliseconds, seconds or frames through the WaveformView only for playback, text fields and
 * saving. updateDisplay is where the scroll offset moves, the markers are placed and the times
 * refresh; it runs from a 100 ms timer, from waveform draws and after each edit. Saving writes the
 * chosen frame ranges on a background thread, inserts a MediaStore row and then offers default or
 * contact assignment.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import app.ui.MusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

/**
 * The ringtone cutter. The intent's data is the path of the audio file. The waveform shows the
 * file with a start and an end marker; the part between them is trimmed out (mode 0), removed
 * (mode 1) or duplicated (mode 2) when the result is saved as music, alarm, notification or
 * ringtone. A saved ringtone can be made the default or given to a contact.
 */
public class RingtoneEditMPActivity extends BaseActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Matched in onActivityResult; the write-settings code is honoured only while a default
     * request is pending.
     */
    private static final int REQUEST_CHOOSE_CONTACT = 2;
    private static final int REQUEST_WRITE_SETTINGS = 10;
    /** The default selection is the first 15 s. */
    private static final double DEFAULT_SELECTION_SECONDS = 15.0;
    /** Step of the time buttons, in seconds. */
    private static final double TIME_STEP_SECONDS = 0.1;

    @BindView(R.id.mp_rington_back_btn)
    ImageView backBtn;
    @BindView(R.id.mp_audio_name)
    TextView mAudioName;
    @BindView(R.id.mp_endtext)
    EditText mEndText;
    @BindView(R.id.mp_endmarker)
    MarkerView mEndMarker;
    @BindView(R.id.mp_info)
    TextView mInfo;
    @BindView(R.id.mp_starttext)
    EditText mStartText;
    @BindView(R.id.mp_startmarker)
    MarkerView mStartMarker;
    @BindView(R.id.save_preview_type)
    TextView mSavePreviewType;
    @BindView(R.id.mp_btn_trim_text)
    TextView lblTrimText;
    @BindView(R.id.mp_btn_middle_text)
    TextView lblMiddleText;
    @BindView(R.id.mp_waveform)
    WaveformView mWaveformView;
    @BindView(R.id.mp_zoom_in)
    ImageView mZoomInButton;
    @BindView(R.id.mp_zoom_out)
    ImageView mZoomOutButton;
    @BindView(R.id.mp_play_preview)
    AppCompatImageView mPlayPreview;
    @BindView(R.id.mp_iv_playing_play_state)
    AppCompatImageView mPlayPreviewState;
    @BindView(R.id.mp_btn_save_preview)
    LinearLayout mSavePreview;
    @BindView(R.id.mp_time_size_preview)
    TextView mTimerPreview;
    @BindView(R.id.mp_timer_current_preview)
    TextView mTimerCurrentPreview;
    @BindView(R.id.mp_btn_trim)
    LinearLayout mTrim;
    @BindView(R.id.mp_btn_middle)
    LinearLayout mMiddle;
    @BindView(R.id.mp_btn_duplicate)
    LinearLayout mDuplicate;
    @BindView(R.id.mp_seekbar_preview)
    SeekBar mSeekbar;
    @BindView(R.id.mp_ll_screen_edit)
    LinearLayout llScreenEdit;
    @BindView(R.id.mp_sv_control)
    ScrollView svControl;
    @BindView(R.id.mp_rl_wave_area)
    RelativeLayout rlWaveArea;

    private Handler handler;
    private File inputFile;
    private String extension;
    private String title;
    private SoundFile soundFile;
    /**
     * The player is assigned on the createPlayer thread and read on the main thread. Storing and
     * releasing it are also done under synchronized(this).
     */
    private volatile MediaPlayer mediaPlayer;
    /**
     * The decoder's progress callback returns this flag. Cancelling the load dialog or destroying
     * the activity clears it, and readSoundFile then finishes quietly instead of reporting an
     * error.
     */
    private boolean loading;
    private ProgressDialog progressDialog;
    private float density;
    private int markerTopMargin;
    private int markerBottomMargin;

    /**
     * All of these are pixels at the current zoom level. The edit handlers clamp them into
     * 0..maxPos, and afterZoom reads back the rescaled values after a zoom.
     */
    private int startPos;
    private int endPos;
    private int maxPos;
    /**
     * offset is the first visible waveform pixel. offsetGoal is the target updateDisplay eases
     * offset toward, and flingVelocity drives scrolling after a fling.
     */
    private int offset;
    private int offsetGoal;
    private int flingVelocity;
    private int waveformWidth;
    /**
     * Set while markers move by key steps and cleared on focus or navigation end. While it is set,
     * waveformDraw does not chase offsetGoal.
     */
    private boolean touchDragging;
    /**
     * True while a finger is on the waveform or on a marker. It freezes the automatic easing and
     * makes setOffsetGoalNoUpdate ignore new goals.
     */
    private boolean userScrolling;
    private float touchStart;
    private int touchInitialOffset;
    private int touchInitialStartPos;
    private int touchInitialEndPos;
    private long waveformTouchStartMsec;
    /**
     * −1 never equals a real position, so the timer rewrites both time fields on its next run.
     */
    private int lastDisplayedStartPos = -1;
    private int lastDisplayedEndPos = -1;
    /**
     * Marker visibility is tracked so alpha changes only when a marker crosses the left edge.
     */
    private boolean startVisible = true;
    private boolean endVisible = true;

    // 0: keep the selection, 1: remove the selection, 2: repeat the selection
    private int rangeMode = 0;

    private boolean isPlaying;
    private boolean previewMode;
    /** The parts being played, each {start, end} in milliseconds of the file. */
    private int[][] playParts;
    /**
     * Index into playParts of the part playing now.
     */
    private int partIndex;
    /** Milliseconds of the parts already played, so the preview seek bar runs on. */
    private int playedBeforePart;

    private int fileKind;
    private String outputPath;
    private Uri savedUri;
    /**
     * The ringtone type waiting for the write-settings grant; −1 means no request is pending.
     */
    private int pendingDefaultType = -1;

    /**
     * Reschedules itself every 100 ms on the main handler. onDestroy stops it by removing all
     * handler callbacks.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // A time field is refreshed only while the user is not typing in it.
            if (startPos != lastDisplayedStartPos && !mStartText.hasFocus()) {
                updateStartText();
            }
            if (endPos != lastDisplayedEndPos && !mEndText.hasFocus()) {
                updateEndText();
            }
            if (isPlaying) {
                updateDisplay();
            }
            handler.postDelayed(timerTask, 100L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_ringtone_edit);
        ButterKnife.bind(this);
        // Handler on the main looper: background threads post UI work through it, and the timer
        // runs on it.
        handler = new Handler(Looper.getMainLooper());

        density = getResources().getDisplayMetrics().density;
        // The start marker sits 10 dp below the top of the waveform and the end marker 10 dp above
        // its bottom.
        markerTopMargin = (int) (10 * density);
        markerBottomMargin = (int) (10 * density);

        mWaveformView.setListener(this);
        mWaveformView.updateDensity(density);
        mStartMarker.setListener(this);
        mStartMarker.setFocusableInTouchMode(true);
        mEndMarker.setListener(this);
        mEndMarker.setFocusableInTouchMode(true);
        backBtn.setOnClickListener(v -> onBackPressed());
        applyThemeBackground(llScreenEdit);

        updateRangeButtons();
        updatePlayIcons();
        updateZoomButtons();

        // The data string is used directly as a file path, not parsed as a uri.
        String path = getIntent().getDataString();
        if (path == null) {
            finish();
            return;
        }
        loadFromFile(path);
        // The timer starts only once a path has been found.
        handler.postDelayed(timerTask, 100L);
    }

    private void loadFromFile(String path) {
        inputFile = new File(path);
        String name = inputFile.getName();
        int dot = name.lastIndexOf('.');
        // For song.mp3 the extension is ".mp3", kept with its dot because output files reuse it,
        // and the title is "song". A name like ".mp3" keeps the whole name as title, and a name
        // without a dot gets an empty extension.
        extension = dot >= 0 ? name.substring(dot) : "";
        title = dot > 0 ? name.substring(0, dot) : name;
        String artist = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String tagTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // A non-empty title tag replaces the name taken from the file.
            if (tagTitle != null && !tagTitle.isEmpty()) {
                title = tagTitle;
            }
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            // The file name stands in for a missing title.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // The header reads "title - artist" only when an artist tag exists.
        mAudioName.setText(artist != null && !artist.isEmpty() ? title + " - " + artist : title);

        loading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.mp_cut_loading);
        progressDialog.setCancelable(true);
        // Cancelling only clears the flag; the decoder sees it the next time the progress callback
        // returns.
        progressDialog.setOnCancelListener(dialog -> loading = false);
        progressDialog.show();

        // The player and the decoding start together; play requests do nothing until the player
        // is ready.
        new Thread(this::createPlayer).start();
        new Thread(this::readSoundFile).start();
    }

    private void createPlayer() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(inputFile.getAbsolutePath());
            player.prepare();
            // Checked under the same lock onDestroy takes, so a player prepared after destruction
            // is released here instead of being stored.
            synchronized (this) {
                if (isDestroyed()) {
                    player.release();
                    return;
                }
                mediaPlayer = player;
            }
        } catch (Exception e) {
            // Playback failure only shows a toast. mediaPlayer stays null, so play requests keep
            // doing nothing.
            handler.post(() -> MusicUtils.showToastRes(this, R.string.mp_cut_play_error, "cut_player"));
        }
    }

    private void readSoundFile() {
        // A one-element array so the lambda can update the time of the last progress post.
        final long[] lastUpdate = {0};
        try {
            SoundFile file = SoundFile.create(inputFile.getAbsolutePath(), progress -> {
                long now = System.currentTimeMillis();
                // Progress posts are limited to one per 100 ms. progress is a fraction scaled to
                // the dialog's max: 0.25 with a max of 100 gives 25.
                if (now - lastUpdate[0] > 100) {
                    handler.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.setProgress((int) (progressDialog.getMax() * progress));
                        }
                    });
                    lastUpdate[0] = now;
                }
                return loading;
            });
            handler.post(() -> {
                dismissProgress();
                // A null result while still loading means the format was not read, so an error
                // naming the extension is shown. A null result after a cancel simply closes the
                // activity.
                if (file == null) {
                    if (loading) {
                        showErrorAndClose(getString(R.string.mp_cut_bad_extension) + " " + extension);
                    } else {
                        finish();
                    }
                } else {
                    soundFile = file;
                    reloadWaveform();
                }
            });
        } catch (final Exception e) {
            handler.post(() -> {
                dismissProgress();
                showErrorAndClose(getString(R.string.mp_cut_read_error));
            });
        }
    }

    private void dismissProgress() {
        // Skipped once the activity is destroyed or the dialog is already gone, so late posts can
        // call it freely.
        if (!isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void reloadWaveform() {
        mWaveformView.setSoundFile(soundFile);
        mWaveformView.updateDensity(density);
        maxPos = mWaveformView.getMaxPosition();
        // Resetting the last shown values forces both time fields to refresh for the new file.
        lastDisplayedStartPos = -1;
        lastDisplayedEndPos = -1;
        userScrolling = false;
        offset = 0;
        offsetGoal = 0;
        flingVelocity = 0;
        // The default selection runs from 0 s to 15 s, converted to pixels at the current zoom.
        startPos = mWaveformView.secondsToPixels(0.0);
        endPos = mWaveformView.secondsToPixels(DEFAULT_SELECTION_SECONDS);
        // A file shorter than 15 s gets its whole length selected.
        if (endPos > maxPos) {
            endPos = maxPos;
        }
        // The info line ends with the total length from formatTime, in seconds with two decimals.
        mInfo.setText(soundFile.getFormatName() + ", " + soundFile.getSampleRate() + " Hz, "
                + soundFile.getBitrateKbps() + " kbps, " + formatTime(maxPos) + " "
                + getString(R.string.mp_cut_seconds));
        updateZoomButtons();
        updateStartText();
        updateEndText();
        updateDisplay();
        updateTimeDisplay();
    }

    // ---- display ----

    private synchronized void updateDisplay() {
        // Nothing is positioned until the waveform has a sound file.
        if (!mWaveformView.isInitialized()) {
            return;
        }
        // While playing, the playback cursor follows the player and the goal keeps it in the
        // middle of the view.
        if (isPlaying && mediaPlayer != null) {
            int now = mediaPlayer.getCurrentPosition();
            int playbackPixel = mWaveformView.millisecsToPixels(now);
            mWaveformView.setPlayback(playbackPixel);
            setOffsetGoalNoUpdate(playbackPixel - waveformWidth / 2);
            if (previewMode) {
                // Preview progress is the length of the parts already played plus the position
                // inside the current part. In a part starting at 20000 ms, after 5000 ms of
                // earlier parts, a position of 21500 ms shows 6500.
                int progress = playedBeforePart + Math.max(0, now - playParts[partIndex][0]);
                mSeekbar.setProgress(progress);
                // The decimal point is shown as a colon: 6.50 becomes 6:50.
                mTimerCurrentPreview.setText(formatSeconds(progress / 1000.0).replace(".", ":"));
            }
            // Reaching the part's end hands over to onPartEnd, which starts the next part or
            // stops. The rest of this pass is skipped because that call redraws.
            if (now >= playParts[partIndex][1]) {
                onPartEnd();
                return;
            }
        }

        if (!userScrolling) {
            if (flingVelocity != 0) {
                // Each frame moves velocity/30 pixels and slows the fling by 80.
                int step = flingVelocity / 30;
                // A velocity of 600 moves 20 px and drops to 520. Once the velocity is within ±80,
                // it is zeroed after this last step.
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                offset += step;
                // The fling stops at either end: the view centre may not pass maxPos, and offset
                // may not go below 0.
                if (offset + waveformWidth / 2 > maxPos) {
                    offset = maxPos - waveformWidth / 2;
                    flingVelocity = 0;
                }
                if (offset < 0) {
                    offset = 0;
                    flingVelocity = 0;
                }
                offsetGoal = offset;
            } else {
                // Eases toward the goal by a tenth of the distance, at least one pixel.
                int distance = offsetGoal - offset;
                // A distance of 55 moves 5 px and a distance of 7 moves 1 px, so the motion slows
                // down as it nears the goal.
                int step;
                if (distance > 10) {
                    step = distance / 10;
                } else if (distance > 0) {
                    step = 1;
                } else if (distance < -10) {
                    step = distance / 10;
                } else if (distance < 0) {
                    step = -1;
                } else {
                    step = 0;
                }
                offset += step;
            }
        }

        // The waveform receives the current selection and offset before it redraws.
        mWaveformView.setParameters(startPos, endPos, offset);
        mWaveformView.invalidate();

        // Subtracting half the marker's width centres it on its pixel. A marker scrolled fully
        // past the left edge is hidden and pinned at x 0.
        int startX = startPos - offset - mStartMarker.getWidth() / 2;
        if (startX + mStartMarker.getWidth() < 0) {
            if (startVisible) {
                mStartMarker.setAlpha(0f);
                startVisible = false;
            }
            startX = 0;
        } else if (!startVisible) {
            handler.post(() -> {
                startVisible = true;
                mStartMarker.setAlpha(1f);
            });
        }

        int endX = endPos - offset - mEndMarker.getWidth() / 2;
        if (endX + mEndMarker.getWidth() < 0) {
            if (endVisible) {
                mEndMarker.setAlpha(0f);
                endVisible = false;
            }
            endX = 0;
        } else if (!endVisible) {
            handler.post(() -> {
                endVisible = true;
                mEndMarker.setAlpha(1f);
            });
        }

        placeMarker(mStartMarker, startX, markerTopMargin);
        // The end marker is placed against the bottom of the measured waveform, less its own
        // height and margin.
        placeMarker(mEndMarker, endX, mWaveformView.getMeasuredHeight() - mEndMarker.getHeight() - markerBottomMargin);
        updateTimeDisplay();
    }

    private void placeMarker(MarkerView marker, int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) marker.getLayoutParams();
        // Layout params are reassigned only when they change, because setLayoutParams requests a
        // new layout.
        if (params.leftMargin != x || params.topMargin != Math.max(0, y)) {
            params.leftMargin = x;
            params.topMargin = Math.max(0, y);
            marker.setLayoutParams(params);
        }
    }

    /**
     * Recording what was shown lets the timer tell when startPos has moved since.
     */
    private void updateStartText() {
        mStartText.setText(formatTime(startPos));
        lastDisplayedStartPos = startPos;
    }

    private void updateEndText() {
        mEndText.setText(formatTime(endPos));
        lastDisplayedEndPos = endPos;
    }

    /**
     * The length of the result: the selection when trimming, the file without it when removing
     * the middle, the file with it twice when duplicating.
     */
    private void updateTimeDisplay() {
        String sizeText;
        switch (rangeMode) {
            case 1:
                // With a 1000 px file and a selection of 200–350, the shown length is 150 px for
                // trim, 850 for remove and 1150 for duplicate, each converted to seconds.
                sizeText = formatTime(maxPos - (endPos - startPos));
                break;
            case 2:
                sizeText = formatTime(maxPos + (endPos - startPos));
                break;
            default:
                sizeText = formatTime(endPos - startPos);
                break;
        }
        // The label is left alone during playback.
        if (!isPlaying) {
            mTimerPreview.setText(sizeText.replace(".", ":"));
        }
    }

    private void updateRangeButtons() {
        LinearLayout[] buttons = {mTrim, mMiddle, mDuplicate};
        int[] names = {R.string.mp_cut_mode_trim, R.string.mp_cut_mode_middle, R.string.mp_cut_mode_duplicate};
        for (int i = 0; i < buttons.length; i++) {
            if (i == rangeMode) {
                buttons[i].setBackgroundResource(R.drawable.bg_kind_editor);
            } else {
                // Colour 0 is fully transparent, so it clears the highlight.
                buttons[i].setBackgroundColor(0);
            }
        }
        int selected = ContextCompat.getColor(this, R.color.mp_pl_accent);
        int normal = ContextCompat.getColor(this, R.color.mp_pl_text_main);
        lblTrimText.setTextColor(rangeMode == 0 ? selected : normal);
        lblMiddleText.setTextColor(rangeMode == 1 ? selected : normal);
        mSavePreviewType.setText(names[rangeMode]);
        updateTimeDisplay();
    }

    private void updatePlayIcons() {
        boolean previewing = isPlaying && previewMode;
        mPlayPreview.setImageResource(previewing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
        mPlayPreviewState.setImageResource(previewing ? R.drawable.ic_cut_preview_on : R.drawable.ic_cut_preview_off);
        // The main play button shows pause only during ordinary playback, and the preview button
        // only during preview playback.
        ImageView play = findViewById(R.id.mp_play);
        play.setImageResource(isPlaying && !previewMode ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
    }

    private void updateZoomButtons() {
        mZoomInButton.setEnabled(mWaveformView.canZoomIn());
        mZoomOutButton.setEnabled(mWaveformView.canZoomOut());
    }

    /**
     * Before the waveform is ready, pixels have no time scale, so the text is empty.
     */
    private String formatTime(int pixels) {
        if (mWaveformView != null && mWaveformView.isInitialized()) {
            return formatSeconds(mWaveformView.pixelsToSeconds(pixels));
        }
        return "";
    }

    /**
     * Seconds with two decimals, e.g. 12.05.
     */
    private String formatSeconds(double seconds) {
        int whole = (int) seconds;
        // Hundredths are rounded. The carry handles cases like 2.997, where 99.7 + 0.5 truncates
        // to 100, giving "3.00".
        int hundredths = (int) (100.0 * (seconds - whole) + 0.5);
        if (hundredths >= 100) {
            whole++;
            hundredths -= 100;
        }
        return String.format(Locale.US, "%d.%02d", whole, hundredths);
    }

    private int clamp(int pos) {
        if (pos < 0) {
            return 0;
        }
        return Math.min(pos, maxPos);
    }

    private void setOffsetGoalNoUpdate(int goal) {
        // Ignored while the user is touching, so playback or focus changes cannot fight a drag.
        // The goal is kept so the view centre does not pass maxPos and the offset stays
        // non-negative.
        if (!userScrolling) {
            offsetGoal = goal;
            if (offsetGoal + waveformWidth / 2 > maxPos) {
                offsetGoal = maxPos - waveformWidth / 2;
            }
            if (offsetGoal < 0) {
                offsetGoal = 0;
            }
        }
    }

    private void setOffsetGoal(int goal) {
        setOffsetGoalNoUpdate(goal);
        updateDisplay();
    }

    private void setOffsetGoalStart() {
        // Centres the start marker: the goal is its pixel minus half the view width.
        setOffsetGoal(startPos - waveformWidth / 2);
    }

    private void setOffsetGoalEnd() {
        setOffsetGoal(endPos - waveformWidth / 2);
    }

    // ---- time fields and step buttons ----

    private int parseSeconds(Editable text) {
        try {
            // Typed seconds become pixels at the current zoom. Text that does not parse returns
            // −1, which both text callbacks ignore.
            return mWaveformView.secondsToPixels(Double.parseDouble(text.toString().trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The start typed by the user; a start after the end or past the file is refused.
     */
    @OnTextChanged(R.id.mp_starttext)
    public void afterTextChanged1(Editable text) {
        // Acts only while the field has focus, so text written by updateStartText does not feed
        // back into startPos.
        if (mStartText.hasFocus() && mWaveformView.isInitialized()) {
            int pos = parseSeconds(text);
            if (pos < 0) {
                return;
            }
            if (pos > endPos || pos > maxPos) {
                mStartText.setError(getString(R.string.mp_cut_start_after_end));
                return;
            }
            startPos = pos;
            // Marking the value as shown keeps the timer from overwriting what the user is typing.
            lastDisplayedStartPos = pos;
            updateDisplay();
        }
    }

    /**
     * The end typed by the user; an end before the start or past the file is refused.
     */
    @OnTextChanged(R.id.mp_endtext)
    public void afterTextChanged2(Editable text) {
        if (mEndText.hasFocus() && mWaveformView.isInitialized()) {
            int pos = parseSeconds(text);
            if (pos < 0) {
                return;
            }
            if (pos < startPos || pos > maxPos) {
                mEndText.setError(getString(R.string.mp_cut_end_before_start));
                return;
            }
            endPos = pos;
            lastDisplayedEndPos = pos;
            updateDisplay();
        }
    }

    private int timeStep() {
        // One step is 0.1 s in pixels, but at least one pixel, so the buttons still move at coarse
        // zoom levels.
        return Math.max(1, mWaveformView.secondsToPixels(TIME_STEP_SECONDS));
    }

    @OnClick({R.id.mp_btn_save_preview, R.id.mp_play, R.id.mp_ffwd, R.id.mp_rew, R.id.mp_end_time_back,
            R.id.mp_start_time_back, R.id.mp_start_time_ahead, R.id.mp_end_time_ahead})
    public void onClick(View view) {
        // Every button here waits for a decoded file.
        if (!mWaveformView.isInitialized()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.mp_btn_save_preview) {
            showSaveDialog();
        } else if (id == R.id.mp_play) {
            previewMode = false;
            playFromPosition(startPos);
        } else if (id == R.id.mp_rew) {
            // During playback, rewind and fast-forward jump 5 s but stay inside the current part.
            // When stopped, they focus the start or end marker instead.
            if (isPlaying) {
                int newPos = Math.max(mediaPlayer.getCurrentPosition() - 5000, playParts[partIndex][0]);
                mediaPlayer.seekTo(newPos);
            } else {
                mStartMarker.requestFocus();
                onFocused(mStartMarker);
            }
        } else if (id == R.id.mp_ffwd) {
            if (isPlaying) {
                int newPos = Math.min(mediaPlayer.getCurrentPosition() + 5000, playParts[partIndex][1]);
                mediaPlayer.seekTo(newPos);
            } else {
                mEndMarker.requestFocus();
                onFocused(mEndMarker);
            }
        } else if (id == R.id.mp_start_time_back) {
            // The step buttons keep the start within 0..endPos and the end within
            // startPos..maxPos.
            startPos = clamp(startPos - timeStep());
            afterStep(true);
        } else if (id == R.id.mp_start_time_ahead) {
            startPos = Math.min(startPos + timeStep(), endPos);
            afterStep(true);
        } else if (id == R.id.mp_end_time_back) {
            endPos = Math.max(endPos - timeStep(), startPos);
            afterStep(false);
        } else if (id == R.id.mp_end_time_ahead) {
            endPos = clamp(endPos + timeStep());
            afterStep(false);
        }
    }

    private void afterStep(boolean start) {
        // Focus is cleared first so the text callbacks ignore the texts set just below.
        mStartText.clearFocus();
        mEndText.clearFocus();
        updateStartText();
        updateEndText();
        if (start) {
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
    }

    public void startZoomIn(View view) {
        // The view's selection and offset are refreshed before zooming so it rescales the current
        // values. afterZoom then reads the rescaled values back.
        mWaveformView.setParameters(startPos, endPos, offset);
        mWaveformView.zoomIn();
        afterZoom();
    }

    public void startZoomOut(View view) {
        mWaveformView.setParameters(startPos, endPos, offset);
        mWaveformView.zoomOut();
        afterZoom();
    }

    private void afterZoom() {
        startPos = mWaveformView.getStart();
        endPos = mWaveformView.getEnd();
        maxPos = mWaveformView.getMaxPosition();
        offset = mWaveformView.getOffset();
        offsetGoal = offset;
        updateZoomButtons();
        updateDisplay();
    }

    public void onTrim(View view) {
        setRangeMode(0);
    }

    public void onMidle(View view) {
        setRangeMode(1);
    }

    public void onDuplicate(View view) {
        setRangeMode(2);
    }

    private void setRangeMode(int mode) {
        // Changing the mode stops playback, because the playing parts were built for the old mode.
        if (isPlaying) {
            stopPlayback();
        }
        rangeMode = mode;
        updateRangeButtons();
    }

    /**
     * The preview bar only shows the progress; touching it does nothing.
     */
    @OnTouch(R.id.mp_seekbar_preview)
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    // ---- playback ----

    /**
     * Before the selection it plays up to the selection start, after it to the file end, and
     * inside it to the selection end. A second tap stops.
     */
    private synchronized void playFromPosition(int position) {
        if (isPlaying) {
            stopPlayback();
            return;
        }
        int end;
        // With a selection of 200–350: playing from 100 stops at 200, from 400 runs to maxPos, and
        // from 250 stops at 350.
        if (position < startPos) {
            end = startPos;
        } else if (position > endPos) {
            end = maxPos;
        } else {
            end = endPos;
        }
        play(new int[][]{{position, end}});
    }

    /**
     * Plays what the current mode would save: the selection (the whole file when it is empty),
     * the file without it, or the file with it twice.
     */
    public void onPlayPreview(View view) {
        if (!mWaveformView.isInitialized()) {
            return;
        }
        if (isPlaying) {
            stopPlayback();
            return;
        }
        previewMode = true;
        int[][] parts;
        switch (rangeMode) {
            case 1:
                // With a selection of 200–350 in a 1000 px file, remove plays 0–200 then 350–1000,
                // and duplicate plays 0–350 then 200–1000.
                parts = new int[][]{{0, startPos}, {endPos, maxPos}};
                break;
            case 2:
                parts = new int[][]{{0, endPos}, {startPos, maxPos}};
                break;
            default:
                parts = startPos == endPos ? new int[][]{{0, maxPos}} : new int[][]{{startPos, endPos}};
                break;
        }
        play(parts);
    }

    /**
     * Plays each {start, end} pixel range in turn. Empty ranges are skipped.
     */
    private void play(int[][] pixelParts) {
        // Does nothing until createPlayer has stored a prepared player.
        if (mediaPlayer == null) {
            return;
        }
        List<int[]> parts = new ArrayList<>();
        int total = 0;
        for (int[] part : pixelParts) {
            int startMs = mWaveformView.pixelsToMillisecs(part[0]);
            int endMs = mWaveformView.pixelsToMillisecs(part[1]);
            // Empty or reversed ranges are skipped. The seek bar's maximum is the summed length of
            // the kept parts.
            if (endMs > startMs) {
                parts.add(new int[]{startMs, endMs});
                total += endMs - startMs;
            }
        }
        // When nothing is left to play, the previous playback state is left untouched.
        if (parts.isEmpty()) {
            return;
        }
        playParts = parts.toArray(new int[0][]);
        partIndex = 0;
        playedBeforePart = 0;
        mSeekbar.setMax(total);
        mSeekbar.setProgress(0);
        startPart();
    }

    private void startPart() {
        try {
            mediaPlayer.seekTo(playParts[partIndex][0]);
            // The listener is set for each part, so reaching the end of the file also ends the
            // part.
            mediaPlayer.setOnCompletionListener(mp -> onPartEnd());
            mediaPlayer.start();
            isPlaying = true;
            updatePlayIcons();
            updateDisplay();
        } catch (Exception e) {
            // A failure leaves playback off and shows an alert.
            isPlaying = false;
            showAlert(R.string.mp_cut_play_error);
        }
    }

    private void onPartEnd() {
        // Both the completion listener and updateDisplay can report the same end; this guard makes
        // the second report do nothing.
        if (!isPlaying) {
            return;
        }
        // The finished part's length is added so preview progress carries on across parts.
        playedBeforePart += playParts[partIndex][1] - playParts[partIndex][0];
        partIndex++;
        if (partIndex < playParts.length) {
            startPart();
        } else {
            stopPlayback();
        }
    }

    private synchronized void stopPlayback() {
        // The player is paused rather than stopped, so the prepared player can later seek and
        // start again without a new prepare.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        isPlaying = false;
        mWaveformView.setPlayback(-1);
        mSeekbar.setProgress(0);
        mTimerCurrentPreview.setText(formatSeconds(0).replace(".", ":"));
        updatePlayIcons();
        updateDisplay();
    }

    // ---- waveform and markers ----

    @Override
    public void waveformTouchStart(float x) {
        // Touching the waveform cancels any fling and records the start point and time for drag
        // and tap handling.
        userScrolling = true;
        touchStart = x;
        touchInitialOffset = offset;
        flingVelocity = 0;
        waveformTouchStartMsec = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float x) {
        // The offset moves opposite to the finger: dragging 50 px left scrolls 50 px toward later
        // positions. The result is clamped into 0..maxPos.
        offset = clamp((int) (touchInitialOffset + (touchStart - x)));
        updateDisplay();
    }

    @Override
    public void waveformTouchEnd() {
        userScrolling = false;
        offsetGoal = offset;
        // A touch shorter than 300 ms is a tap: it seeks while playing, else plays from there.
        if (System.currentTimeMillis() - waveformTouchStartMsec < 300) {
            if (isPlaying) {
                // touchStart is a view x; adding offset turns it into a waveform pixel. A tap
                // inside the current part seeks, and a tap elsewhere stops playback.
                int seekMsec = mWaveformView.pixelsToMillisecs((int) (touchStart + offset));
                if (seekMsec >= playParts[partIndex][0] && seekMsec < playParts[partIndex][1]) {
                    mediaPlayer.seekTo(seekMsec);
                } else {
                    stopPlayback();
                }
            } else {
                previewMode = false;
                playFromPosition((int) (touchStart + offset));
            }
        }
    }

    @Override
    public void waveformFling(float velocity) {
        userScrolling = false;
        offsetGoal = offset;
        // The velocity is negated because a fling to the left should scroll toward later
        // positions.
        flingVelocity = (int) (-velocity);
        updateDisplay();
    }

    @Override
    public void waveformDraw() {
        // The width is refreshed on each draw, and the offset arithmetic uses half of it as the
        // view centre.
        waveformWidth = mWaveformView.getMeasuredWidth();
        // Keeps updateDisplay running frame by frame while easing, playing or flinging.
        if ((offsetGoal != offset && !touchDragging) || isPlaying || flingVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public void onDragStart(MarkerView marker, float x) {
        userScrolling = true;
        touchStart = x;
        // The initial positions are saved so each drag event applies the total delta rather than
        // adding to the last step.
        touchInitialStartPos = startPos;
        touchInitialEndPos = endPos;
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(marker.getWindowToken(), 0);
    }

    @Override
    public void onDrag(MarkerView marker, float x) {
        float delta = x - touchStart;
        if (marker == mStartMarker) {
            // Dragging the start marker moves the whole selection.
            startPos = clamp((int) (touchInitialStartPos + delta));
            // The two ends are clamped separately, so the selection can shrink at the edge. With
            // maxPos 1000, a selection of 900–980 dragged by 50 becomes 950–1000.
            endPos = clamp((int) (touchInitialEndPos + delta));
        } else {
            endPos = clamp((int) (touchInitialEndPos + delta));
            // The end marker can never be dragged before the start marker.
            if (endPos < startPos) {
                endPos = startPos;
            }
        }
        updateDisplay();
    }

    @Override
    public void onDragEnd(MarkerView marker) {
        userScrolling = false;
        if (marker == mStartMarker) {
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
    }

    @Override
    public void moveLeft(MarkerView marker, int step) {
        // Key steps count as a keyboard drag until focus or navigation end clears the flag.
        touchDragging = true;
        if (marker == mStartMarker) {
            // The end moves by the distance the start actually moved. With the start at 3 and a
            // step of 5, the start clamps to 0 and the end moves back 3, so the length is kept.
            int oldStart = startPos;
            startPos = clamp(startPos - step);
            endPos = clamp(endPos - (oldStart - startPos));
            setOffsetGoalStart();
        }
        if (marker == mEndMarker) {
            // An empty selection moves as a whole when the end marker steps left.
            if (endPos == startPos) {
                startPos = clamp(startPos - step);
                endPos = startPos;
            } else {
                endPos = clamp(endPos - step);
            }
            setOffsetGoalEnd();
        }
        updateDisplay();
    }

    @Override
    public void moveRight(MarkerView marker, int step) {
        touchDragging = true;
        if (marker == mStartMarker) {
            // As with moving left, the end follows the start's actual shift; both are capped at
            // maxPos.
            int oldStart = startPos;
            startPos = Math.min(startPos + step, maxPos);
            endPos = Math.min(endPos + (startPos - oldStart), maxPos);
            setOffsetGoalStart();
        }
        if (marker == mEndMarker) {
            endPos = Math.min(endPos + step, maxPos);
            setOffsetGoalEnd();
        }
        updateDisplay();
    }

    @Override
    public void onPaint() {
    }

    @Override
    public void onFocused(MarkerView marker) {
        touchDragging = false;
        if (marker == mStartMarker) {
            // Only the goal is set here; the redraw that eases toward it is posted 100 ms later.
            setOffsetGoalNoUpdate(startPos - waveformWidth / 2);
        } else {
            setOffsetGoalNoUpdate(endPos - waveformWidth / 2);
        }
        handler.postDelayed(this::updateDisplay, 100L);
    }

    @Override
    public void onNavigationEnd() {
        touchDragging = false;
        updateDisplay();
    }

    @Override
    public void onCenterPressed(MarkerView marker) {
    }

    // ---- saving ----

    private void showSaveDialog() {
        // Playback is stopped before the dialog opens.
        if (isPlaying) {
            stopPlayback();
        }
        String name = inputFile.getName();
        int dot = name.lastIndexOf('.');
        // The dialog replies through a one-shot Message on a main-looper handler, with the kind in
        // arg1 and the name in obj.
        Handler resultHandler = new Handler(Looper.getMainLooper(), message -> {
            fileKind = message.arg1;
            saveRingtone((CharSequence) message.obj);
            return true;
        });
        // The suggested base name is the file name without its extension, not the tag title shown
        // in the header.
        new FileSaveDialog(this, getResources(), dot > 0 ? name.substring(0, dot) : name,
                Message.obtain(resultHandler)).show();
    }

    /**
     * A free path in the cut folder for the name, numbered when taken; null when the name has no
     * usable character or 100 numbers are taken.
     */
    private String makeOutputPath(CharSequence name, String extension) {
        String directory = AudioEditUtils.getCutFileDirectory(this);
        // Creates the cut folder if it does not exist yet.
        new File(directory).mkdirs();
        String fileName = AudioEditUtils.sanitizeFileName(name.toString());
        if (fileName.isEmpty()) {
            return null;
        }
        for (int index = 0; index < 100; index++) {
            // For the name Tone with .mp3, this tries Tone.mp3, then Tone_1.mp3, and so on up to
            // Tone_99.mp3.
            String candidate = directory + "/" + fileName + (index > 0 ? "_" + index : "") + extension;
            if (!new File(candidate).exists()) {
                return candidate;
            }
        }
        return null;
    }

    private void saveRingtone(final CharSequence name) {
        final String path = makeOutputPath(name, extension);
        if (path == null) {
            showAlert(R.string.mp_cut_no_unique_filename);
            return;
        }
        outputPath = path;
        double startSeconds = mWaveformView.pixelsToSeconds(startPos);
        double endSeconds = mWaveformView.pixelsToSeconds(endPos);
        double totalSeconds = mWaveformView.pixelsToSeconds(maxPos);
        // A reversed selection collapses to an empty one at the end position.
        if (startSeconds > endSeconds) {
            startSeconds = endSeconds;
        }
        int startFrame = mWaveformView.secondsToFrames(startSeconds);
        int endFrame = mWaveformView.secondsToFrames(endSeconds);
        int totalFrames = soundFile.getNumFrames();
        final int[][] ranges;
        final int durationSeconds;
        switch (rangeMode) {
            case 1:
                // Each range pairs a first frame with a frame count. With 1000 frames and a
                // selection of 200–350, remove writes {0,200} and {350,650}, duplicate writes
                // {0,350} and {200,800}, and trim writes {200,150}.
                ranges = new int[][]{{0, startFrame}, {endFrame, totalFrames - endFrame}};
                // The duration is rounded to whole seconds for MediaStore: 12.6 s becomes 13.
                durationSeconds = (int) (totalSeconds - (endSeconds - startSeconds) + 0.5);
                break;
            case 2:
                ranges = new int[][]{{0, endFrame}, {startFrame, totalFrames - startFrame}};
                durationSeconds = (int) (totalSeconds + (endSeconds - startSeconds) + 0.5);
                break;
            default:
                ranges = new int[][]{{startFrame, endFrame - startFrame}};
                durationSeconds = (int) (endSeconds - startSeconds + 0.5);
                break;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.mp_cut_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Writing and re-reading run off the main thread, and results come back through the
        // handler.
        new Thread(() -> {
            final File outFile = new File(path);
            try {
                soundFile.writeFile(outFile, ranges);
                // The written file is read again to check it.
                SoundFile.create(path, null);
                handler.post(() -> {
                    dismissProgress();
                    finishSaving(name, path, outFile, durationSeconds);
                });
            } catch (final Exception e) {
                e.printStackTrace();
                // On any failure the partial output is deleted. An exception whose message is
                // exactly "No space left on device" picks the out-of-space alert.
                outFile.delete();
                handler.post(() -> {
                    dismissProgress();
                    showAlert("No space left on device".equals(e.getMessage())
                            ? R.string.mp_cut_no_space : R.string.mp_cut_write_error);
                });
            }
        }).start();
    }

    private void finishSaving(CharSequence name, String path, File file, int durationSeconds) {
        // An output of 512 bytes or less is removed and reported as too small.
        if (file.length() <= 512) {
            file.delete();
            showAlert(R.string.mp_cut_too_small);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, name.toString());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The MIME type is WAV only for a .wav extension; every other extension is recorded as
        // MPEG audio.
        values.put(MediaStore.MediaColumns.MIME_TYPE, extension.equalsIgnoreCase(".wav") ? "audio/x-wav" : "audio/mpeg");
        values.put(MediaStore.Audio.Media.DURATION, durationSeconds * 1000);
        // Exactly one of the four kind flags is true, matching the kind chosen in the dialog.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, fileKind == FileSaveDialog.FILE_KIND_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, fileKind == FileSaveDialog.FILE_KIND_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, fileKind == FileSaveDialog.FILE_KIND_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, fileKind == FileSaveDialog.FILE_KIND_MUSIC);
        Uri newUri = null;
        try {
            newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file uri stands in for the saved uri when the insert failed or returned nothing.
        if (newUri == null) {
            // Without a row of its own, the file is handed to the media scanner.
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            newUri = Uri.fromFile(file);
        }
        savedUri = newUri;
        Intent result = new Intent();
        result.setData(newUri);
        // The caller receives the new uri as data and the output path in the "result" extra.
        result.putExtra("result", outputPath);
        setResult(RESULT_OK, result);

        // Music has no after-save choices, so the activity finishes right away.
        if (fileKind == FileSaveDialog.FILE_KIND_MUSIC) {
            MusicUtils.showToastRes(this, R.string.mp_cut_save_success, "cut_saved");
            finish();
        } else {
            showAfterSaveActions();
        }
    }

    /**
     * A saved ringtone can become the default or a contact's ringtone; a saved alarm or
     * notification sound can become the default.
     */
    private void showAfterSaveActions() {
        final boolean ringtone = fileKind == FileSaveDialog.FILE_KIND_RINGTONE;
        // Alarm maps to TYPE_ALARM, ringtone to TYPE_RINGTONE and notification to
        // TYPE_NOTIFICATION. Music never reaches this method.
        final int type = ringtone ? RingtoneManager.TYPE_RINGTONE
                : fileKind == FileSaveDialog.FILE_KIND_ALARM ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_NOTIFICATION;
        // The dialog cannot be cancelled, so the user must pick one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.mp_cut_save_success)
                .setMessage(R.string.mp_cut_after_save_message)
                .setCancelable(false)
                .setPositiveButton(R.string.mp_cut_make_default, (dialog, which) -> makeDefault(type))
                .setNegativeButton(R.string.mp_text_close, (dialog, which) -> finish());
        if (ringtone) {
            builder.setNeutralButton(R.string.mp_cut_choose_contact, (dialog, which) -> chooseContact());
        }
        builder.show();
    }

    private void makeDefault(int type) {
        if (!MusicUtils.canWriteSettings(this)) {
            // Set after the grant, in onActivityResult.
            pendingDefaultType = type;
            MusicUtils.openWriteSettings(this);
            return;
        }
        applyDefault(type);
        finish();
    }

    private void applyDefault(int type) {
        try {
            // Any exception here shows the failure toast instead of the success toast.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, savedUri);
            MusicUtils.showToastRes(this, R.string.mp_cut_default_set, "cut_default");
        } catch (Exception e) {
            MusicUtils.showToastRes(this, R.string.mp_msg_set_as_ringtone_failed, "cut_default_failed");
        }
    }

    private void chooseContact() {
        // ChooseContactActivity reads savedUri from the intent data and writes it to the chosen
        // contact.
        Intent intent = new Intent(Intent.ACTION_EDIT, savedUri);
        intent.setClass(this, ChooseContactActivity.class);
        startActivityForResult(intent, REQUEST_CHOOSE_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_CONTACT) {
            // Returning from the contact picker ends the editor whatever the result was.
            finish();
        } else if (requestCode == REQUEST_WRITE_SETTINGS && pendingDefaultType >= 0) {
            // The grant is checked again directly; the pending type is cleared and the activity
            // finishes either way.
            if (MusicUtils.canWriteSettings(this)) {
                applyDefault(pendingDefaultType);
            } else {
                MusicUtils.showToastRes(this, R.string.mp_lbl_alert_write_settings_has_been_denied, "cut_wri_perdeny");
            }
            pendingDefaultType = -1;
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showAlert(int messageId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.mp_alert_title_failure)
                .setMessage(messageId)
                .setPositiveButton(R.string.mp_ok, null)
                .show();
    }

    private void showErrorAndClose(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.mp_alert_title_failure)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.mp_ok, (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onDestroy() {
        // Clearing loading tells a running decode to stop. Removing all handler callbacks stops
        // the timer and any pending UI posts.
        loading = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissProgress();
        synchronized (this) {
            // The player is stopped and released under the lock createPlayer takes when it stores
            // the player.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }
}
