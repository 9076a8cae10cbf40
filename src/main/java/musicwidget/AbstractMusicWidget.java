/*
 * Base for the music player's home-screen widgets. Subclasses supply the layout, row count,
 * background dimensions and the drawing in updateWidget. This class wires clicks to MusicMPService
 * actions, draws each widget's blurred theme background and stores the host's maximum height per
 * row count in SharedPreference. onUpdate builds the views and broadcasts an update request,
 * onReceive redraws one widget's background, and notifyChange lets the service redraw on player
 * events. The height checks read the stored values, and postRefresh and cancelPendingRefresh keep
 * isUpdating in step with a delayed refresh on a Handler.
 */
package musicwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import db.BlurBitmapUtils;
import app.theme.DrawableUtils;

import app.media.PendingIntentFactory;
import app.prefs.AppPreferences;
import app.theme.ColorTheme;
import app.theme.ThemeManager2;
import app.widget.WidgetBlurStore;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.WidgetBlur;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import app.locale.LocaleUtils;

import app.color.TextColors;

public abstract class AbstractMusicWidget extends AppWidgetProvider {

    /**
     * One key is shared by every widget subclass, so the last widget whose options change sets the
     * flag for all of them.
     */
    private static final String PREF_LARGE_RESOLUTION = "MP_LARGE_RESOLUTION";

    public abstract void updateWidget(MusicMPService service, int[] widgetIds);

    public abstract String getWidgetName();

    public abstract int getRowCount();

    public int[] widgetIds;
    /**
     * True only after postRefresh has posted a delayed refresh; cancelPendingRefresh reads it and
     * clears it.
     */
    protected boolean isUpdating = false;

    /**
     * Negative radii are clamped to 0. The outline runs clockwise from the top edge, and each
     * corner is a quadratic curve that uses the rectangle corner as its control point. Example:
     * rect 0,0,100,50 with tl 10 starts at (10,0) and closes with a curve from (0,10) back to
     * (10,0).
     */
    protected static Path createRoundedPath(RectF rect, float tl, float tr, float bl, float br) {
        Path path = new Path();
        if (tl < 0) tl = 0;
        if (tr < 0) tr = 0;
        if (bl < 0) bl = 0;
        if (br < 0) br = 0;

        path.moveTo(rect.left + tl, rect.top);
        path.lineTo(rect.right - tr, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top + tr);
        path.lineTo(rect.right, rect.bottom - br);
        path.quadTo(rect.right, rect.bottom, rect.right - br, rect.bottom);
        path.lineTo(rect.left + bl, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - bl);
        path.lineTo(rect.left, rect.top + tl);
        path.quadTo(rect.left, rect.top, rect.left + tl, rect.top);
        path.close();
        return path;
    }

    /**
     * The size is the intrinsic size times f, truncated: a 24 by 24 drawable with f 1.5 gives 36
     * by 36. Bitmap.createBitmap rejects a width or height of 0 or less, so the drawable needs a
     * positive intrinsic size.
     */
    protected static Bitmap drawableToBitmap(Drawable drawable, float f) {
        Bitmap bitmap = Bitmap.createBitmap((int) (((float) drawable.getIntrinsicWidth()) * f), (int) (((float) drawable.getIntrinsicHeight()) * f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null for a null drawable. Otherwise the drawable is rendered at i by i2 and then
     * painted through a clamped BitmapShader along the rounded path into a second bitmap, so
     * pixels outside the path stay transparent.
     */
    protected static Bitmap createRoundedBitmap(Drawable drawable, int i, int i2, float tl, float tr, float bl, float br) {
        // Draw the drawable into a plain bitmap first
        if (drawable == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, i, i2);
        drawable.draw(canvas);
        // Then clip it to the rounded path
        Bitmap output = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        Canvas roundedCanvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        roundedCanvas.drawPath(createRoundedPath(new RectF(0, 0, i, i2), tl, tr, bl, br), paint);
        return output;
    }

    /**
     * A null action returns false, because each check calls equals on the literal.
     */
    public static boolean isPlayerBroadcast(String action) {
        // Only these actions make notifyChange redraw.
        return "media.music.mp3player.musicplayer.themechanged".equals(action) ||
                "media.music.mp3player.musicplayer.mediastorechanged".equals(action) ||
                "media.music.mp3player.musicplayer.metachanged".equals(action) ||
                "media.music.mp3player.musicplayer.playstatechanged".equals(action) ||
                "media.music.mp3player.musicplayer.shufflemodechanged".equals(action) ||
                "media.music.mp3player.musicplayer.repeatmodechanged".equals(action);
    }

    public Drawable getArtworkDrawable(Resources resources, Bitmap bitmap) {
        return bitmap == null ? resources.getDrawable(R.drawable.ic_img_albums) : new BitmapDrawable(resources, bitmap);
    }

    /**
     * The separator is added only when both parts are non-empty: artist A and album B give "A •
     * B", while an empty artist with album B gives just "B".
     */
    protected String getSongSubtitle(Song song) {
        StringBuilder sb = new StringBuilder();
        sb.append(song.artistName);
        if (!TextUtils.isEmpty(song.artistName) && !TextUtils.isEmpty(song.albumName)) sb.append(" \u2022 ");
        sb.append(song.albumName);
        return sb.toString();
    }

    /**
     * Ids are looked up by the concrete subclass, so each widget type sees only its own instances.
     */
    protected int[] getWidgetIds(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName comWidget = new ComponentName(context, getClass());
        return widgetManager.getAppWidgetIds(comWidget);
    }

    public static void setLargeResolution(Context context, boolean value) {
        SharedPreference.setBoolean(context, PREF_LARGE_RESOLUTION, value);
    }

    public boolean hasInstances(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
        return appWidgetIds.length > 0;
    }

    /**
     * Sets up the click behaviour of the widget content and the playback controls.
     */
    protected void setControlClickIntents(Context context, RemoteViews rv) {

        ComponentName comMediaService = new ComponentName(context, MusicMPService.class);

        Intent intentOpenAPP = new Intent(context, MainMPActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses a
        // running MainMPActivity and drops any activities above it.
        intentOpenAPP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pAPP = PendingIntentFactory.getActivityPendingIntent(context, 1321, intentOpenAPP, 0);

        rv.setOnClickPendingIntent(R.id.mp_fr_content_widget, pAPP);
        rv.setOnClickPendingIntent(R.id.mp_msg_no_selected_song, pAPP);

        // All five service intents use request code 0 but carry distinct actions, and the action
        // takes part in PendingIntent matching, so each button keeps its own PendingIntent.
        rv.setOnClickPendingIntent(R.id.mp_button_prev, createServicePendingIntent(context, "media.music.mp3player.musicplayer.rewind", comMediaService));
        rv.setOnClickPendingIntent(R.id.mp_button_toggle_play_pause, createServicePendingIntent(context, "media.music.mp3player.musicplayer.togglepause", comMediaService));
        rv.setOnClickPendingIntent(R.id.mp_button_next, createServicePendingIntent(context, "media.music.mp3player.musicplayer.skip", comMediaService));
        rv.setOnClickPendingIntent(R.id.mp_ib_shuffle, createServicePendingIntent(context, "media.music.mp3player.musicplayer.shuffle", comMediaService));
        rv.setOnClickPendingIntent(R.id.mp_ib_repeat, createServicePendingIntent(context, "media.music.mp3player.musicplayer.repeat", comMediaService));
    }

    /**
     * From Android O on, getForegroundService is used, because the platform limits plain service
     * starts from the background there.
     */
    protected PendingIntent createServicePendingIntent(Context context, String action, ComponentName componentName) {
        Intent intent = new Intent(action);
        intent.setComponent(componentName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, MusicUtils.addImmutableFlag(0));
        } else {
            return PendingIntent.getService(context, 0, intent, MusicUtils.addImmutableFlag(0));
        }
    }

    /* Build widgetViews */
    protected void buildWidgetViews(Context context, int[] widgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId(context));
        setControlClickIntents(context, rv);
        // A cursorId of -1 means there is no current song: the message replaces the controls and
        // the views are pushed at once.
        if (AppPreferences.getCurrentSong(context).cursorId == -1) {
            rv.setViewVisibility(R.id.mp_msg_no_selected_song, View.VISIBLE);
            rv.setViewVisibility(R.id.mp_rl_control_music, View.GONE);
            pushUpdate(context, widgetIds, rv);
        } else {
            rv.setViewVisibility(R.id.mp_msg_no_selected_song, View.GONE);
            rv.setViewVisibility(R.id.mp_rl_control_music, View.VISIBLE);
            rv.setViewVisibility(R.id.mp_media_titles, View.GONE);
            rv.setImageViewResource(R.id.mp_image, R.drawable.ic_img_albums);
            // The three control icons are tinted with the primary text color and turned into
            // bitmaps at intrinsic size (scale 1).
            rv.setImageViewBitmap(R.id.mp_button_next, drawableToBitmap(DrawableUtils.getTintedDrawable(context, R.drawable.ic_skip_next_white_24dp, TextColors.getPrimaryTextColor(context, false)), 1));
            rv.setImageViewBitmap(R.id.mp_button_prev, drawableToBitmap(DrawableUtils.getTintedDrawable(context, R.drawable.ic_skip_previous_white_24dp, TextColors.getPrimaryTextColor(context, false)), 1));
            rv.setImageViewBitmap(R.id.mp_button_toggle_play_pause, drawableToBitmap(DrawableUtils.getTintedDrawable(context, R.drawable.ic_play_arrow_white_24dp, TextColors.getPrimaryTextColor(context, false)), 1));
            // The song case is drawn by the subclass's updateWidget, which receives the shared
            // service and the ids but not rv.
            updateWidget(MusicPlayerManager.service, widgetIds);
        }
    }

    public abstract int getLayoutId(Context context);

    /**
     * Builds the views, then broadcasts an update request naming this widget and its ids.
     * FLAG_RECEIVER_REGISTERED_ONLY together with setPackage limits delivery to receivers
     * registered at runtime inside this app package.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        buildWidgetViews(context, appWidgetIds);
        Intent intWidgetUpdate = new Intent("media.music.mp3player.musicplayer.appwidgetupdate");
        intWidgetUpdate.putExtra("media.music.mp3player.musicplayerapp_widget_name", getWidgetName());
        intWidgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intWidgetUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        intWidgetUpdate.setPackage("media.music.mp3player.musicplayer");
        context.sendBroadcast(intWidgetUpdate);
    }

    /**
     * Thresholds depend on the row count, and any other count returns false. Stored heights
     * default to 1, so the checks stay false until onAppWidgetOptionsChanged saves a height,
     * except that one device model prefix forces true for one and two rows. Small thresholds sit
     * below large ones and large below medium: for two rows, a stored 250 is small and large but
     * not medium.
     */
    protected boolean isSmallHeight(Context context) {
        String deviceName = android.os.Build.MODEL;
        if (getRowCount() == 1) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 89 || deviceName.startsWith("SM-G950F");
        } else if (getRowCount() == 2) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 198 || deviceName.startsWith("SM-G950F");
        } else if (getRowCount() == 3) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 308;
        } else if (getRowCount() == 4) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 417;
        }
        return false;
    }

    protected boolean isMediumHeight(Context context) {
        if (getRowCount() == 1) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 125;
        } else if (getRowCount() == 2) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 270;
        } else if (getRowCount() == 3) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 415;
        } else if (getRowCount() == 4) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 560;
        }
        return false;
    }

    /**
     * These thresholds match the ones onAppWidgetOptionsChanged uses for setLargeResolution, so
     * for the same row count the two always agree.
     */
    protected boolean isLargeHeight(Context context) {
        if (getRowCount() == 1) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 100;
        } else if (getRowCount() == 2) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 224;
        } else if (getRowCount() == 3) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 345;
        } else if (getRowCount() == 4) {
            return SharedPreference.getInt(context, "MP_APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 468;
        }
        return false;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context1, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context1, appWidgetManager, appWidgetId, newOptions);
        Context context = LocaleUtils.getLocalizedContext(context1);
        if (newOptions == null) {
            return;
        }

        // 224 is kept if the option is missing or not an Integer, because the null unboxing or
        // failed cast throws into the empty catch. The same 224 applies whatever the row count.
        int maxHeight = 224;
        try {
            maxHeight = (Integer) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        } catch (Exception e) {
        }

        // Each row count stores its height under its own key and sets the shared large-resolution
        // flag. Example: one row at 110 stores 110 and sets true; two rows at 200 stores 200 and
        // sets false.
        if (getRowCount() == 1) {
            SharedPreference.setInt(context, "MP_APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        } else if (getRowCount() == 2) {
            SharedPreference.setInt(context, "MP_APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        } else if (getRowCount() == 3) {
            SharedPreference.setInt(context, "MP_APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        } else if (getRowCount() == 4) {
            SharedPreference.setInt(context, "MP_APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        }

        MusicUtils.updateAllWidgets(context);

        DebugLog.loge("---------------");
        DebugLog.loge("appWidgetId: " + appWidgetId);
        DebugLog.loge("row: " + getRowCount());
        DebugLog.loge("maxHeight: " + maxHeight);
        DebugLog.loge("---------------");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null) {
            // Any intent carrying EXTRA_APPWIDGET_ID, such as an options change, gets fresh views
            // with click intents and a redrawn background for that one widget. super.onReceive
            // runs first, so onUpdate or onAppWidgetOptionsChanged has already been dispatched.
            if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                int idWidget = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                DebugLog.loge(getWidgetName() + " - idWidget: " + idWidget);
                RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId(context));
                setControlClickIntents(context, rv);
                updateSingleWidget(context, rv, idWidget);
            }
        }
    }

    /**
     * The service doubles as the Context. Nothing is drawn when this subclass has no placed
     * widgets or the action is not a player broadcast.
     */
    public void notifyChange(MusicMPService service, String action) {
        int[] ids = getWidgetIds(service);
        if (ids.length > 0) {
            if (isPlayerBroadcast(action)) {
                updateWidget(service, ids);
            }
        }
    }

    /**
     * With null ids, every instance of this subclass is updated through its component name; any
     * exception from the manager is caught and not rethrown.
     */
    protected void pushUpdate(Context context, int[] ids, RemoteViews rv) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        try {
            if (ids != null) {
                appWidgetManager.updateAppWidget(ids, rv);
            } else {
                appWidgetManager.updateAppWidget(new ComponentName(context, getClass()), rv);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns whether a refresh was pending and clears the flag. removeCallbacksAndMessages with a
     * null token removes every callback and message on that handler, not only the refresh. A null
     * handler returns false and leaves the flag as it is.
     */
    protected boolean cancelPendingRefresh(Handler handler) {
        boolean isUpdating = false;
        if (handler != null) {
            isUpdating = this.isUpdating;
            handler.removeCallbacksAndMessages(null);
            this.isUpdating = false;
        }
        return isUpdating;
    }

    /**
     * Needs at least three entries: [0] and [1] size the blurred background bitmap, and [2] is the
     * corner radius passed through convertDPtoPixel.
     */
    protected abstract int[] getDimensions();

    /**
     * The gradient runs from the theme's primary color to its main color; corners are rounded only
     * when the widget's blur settings are round.
     */
    protected void updateSingleWidget(Context context, RemoteViews rv, int widgetId) {
        WidgetBlur widgetBlur = WidgetBlurStore.getInstance().getBlur(context, widgetId);
        ColorTheme color = ThemeManager2.getInstance().getSelectedTheme();
        GradientDrawable gd = MusicUtils.createVerticalGradient(context, color.primaryColor, color.mainColor);
        if (widgetBlur.isRound) {
            gd.setCornerRadius(UtilsLib.convertDPtoPixel(context, getDimensions()[2]));
        }
        // Opacity is scaled to the 0 to 255 alpha range: 0.5 gives round(127.5) = 128.
        gd.setAlpha(Math.round(widgetBlur.opacity * 255.0F));
        rv.setImageViewBitmap(R.id.mp_iv_background, BlurBitmapUtils.createBlurredBitmap(context, getDimensions()[0], getDimensions()[1], gd));
        // Only this widget id is pushed, so each widget keeps its own opacity and shape.
        pushUpdate(context, new int[]{widgetId}, rv);
        DebugLog.loge("\n---\nName: " + getWidgetName() + "\nOpacity: " + widgetBlur.opacity + "\n---");
    }

    /**
     * The same rv is reused: each pass replaces the background bitmap before pushing to one id, so
     * every widget gets its own background.
     */
    public void updateWidgets(MusicMPService service, RemoteViews rv, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            updateSingleWidget(service, rv, ids[i]);
        }
    }

    /**
     * Posts at most one run of mRunnable, after 1000 ms, and only while the service is playing;
     * isUpdating records whether that post was made.
     */
    protected void postRefresh(MusicMPService service, Handler mHandler, Runnable mRunnable) {
        if (service.isPlaying()) {
            mHandler.postDelayed(mRunnable, 1000);
            isUpdating = true;
        } else {
            isUpdating = false;
        }
    }
}
