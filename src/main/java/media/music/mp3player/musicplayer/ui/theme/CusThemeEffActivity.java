/*
 * Lets the user build a custom theme from a picture. It loads the image named by the launching
 * intent, or in edit mode the saved original of an existing custom theme, blurs it off the main
 * thread and shows it behind a live preview of tabs, a song list and a mini player coloured by the
 * chosen preset. The alpha seek bar changes only the preview view's opacity, while the blur seek
 * bar schedules a delayed re-blur on a single-thread executor; both the load task and the re-blur
 * write into blurredBitmap. The accept button composites that bitmap with the chosen alpha, writes
 * it as a PNG, records it in preferences and registers a new ColorTheme before finishing. onCreate
 * must resolve backgroundFile and themeId before init() runs, because init starts the loading task
 * from that file.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.prefs.AppPreferences;
import app.theme.ColorTheme;
import app.theme.ThemeManager2;
import app.ui.MusicUtils;
import app.ui.ScreenUtils;
import app.ui.playlist.StackBlurTask;

import com.utility.SharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import androidx.palette.graphics.Palette;

public class CusThemeEffActivity extends BaseActivity
    implements ColorThemeAdapter.OnThemeSelectedListener {

  @BindView(R.id.mp_toolbar)
  Toolbar toolbarChangeTheme;
  @BindView(R.id.sb_alpha)
  SeekBar sbAlpha;
  @BindView(R.id.sb_blur)
  SeekBar sbBlur;
  @BindView(R.id.mp_container)
  ViewGroup mainContainer;
  @BindView(R.id.mp_fl_preview_root_container)
  ViewGroup rootContainer;
  @BindView(R.id.mp_preview_container)
  View bgContainer;
  @BindView(R.id.mp_preview_img_bg)
  ImageView imgBg;
  @BindView(R.id.mp_rv_theme_prev_tabs)
  RecyclerView rvPrevTabs;
  @BindView(R.id.mp_preview_rv_list_song)
  RecyclerView rvPrevListSong;
  @BindView(R.id.mp_rv_themes)
  RecyclerView rvThemes;
  @BindView(R.id.mp_ib_song_search)
  ImageView icSearch;
  @BindView(R.id.mp_prev_iv_shuffle)
  ImageView icShuffle;
  @BindView(R.id.mp_prev_iv_sort)
  ImageView icSort;
  @BindView(R.id.mp_txt_search_title)
  TextView tvSearch;

  @BindView(R.id.mp_ll_player_main)
  View bgPlayer;
  @BindView(R.id.mp_player_progress_active)
  View progress;
  @BindView(R.id.mp_player_progress_inactive)
  View bgProgress;
  @BindView(R.id.mp_tv_playing_song_title)
  TextView tvPlayerTitle;
  @BindView(R.id.mp_tv_playing_song_author)
  TextView tvPlayerArtist;
  @BindView(R.id.mp_prev_ic_pre)
  ImageView icPlayerPre;
  @BindView(R.id.mp_prev_ic_play)
  ImageView icPlayerPlay;
  @BindView(R.id.mp_prev_ic_next)
  ImageView icPlayerNext;
  @BindView(R.id.mp_iv_queue_playing)
  ImageView icPlayerList;
  @BindView(R.id.mp_tv_current_per_total)
  TextView tvPlayerList;

  /**
   * Decoded, unblurred picture, kept so each later blur starts from the original pixels rather
   * than from an already blurred copy.
   */
  private Bitmap sourceBitmap;
  /**
   * Image currently shown in the preview and used by the accept button; it stays null until
   * LoadBackgroundTask delivers its result.
   */
  private Bitmap blurredBitmap;
  /**
   * Most recently scheduled re-blur; each new blur seek change cancels it before replacing it.
   */
  private BlurTask blurTask;
  private ScheduledExecutorService blurExecutor;
  private File backgroundFile;
  /**
   * Replaced in onCreate by a name derived from themeId, or in edit mode by the OUT_FILE_NAME
   * extra.
   */
  private String outFileName = "a";
  /**
   * One more than the number of saved custom themes, or 1 when none are saved; for example, two
   * saved themes give 3.
   */
  private int themeId = 0;
  private ColorTheme currentTheme;
  /**
   * Set when there is no INPUT_FILE and INPUT_FILE_EDIT is 1; the original picture is then not
   * moved and the theme is not added to preferences again.
   */
  private boolean editMode = false;
  /**
   * Range 0..255, where 0 leaves the image fully opaque and 255 makes it fully transparent.
   */
  int alphaProgress = 0;
  int blurProgress = 0;
  /**
   * Position of the chosen preset, stored alongside the custom theme on accept.
   */
  private int selectedIndex = 0;

  private ColorThemeAdapter colorThemeAdapter;
  private PrevTabsAdapter prevTabsAdapter;
  private ThemePreviewSongAdapter previewSongAdapter;

  ///////////// EVENT

  @Override
  public void onThemeChosen(ColorTheme theme, int pos) {
    // applyTheme only hands new colours to the adapters, so the refresh is what makes the visible
    // rows rebind with them.
    selectedIndex = pos;
    applyTheme(theme);
    refreshAdapters();
  }

  @OnClick(R.id.mp_iv_bt_accept)
  public void btActionClick() {

    // Declared outside the try block so the catch block can close the stream if compressing fails.
    FileOutputStream out = null;

    try {
      Bitmap decodedBitmap;

      // At alpha 0 the blurred image is saved unchanged. Otherwise it is drawn onto a new
      // transparent ARGB bitmap with paint alpha 255 - progress; for example, 125 gives 130, about
      // 51% opacity, which matches the preview.
      if (alphaProgress == 0) {
        decodedBitmap = blurredBitmap;
      } else {
        decodedBitmap =
            Bitmap.createBitmap(
                blurredBitmap.getWidth(), blurredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(decodedBitmap);
        Paint paint = new Paint();
        // Reads the seek bar itself; its listener keeps alphaProgress equal to this value.
        paint.setAlpha(255 - sbAlpha.getProgress());
        canvas.drawBitmap(blurredBitmap, 0, 0, paint);
      }

      String filePath = MusicUtils.getCustomThemePath(outFileName);
      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
      out = new FileOutputStream(filePath);// override output file
      // PNG keeps the alpha channel produced above, and the quality argument has no effect for
      // this lossless format.
      decodedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();

      // For a new theme, the unblurred picture is moved to the original path for this name, which
      // is the file edit mode later reloads.
      if (!editMode) {
        String originalSaveName = MusicUtils.getCustomThemeOriginalPath(outFileName);
        File originalFile = new File(originalSaveName);
        originalFile.delete();
        backgroundFile.renameTo(originalFile);
        AppPreferences.addCustomTheme(BaseApplication.instance, themeId, selectedIndex);
      }

      AppPreferences.setCustomThemeEffectAlpha(this, sbAlpha.getProgress());
      AppPreferences.setCustomThemeEffectBlur(this, sbBlur.getProgress());

      // Colour extraction finishes asynchronously, after this method has already finished the
      // activity.
      saveVibrantColor(decodedBitmap);

      ColorTheme customTheme =
          new ColorTheme(
              themeId,
              1,
              0,
              currentTheme.primaryColor,
              currentTheme.mainColor,
              currentTheme.textColor,
              currentTheme.accentColor,
              currentTheme.styleRes);

      // The new theme goes to the front of the theme manager's list.
      ThemeManager2.getInstance().insertTheme(0, customTheme);

      // The caller receives the new theme's id under this key.
      Intent result = new Intent();
      result.putExtra("MP_KEY_NEW_CUSTOM_THEME_TO_ADD", themeId);
      setResult(Activity.RESULT_OK, result);

    } catch (Exception e) {
      MusicUtils.showToast(this, "An error occurred, please try again later", "cteact1");
      try {
        if (out != null) {
          out.close();
        }
      } catch (Exception e2) {

      }
    }
    // Runs on both the success path and the error path.
    finish();
  }

  @OnClick(R.id.mp_tv_change_picture)
  public void changePicClick() {
    // Plain result code 1000 with no data, distinct from RESULT_OK, so the caller can tell that a
    // new picture is wanted.
    setResult(1000);
    finish();
  }

  /////////// BACKGROUND CLASS

  private class LoadBackgroundTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Runs on a worker thread. It stores the decoded picture for later re-blurs and returns a
     * blurred copy at blurProgress, which init sets to 50 before starting the task. Returns null
     * when the file cannot be decoded.
     */
    @Override
    protected Bitmap doInBackground(String... urls) {
      sourceBitmap = BitmapFactory.decodeFile(urls[0]);
      if (sourceBitmap == null) {
        return null;
      }
      return StackBlurTask.blur(sourceBitmap, progressToBlurRadius(blurProgress), 15);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

      // The activity may have been closed while decoding; its views must not be touched then.
      if (isFinishingOrDestroyed()) {
        return;
      }

      if (bitmap == null) {
        MusicUtils.showToast(
            CusThemeEffActivity.this,
            "An error occurred, please try again later",
            "cteact2");
        finish();
        return;
      }

      blurredBitmap = bitmap;
      imgBg.setImageBitmap(blurredBitmap);
    }
  }

  /**
   * Scheduled 100 ms after each blur seek change. The cancel flag is checked only when run starts,
   * so a blur already in progress still completes and posts its result.
   */
  private class BlurTask implements Runnable {

    private boolean cancelled = false;

    @Override
    public void run() {
      if (cancelled) {
        Log.d("themeeffect", "cancel blur task");
        return;
      }

      // Reads blurProgress when the task runs rather than when it was scheduled, so it uses the
      // latest slider value.
      Bitmap bitmap = StackBlurTask.blur(sourceBitmap, progressToBlurRadius(blurProgress), 15);
      if (bitmap != null) {
        // The ImageView may only be changed on the UI thread.
        runOnUiThread(() -> showBlurred(bitmap));
      }
    }

    public void cancel() {
      cancelled = true;
    }

    private void showBlurred(Bitmap bitmap) {
      blurredBitmap = bitmap;
      imgBg.setImageBitmap(bitmap);
    }
  }

  /////////// OVERRIDE
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Path of the newly chosen picture. If it is absent or blank, the launch counts as an edit
      // only when INPUT_FILE_EDIT is 1; otherwise the activity closes.
      String filePath = getIntent().getStringExtra("INPUT_FILE");
      if (filePath == null || filePath.trim().isEmpty()) {
        int editPos = getIntent().getIntExtra("INPUT_FILE_EDIT", 0);
        if (editPos != 1) {
          finish();
          return;
        } else {
          editMode = true;
        }
      }

      // Computed in edit mode as well; there it is used only for the saved theme and the returned
      // id, because the file name comes from the intent.
      themeId = 1;
      String[] customThemes = AppPreferences.getCustomThemes(BaseApplication.instance);
      if (customThemes != null) {
        themeId = customThemes.length + 1;
      }

      outFileName = MusicUtils.getCustomThemeName(themeId);

      if (editMode) {
        outFileName = getIntent().getStringExtra("OUT_FILE_NAME");
        String originalFileName = MusicUtils.getCustomThemeOriginalPath(outFileName);
        backgroundFile = new File(originalFileName);
      } else {
        backgroundFile = new File(filePath);
      }

      // Closes before any layout is set when the picture file is missing.
      if (!backgroundFile.exists()) {
        finish();
        return;
      }
    } catch (Exception ex) {
      finish();
      return;
    }

    // Views must be bound before init() uses them.
    setContentView(R.layout.activity_mp_custom_theme_effect);
    ButterKnife.bind(this);

    // One thread, so blurs run one after another in scheduled order.
    blurExecutor = Executors.newScheduledThreadPool(1);
    init();
  }

  @Override
  protected void onDestroy() {
    // Cancels any pending blur, and shutdownNow interrupts a running task and drops queued ones so
    // no result posts to a destroyed activity.
    if (blurTask != null) {
      blurTask.cancel();
      blurTask = null;
    }
    if (blurExecutor != null) {
      blurExecutor.shutdownNow();
      blurExecutor = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  ///////////// METHOD

  private void init() {
    setSupportActionBar(toolbarChangeTheme);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    applyThemeBackground(mainContainer);

    colorThemeAdapter = new ColorThemeAdapter(this, ThemeManager2.getInstance().getPresetThemes(), this);
    rvThemes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

    prevTabsAdapter = new PrevTabsAdapter(this);
    rvPrevTabs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

    List<Song> songList = DatabaseManager.getInstance().getDaoHelper().getSongList(30);
    previewSongAdapter = new ThemePreviewSongAdapter(this, songList);
    rvPrevListSong.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    tvPlayerTitle.setText(getString(R.string.mp_playing_song_txt));
    tvPlayerArtist.setText(getString(R.string.mp_artist));

    // Must come after all three adapters exist, because it calls setters on them, and before
    // setAdapter so the first bind already uses the preset colours.
    applyTheme(colorThemeAdapter.getSelectedTheme());

    rvPrevTabs.setAdapter(prevTabsAdapter);
    rvPrevListSong.setAdapter(previewSongAdapter);
    rvThemes.setAdapter(colorThemeAdapter);

    // Set before the listener is attached, so the initial value does not fire it; the line below
    // applies the starting opacity directly, 130/255 ≈ 0.51.
    sbAlpha.setMax(255);
    alphaProgress = 125;
    sbAlpha.setProgress(alphaProgress);
    imgBg.setAlpha(alphaToImageAlpha(alphaProgress));

    sbAlpha.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same formula as alphaToImageAlpha; the saved PNG later uses 255 - progress as its
            // paint alpha.
            imgBg.setAlpha((255 - progress) / 255f);
            alphaProgress = progress;
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    sbBlur.setMax(100);
    blurProgress = 50;
    // The listener is attached afterwards, so this value schedules no blur; LoadBackgroundTask
    // performs the first blur at this value.
    sbBlur.setProgress(blurProgress);

    sbBlur.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Rapid slider moves cancel each other's pending tasks, so typically only the last
            // change within 100 ms actually blurs.
            if (blurTask != null) {
              blurTask.cancel();
            }
            blurProgress = progress;
            blurTask = new BlurTask();
            blurExecutor.schedule(blurTask, 100, TimeUnit.MILLISECONDS);
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    tintSeekBar(sbAlpha);
    tintSeekBar(sbBlur);

    ViewGroup.LayoutParams layoutParams = rootContainer.getLayoutParams();
    // Sizes the preview to 60% of the screen in each direction; for example, a 2000 px tall screen
    // gives 1200 px.
    layoutParams.height = ScreenUtils.getScreenHeight(this) * 60 / 100;
    layoutParams.width = ScreenUtils.getScreenWidth(this) * 60 / 100;

    new LoadBackgroundTask().execute(backgroundFile.getAbsolutePath());
  }

  /**
   * Maps 100 to 0.1 and 1..99 to (100 - p) / 100; for example, 50 gives 0.5 and 99 gives 0.01.
   * Zero or negative input gives 0.
   */
  private float progressToBlurRadius(float progress) {
    if (progress == 100) {
      return 0.1f;
    } else if (progress > 0) {
      return (100 - progress) / 100f;
    }
    return 0;
  }

  /**
   * Maps 0 to 1.0 (opaque) and 255 to 0.0 (invisible), so 125 gives about 0.51.
   */
  private float alphaToImageAlpha(float progress) {
    return (255 - progress) / 255f;
  }

  private void applyTheme(ColorTheme theme) {

    currentTheme = theme;

    // A standalone Theme built from the preset's style, so attributes resolve to that preset's
    // values rather than to the activity's own theme.
    Resources.Theme theme1 = getResources().newTheme();
    theme1.applyStyle(theme.styleRes, true);

    // Some attributes resolve to colour resource ids that ContextCompat turns into colours; the
    // others use the data that resolveThemeData returns directly.
    int tabMainColorSelected =
        ContextCompat.getColor(
            this, MusicUtils.resolveThemeResId(theme1, R.attr.home_tab_select_color));
    int tabMainColorLineSelected =
        MusicUtils.resolveThemeData(theme1, R.attr.home_tab_line_unselect_color);
    int tabMainColorUnSelect =
        MusicUtils.resolveThemeData(theme1, R.attr.home_tab_unselect_color);

    prevTabsAdapter.setSelectedTextColor(tabMainColorSelected);
    prevTabsAdapter.setLineColor(tabMainColorSelected);
    prevTabsAdapter.setBackgroundColor(tabMainColorLineSelected);
    prevTabsAdapter.setUnselectedTextColor(tabMainColorUnSelect);

    int textMainColor =
        MusicUtils.resolveThemeData(theme1, R.attr.home_text_main_color);
    int textSubColor =
        MusicUtils.resolveThemeData(theme1, R.attr.home_text_second_color);
    int tintColor = MusicUtils.resolveThemeData(theme1, R.attr.home_button_color);
    int playerTintColor =
        ContextCompat.getColor(
            this, MusicUtils.resolveThemeResId(theme1, R.attr.home_accent_color));

    previewSongAdapter.setTitleColor(textMainColor);
    previewSongAdapter.setArtistColor(textSubColor);
    previewSongAdapter.setPlayingTitleColor(textSubColor);
    previewSongAdapter.setMoreIconColor(tintColor);

    int prevContainerColor =
        ContextCompat.getColor(
            this, MusicUtils.resolveThemeResId(theme1, R.attr.toolbar_bg_color));
    rvPrevTabs.setBackgroundColor(prevContainerColor);

    int prevPlayerContainerColor =
        MusicUtils.resolveThemeData(theme1, R.attr.home_bottom_player_bg_color);
    bgPlayer.setBackgroundColor(prevPlayerContainerColor);

    icSearch.setColorFilter(tintColor);
    icSort.setColorFilter(tintColor);
    tvSearch.setTextColor(textSubColor);

    tvPlayerArtist.setTextColor(textSubColor);
    tvPlayerTitle.setTextColor(textMainColor);

    tvPlayerList.setTextColor(playerTintColor);
    icPlayerPlay.setColorFilter(playerTintColor);
    icPlayerList.setColorFilter(playerTintColor);

    progress.setBackgroundColor(playerTintColor);

    bgProgress.setBackgroundColor(
        MusicUtils.resolveThemeData(theme1, R.attr.bottom_progress_bg_color));
  }

  private void refreshAdapters() {
    prevTabsAdapter.notifyDataSetChanged();
    previewSongAdapter.notifyDataSetChanged();
    colorThemeAdapter.notifyDataSetChanged();
  }

  /**
   * Tints with the accent of the activity's own theme, not the previewed preset. The progress
   * drawable must be a LayerDrawable with at least three layers.
   */
  private void tintSeekBar(SeekBar seekBar) {
    int tintColor =
        ContextCompat.getColor(
            this, MusicUtils.getThemeAttrResId(this, R.attr.home_accent_color));
    LayerDrawable progress = (LayerDrawable) seekBar.getProgressDrawable();
    Drawable progressDrawable = progress.getDrawable(2);
    progressDrawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
    seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
  }

  // save vibrant color in background
  public void saveVibrantColor(Bitmap temp1) {
    Palette.from(temp1)
        .generate(
            new Palette.PaletteAsyncListener() {
              @Override
              public void onGenerated(Palette p) {
                int color =
                    p.getVibrantColor(
                        ContextCompat.getColor(
                            BaseApplication.instance, R.color.custom_menu_bg_color));

                SharedPreference.setInt(
                    BaseApplication.instance, "MP_CUSTOM_THEME_VIBRANT_COLOR", color);
              }
            });
  }
}
