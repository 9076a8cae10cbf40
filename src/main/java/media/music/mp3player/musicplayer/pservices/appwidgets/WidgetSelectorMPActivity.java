/*
 * A screen that lets the user add one of this app's widgets to the home screen. On Android O and
 * later, it lists the app's installed widget providers through WidgetMPAdapter and pins the chosen
 * one with AppWidgetManager.requestPinAppWidget, giving WidgetSuccessMPReceiver's PendingIntent as
 * the callback. On older versions it shows guideline text instead. The activity is its own
 * adapter's listener, so taps in the list come back to pinWidget.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import e6.ViewAnimHelper;
import e6.WidgetHelper;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

/**
 * Widget picker:
 * 1. get all widgets
 * 2. filter main App widgets
 * 3. put in recyclerView
 * 4. bind pin action
 */
public class WidgetSelectorMPActivity extends BaseActivity implements WidgetPinListener {

    @BindView(R.id.mainContainer)
    ViewGroup mainContainer;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mWidgetListContainer)
    RelativeLayout mWidgetListContainer;
    /**
     * Application context, used for the list's layout manager and the toast strings.
     */
    private Context appContext;

    private Unbinder unbinder;
    @BindView(R.id.mGuidelineContainer)
    LinearLayout mGuidelineContainer;
    @BindView(R.id.tvAddWidgetDes)
    TextView tvAddWidgetDes;
    /**
     * Set only on O and later in onCreate; pinWidget reads it only under the same version check.
     */
    private AppWidgetManager appWidgetManager;
    /**
     * Main-looper handler, created only when the preview tip is shown.
     */
    private Handler handler;

    /**
     * Pads the toolbar by the top inset and the bottom container by the bottom inset, because the
     * window draws behind the system bars.
     */
    private void applyInsets(final Insets insets) {
        View toolbarContainer = findViewById(R.id.toolbarContainer);
        toolbarContainer.setPadding(0, insets.top, 0, 0);
        View bottomContainer = findViewById(R.id.bottomContainer);
        bottomContainer.setPadding(0, 0, 0, insets.bottom);
    }

    /**
     * Clears root and inflates layoutId into it, with the new view attached to root.
     */
    protected void addPreviewViews(int[] appWidgetIds, int layoutId, ViewGroup root) {
        root.removeAllViews();
        LayoutInflater.from(this).inflate(layoutId, root, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.act_choose_widgets_mp);
        unbinder = ButterKnife.bind(this);
        // Inset handling is needed because setDecorFitsSystemWindows(false) lets the content run
        // under the system bars.
        ViewAnimHelper.applyWindowInsets(mainContainer, this::applyInsets);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewAnimHelper.setViewVisible(mWidgetListContainer, true);
            ViewAnimHelper.setViewVisible(mGuidelineContainer, false);
            tvAddWidgetDes.setText(getString(R.string.widget_pin_step_1));
            appWidgetManager = AppWidgetManager.getInstance(this);
            // getInstalledProvidersForPackage and widget pinning need API 26, which is why this
            // branch is version-gated.
            List appWidgetProviders = appWidgetManager.getInstalledProvidersForPackage(getPackageName(), null);
            adapter = new WidgetMPAdapter(this, this);
            // Reorders the returned list in place before it is shown.
            adapter.setProviders(appWidgetProviders);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));
            mRecyclerView.setAdapter(adapter);
        } else {
            ViewAnimHelper.setViewVisible(mWidgetListContainer, false);
            ViewAnimHelper.setViewVisible(mGuidelineContainer, true);
            tvAddWidgetDes.setText(getString(R.string.widget_pin_step_2));
        }

        // The preview tip runs only when both the main activity's flag and isWidgetEnabled are
        // true.
        if (MainMPActivity.showWidgetTip && WidgetHelper.isWidgetEnabled(this)) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Drops any earlier queued preview task so only this one runs.
            handler.removeCallbacksAndMessages(null);
            // Posting to the main looper runs the task after onCreate returns, once the layout is
            // in place.
            handler.post(new AddPreviewTask(this, new int[]{R.string.shortcut_add_widget}, R.layout.widget_layout_mp_4x1_card, findViewById(R.id.mContainer)));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.ibBack)
    void onClickBtnBack() {
        onBackPressed();
    }

    private WidgetMPAdapter adapter;

    @Override
    public void pinWidget(AppWidgetProviderInfo providerInfo, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                ComponentName myProvider = new ComponentName(this, providerInfo.provider.getClassName());
                // IDs of this provider's widgets already on the home screen, read before the pin
                // request is made.
                int[] widgetIds = appWidgetManager.getAppWidgetIds(myProvider);

                PendingIntent successCallback = WidgetSuccessMPReceiver.createSuccessIntent(this, providerInfo.provider.getClassName());
                // This only asks the launcher to pin the widget; the outcome arrives later through
                // successCallback.
                appWidgetManager.requestPinAppWidget(providerInfo.provider, new Bundle(), successCallback);
                try {
                    // If no instances exist, nothing needs refreshing. Otherwise an update
                    // broadcast carrying the IDs found above is sent to the provider class.
                    if (widgetIds == null || widgetIds.length <= 0) return;
                    // Class.forName resolves the provider's class name; if that fails, the
                    // exception is only logged.
                    Intent updateIntent = new Intent(this, Class.forName(providerInfo.provider.getClassName()));
                    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                    sendBroadcast(updateIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // When the launcher cannot pin widgets, the user gets a short toast instead.
                String widgetName = appContext.getString(R.string.app_name);

                Toast.makeText(this, widgetName + " "
                        + appContext.getString(R.string.add_widget_not_supported), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
