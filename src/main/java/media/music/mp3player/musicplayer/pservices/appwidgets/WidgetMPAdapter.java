/*
 * Shows this app's installed widget providers in a RecyclerView, one preview row per provider,
 * each with a button that hands the provider to a WidgetPinListener. setProviders reorders the
 * given list in place: the Mini provider moves to the front and the Standard 4x2 provider moves to
 * the end. getItemCount reads that list, so setProviders must run before the adapter is used. Each
 * row's title and size label are chosen by matching the provider's class name.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import app.ui.MusicUtils;
import app.widget.Classic4x1WidgetProvider;
import app.widget.ClassicWidget5x1;
import app.widget.MpWidget5x2;
import app.widget.MusicCardWidget;
import app.widget.Small4x2WidgetProvider;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;


import java.util.List;

import media.music.mp3player.musicplayer.R;

import u5.BaseViewHolder;

public class WidgetMPAdapter extends RecyclerView.Adapter {
    private Context context;
    private WidgetPinListener listener;
    /**
     * The same list object that was passed to setProviders, not a copy, so reordering here also
     * changes the caller's list. It stays null until setProviders is called.
     */
    private List items;

    public WidgetMPAdapter(Context context, WidgetPinListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Delegates to the holder, which looks up items at this position.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_widget_preview_mp, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Matches on each provider's class name. Example of the Mini case: with [A, Mini, B], at i 1
     * Mini moves to index 0, giving [Mini, A, B], and the scan continues with B at index 2.
     */
    public void setProviders(List providers) {
        this.items = providers;
        for (int i = 0; i < providers.size(); i++) {
            AppWidgetProviderInfo providerInfo = (AppWidgetProviderInfo) providers.get(i);
            String widgetName = providerInfo.provider.getClassName();
            if (Small4x2WidgetProvider.class.getName().equals(widgetName)) {
                this.items.remove(providerInfo);
                this.items.add(providerInfo);
                // Moving Standard to the end restarts the scan at index 1. When Standard is met
                // again as the last entry, i moves past the end, so the loop ends.
                i = providers.size() - 1 == i ? providers.size() : 0;
            } else if ("media.music.mp3player.musicplayer.pservices.appwidgets.AppWidgetMP_3x1_Mini".equals(widgetName)) {
                this.items.remove(providerInfo);
                this.items.add(0, providerInfo);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivWidgetPreview)
        ImageView ivWidgetPreview;
        @BindView(R.id.tvWidgetTitle)
        TextView tvWidgetTitle;
        @BindView(R.id.tvWidgetSize)
        TextView tvWidgetSize;
        @BindView(R.id.ibAddWidget)
        TextView ibAddWidget;

        @Override
        protected void clearState() {

        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Captured by the click listener below, so each row pins the provider it was bound
            // with.
            AppWidgetProviderInfo obj = (AppWidgetProviderInfo) items.get(position);
            // Only the preview image and the add button are null-checked here; the title and size
            // views are required by the binding.
            if (ivWidgetPreview != null) {
                ivWidgetPreview.setImageResource(obj.previewImage);
            }
            // Defaults for a provider that matches none of the names below: the app name as the
            // title and the bare width label.
            String titleWidget = context.getString(R.string.app_name);
            String sizeWidget = context.getResources().getString(R.string.width);

            String widgetName = obj.provider.getClassName();
            // For example, Classic4x1WidgetProvider gets the classic_4x1 title, and its size label
            // becomes the width string followed by " 4*1".
            if (Classic4x1WidgetProvider.class.getName().equals(widgetName)) {
                titleWidget = context.getString(R.string.classic_4x1);
                sizeWidget = sizeWidget + " 4*1";
            } else if (MusicCardWidget.class.getName().equals(widgetName)) {
                titleWidget = context.getString(R.string.card_4x1);
                sizeWidget = sizeWidget + " 4*1";
            } else if (Small4x2WidgetProvider.class.getName().equals(widgetName)) {
                titleWidget = context.getString(R.string.standard_4x2);
                sizeWidget = sizeWidget + " 4*2";
            } else if ("media.music.mp3player.musicplayer.pservices.appwidgets.AppWidgetMP_3x1_Mini".equals(widgetName)) {
                titleWidget = context.getString(R.string.mini_3x1);
                sizeWidget = sizeWidget + " 3*1";
            } else if (ClassicWidget5x1.class.getName().equals(widgetName)) {
                titleWidget = context.getString(R.string.strip_5x1);
                sizeWidget = sizeWidget + " 5*1";
            } else if (MpWidget5x2.class.getName().equals(widgetName)) {
                titleWidget = context.getString(R.string.popular_4x2);
                sizeWidget = sizeWidget + " 4*2";
            } else if ("media.music.mp3player.musicplayer.pservices.appwidgets.AppWidgetMP_3x2_Simple".equals(widgetName)) {
                titleWidget = context.getString(R.string.simple_4x2);
                sizeWidget = sizeWidget + " 4*2";
            }
            tvWidgetTitle.setText(titleWidget);
            tvWidgetSize.setText(sizeWidget);
            if (ibAddWidget != null) {
                // The accent color comes from the theme's colorAccent attribute. SRC_IN tints the
                // button's background shape with that color.
                int accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.colorAccent));
                ibAddWidget.getBackground().setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
                // A click sends the provider and the position from bind time to the listener;
                // nothing happens if no listener was given.
                ibAddWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.pinWidget(obj, position);
                        }
                    }
                });
            }
        }
    }
}
