/*
 * Base screen for configuring a home-screen widget. It shows a subclass's widget layout as a
 * click-proof preview whose background is a blurred gradient in the current theme colours. The
 * user sets background opacity with a seek bar and can round the corners. OK stores those two
 * choices for the widget id and returns RESULT_OK. Subclasses supply the layout, preview size and
 * corner radius, plus the update step. onCreate must run before any listener fires, because it
 * creates the drawable and background view that every re-blur uses.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import db.BlurBitmapUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.WidgetBlur;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import app.widget.WidgetBlurStore;

import app.theme.ColorTheme;
import app.theme.ThemeManager2;

/**
 * This Activity is responsible for configuring the widget.
 * <p>
 * The Activity shows a blurred preview of the widget
 * and a seekbar to control the alpha of its background
 */

public abstract class DialogBlurActivity extends BaseActivity {

    @BindView(R.id.mp_sb_overlay)
    SeekBar sbOverlay;

    @BindView(R.id.mp_ckEnableRound)
    CheckBox ckEnableRound;

    @BindView(R.id.mp_fl_prev_container)
    FrameLayout flPrevContainer;

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID. It is
     * both the key saved to WidgetBlurStore and the id returned to the host.
     */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Set to this activity in onCreate. Subclasses pass it to their broadcasts.
     */
    protected Context context;

    /**
     * Background alpha fraction from 0 to 1. onCreate resets it to 0.5, and the seek bar later
     * sets it to progress / 100. For example, progress 37 gives 0.37 and an alpha of round(94.35)
     * = 94.
     */
    private float opacity = 1;

    /**
     * Theme gradient whose corner radius and alpha are changed in place before every re-blur, so
     * it must exist before any listener runs.
     */
    private GradientDrawable roundedDrawable;

    private ImageView backgroundView;

    /**
     * Starts false, so the preview starts with square corners and the checkbox unchecked.
     */
    private boolean roundEnabled = false;

    @Override
    public void onBackPressed() {
        // back is ignored; the dialog is closed through the OK button
    }

    /**
     * Called when the user confirms the dialog.
     * Save widget configuration and finish activity with result ok
     */
    public void saveAndFinish() {
        // Stores opacity and rounding under appWidgetId before the result is set and the activity
        // finishes.
        WidgetBlurStore.getInstance()
                       .saveBlur(this, new WidgetBlur(appWidgetId, opacity, roundEnabled));

        DebugLog.loge("mAppWidgetId: " + appWidgetId);
        DebugLog.loge("opacity: " + opacity);

        // The host keeps a newly placed widget only when configuration ends with RESULT_OK
        // carrying the same EXTRA_APPWIDGET_ID.
        Intent result = new Intent();
        result.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Preview width and height and corner radius, in dp
     */
    protected int[] getPreviewDimensions() {
        // Index 2 is the only entry passed through convertDPtoPixel. Entries 0 and 1 go to
        // createBlurredBitmap as given.
        return new int[]{200, 50, 4};
    }

    /**
     * The inflated layout must contain mp_msg_no_selected_song, mp_iv_background and
     * mp_rl_control_music, or onCreate fails on a null view.
     */
    protected abstract int getLayoutResId();

    @OnCheckedChanged(R.id.mp_ckEnableRound)
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.roundEnabled = b;
        if (b) {
            roundedDrawable.setCornerRadius(
                    UtilsLib.convertDPtoPixel(context, getPreviewDimensions()[2]));
        } else {
            roundedDrawable.setCornerRadius(0);
        }
        // Alpha is reapplied and the bitmap rebuilt, so the preview reflects both the current
        // opacity and the new corner shape.
        roundedDrawable.setAlpha(Math.round(255 * opacity));
        backgroundView.setImageBitmap(
                BlurBitmapUtils.createBlurredBitmap(
                        this,
                        getPreviewDimensions()[0],
                        getPreviewDimensions()[1],
                        roundedDrawable));
    }

    @OnClick(R.id.mp_btn_ok)
    public void onClickOk() {
        //schedule a widget update, binding the service first if it is not running
        if(media.music.mp3player.musicplayer.pservices.MusicPlayerManager.service == null) {
            // When no service is bound, scheduleUpdate waits for onServiceConnected, while
            // saveAndFinish below still runs at once. So the update may be posted after the
            // activity has finished.
            media.music.mp3player.musicplayer.pservices.MusicPlayerManager
                    .bindService(this, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                            scheduleUpdate();

                        }

                        @Override
                        public void onServiceDisconnected(ComponentName componentName) {

                        }
                    });
        } else {
            scheduleUpdate();
        }

        // In both branches this runs before the 50 ms-delayed broadcasts are sent.
        saveAndFinish();
    }

    @SuppressWarnings("RedundantCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mp_blur_widget);
        context = this;
        // Binding must follow setContentView because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);

        // The checkbox is already unchecked, so no change callback fires here. A callback would
        // fail because roundedDrawable is still null.
        ckEnableRound.setChecked(this.roundEnabled);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId =
                    extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                  AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Progress is set before the listener is attached, so no callback runs, and opacity is set
        // by hand to the same 50 / 100 = 0.5.
        sbOverlay.setMax(100);
        sbOverlay.setProgress(50);
        opacity = .5f;

        // Clears the container before the preview is added, so only the new preview and overlay
        // remain in it.
        flPrevContainer.removeAllViews();
        View previewView;
        previewView = LayoutInflater.from(this)
                                    .inflate(getLayoutResId(), flPrevContainer, false);

        flPrevContainer
                .addView(previewView, new FrameLayout.LayoutParams(-1, -1));

        // Added after the preview, the overlay sits on top of it and fills the container by
        // FrameLayout's default params, taking every click.
        View viewOverlay = new View(this);
        flPrevContainer.addView(viewOverlay);
        viewOverlay.setOnClickListener(v -> DialogBlurActivity.onPreviewClick(v));

        View tvName = previewView.findViewById(R.id.mp_msg_no_selected_song);
        backgroundView = (ImageView) previewView.findViewById(R.id.mp_iv_background);
        View rlControlMusic = previewView.findViewById(R.id.mp_rl_control_music);

        // Hides the empty-state message and shows the controls, so the preview looks like a widget
        // with a song loaded.
        tvName.setVisibility(View.GONE);
        rlControlMusic.setVisibility(View.VISIBLE);

        // The gradient runs top to bottom from the theme's primary colour to its main colour.
        ColorTheme theme = ThemeManager2.getInstance().getSelectedTheme();
        roundedDrawable = MusicUtils.createVerticalGradient(context,
                                                                 theme.primaryColor,
                                                                 theme.mainColor);

        if (roundEnabled) {
            roundedDrawable
                    .setCornerRadius(UtilsLib.convertDPtoPixel(context, getPreviewDimensions()[2]));
        } else {
            roundedDrawable.setCornerRadius(0);
        }

        // At the starting opacity, 255 × 0.5 = 127.5, which rounds to alpha 128.
        roundedDrawable.setAlpha(Math.round(255 * opacity));
        backgroundView.setImageBitmap(
                BlurBitmapUtils.createBlurredBitmap(
                        this,
                        getPreviewDimensions()[0],
                        getPreviewDimensions()[1],
                        roundedDrawable));

        sbOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The float cast matters: with integer division every progress below 100 would
                // give 0.
                opacity = (float) i / (float) 100;
                roundedDrawable.setAlpha(Math.round(255 * opacity));
                backgroundView.setImageBitmap(
                        BlurBitmapUtils.createBlurredBitmap(
                                DialogBlurActivity.this,
                                getPreviewDimensions()[0],
                                getPreviewDimensions()[1],
                                roundedDrawable));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private static void onPreviewClick(View v) {
        // the overlay swallows clicks so the preview stays inert
    }

    /**
     * Default no-op. A subclass that does not override it only saves and finishes on OK, without
     * asking any widget to redraw.
     */
    protected void scheduleUpdate() {

    }
}
