/*
 * Lets the user choose a span of one audio file on a scrollable waveform, preview it and save a
 * new file cut from it. Loading runs on two background threads, one preparing a MediaPlayer and
 * one decoding a SoundFile. Their results return to the UI thread through ActivityHandler, whose
 * messages close the progress dialog before posted tasks show errors or call reloadWaveform.
 * Selection, scroll and playback state live in public pixel fields that many small listener
 * classes reach through the static accessors, and updateDisplay turns that state into waveform
 * parameters and marker positions on each pass. Saving turns the selection and rangeMode into
 * frame ranges and writes them on SaveCutThread; finishSaving then registers the result in
 * MediaStore and closes the activity.
 */
package media.music.mp3player.musicplayer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Locale;

import media.music.mp3player.musicplayer.cutfile.MarkerView;
import media.music.mp3player.musicplayer.cutfile.WaveformView;

import unnamed.AlertOkClickListener;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.ControlsHideRunnable;
import unnamed.EndTimeAheadClickListener;
import unnamed.EndTimeBackClickListener;
import unnamed.ErrorOkClickListener;
import unnamed.FastForwardClickListener;
import unnamed.FileSaveDialog;
import unnamed.GuideClickListener;
import unnamed.GuideDialog;
import unnamed.GuidePreferences;
import unnamed.LayoutThemeHelper;
import unnamed.MiddleClickListener;
import unnamed.PlayClickListener;
import unnamed.PlayProgressRunnable;
import unnamed.PlaybackCompletionListener;
import unnamed.PreviewCompletionListener;
import unnamed.PreviewPlayClickListener;
import unnamed.PreviewPlaybackState;
import unnamed.PreviewSeekBarChangeListener;
import unnamed.PreviewSeekTouchListener;
import unnamed.RangeCompletionListener;
import unnamed.RewindClickListener;
import unnamed.SaveAdListener;
import unnamed.SaveDialogResultHandler;
import unnamed.SavePreviewClickListener;
import unnamed.SkipSelectionCompletionListener;
import unnamed.SongMetadataReader;
import unnamed.SoundFile;
import unnamed.StartTimeAheadClickListener;
import unnamed.StartTimeBackClickListener;
import unnamed.StopClickListener;
import unnamed.TimeTextWatcher;
import unnamed.TrimClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;

/**
 * Acts as the listener for both markers and the waveform view, so touch, key and draw callbacks
 * from those views arrive in the marker and waveform methods below.
 */
public class RingtoneEditActivity extends Activity implements MarkerView.MarkerListener, WaveformView.WaveformListener {
   public WaveformView waveformView;
   public MarkerView startMarker;
   public MarkerView endMarker;
   public TextView startText;
   public TextView endText;
   public ImageView playButton;
   public ImageView stopButton;

   public ImageView previewPlayButton;
   public TextView previewSizeText;
   public TextView previewTimerText;
   public ImageView rewindButton;
   public ImageView fastForwardButton;
   public ImageView zoomInButton;
   public ImageView zoomOutButton;
   public ImageView backButton;
   public LinearLayout trimButton;
   public LinearLayout middleButton;
   public ImageView guideButton;
   public ImageView savePreviewButton;
   public SeekBar previewSeekBar;

   public ImageView startTimeBackButton;
   public ImageView startTimeAheadButton;
   public ImageView endTimeBackButton;
   public ImageView endTimeAheadButton;
   public ImageView waveBackground;
   public TextView infoText;
   public TextView audioNameText;

   /**
    * Extension of the input file including its dot, or ".null" when getFileExtension finds none;
    * makeOutputPath appends it unchanged to the saved name.
    */
   public String extension;
   public NativeExpressAdView adView;
   /**
    * True while decoding is wanted. Cancelling the load dialog clears it, and ProgressListener
    * hands it back to SoundFile.create as its continue flag. When it is false after decoding,
    * LoadSoundFileThread finishes the activity instead of showing the waveform.
    */
   public boolean loading;
   /**
    * Either the literal "record", which makes onCreate launch a recorder instead of loading, or a
    * file path; onActivityResult replaces it with the recording's path.
    */
   public String inputPath;
   public String infoString = "";
   public File inputFile;
   public String outputPath;
   /**
    * Set only for a recording; onDestroy deletes this file and the fileUri row whenever it is
    * non-null.
    */
   public String tempFilePath;
   public String fileTitle;
   public String artist;
   /**
    * Set through setFileType; finishSaving maps 3, 2, 1 and 0 to the ringtone, notification, alarm
    * and music flags.
    */
   public int fileType;
   /**
    * Assigned by MediaPlayerLoadThread off the UI thread and replaced by the preview methods; the
    * play methods do nothing while it is still null.
    */
   public MediaPlayer mediaPlayer;
   public PreviewPlaybackState playbackController;
   public Uri fileUri;
   /**
    * True after a key step moves a marker, false on key up or marker focus; while it is true,
    * waveformDraw does not run updateDisplay just to finish easing toward targetOffset.
    */
   public boolean touchDragging;
   /**
    * Captured at touch down so moves apply relative to the down point, and so waveformTouchEnd can
    * tell a tap (under 300 ms) from a drag.
    */
   public float touchStartX;
   public int touchStartOffset;
   public long touchDownTime;
   /**
    * Waveform pixel shown at the left edge of the view; startPos, endPos and maxPosition use the
    * same pixel scale.
    */
   public int viewOffset;
   /**
    * Offset toward which updateDisplay eases viewOffset when no fling is running; setStartOffset
    * sets and clamps it.
    */
   public int targetOffset;
   /**
    * Remaining fling speed, negated from the view's value; updateDisplay scrolls by a thirtieth of
    * it per pass and shrinks it by 80 each time.
    */
   public int flingVelocity;
   /**
    * File millisecond at which the current player source begins. It equals playStartFrame when
    * only a byte range was loaded and is 0 when the whole file is the source; player position plus
    * this value gives file time.
    */
   public int playStartOffset;
   /**
    * Despite the name, playStartFrame and playEndFrame hold milliseconds from pixelsToMillisecs;
    * updateDisplay stops playback once file time reaches playEndFrame.
    */
   public int playStartFrame;
   public int playEndFrame;
   // 0: keep the selection, 1: remove the selection, 2: append the selection
   public int rangeMode;
   /**
    * Selection bounds in waveform pixels, kept within 0..maxPosition by clampPosition.
    */
   public int startPos;
   public int endPos;
   /**
    * Selection bounds at the moment a marker drag began; markerTouchMove adds the drag distance to
    * these rather than to the live values.
    */
   public int startPosAtTouch;
   public int endPosAtTouch;
   /**
    * Waveform length in pixels from getMaxPosition; it is 0 until a SoundFile is attached, which
    * pins every clamp to 0.
    */
   public int maxPosition;
   /**
    * Measured width of the waveform, refreshed on each waveformDraw; half of it is used to center
    * a position in the view.
    */
   public int waveformWidth;
   /**
    * Positions last written to the time fields; -1 forces FocusCheckTask to rewrite them.
    */
   public int lastDisplayedStartPos;
   public int lastDisplayedEndPos;
   /**
    * True during a finger drag on the waveform or a marker; updateDisplay then leaves viewOffset
    * alone and setStartOffset ignores requests.
    */
   public boolean isUserScrolling;
   public boolean isPlaying;
   /**
    * Set by pausePlayback and cleared by stopPlayback; togglePlayback resumes the prepared player
    * only while this is true.
    */
   public boolean isPaused = false;
   /**
    * Milliseconds that scheduleControlsHide waits before posting controlsHideRunnable.
    */
   public int controlsHideDelay = 300;

   /**
    * Posts UI work from the background threads; any message it receives dismisses the progress
    * dialog.
    */
   public ActivityHandler handler;
   /**
    * Set when loading starts, then reused by ProgressListener as the time of the last progress
    * update.
    */
   public long loadStartTime;
   public ProgressDialog progressDialog;

   public Handler uiHandler = new Handler();
   public Runnable controlsHideRunnable = new ControlsHideRunnable(this);
   public View.OnClickListener startTimeBackClickListener = new StartTimeBackClickListener(this);
   public View.OnClickListener endTimeBackClickListener = new EndTimeBackClickListener(this);
   public View.OnClickListener startTimeAheadClickListener = new StartTimeAheadClickListener(this);
   public View.OnClickListener endTimeAheadClickListener = new EndTimeAheadClickListener(this);
   /**
    * When true, prepared range playback marks the preview controller active so updatePlayProgress
    * drives the preview seek bar, and the pause icon goes on the preview button.
    */
   public boolean previewMode = false;
   public InterstitialAd interstitialAd;
   public float density;
   /**
    * Separate handler for playProgressRunnable so onDestroy can cancel it on its own.
    */
   public Handler progressHandler = new Handler();
   public Runnable playProgressRunnable = new PlayProgressRunnable(this);

   public Context context;
   /**
    * Whether each marker is currently shown; updateDisplay hides a marker with alpha 0 once it
    * scrolls fully off the left edge and shows it again through a posted task.
    */
   public boolean startVisible;
   public boolean endVisible;
   public int screenWidth;
   public int screenHeight;
   public int markerTopMargin;
   public int markerBottomMargin;
   /**
    * Cleared on each initViews; the first updateDisplay after that sizes the background and the
    * waveform once.
    */
   public boolean layoutDone;
   /**
    * Decoded audio written by LoadSoundFileThread; reloadWaveform, frame-to-byte conversion and
    * saving all read it.
    */
   public SoundFile soundFile;

   /**
    * Polls the time fields; started in onCreate and cancelled in onDestroy.
    */
   public Runnable focusCheckTask = new RingtoneEditActivity.FocusCheckTask();
   public View.OnClickListener savePreviewClickListener = new SavePreviewClickListener(this);
   public View.OnClickListener guideClickListener = new GuideClickListener(this);
   public View.OnTouchListener previewSeekTouchListener = new PreviewSeekTouchListener(this);
   public SeekBar.OnSeekBarChangeListener previewSeekBarChangeListener = new PreviewSeekBarChangeListener(this);

   public View.OnClickListener trimClickListener = new TrimClickListener(this);
   public View.OnClickListener middleClickListener = new MiddleClickListener(this);
   public View.OnClickListener playClickListener = new PlayClickListener(this);
   public View.OnClickListener stopClickListener = new StopClickListener(this);
   public View.OnClickListener previewPlayClickListener = new PreviewPlayClickListener(this);
   public View.OnClickListener backClickListener = new BackClickListener(this);
   public View.OnClickListener zoomInClickListener = new ZoomInClickListener(this);
   public View.OnClickListener zoomOutClickListener = new ZoomOutClickListener(this);
   public View.OnClickListener rewindClickListener = new RewindClickListener(this);
   public View.OnClickListener fastForwardClickListener = new FastForwardClickListener(this);
   public TextWatcher textChangeWatcher = new TimeTextWatcher(this);

   // Accessors used by the listener classes
   public static ImageView getPlayButton(RingtoneEditActivity activity) {
      return activity.playButton;
   }

   public static MarkerView getStartMarker(RingtoneEditActivity activity) {
      return activity.startMarker;
   }

   public static int getOffset(RingtoneEditActivity activity) {
      return activity.viewOffset;
   }

   public static void callUpdateZoomButtons(RingtoneEditActivity activity) {
      activity.updateZoomButtons();
   }

   public static String getOutputPath(RingtoneEditActivity activity) {
      return activity.outputPath;
   }

   public static void callCloseActivity(RingtoneEditActivity activity) {
      activity.closeActivity();
   }

   public static void callDismissProgress(RingtoneEditActivity activity) {
      activity.dismissProgress();
   }

   public static Runnable getControlsHideRunnable(RingtoneEditActivity activity) {
      return activity.controlsHideRunnable;
   }

   public static int getControlsHideDelay(RingtoneEditActivity activity) {
      return activity.controlsHideDelay;
   }

   public static Handler getUiHandler(RingtoneEditActivity activity) {
      return activity.uiHandler;
   }

   public static WaveformView getWaveformView(RingtoneEditActivity activity) {
      return activity.waveformView;
   }

   public static void callUpdatePlayProgress(RingtoneEditActivity activity) {
      activity.updatePlayProgress();
   }

   public static float getDensity(RingtoneEditActivity activity) {
      return activity.density;
   }

   public static void callUpdateDisplay(RingtoneEditActivity activity) {
      activity.updateDisplay();
   }

   public static boolean isLoading(RingtoneEditActivity activity) {
      return activity.loading;
   }

   public static File getInputFile(RingtoneEditActivity activity) {
      return activity.inputFile;
   }

   public static void callShowErrorDialog(RingtoneEditActivity activity, CharSequence title, CharSequence message, Exception exception) {
      activity.showErrorDialog(title, message, exception);
   }

   public static void callReloadWaveform(RingtoneEditActivity activity) {
      activity.reloadWaveform();
   }

   public static MarkerView getEndMarker(RingtoneEditActivity activity) {
      return activity.endMarker;
   }

   public static int getEndPos(RingtoneEditActivity activity) {
      return activity.endPos;
   }

   public static int getLastDisplayedEndPos(RingtoneEditActivity activity) {
      return activity.lastDisplayedEndPos;
   }

   public static TextView getEndText(RingtoneEditActivity activity) {
      return activity.endText;
   }

   public static void callUpdateEndText(RingtoneEditActivity activity) {
      activity.updateEndText();
   }

   public static int getStartPos(RingtoneEditActivity activity) {
      return activity.startPos;
   }

   public static SoundFile getSoundFile(RingtoneEditActivity activity) {
      return activity.soundFile;
   }

   public static int getLastDisplayedStartPos(RingtoneEditActivity activity) {
      return activity.lastDisplayedStartPos;
   }

   public static TextView getStartText(RingtoneEditActivity activity) {
      return activity.startText;
   }

   public static void callUpdateStartText(RingtoneEditActivity activity) {
      activity.updateStartText();
   }

   public static Runnable getFocusCheckTask(RingtoneEditActivity activity) {
      return activity.focusCheckTask;
   }

   public static long getLoadStartTime(RingtoneEditActivity activity) {
      return activity.loadStartTime;
   }

   public static ProgressDialog getProgressDialog(RingtoneEditActivity activity) {
      return activity.progressDialog;
   }

   public static void callShowSaveDialog(RingtoneEditActivity activity) {
      activity.showSaveDialog();
   }

   public static PreviewPlaybackState getPlaybackController(RingtoneEditActivity activity) {
      return activity.playbackController;
   }

   public static int getRangeMode(RingtoneEditActivity activity) {
      return activity.rangeMode;
   }

   public static boolean getIsPlaying(RingtoneEditActivity activity) {
      return activity.isPlaying;
   }

   public static ActivityHandler getHandler(RingtoneEditActivity activity) {
      return activity.handler;
   }

   public static int getMaxPosition(RingtoneEditActivity activity) {
      return activity.maxPosition;
   }

   public static void callUpdateRangeButtons(RingtoneEditActivity activity) {
      activity.updateRangeButtons();
   }

   public static void callUpdateTimeDisplay(RingtoneEditActivity activity) {
      activity.updateTimeDisplay();
   }

   public static void callStopPlayback(RingtoneEditActivity activity) {
      activity.stopPlayback();
   }

   public static boolean isPreviewMode(RingtoneEditActivity activity) {
      return activity.previewMode;
   }

   public static void callTogglePlayback(RingtoneEditActivity activity) {
      activity.togglePlayback();
   }

   public static void callFinishSaving(RingtoneEditActivity activity, CharSequence title, String path, File file, int duration) {
      activity.finishSaving(title, path, file, duration);
   }

   /**
    * This setter and the other set accessors here return the value they store, so listener code
    * can assign and use it in one expression.
    */
   public static boolean setEndVisible(RingtoneEditActivity activity, boolean visible) {
      activity.endVisible = visible;
      return visible;
   }

   public static int setRangeMode(RingtoneEditActivity activity, int mode) {
      activity.rangeMode = mode;
      return mode;
   }

   public static int setMaxPosition(RingtoneEditActivity activity, int position) {
      activity.maxPosition = position;
      return position;
   }

   public static void callScheduleControlsHide(RingtoneEditActivity activity, int mode) {
      activity.scheduleControlsHide(mode);
   }

   public static void callPlayFromPosition(RingtoneEditActivity activity, int position) {
      activity.playFromPosition(position);
   }

   public static int setOffset(RingtoneEditActivity activity, int offset) {
      activity.viewOffset = offset;
      return offset;
   }

   public static int setTargetOffset(RingtoneEditActivity activity, int offset) {
      activity.targetOffset = offset;
      return offset;
   }

   public static int setFileType(RingtoneEditActivity activity, int type) {
      activity.fileType = type;
      return type;
   }

   public static MediaPlayer getMediaPlayer(RingtoneEditActivity activity) {
      return activity.mediaPlayer;
   }

   public static int setStartPos(RingtoneEditActivity activity, int position) {
      activity.startPos = position;
      return position;
   }

   public static boolean setIsPlaying(RingtoneEditActivity activity, boolean playing) {
      activity.isPlaying = playing;
      return playing;
   }

   public static boolean setPreviewMode(RingtoneEditActivity activity, boolean preview) {
      activity.previewMode = preview;
      return preview;
   }

   public static boolean setLoading(RingtoneEditActivity activity, boolean loading) {
      activity.loading = loading;
      return loading;
   }

   public static MediaPlayer setMediaPlayer(RingtoneEditActivity activity, MediaPlayer player) {
      activity.mediaPlayer = player;
      return player;
   }

   public static void callPlayPreviewRange(RingtoneEditActivity activity, boolean wholeIfEmpty, int maxProgress, int startPosition, int endPosition) {
      activity.playPreviewRange(wholeIfEmpty, maxProgress, startPosition, endPosition);
   }

   public static boolean setStartVisible(RingtoneEditActivity activity, boolean visible) {
      activity.startVisible = visible;
      return visible;
   }

   public static int setEndPos(RingtoneEditActivity activity, int position) {
      activity.endPos = position;
      return position;
   }

   public static SoundFile setSoundFile(RingtoneEditActivity activity, SoundFile file) {
      activity.soundFile = file;
      return file;
   }

   public static long setLoadStartTime(RingtoneEditActivity activity, long time) {
      activity.loadStartTime = time;
      return time;
   }

   public static void callPlayPreviewSkippingSelection(RingtoneEditActivity activity, boolean chain, int maxProgress, int startPosition, int endPosition) {
      activity.playPreviewSkippingSelection(chain, maxProgress, startPosition, endPosition);
   }

   public static void callSaveRingtone(RingtoneEditActivity activity, CharSequence title) {
      activity.saveRingtone(title);
   }

   /**
    * Resets state, reads the input from the intent data, then builds the views and starts either a
    * recorder (when the data is "record") or loading. The guide dialog shows while it is not
    * disabled and its show count is under 3, and the interstitial is requested now so it can
    * already be loaded when a save finishes.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(1);
      this.tempFilePath = null;
      this.fileUri = null;
      this.mediaPlayer = null;
      this.isPlaying = false;
      this.layoutDone = false;
      this.inputPath = this.getIntent().getData().toString();
      this.soundFile = null;
      this.touchDragging = false;
      this.rangeMode = 0;
      if(this.inputPath.equals("record")) {
         try {
            // The result arrives in onActivityResult with request code 1; if no activity can take
            // this intent, an alert is shown instead.
            this.startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), 1);
         } catch (Exception exception) {
            this.showAlertForResource(exception, media.music.mp3player.musicplayer.R.string.record_error);
         }
      }

      // Created before initViews and loadFile because the loader threads and the focus poll post
      // through it.
      this.handler = new ActivityHandler(this);
      this.playbackController = new PreviewPlaybackState();
      this.initViews();
      this.context = this;
      // Starts the 200 ms poll that keeps the time fields in step with the markers.
      this.handler.postDelayed(this.focusCheckTask, 200L);
      if(!this.inputPath.equals("record")) {
         this.loadFile();
      }
      // Fills the size text from the current range; before loading finishes, formatTime yields an
      // empty string.
      this.updateTimeDisplay();

      if (!GuidePreferences.isNeverShowAgain(this)) {
         int showCount;
         if ((showCount = GuidePreferences.getShowCount(this)) < 3) {
            (new GuideDialog(this, false)).show();
         }
      }

      // Prepare the Interstitial Ad
      if (AppUtils.adsEnabled) {
         // Built only when ads are enabled; finishSaving shows it if it has loaded and otherwise
         // finishes normally.
         this.interstitialAd = new InterstitialAd(this);
         // Insert the Ad Unit ID
         this.interstitialAd.setAdUnitId(getString(media.music.mp3player.musicplayer.R.string.admob_fullads_id_save_cut));

         AdRequest adRequest = new AdRequest.Builder().build();

         this.interstitialAd.loadAd(adRequest);
         this.interstitialAd.setAdListener(new SaveAdListener(this));
      }
   }

   /**
    * Sets the window title from song metadata, shows a cancelable progress dialog and starts two
    * threads at once. One prepares a MediaPlayer on the whole file and the other decodes the
    * SoundFile while reporting progress. Either may finish first, so playback code checks
    * mediaPlayer for null, and the waveform appears only when decoding posts LoadFinishedTask.
    */
   public final void loadFile() {
      inputFile = new File(this.inputPath);
      extension = getFileExtension(inputFile);
      SongMetadataReader metadata = new SongMetadataReader(this, this.inputPath);
      fileTitle = metadata.title;
      artist = metadata.artist;
      String title;
      title = fileTitle;
      // The artist is appended only when non-empty, giving a title such as "Song - Band".
      if (artist != null && artist.length() > 0) {
         title = title + " - " + artist;
      }

      this.setTitle(title);
      // Progress updates are throttled against this value, so it must be set before the decoder
      // starts.
      this.loadStartTime = System.currentTimeMillis();
      this.loading = true;
      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setProgressStyle(1);
      this.progressDialog.setTitle(media.music.mp3player.musicplayer.R.string.progress_dialog_loading);
      this.progressDialog.setCancelable(true);
      this.progressDialog.setOnCancelListener(new CancelLoadListener());
      this.progressDialog.show();
      RingtoneEditActivity.ProgressListener progressListener = new RingtoneEditActivity.ProgressListener();
      (new MediaPlayerLoadThread()).start();
      (new LoadSoundFileThread(progressListener)).start();
   }

   /**
    * Inflates the editor layout and binds every view to the listener fields created with the
    * activity. It also runs after a configuration change, so all view references are replaced.
    * Resetting maxPosition and the last displayed positions, then reattaching an already decoded
    * soundFile, restores the waveform without decoding again.
    */
   public final void initViews() {
      setContentView(media.music.mp3player.musicplayer.R.layout.editor);

      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      this.density = metrics.density;
      // Density and screen size are measured here; the margins and layout below use these
      // values.
      this.screenWidth = metrics.widthPixels;
      this.screenHeight = metrics.heightPixels;
      if (AppUtils.adsEnabled) {
         // Screen height in dp decides whether the ad area is kept; for example, 1280 px at
         // density 2.0 gives 640 dp.
         float height = screenHeight / this.density;
         updateAdVisibility(height);
      }

      int height = this.screenHeight;
      // Margins scale with density; for example, 10 dp at density 3.0 is 30 px.
      this.markerTopMargin = (int) (10.0F * this.density);
      this.markerBottomMargin = (int) (10.0F * this.density);
      this.startText = this.findViewById(media.music.mp3player.musicplayer.R.id.starttext);
      this.startText.addTextChangedListener(this.textChangeWatcher);
      this.endText = this.findViewById(media.music.mp3player.musicplayer.R.id.endtext);
      this.endText.addTextChangedListener(this.textChangeWatcher);
      this.playButton = this.findViewById(media.music.mp3player.musicplayer.R.id.play);
      this.playButton.setOnClickListener(this.playClickListener);
      findViewById(media.music.mp3player.musicplayer.R.id.layout_play).setOnClickListener(this.playClickListener);
      this.stopButton = this.findViewById(media.music.mp3player.musicplayer.R.id.stop);
      this.stopButton.setOnClickListener(this.stopClickListener);

      this.previewPlayButton = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.play_preview);
      this.previewPlayButton.setOnClickListener(this.previewPlayClickListener);
      this.previewSizeText = findViewById(media.music.mp3player.musicplayer.R.id.time_size_preview);
      this.previewTimerText = findViewById(media.music.mp3player.musicplayer.R.id.timer_current_preview);
      this.rewindButton = findViewById(media.music.mp3player.musicplayer.R.id.rew);
      this.rewindButton.setOnClickListener(this.rewindClickListener);
      this.fastForwardButton = findViewById(media.music.mp3player.musicplayer.R.id.ffwd);
      this.fastForwardButton.setOnClickListener(this.fastForwardClickListener);
      this.zoomInButton = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.zoom_in);
      this.zoomInButton.setOnClickListener(this.zoomInClickListener);
      // Brought to the front so the zoom buttons draw above their sibling views.
      this.zoomInButton.bringToFront();
      this.zoomOutButton = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.zoom_out);
      this.zoomOutButton.setOnClickListener(this.zoomOutClickListener);
      this.zoomOutButton.bringToFront();
      this.backButton = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.btn_back);
      this.backButton.setOnClickListener(this.backClickListener);
      this.trimButton = (LinearLayout) findViewById(media.music.mp3player.musicplayer.R.id.btn_trim);
      this.trimButton.setOnClickListener(this.trimClickListener);
      this.previewSeekBar = (SeekBar) findViewById(media.music.mp3player.musicplayer.R.id.seekbar_preview);
      this.previewSeekBar.setOnTouchListener(this.previewSeekTouchListener);
      this.previewSeekBar.setOnSeekBarChangeListener(this.previewSeekBarChangeListener);
      this.middleButton = (LinearLayout) findViewById(media.music.mp3player.musicplayer.R.id.btn_middle);
      this.middleButton.setOnClickListener(this.middleClickListener);
      this.guideButton = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.btn_guide);
      this.guideButton.setOnClickListener(this.guideClickListener);
      this.savePreviewButton = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.btn_save_preview);
      this.savePreviewButton.setOnClickListener(this.savePreviewClickListener);

      this.startTimeBackButton = (ImageView) this.findViewById(media.music.mp3player.musicplayer.R.id.start_time_back);
      this.startTimeBackButton.setOnClickListener(this.startTimeBackClickListener);
      this.startTimeAheadButton = (ImageView) this.findViewById(media.music.mp3player.musicplayer.R.id.start_time_ahead);
      this.startTimeAheadButton.setOnClickListener(this.startTimeAheadClickListener);

      this.endTimeBackButton = (ImageView) this.findViewById(media.music.mp3player.musicplayer.R.id.end_time_back);
      this.endTimeBackButton.setOnClickListener(this.endTimeBackClickListener);
      this.endTimeAheadButton = (ImageView) this.findViewById(media.music.mp3player.musicplayer.R.id.end_time_ahead);
      this.endTimeAheadButton.setOnClickListener(this.endTimeAheadClickListener);

      this.waveBackground = (ImageView) findViewById(media.music.mp3player.musicplayer.R.id.wave_background);
      this.updatePlayPauseIcons();
      this.waveformView = (WaveformView) findViewById(media.music.mp3player.musicplayer.R.id.waveform);
      this.waveformView.setListener(this);
      this.infoText = (TextView) findViewById(media.music.mp3player.musicplayer.R.id.info);
      this.infoText.setText(this.infoString);
      // maxPosition stays 0 until a soundFile exists, which makes clampPosition pin every position
      // at 0.
      this.maxPosition = 0;
      this.lastDisplayedStartPos = -1;
      this.lastDisplayedEndPos = -1;

      if (this.soundFile != null) {
         this.waveformView.setSoundFile(this.soundFile);
         this.waveformView.updateDensity(this.density);
         this.maxPosition = this.waveformView.getMaxPosition();
      }

      this.startMarker = (MarkerView) this.findViewById(media.music.mp3player.musicplayer.R.id.startmarker);
      this.startMarker.setListener(this);
      this.startMarker.setAlpha(255.0F);
      this.startMarker.setFocusable(true);
      this.startMarker.setFocusableInTouchMode(true);
      this.startVisible = true;
      this.endMarker = (MarkerView) this.findViewById(media.music.mp3player.musicplayer.R.id.endmarker);
      this.endMarker.setListener(this);
      this.endMarker.setAlpha(255.0F);
      this.endMarker.setFocusable(true);
      this.endMarker.setFocusableInTouchMode(true);
      this.endVisible = true;

      this.audioNameText = (TextView) this.findViewById(media.music.mp3player.musicplayer.R.id.audio_name);
      // The displayed name comes from the "song_name" intent extra, not from metadata, so the
      // extras bundle must be present.
      String audioName = this.getIntent().getExtras().getString("song_name");
      this.audioNameText.setText(audioName);
      this.updateDisplay();
   }

   /**
    * Request code 2 closes the editor. For the recorder (code 1), a result code other than -1 or
    * missing data finishes the activity. Otherwise the recording's content URI is resolved to a
    * file path, kept in tempFilePath for deletion in onDestroy, and loaded like any other input.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(requestCode == 2) {
         this.closeActivity();
      } else if(requestCode == 1) {
         if (resultCode != -1) {
            this.finish();
         } else if (data == null) {
            this.finish();
         } else {
            this.fileUri = data.getData();
            this.tempFilePath = this.getPathFromUri(this.fileUri);
            this.inputPath = this.tempFilePath;
            this.loadFile();
         }

      }
   }

   /**
    * The zoom level is read before the views are rebuilt, because initViews replaces waveformView;
    * ZoomTask reapplies it after a 500 ms delay.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      int previousZoom = this.waveformView.getZoomLevel();
      super.onConfigurationChanged(newConfig);
      this.layoutDone = false;
      this.initViews();
      this.updateZoomButtons();
      this.handler.postDelayed(new ZoomTask(previousZoom), 500L);
   }

   /**
    * Key code 62 plays from the selection start with the preview flag cleared; every other key
    * goes to the default handling.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch(keyCode) {
         case 62:
            this.playbackController.setPreviewActive(false);
            this.scheduleControlsHide(1);
            this.playFromPosition(this.startPos);
            return true;
         default:
            return super.onKeyDown(keyCode, event);
      }
   }

   /**
    * Cancels both repeating tasks before releasing the player, so neither runs against a released
    * or null player. A recorded temporary file is deleted along with its content row, and a failed
    * delete shows an alert.
    */
   @Override
   public void onDestroy() {
      this.dismissProgress();
      Log.i("RingtoneMaker", "EditActivity OnDestroy");
      this.handler.removeCallbacks(this.focusCheckTask);
      this.progressHandler.removeCallbacks(this.playProgressRunnable);
      if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
         this.mediaPlayer.stop();
      }

      if (this.mediaPlayer != null) {
         this.mediaPlayer.release();
      }

      this.mediaPlayer = null;
      if (this.tempFilePath != null) {
         try {
            File tempFile = new File(this.tempFilePath);
            if (!tempFile.delete()) {
               this.showAlertForResource(new Exception(), media.music.mp3player.musicplayer.R.string.delete_tmp_error);
            }

            this.getContentResolver().delete(this.fileUri, (String) null, (String[]) null);
         } catch (Exception exception) {
            this.showAlertForResource(exception, media.music.mp3player.musicplayer.R.string.delete_tmp_error);
         }
      }

      if (this.adView != null) {
         this.adView.destroy();
      }

      super.onDestroy();
   }

   /**
    * Sets the ad layout's visibility to 0, then switches it to 8 on screens of 479 dp or less.
    */
   public final void updateAdVisibility(float heightDp) {
      ((LinearLayout) this.findViewById(media.music.mp3player.musicplayer.R.id.layout_ads)).setVisibility(0);
      if (heightDp <= 479.0F) {
         ((LinearLayout) this.findViewById(media.music.mp3player.musicplayer.R.id.layout_ads)).setVisibility(8);
      }

   }

   /**
    * Mode 1 cancels any pending hide and shows the play button at once; any other mode posts
    * controlsHideRunnable after controlsHideDelay, for example 300 ms after a pause.
    */
   public final void scheduleControlsHide(int mode) {
      if (mode == 1) {
         this.uiHandler.removeCallbacks(this.controlsHideRunnable);
         this.playButton.setVisibility(View.VISIBLE);
         return ;
      }
      this.uiHandler.postDelayed(this.controlsHideRunnable, (long) this.controlsHideDelay);
   }

   /**
    * Returns early once the activity is destroyed and does nothing when no dialog is showing, so
    * handler messages from the loader and save threads can reach it at any time.
    */
   public final void dismissProgress() {
      if (this.isDestroyed()) {
         return;
      }
      if (this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }
   }

   /**
    * Records where a waveform drag began and stops any fling, so the move handler can measure from
    * this point.
    */
   @Override
   public void waveformTouchStart(float x) {
      this.isUserScrolling = true;
      this.touchStartX = x;
      this.touchStartOffset = this.viewOffset;
      this.flingVelocity = 0;
      this.touchDownTime = System.currentTimeMillis();
   }

   /**
    * targetOffset is pinned to the current offset so that, once the fling decays, the easing
    * branch of updateDisplay has nothing to do. Negating the velocity makes a leftward swipe
    * scroll toward later audio.
    */
   @Override
   public void waveformFling(float velocity) {
      this.isUserScrolling = false;
      this.targetOffset = this.viewOffset;
      this.flingVelocity = (int) (-velocity);
      this.updateDisplay();
   }

   /**
    * Dragging left increases the offset: a start offset of 100 with the touch moving from x 300 to
    * x 250 gives clampPosition(150) = 150.
    */
   @Override
   public void waveformTouchMove(float x) {
      this.viewOffset = this.clampPosition((int) ((float) this.touchStartOffset + (this.touchStartX - x)));
      this.updateDisplay();
   }

   /**
    * A release within 300 ms of touch down counts as a tap at touchStartX. While playing, a tap
    * inside the playing window seeks there, and one outside it stops playback. When idle, the tap
    * starts playback from the tapped pixel.
    */
   @Override
   public void waveformTouchEnd() {
      this.isUserScrolling = false;
      this.targetOffset = this.viewOffset;
      if (System.currentTimeMillis() - this.touchDownTime < 300L) {
         if (this.isPlaying) {
            // The tapped view x plus the offset gives the waveform pixel: x 120 at offset 400 is
            // pixel 520. The seek subtracts playStartOffset because the player's clock starts at
            // the window start.
            int seekMillis = this.waveformView.pixelsToMillisecs((int) (this.touchStartX + (float) this.viewOffset));
            if (seekMillis >= this.playStartFrame && seekMillis < this.playEndFrame) {
               this.mediaPlayer.seekTo(seekMillis - this.playStartOffset);
            } else {
               this.stopPlayback();
            }
         } else {
            this.playbackController.setPreviewActive(false);
            this.scheduleControlsHide(1);
            this.playFromPosition((int) (this.touchStartX + (float) this.viewOffset));
         }
      }

   }

   /**
    * Keeps updateDisplay running while the view is still easing toward targetOffset (unless a key
    * step set touchDragging), while playing, or while a fling remains. updateDisplay invalidates
    * the waveform, so these passes repeat for as long as the view keeps reporting draws.
    */
   @Override
   public void waveformDraw() {
      this.waveformWidth = this.waveformView.getMeasuredWidth();
      if (this.targetOffset != this.viewOffset && !this.touchDragging) {
         this.updateDisplay();
      } else if (this.isPlaying) {
         this.updateDisplay();
      } else if (this.flingVelocity != 0) {
         this.updateDisplay();
      }

   }

   @Override
   public void markerDraw() {
   }

   /**
    * Ends a key-driven marker step so waveformDraw resumes easing.
    */
   @Override
   public void markerKeyUp() {
      this.touchDragging = false;
      this.updateDisplay();
   }

   @Override
   public void markerEnter(MarkerView marker) {
   }

   /**
    * Centers the scroll target on the focused marker and refreshes 100 ms later through
    * UpdateDisplayTask.
    */
   @Override
   public void markerFocus(MarkerView marker) {
      this.touchDragging = false;
      if (marker == this.startMarker) {
         this.setStartMarkerOffset();
      } else {
         this.setEndMarkerOffset();
      }

      this.handler.postDelayed(new RingtoneEditActivity.UpdateDisplayTask(), 100L);
   }

   /**
    * Saves both selection bounds so the move handler applies each drag relative to them, and hides
    * the soft keyboard that a focused time field may have opened.
    */
   @Override
   public void markerTouchStart(MarkerView marker, float x) {
      this.isUserScrolling = true;
      this.touchStartX = x;
      this.startPosAtTouch = this.startPos;
      this.endPosAtTouch = this.endPos;
      ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(marker.getWindowToken(), 0);
   }

   /**
    * The start marker shifts the whole selection by the drag distance, each bound clamped on its
    * own; the end marker moves only the end and never past the start. For example, start 100 and
    * end 300 with the start marker dragged by -150 gives start 0 and end 150.
    */
   @Override
   public void markerTouchMove(MarkerView marker, float x) {
      float delta = x - this.touchStartX;
      if (marker == this.startMarker) {
         this.startPos = this.clampPosition((int) ((float) this.startPosAtTouch + delta));
         this.endPos = this.clampPosition((int) ((float) this.endPosAtTouch + delta));
      } else {
         this.endPos = this.clampPosition((int) ((float) this.endPosAtTouch + delta));
         if (this.endPos < this.startPos) {
            this.endPos = this.startPos;
         }
      }

      this.updateDisplay();
   }

   /**
    * Key step to the left. The start marker moves the whole selection and shifts the end by how
    * far the start actually moved, so a clamp at 0 keeps the length: start 50, end 150 and step 80
    * give start 0 and end 100. The end marker shrinks the selection, but when it sits on the
    * start, both move left together.
    */
   @Override
   public void markerLeft(MarkerView marker, int step) {
      this.touchDragging = true;
      if (marker == this.startMarker) {
         int oldStartPos = this.startPos;
         this.startPos = this.clampPosition(this.startPos - step);
         this.endPos = this.clampPosition(this.endPos - (oldStartPos - this.startPos));
         this.scrollToStartMarker();
      }

      if (marker == this.endMarker) {
         if (this.endPos == this.startPos) {
            this.startPos = this.clampPosition(this.startPos - step);
            this.endPos = this.startPos;
         } else {
            this.endPos = this.clampPosition(this.endPos - step);
         }

         this.scrollToEndMarker();
      }

      this.updateDisplay();
   }

   /**
    * Key step to the right. Start and end are capped at maxPosition separately, so near the end
    * the selection can shrink: max 1000, start 900, end 980 and step 50 give start 950 and end
    * 1000. The end marker grows the selection up to maxPosition.
    */
   @Override
   public void markerRight(MarkerView marker, int step) {
      this.touchDragging = true;
      if (marker == this.startMarker) {
         int oldStartPos = this.startPos;
         this.startPos += step;
         if (this.startPos > this.maxPosition) {
            this.startPos = this.maxPosition;
         }

         this.endPos += this.startPos - oldStartPos;
         if (this.endPos > this.maxPosition) {
            this.endPos = this.maxPosition;
         }

         this.scrollToStartMarker();
      }

      if (marker == this.endMarker) {
         this.endPos += step;
         if (this.endPos > this.maxPosition) {
            this.endPos = this.maxPosition;
         }

         this.scrollToEndMarker();
      }

      this.updateDisplay();
   }

   /**
    * Scrolls so the released marker is centered, now that isUserScrolling no longer blocks
    * setStartOffset.
    */
   @Override
   public void markerTouchEnd(MarkerView marker) {
      this.isUserScrolling = false;
      if (marker == this.startMarker) {
         this.scrollToStartMarker();
      } else {
         this.scrollToEndMarker();
      }

   }

   /**
    * Pauses when playing, resumes when paused, and otherwise restarts the whole file from its
    * beginning with playStartOffset 0. The selection bounds in milliseconds become the window at
    * which updateDisplay stops and within which taps can seek. It is synchronized with the other
    * play and stop methods because they share mediaPlayer and the flags.
    */
   public final synchronized void togglePlayback() {
      if (this.isPlaying) {
         this.pausePlayback(true);
      } else if (this.mediaPlayer != null) {
         // Resume a paused playback
         if (this.isPaused) {
            this.mediaPlayer.start();
            this.isPlaying = true;
            this.updateDisplay();
            this.updatePlayPauseIcons();
            this.scheduleControlsHide(1);
            return;
         }
         try {
            this.playStartOffset = 0;
            this.mediaPlayer.reset();
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
            this.mediaPlayer.prepare();
            // The preview seek bar spans the whole file's duration in milliseconds here.
            this.previewSeekBar.setMax(this.mediaPlayer.getDuration());
            this.mediaPlayer.start();
            this.isPlaying = true;
            this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            this.updateDisplay();
            this.updatePlayPauseIcons();
            this.playEndFrame = this.waveformView.pixelsToMillisecs(this.endPos);
            this.playStartFrame = this.waveformView.pixelsToMillisecs(this.startPos);
         } catch (Exception exception) {
            this.showAlertForResource(exception, media.music.mp3player.musicplayer.R.string.play_error);
         }
      }
   }

   /**
    * Stops playback, opens the keyboard and shows the save dialog prefilled with the input name
    * minus its extension; the dialog replies through a Message to SaveDialogResultHandler.
    */
   public final void showSaveDialog() {
      if (this.isPlaying) {
         this.stopPlayback();
      }
      ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
      new FileSaveDialog(this, getResources(), this.inputFile.getName().substring(0, this.inputFile.getName().lastIndexOf(".")),
              Message.obtain(new SaveDialogResultHandler(this))).show();
   }

   /**
    * Starts playback at a waveform pixel, or stops if already playing. Where it ends depends on
    * where it starts: before the selection it plays up to the selection start, after the selection
    * to the end of the file, and inside it to the selection end. The window is converted to
    * milliseconds, then frames, then byte offsets, and only that byte range is fed to the player.
    */
   public final void playFromPosition(int position) {
      synchronized (this) {
         if (this.isPlaying) {
            this.stopPlayback();
         } else if (this.mediaPlayer != null) {
            try {
               this.playStartFrame = this.waveformView.pixelsToMillisecs(position);
               if (position < this.startPos) {
                  this.playEndFrame = this.waveformView.pixelsToMillisecs(this.startPos);
               } else if (position > this.endPos) {
                  this.playEndFrame = this.waveformView.pixelsToMillisecs(this.maxPosition);
               } else {
                  this.playEndFrame = this.waveformView.pixelsToMillisecs(this.endPos);
               }

               this.playStartOffset = 0;
               // Millisecond values pass through seconds to frames; for example, 2500 ms becomes
               // secondsToFrames(2.5).
               int startFrame = this.waveformView.secondsToFrames((double) this.playStartFrame * 0.001D);
               int endFrame = this.waveformView.secondsToFrames((double) this.playEndFrame * 0.001D);
               int startByte = this.soundFile.frameToByteOffset(startFrame);
               int endByte = this.soundFile.frameToByteOffset(endFrame);
               // When either offset is negative, the range setup is skipped, playStartOffset stays
               // 0, and playback seeks to playStartFrame in the player's current source.
               if (startByte >= 0 && endByte >= 0) {
                  try {
                     this.mediaPlayer.reset();
                     this.mediaPlayer.setAudioStreamType(3);
                     FileInputStream rangeStream = new FileInputStream(this.inputFile.getAbsolutePath());
                     try {
                        this.mediaPlayer.setDataSource(rangeStream.getFD(), (long) startByte, (long) (endByte - startByte));
                     } finally {
                        rangeStream.close();
                     }
                     this.mediaPlayer.prepare();
                     // With a byte range loaded, player position 0 is file time playStartFrame, so
                     // updateDisplay adds this value back.
                     this.playStartOffset = this.playStartFrame;
                     if (previewMode) {
                        this.playbackController.setPreviewActive(true);
                     }
                     this.previewSeekBar.setMax(this.mediaPlayer.getDuration());
                     this.updatePlayProgress();
                  } catch (Exception subsetException) {
                     System.out.println("Exception trying to play file subset");
                     this.mediaPlayer.reset();
                     this.mediaPlayer.setAudioStreamType(3);
                     this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
                     this.mediaPlayer.prepare();
                     this.playStartOffset = 0;
                     this.previewSeekBar.setMax(this.mediaPlayer.getDuration());
                     this.updatePlayProgress();
                  }
               }

               this.isPlaying = true;
               // A seek is needed only when the source is the whole file, because a range source
               // already starts at the wanted time.
               if (this.playStartOffset == 0) {
                  this.mediaPlayer.seekTo(this.playStartFrame);
               }

               this.mediaPlayer.start();
               this.mediaPlayer.setOnCompletionListener(new RangeCompletionListener(this));
               this.updateDisplay();
               this.updatePlayPauseIcons();
            } catch (Exception exception) {
               this.showAlertForResource(exception, media.music.mp3player.musicplayer.R.string.play_error);
            }
         }

      }
   }

   /**
    * Moves the preview seek bar and timer while a preview is playing, then always schedules
    * playProgressRunnable 100 ms later. During the second part of a split preview, the
    * controller's progress offset is added so the bar continues from where the first part ended.
    */
   public final void updatePlayProgress() {
      int currentProgress = 0;
      if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.playbackController.isPreviewActive()) {
         if (this.playbackController.isPlayingSecondPart()) {
            currentProgress = this.mediaPlayer.getCurrentPosition() + this.playbackController.getProgressOffset();
            this.previewSeekBar.setProgress(currentProgress);
         } else {
            currentProgress = this.mediaPlayer.getCurrentPosition();
            this.previewSeekBar.setProgress(currentProgress);
         }

         // Update preview timer
         String timerText = String.format("%.2f", (double) currentProgress / 1000);
         try {
            timerText = timerText.replace(",",":");
         } catch (NullPointerException e) {
            //do nothing
         }

         String s = timerText;
         // Pads one leading zero for single-digit seconds: "3:45" becomes "03:45", while "12:30"
         // is left alone.
         s = s.length() <= 4 ? "0" + s : s;

         this.previewTimerText.setText(s);
      }
      this.progressHandler.postDelayed(this.playProgressRunnable, 100L);
   }

   /**
    * The default selection is the first 15 seconds; reloadWaveform trims the end to maxPosition
    * for shorter files.
    */
   public final void setDefaultRange() {
      this.startPos = this.waveformView.secondsToPixels(0.0D);
      this.endPos = this.waveformView.secondsToPixels(15.0D);

   }

   /**
    * Unlike the scrollTo methods, this one and setStartMarkerOffset only set the target and leave
    * the refresh to the caller.
    */
   public final void setEndMarkerOffset() {
      this.setStartOffset(this.endPos - this.waveformWidth / 2);
   }

   public final void scrollToEndMarker() {
      this.scrollToPosition(this.endPos - this.waveformWidth / 2);
   }

   public final void setStartMarkerOffset() {
      this.setStartOffset(this.startPos - this.waveformWidth / 2);
   }

   public final void scrollToStartMarker() {
      this.scrollToPosition(this.startPos - this.waveformWidth / 2);
   }

   /**
    * Sets the clamped target and runs one updateDisplay pass; further passes come through
    * waveformDraw.
    */
   public final void scrollToPosition(int offset) {
      this.setStartOffset(offset);
      this.updateDisplay();
   }

   /**
    * Does nothing while the user is dragging. Otherwise it clamps the target so the view center
    * never passes maxPosition and the offset never drops below 0: with maxPosition 1000 and width
    * 600, a request of 900 becomes 700, and -50 becomes 0.
    */
   public final void setStartOffset(int offset) {
      if (!this.isUserScrolling) {
         this.targetOffset = offset;
         if (this.targetOffset + this.waveformWidth / 2 > this.maxPosition) {
            this.targetOffset = this.maxPosition - this.waveformWidth / 2;
         }

         if (this.targetOffset < 0) {
            this.targetOffset = 0;
         }
      }

   }

   /**
    * Clamps into 0..maxPosition: with maxPosition 1000, -5 becomes 0 and 1200 becomes 1000.
    */
   public final int clampPosition(int position) {
      if (position < 0) {
         return 0;
      } else {
         return position > this.maxPosition ? this.maxPosition : position;
      }
   }

   /**
    * Highlights the middle button for mode 1 and the trim button for every other value, including
    * 2.
    */
   public final void updateRangeButtons() {
      this.trimButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
      this.middleButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

      switch (rangeMode) {
         case 1:
            this.middleButton.setBackgroundDrawable(getResources().getDrawable(media.music.mp3player.musicplayer.R.drawable.bg_kind_editor));
            break;
         case 0:
         case 2:
         default:
            this.trimButton.setBackgroundDrawable(getResources().getDrawable(media.music.mp3player.musicplayer.R.drawable.bg_kind_editor));
            break;
      }

   }

   /**
    * The flag argument is not read. isPaused is set even when the player was not playing, so the
    * next togglePlayback resumes instead of reloading.
    */
   public final void pausePlayback(boolean unused) {
      synchronized (this) {
         if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
         }

         this.isPaused = true;
         this.isPlaying = false;
         this.scheduleControlsHide(0);
      }
   }

   /**
    * Pauses rather than stops so the prepared player can start again. It then resets every preview
    * indicator, removes the playback line with -1, and clears isPaused so the next toggle reloads
    * from the beginning.
    */
   public final void stopPlayback() {
      synchronized (this) {
         if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
         }
         this.previewSeekBar.setProgress(0);
         this.previewTimerText.setText("00:00");
         this.playbackController.setProgressOffset(0);
         this.playbackController.setPlayingSecondPart(false);
         this.playbackController.setPreviewActive(false);
         this.waveformView.setPlayback(-1);
         this.isPlaying = false;
         this.isPaused = false;
         this.updatePlayPauseIcons();
         this.updateDisplay();
         this.scheduleControlsHide(1);
      }
   }

   /**
    * A single refresh pass, synchronized with playback changes. It follows the play position, then
    * either advances a fling or eases toward targetOffset. Finally it pushes the selection and
    * offset to the waveform and places both markers in absolute layout coordinates relative to
    * viewOffset.
    */
   public final void updateDisplay() {
      synchronized (this) {
         // Empty fields are refilled, which covers formatTime having returned "" before the
         // waveform was ready.
         if (startText.getText().toString().trim().equals("")) {
            updateStartText();
         }
         if (endText.getText().toString().trim().equals("")) {
            updateEndText();
         }
         if (this.mediaPlayer != null && this.isPlaying) {
            // File time of playback; playback stops once this reaches playEndFrame, unless the
            // preview controller reports chaining.
            int currentMillis = this.mediaPlayer.getCurrentPosition() + this.playStartOffset;
            int playbackPixel = this.waveformView.millisecsToPixels(currentMillis);
            this.waveformView.setPlayback(playbackPixel);
            // Recenters the view on the play line while playing.
            this.setStartOffset(playbackPixel - this.waveformWidth / 2);
            if (currentMillis >= this.playEndFrame && !this.playbackController.isChaining()) {
               this.stopPlayback();
            }
         }

         if (!this.isUserScrolling) {
            if (this.flingVelocity != 0) {
               // The fling decays by 80 per pass: a velocity of 400 scrolls 13, 10, 8, 5 and 2
               // pixels, 38 in total, and then stops. Reaching either end stops it at once.
               int step = this.flingVelocity / 30;
               if (this.flingVelocity > 80) {
                  this.flingVelocity -= 80;
               } else if (this.flingVelocity < -80) {
                  this.flingVelocity += 80;
               } else {
                  this.flingVelocity = 0;
               }

               this.viewOffset += step;
               if (this.viewOffset + this.waveformWidth / 2 > this.maxPosition) {
                  this.viewOffset = this.maxPosition - this.waveformWidth / 2;
                  this.flingVelocity = 0;
               }

               if (this.viewOffset < 0) {
                  this.viewOffset = 0;
                  this.flingVelocity = 0;
               }

               this.targetOffset = this.viewOffset;
            } else {
               // Eases toward targetOffset by a tenth of the distance, moving at least one pixel:
               // a distance of 55 moves 5, 7 moves 1, and -25 moves -2.
               int distance = this.targetOffset - this.viewOffset;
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
               this.viewOffset += step;
            }
         }

         this.waveformView.setParameters(this.startPos, this.endPos, this.viewOffset);
         this.waveformView.invalidate();
         // Left edge of the marker that puts its center on startPos. If the marker lies entirely
         // left of the view, it is made invisible and parked at x 0; for example, startPos 100,
         // offset 300 and width 40 give -220. Making it reappear is posted rather than done
         // inline.
         int startX = this.startPos - this.viewOffset - this.startMarker.getWidth() / 2;
         int startMarkerX;
         if (this.startMarker.getWidth() + startX < 0) {
            if (this.startVisible) {
               this.startMarker.setAlpha(0.0F);
               this.startVisible = false;
            }

            startMarkerX = 0;
         } else {
            if (!this.startVisible) {
               this.handler.postDelayed(new ShowStartMarkerTask(), 0L);
            }

            startMarkerX = startX;
         }

         int endX = this.endPos - this.viewOffset - this.endMarker.getWidth() / 2;
         int endMarkerX;
         if (this.endMarker.getWidth() + endX < 0) {
            if (this.endVisible) {
               this.endMarker.setAlpha(0.0F);
               this.endVisible = false;
            }

            endMarkerX = 0;
         } else {
            if (!this.endVisible) {
               this.handler.postDelayed(new ShowEndMarkerTask(), 0L);
            }

            endMarkerX = endX;
         }

         // Runs once per set of views: the background spans the screen width and the waveform sits
         // at 0,0.
         if (!this.layoutDone) {
            this.waveBackground.setLayoutParams(new AbsoluteLayout.LayoutParams(this.screenWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
            this.waveformView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
            this.layoutDone = true;
         }

         this.startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startMarkerX, this.markerTopMargin));
         // The end marker's top is the waveform height minus the marker's own height minus the
         // bottom margin, which puts it at the bottom of the waveform.
         this.endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endMarkerX, this.waveformView.getMeasuredHeight() - this.endMarker.getHeight() - this.markerBottomMargin));

      }
   }

   /**
    * Writes the formatted time and records the position shown, which FocusCheckTask compares
    * against.
    */
   public final void updateStartText() {
      this.startText.setText(this.formatTime(this.startPos));
      this.lastDisplayedStartPos = this.startPos;
   }

   public final void updateEndText() {
      endText.setText(formatTime(endPos));
      lastDisplayedEndPos = this.endPos;
   }

   /**
    * Every 200 ms, rewrites a time field whose marker moved since it was last shown, but not while
    * that field has focus, so typing is not overwritten. It reposts itself until onDestroy removes
    * it.
    */
   class FocusCheckTask implements Runnable {
      public FocusCheckTask() {
      }

      @Override
      public void run() {
         if (endPos != lastDisplayedEndPos && !endText.hasFocus()) {
            updateEndText();
         }

         if (startPos != lastDisplayedStartPos && !startText.hasFocus()) {
            updateStartText();
         }

         handler.postDelayed(focusCheckTask, 200L);
      }
   }

   /**
    * Result length for each range mode: with maxPosition 1000, start 200 and end 500, mode 0 shows
    * 300 px, mode 1 shows 700 and mode 2 shows 1300, each formatted as seconds. Any other mode
    * shows "00:00", and the text is not touched while playing.
    */
   public final void updateTimeDisplay() {
      String sizeText;
      switch (rangeMode) {
         case 0:
            sizeText = formatTime(endPos - startPos);
            break;
         case 1:
            sizeText = formatTime(maxPosition - (endPos - startPos));
            break;
         case 2:
            sizeText = formatTime(maxPosition + (endPos - startPos));
            break;
         default:
            sizeText = "00:00";
            break;
      }

      // Update time display
      if (!isPlaying) {
         this.previewSizeText.setText(sizeText.replace(".",":"));
      }
   }

   /**
    * While playing, only the button for the current mode gets the pause icon; when stopped, both
    * show play.
    */
   public final void updatePlayPauseIcons() {
      if (isPlaying) {
         if (previewMode) {
            previewPlayButton.setImageResource(media.music.mp3player.musicplayer.R.drawable.ic_pause_preview);
         } else {
            playButton.setImageResource(media.music.mp3player.musicplayer.R.drawable.btn_pause_cut_file);
         }
      } else {
         previewPlayButton.setImageResource(media.music.mp3player.musicplayer.R.drawable.ic_play_preview);
         playButton.setImageResource(media.music.mp3player.musicplayer.R.drawable.btn_play_cut_file);
      }
   }

   @Override
   public void onPause() {
      if (this.adView != null) {
         this.adView.pause();
      }

      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The theme is reapplied to the editor layout on every resume.
      LayoutThemeHelper.applyTheme(this, findViewById(media.music.mp3player.musicplayer.R.id.layout_editor));
      if (this.adView != null) {
         this.adView.resume();
      }

   }

   /**
    * Enables each zoom button according to whether the waveform can zoom further in that
    * direction.
    */
   public final void updateZoomButtons() {
      this.zoomInButton.setEnabled(this.waveformView.canZoomIn());
      this.zoomOutButton.setEnabled(this.waveformView.canZoomOut());
   }

   /**
    * Returns an empty string until the waveform is initialized; otherwise pixels become seconds
    * and then text.
    */
   public final String formatTime(int pixels) {
      return this.waveformView != null && this.waveformView.isInitialized() ? this.formatSeconds(this.waveformView.pixelsToSeconds(pixels)) : "";
   }

   /**
    * Rounds to hundredths: 2.5 gives "2.50" and 4.03 gives "4.03". For 2.996 the hundredths round
    * up to 100, which carries into the seconds and gives "3.00".
    */
   public final String formatSeconds(double seconds) {
      int wholeSeconds = (int) seconds;
      int hundredths = (int) (100.0D * (seconds - (double) wholeSeconds) + 0.5D);
      if (hundredths >= 100) {
         ++wholeSeconds;
         hundredths -= 100;
         if (hundredths < 10) {
            hundredths *= 10;
         }
      }

      if (hundredths < 10) {
         return wholeSeconds + ".0" + hundredths;
      } else {
         return wholeSeconds + "." + hundredths;
      }

   }

   /**
    * Runs on the UI thread after decoding. It attaches the SoundFile, resets scroll and fling, and
    * selects the first 15 seconds (or the whole file if it is shorter). It then shows format,
    * sample rate, bitrate and length; the -1 positions force the time fields to be rewritten.
    */
   public final void reloadWaveform() {
      this.waveformView.setSoundFile(this.soundFile);
      this.waveformView.updateDensity(this.density);
      this.maxPosition = this.waveformView.getMaxPosition();
      this.lastDisplayedStartPos = -1;
      this.lastDisplayedEndPos = -1;
      this.isUserScrolling = false;
      this.viewOffset = 0;
      this.targetOffset = 0;
      this.flingVelocity = 0;
      setDefaultRange();
      if (this.endPos > this.maxPosition) {
            this.endPos = this.maxPosition;
      }
      this.infoString = this.soundFile.getFormatName() + ", " + this.soundFile.getSampleRate() + " Hz, " + this.soundFile.getBitrateKbps() + " kbps, " + this.formatTime(this.maxPosition) + " " + this.getResources().getString(media.music.mp3player.musicplayer.R.string.time_seconds);
      this.infoText.setText(this.infoString);
      this.updateDisplay();
   }

   public final void closeActivity() {
      finish();
   }

   /**
    * Plays the pixel span startPosition..endPosition as a preview, or stops if already playing.
    * With wholeIfEmpty set, the empty-selection case calls itself with wholeIfEmpty false, so it
    * recurses at most once. Unlike playFromPosition, it releases and rebuilds the player for each
    * range, and it sets the seek bar maximum only for a positive maxProgress.
    */
   public final void playPreviewRange(boolean wholeIfEmpty, int maxProgress, int startPosition, int endPosition) {
      synchronized (this) {
         if (this.isPlaying) {
            this.stopPlayback();
         } else if (this.mediaPlayer != null) {
            try {
               // An empty selection previews the whole file
               if (wholeIfEmpty && this.endPos == this.startPos) {
                  // Cleared so the nested call takes the playback branch rather than the stop
                  // branch.
                  this.isPlaying = false;
                  this.playPreviewRange(false, maxProgress, 0, this.maxPosition);
                  return;
               }
               this.playStartFrame = this.waveformView.pixelsToMillisecs(startPosition);
               this.playEndFrame = this.waveformView.pixelsToMillisecs(endPosition);
               this.playStartOffset = 0;
               int startFrame = this.waveformView.secondsToFrames((double) this.playStartFrame * 0.001D);
               int endFrame = this.waveformView.secondsToFrames((double) this.playEndFrame * 0.001D);
               int startByte = this.soundFile.frameToByteOffset(startFrame);
               int endByte = this.soundFile.frameToByteOffset(endFrame);
               if (startByte >= 0 && endByte >= 0) {
                  try {
                     // A fresh player replaces the old one; if a step after this fails, the
                     // fallback below reuses the new instance.
                     this.mediaPlayer.release();
                     this.mediaPlayer = null;
                     this.mediaPlayer = new MediaPlayer();
                     this.mediaPlayer.setAudioStreamType(3);
                     this.mediaPlayer.setLooping(false);
                     FileInputStream rangeStream = new FileInputStream(this.inputFile.getAbsolutePath());
                     try {
                        this.mediaPlayer.setDataSource(rangeStream.getFD(), (long) startByte, (long) (endByte - startByte));
                     } finally {
                        rangeStream.close();
                     }
                     this.mediaPlayer.prepare();
                     if (previewMode) {
                        this.playbackController.setPreviewActive(true);
                     }
                     this.playStartOffset = this.playStartFrame;
                     if (maxProgress > 0) {
                        this.previewSeekBar.setMax(maxProgress);
                     }
                     this.updatePlayProgress();
                  } catch (Exception subsetException) {
                     subsetException.printStackTrace();
                     System.out.println("Exception trying to play file subset");
                     this.mediaPlayer.reset();
                     this.mediaPlayer.setAudioStreamType(3);
                     this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
                     this.mediaPlayer.prepare();
                     this.playStartOffset = 0;
                  }
               }

               this.isPlaying = true;
               if (this.playStartOffset == 0) {
                  this.mediaPlayer.seekTo(this.playStartFrame);
               }

               this.mediaPlayer.start();
               this.mediaPlayer.setOnCompletionListener(new PreviewCompletionListener(this, wholeIfEmpty));
               this.updateDisplay();
               this.updatePlayPauseIcons();
            } catch (Exception exception) {
               this.showAlertForResource(exception, media.music.mp3player.musicplayer.R.string.play_error);
            }
         }
      }
   }

   /**
    * Plays a pixel span for the remove-selection preview, or stops if already playing. When chain
    * is set and the span begins at the selection start, it calls itself once with chain cleared
    * for the span from endPos to maxPosition. Player setup matches playPreviewRange except that
    * looping is left at its default, and the completion listener receives chain.
    */
   public final void playPreviewSkippingSelection(boolean chain, int maxProgress, int startPosition, int endPosition) {
      synchronized (this) {
         if (this.isPlaying) {
            this.stopPlayback();
         } else if (this.mediaPlayer != null) {
            try {
               // Skip over the selection and continue from its end
               if (chain && startPosition == this.startPos) {
                  this.isPlaying = false;
                  this.playPreviewSkippingSelection(false, maxProgress, this.endPos, this.maxPosition);
                  return;
               }
               this.playStartFrame = this.waveformView.pixelsToMillisecs(startPosition);
               this.playEndFrame = this.waveformView.pixelsToMillisecs(endPosition);
               this.playStartOffset = 0;
               int startFrame = this.waveformView.secondsToFrames((double) this.playStartFrame * 0.001D);
               int endFrame = this.waveformView.secondsToFrames((double) this.playEndFrame * 0.001D);
               int startByte = this.soundFile.frameToByteOffset(startFrame);
               int endByte = this.soundFile.frameToByteOffset(endFrame);
               if (startByte >= 0 && endByte >= 0) {
                  try {
                     this.mediaPlayer.release();
                     this.mediaPlayer = null;
                     this.mediaPlayer = new MediaPlayer();
                     this.mediaPlayer.setAudioStreamType(3);
                     FileInputStream rangeStream = new FileInputStream(this.inputFile.getAbsolutePath());
                     try {
                        this.mediaPlayer.setDataSource(rangeStream.getFD(), (long) startByte, (long) (endByte - startByte));
                     } finally {
                        rangeStream.close();
                     }
                     this.mediaPlayer.prepare();
                     if (previewMode) {
                        this.playbackController.setPreviewActive(true);
                     }
                     this.playStartOffset = this.playStartFrame;
                     if (maxProgress > 0) {
                        this.previewSeekBar.setMax(maxProgress);
                     }
                     this.updatePlayProgress();
                  } catch (Exception subsetException) {
                     subsetException.printStackTrace();
                     System.out.println("Exception trying to play file subset");
                     this.mediaPlayer.reset();
                     this.mediaPlayer.setAudioStreamType(3);
                     this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
                     this.mediaPlayer.prepare();
                     this.playStartOffset = 0;
                  }
               }

               this.isPlaying = true;
               if (this.playStartOffset == 0) {
                  this.mediaPlayer.seekTo(this.playStartFrame);
               }

               this.mediaPlayer.start();
               this.mediaPlayer.setOnCompletionListener(new SkipSelectionCompletionListener(this, chain));
               this.updateDisplay();
               this.updatePlayPauseIcons();
            } catch (Exception exception) {
               this.showAlertForResource(exception, media.music.mp3player.musicplayer.R.string.play_error);
            }
         }
      }
   }

   /**
    * Every message, whatever its what value, dismisses the progress dialog. The activity is held
    * weakly so queued messages do not keep it reachable, and a collected activity is skipped.
    */
   private static class ActivityHandler extends Handler {
      public final WeakReference<RingtoneEditActivity> activityRef;

      public ActivityHandler(RingtoneEditActivity activity) {
         this.activityRef = new WeakReference<>(activity);
      }

      @Override
      public void handleMessage(Message message) {
         RingtoneEditActivity activity = this.activityRef.get();
         if (activity != null) {
            activity.dismissProgress();
         }
      }
   }

   /**
    * Posted by markerFocus to refresh the display 100 ms later.
    */
   class UpdateDisplayTask implements Runnable {
      public UpdateDisplayTask() {
      }

      @Override
      public void run() {
         updateDisplay();
      }
   }

   /**
    * Posted by updateDisplay when a hidden start marker comes back into view; it restores full
    * alpha and the visible flag.
    */
   class ShowStartMarkerTask implements Runnable {
      public ShowStartMarkerTask() {
      }

      @Override
      public void run() {
         startVisible = true;
         startMarker.setAlpha(255.0F);
      }
   }

   /**
    * Does for the end marker what ShowStartMarkerTask does for the start marker.
    */
   class ShowEndMarkerTask implements Runnable {
      public ShowEndMarkerTask() {
      }

      @Override
      public void run() {
         endVisible = true;
         endMarker.setAlpha(255.0F);
      }
   }

   /**
    * Cancelling the load dialog only clears loading; decoding stops when ProgressListener next
    * reports that flag.
    */
   class CancelLoadListener implements DialogInterface.OnCancelListener {
      public CancelLoadListener() {
      }

      @Override
      public void onCancel(DialogInterface dialogInterface) {
         loading = false;
      }
   }

   /**
    * Prepares the whole file on a background thread and publishes the player only after prepare
    * succeeds; an IOException is reported on the UI thread through the handler.
    */
   class MediaPlayerLoadThread extends Thread {
      public MediaPlayerLoadThread() {
      }

      @Override
      public void run() {
         System.out.println("Seek test done, creating media player.");

         try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(inputFile.getAbsolutePath());
            player.setAudioStreamType(3);
            player.prepare();
            mediaPlayer = player;
         } catch (IOException exception) {
            handler.post(new IoErrorTask(exception));
         }
      }

      class IoErrorTask implements Runnable {
         public final IOException exception;

         public IoErrorTask(IOException exception) {
            this.exception = exception;
         }

         @Override
         public void run() {
            showErrorDialog("ReadError", getResources().getText(media.music.mp3player.musicplayer.R.string.read_error), this.exception);
         }
      }
   }

   /**
    * Updates the dialog at most once per 100 ms, scaling the progress value by the dialog maximum
    * (0.25 with a maximum of 100 gives 25), and returns loading so a cancelled load can stop.
    */
   class ProgressListener implements SoundFile.ProgressCallback {
      public ProgressListener() {
      }

      @Override
      public boolean onProgress(double progress) {
         long now = System.currentTimeMillis();
         if (now - loadStartTime > 100L) {
            progressDialog.setProgress((int) (progressDialog.getMax() * progress));
            loadStartTime = now;
         }
         return loading;
      }
   }

   /**
    * Decodes the SoundFile off the UI thread. A null result means the file type is not supported,
    * and the message names the lower-cased last extension or says there is none: "Song.MP3" yields
    * "mp3". Each outcome first sends message 0 to close the dialog and then posts its UI task; if
    * loading was cancelled meanwhile, the activity finishes instead.
    */
   class LoadSoundFileThread extends Thread {
      public final SoundFile.ProgressCallback progressListener;

      public LoadSoundFileThread(SoundFile.ProgressCallback progressListener) {
         this.progressListener = progressListener;
      }

      @Override
      public void run() {
         try {
            soundFile = SoundFile.create(inputFile.getAbsolutePath(), this.progressListener);
            if (soundFile == null) {
               handler.sendEmptyMessage(0);
               String[] nameParts = inputFile.getName().toLowerCase(Locale.getDefault()).split("\\.");
               String errorMsg = nameParts.length < 2 ? getResources().getString(media.music.mp3player.musicplayer.R.string.no_extension_error) : (getResources().getString(media.music.mp3player.musicplayer.R.string.bad_extension_error) + " " + nameParts[nameParts.length - 1]);
               handler.post(new UnsupportedExtensionTask(errorMsg));
               return;
            }

            handler.sendEmptyMessage(0);
            if (loading) {
               handler.post(new RingtoneEditActivity.LoadSoundFileThread.LoadFinishedTask());
            } else {
               finish();
               return;
            }
         } catch (final Exception exception) {
            handler.sendEmptyMessage(0);
            handler.post(new RingtoneEditActivity.LoadSoundFileThread.LoadErrorTask(exception));
         }
      }

      class LoadErrorTask implements Runnable {
         public final Exception exception;

         public LoadErrorTask(Exception exception) {
            this.exception = exception;
         }

         @Override
         public void run() {
            RingtoneEditActivity.this.showErrorDialog("ReadError", getResources().getText(media.music.mp3player.musicplayer.R.string.read_error), this.exception);
         }
      }

      class UnsupportedExtensionTask implements Runnable {
         public final String message;

         public UnsupportedExtensionTask(String message) {
            this.message = message;
         }

         @Override
         public void run() {
            showErrorDialog("UnsupportedExtension", this.message, new Exception());
         }
      }

      class LoadFinishedTask implements Runnable {
         public LoadFinishedTask() {
         }

         @Override
         public void run() {
            reloadWaveform();
         }
      }
   }

   /**
    * Restores the zoom after a configuration change. Focusing the start marker sets a scroll
    * target on it; the zoom and density are then reapplied and the display refreshed.
    */
   class ZoomTask implements Runnable {
      public final int zoomLevel;

      public ZoomTask(int zoomLevel) {
         this.zoomLevel = zoomLevel;
      }

      @Override
      public void run() {
         startMarker.requestFocus();
         markerFocus(startMarker);
         waveformView.setZoomLevel(zoomLevel);
         waveformView.updateDensity(density);
         updateDisplay();
      }
   }

   public final void showAlertForResource(Exception exception, int messageResId) {
      this.showAlert(exception, this.getResources().getText(messageResId));
   }

   /**
    * A non-null exception selects the failure title and sets result code 0, while null selects the
    * success title. The alert can only be closed with OK, which goes to AlertOkClickListener.
    */
   public final void showAlert(Exception exception, CharSequence message) {
      CharSequence title;
      if (exception != null) {
         title = this.getResources().getText(media.music.mp3player.musicplayer.R.string.alert_title_failure);
         this.setResult(0, new Intent());
      } else {
         title = this.getResources().getText(media.music.mp3player.musicplayer.R.string.alert_title_success);
      }

      (new AlertDialog.Builder(this)).setTitle(title).setMessage(message).setPositiveButton(media.music.mp3player.musicplayer.R.string.ok, new AlertOkClickListener(this)).setCancelable(false).show();
   }

   /**
    * Returns the extension with its dot, such as ".mp3" for "a.b.mp3", or ".null" when the file
    * does not exist or its name has no dot.
    */
   public final String getFileExtension(File file) {
      return file.exists() && file.getName() != null && file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : ".null";
   }

   /**
    * Turns the pixel selection into frame ranges for rangeMode and starts SaveCutThread behind a
    * non-cancelable dialog. For a 60 s file with a selection from 10 s to 25 s: mode 0 keeps 10 to
    * 25 s and records 15 s; mode 1 keeps 0 to 10 s and 25 to 60 s for 45 s; mode 2 writes 0 to 25
    * s and then 10 to 60 s for 75 s. Only mode 0 rounds the duration; the others truncate.
    */
   public final void saveRingtone(CharSequence title) {
      String path = this.makeOutputPath(title, this.extension);
      // A null path means the sanitized title was empty or no free numbered name exists.
      if (path == null) {
         this.showAlertForResource(new Exception(), media.music.mp3player.musicplayer.R.string.no_unique_filename);
      } else {
         this.outputPath = path;
         double startSeconds = this.waveformView.pixelsToSeconds(startPos);
         double endSeconds = this.waveformView.pixelsToSeconds(endPos);
         int startFrame = 0;
         int endFrame = 0;
         int secondStartFrame = 0;
         int secondEndFrame = 0;
         int durationSeconds = 0;
         // A reversed selection collapses the start onto the end, giving a zero-length span.
         if (startSeconds > endSeconds) {
            startSeconds = endSeconds;
         }
         switch (this.rangeMode) {
            case 0:
               startFrame = this.waveformView.secondsToFrames(startSeconds);
               endFrame = this.waveformView.secondsToFrames(endSeconds);
               durationSeconds = (int) (endSeconds - startSeconds + 0.5D);
               break;
            case 1:
               double totalSeconds = this.waveformView.pixelsToSeconds(this.maxPosition);
               startFrame = this.waveformView.secondsToFrames(0.0D);
               endFrame = this.waveformView.secondsToFrames(startSeconds);
               secondStartFrame = this.waveformView.secondsToFrames(endSeconds);
               secondEndFrame = this.waveformView.secondsToFrames(totalSeconds);
               durationSeconds = (int) (totalSeconds - (endSeconds - startSeconds));
               break;
            case 2:
               double fullSeconds = this.waveformView.pixelsToSeconds(this.maxPosition);
               startFrame = this.waveformView.secondsToFrames(0.0D);
               endFrame = this.waveformView.secondsToFrames(endSeconds);
               secondStartFrame = this.waveformView.secondsToFrames(startSeconds);
               secondEndFrame = this.waveformView.secondsToFrames(fullSeconds);
               durationSeconds = (int) (fullSeconds + (endSeconds - startSeconds));
               break;
            default:
               break;
         }
         progressDialog = new ProgressDialog(this);
         this.progressDialog.setProgressStyle(0);
         this.progressDialog.setTitle(media.music.mp3player.musicplayer.R.string.progress_dialog_saving);
         this.progressDialog.setIndeterminate(true);
         this.progressDialog.setCancelable(false);
         this.progressDialog.show();
         (new RingtoneEditActivity.SaveCutThread(this.rangeMode, path, startFrame, endFrame, secondStartFrame, secondEndFrame, title, durationSeconds)).start();
      }
   }

   /**
    * Runs on the UI thread after writing. Outputs of 512 bytes or less are deleted and reported as
    * too small. Otherwise the file is registered in MediaStore with the artist and album from the
    * intent extras and type flags from fileType, the row is updated again by path, and a success
    * count is stored. If an interstitial is loaded, it is shown and the method returns before the
    * broadcast, result and toast below.
    */
   public final void finishSaving(CharSequence title, String path, File file, int durationSeconds) {
      if (file.length() <= 512L) {
         file.delete();
         (new AlertDialog.Builder(this)).setTitle(media.music.mp3player.musicplayer.R.string.alert_title_failure).setMessage(media.music.mp3player.musicplayer.R.string.too_small_error).setPositiveButton(media.music.mp3player.musicplayer.R.string.ok, null).setCancelable(false).show();
      } else {
         long length = file.length();
         String artistName = this.getIntent().getExtras().getString("artist_name");
         long albumId = this.getIntent().getExtras().getLong("album_id");
         ContentValues values = new ContentValues();
         values.put("_data", path);
         values.put("title", title.toString());
         values.put("_size", length);
         values.put("mime_type", "audio/mpeg");
         values.put("artist", artistName);
         values.put("album_id", albumId);
         // MediaStore duration is in milliseconds, so 15 s is stored as 15000.
         values.put("duration", durationSeconds * 1000);
         values.put("is_ringtone", this.fileType == 3);
         values.put("is_notification", this.fileType == 2);
         values.put("is_alarm", this.fileType == 1);
         values.put("is_music", this.fileType == 0);
         Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
         Uri newUri = this.getContentResolver().insert(contentUri, values);
         if (newUri != null) {
            this.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{path});
         }

         this.setResult(-1, (new Intent()).setData(newUri));

         SharedPreferences editPreferences = this.getPreferences(Activity.MODE_PRIVATE);
         int success_count = editPreferences.getInt("success_count", 0);
         SharedPreferences.Editor edit = editPreferences.edit();
         edit.putInt("success_count", ++success_count);
         edit.commit();

         if (AppUtils.adsEnabled) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
               interstitialAd.show();
               return ;
            }
         }

         Intent intent = new Intent("com.music.mp3player.musicplayer.CUT_FILE");
         sendBroadcast(intent);
         Intent intent2 = new Intent();
         intent2.putExtra("result", this.outputPath);
         // Replaces the result set above; callers receive the saved path under "result".
         this.setResult(Activity.RESULT_OK, intent2);

         Toast.makeText(this, media.music.mp3player.musicplayer.R.string.save_success_message, Toast.LENGTH_SHORT).show();
         this.closeActivity();
      }
   }

   /**
    * The dialog always uses the failure title and shows the given message; it can only be closed
    * with OK, which is handled by ErrorOkClickListener.
    */
   public final void showErrorDialog(CharSequence title, CharSequence message, Exception exception) {
      new AlertDialog.Builder(this)
              .setTitle(media.music.mp3player.musicplayer.R.string.alert_title_failure)
              .setMessage(message)
              .setPositiveButton(media.music.mp3player.musicplayer.R.string.ok, new ErrorOkClickListener(this))
              .setCancelable(false)
              .show();
   }

   /**
    * Reads the _data column of the first row for a content URI, and returns null when the query
    * yields no rows.
    */
   public final String getPathFromUri(Uri uri) {
      Cursor cursor = this.getContentResolver().query(uri, null, "", null, null);
      try {
         if (cursor.getCount() == 0) {
            return null;
         } else {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
         }
      } finally {
         cursor.close();
      }
   }

   /**
    * Creates the output folder, then tries name, name_1 and so on up to name_99, returning the
    * first path that cannot be opened for reading. Title "Song" with ".mp3" gives dir/Song.mp3, or
    * dir/Song_1.mp3 if that already exists. Returns null for an empty sanitized name or when all
    * 100 candidates open.
    */
   public final String makeOutputPath(CharSequence title, String extension) {
      String directory = getCutFileDirectory(this);
      (new File(directory)).mkdirs();

      String fileName = AppUtils.sanitizeFileName(title.toString());
      if (AppUtils.isEmptyName(fileName))
         return null;

      // Try numbered names until one does not exist yet
      for (int index = 0; index < 100; ++index) {
         String candidate = ""; // Output file

         if (index > 0) {
            candidate = directory + '/' + fileName + '_' + index + extension;
         } else {
            candidate = directory + '/' + fileName + extension;
         }

         try {
            // Opening for reading needs an existing file, so success means the name is taken; any
            // exception ends the search with this candidate.
            RandomAccessFile existing = new RandomAccessFile(new File(candidate), "r");
            try {
               existing.close();
            } catch (IOException closeException) {
               // The candidate exists either way; move on to the next name.
            }
         } catch (Exception e) {
            return candidate;
         }
      }
      return null;
   }

   /**
    * Folder chosen in the "location_cut_file" preference, defaulting to the external storage root
    * plus the configured folder name.
    */
   public static String getCutFileDirectory(Context context) {
      String storageRoot = Environment.getExternalStorageDirectory().toString();
      String folderName = context.getResources().getString(media.music.mp3player.musicplayer.R.string.file_path);
      return context.getSharedPreferences("cutfile_preference", 0).getString("location_cut_file", storageRoot + "/" + folderName);
   }

   /**
    * Writes the cut on a background thread with the SoundFile method for the mode, passing each
    * range as a start frame and a frame count. The written file is then decoded again with a
    * callback that never cancels, so a failure in either writing or decoding reaches the catch. In
    * both outcomes, message 0 closes the dialog before the result task is posted.
    */
   class SaveCutThread extends Thread {
      public final CharSequence title;
      public final int mode;
      public final String outputPath;
      public final int startFrame;
      public final int endFrame;
      public final int durationSeconds;
      public final int secondStartFrame;
      public final int secondEndFrame;

      public SaveCutThread(int mode, String outputPath, int startFrame, int endFrame, int secondStartFrame, int secondEndFrame, CharSequence title, int durationSeconds) {
         this.outputPath = outputPath;
         this.startFrame = startFrame;
         this.endFrame = endFrame;
         this.title = title;
         this.durationSeconds = durationSeconds;
         this.secondStartFrame = secondStartFrame;
         this.secondEndFrame = secondEndFrame;
         this.mode = mode;
      }

      @Override
      public void run() {
         File outFile = new File(this.outputPath);

         try {
            switch (this.mode) {
               case 0:
                  RingtoneEditActivity.this.soundFile.writeFile(outFile, this.startFrame, this.endFrame - this.startFrame);
                  break;
               case 1:
                  soundFile.writeFileSkippingSelection(outFile, this.startFrame, this.endFrame - this.startFrame, this.secondStartFrame, this.secondEndFrame - this.secondStartFrame);
                  break;
               case 2:
                  soundFile.writeFileRepeatingSelection(outFile, this.startFrame, this.endFrame - this.startFrame, this.secondStartFrame, this.secondEndFrame - this.secondStartFrame);
                  break;
               default:
                  break;
            }

            SoundFile.create(outputPath, new AlwaysContinueListener());
            handler.sendEmptyMessage(0);
            handler.post(new RingtoneEditActivity.SaveCutThread.SaveSuccessTask(outFile));
         } catch (Exception exception) {
            handler.sendEmptyMessage(0);
            Exception reportedException;
            CharSequence message;
            // Out-of-space is recognised by the exception message and reported with its own text
            // and no exception; other failures use the generic write error.
            if ("No space left on device".equals(exception.getMessage())) {
               reportedException = null;
               message = getResources().getText(media.music.mp3player.musicplayer.R.string.no_space_error);
            } else {
               reportedException = exception;
               message = getResources().getText(media.music.mp3player.musicplayer.R.string.write_error);
            }

            handler.post(new RingtoneEditActivity.SaveCutThread.SaveErrorTask(message, reportedException));
         }
      }

      class SaveSuccessTask implements Runnable {
         public final File file;

         public SaveSuccessTask(File file) {
            this.file = file;
         }

         @Override
         public void run() {
            // Any throwable from finishSaving is printed here instead of propagating out of the
            // posted task.
            try {
               RingtoneEditActivity.this.finishSaving(SaveCutThread.this.title, SaveCutThread.this.outputPath, this.file, SaveCutThread.this.durationSeconds);
            } catch (Throwable thr) {
               thr.printStackTrace();
            }
         }
      }

      class SaveErrorTask implements Runnable {
         public final CharSequence message;
         public final Exception exception;

         public SaveErrorTask(CharSequence message, Exception exception) {
            this.message = message;
            this.exception = exception;
         }

         @Override
         public void run() {
            RingtoneEditActivity.this.showErrorDialog("WriteError", this.message, this.exception);
         }
      }

      class AlwaysContinueListener implements SoundFile.ProgressCallback {
         public AlwaysContinueListener() {
         }

         @Override
         public boolean onProgress(double progress) {
            return true;
         }
      }
   }
}
