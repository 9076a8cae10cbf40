/*
 * Builds, loads and places banner and native ads from the Google Mobile Ads library, gated by a
 * global ads flag. Banners are created hidden with their load already started, and callers can
 * keep them, as in AdCache. attachAdView later moves a banner into a container, detaching it from
 * any earlier parent first. A native ad is inflated from a layout, registered with its headline,
 * body, call-to-action and icon views, tinted, placed into a parent and then filled, in that
 * order. When ads are off, containers are hidden and the native calls return null.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import app.config.AppConfig;

public class AdsHelper {
    /**
     * Places a banner in root, or hides root and its ads-area parent when the banner is null or
     * ads are off. A banner already sitting in root, or a scroll banner already wrapped inside
     * root, is left alone so it is not added twice. Example: a scroll banner nests as root,
     * ScrollView, LinearLayout, banner, so its parent's parent's parent equals root. Any other
     * parent is emptied first, because a view can have only one parent. Exceptions are printed,
     * not thrown.
     */
    public static void attachAdView(
            Context context,
            ViewGroup root,
            AdView view,
            View.OnClickListener listener) {
        try {
            if (view != null && isAdsEnabled(context)) {
                if (view.getParent() != null) {
                    if (view.getParent() == root) {
                        // add as content's --> not add again
                        return;
                    } else if ((view == AdCache.scrollBannerAdAlt
                            || view == AdCache.scrollBannerAd)
                            && view.getParent() != null) {
                        if (view.getParent().getParent() != null
                                && view.getParent().getParent().getParent() == root) {
                            return;
                        }
                    }
                    ((ViewGroup) view.getParent()).removeAllViews();
                }

                // The ads-area frame that may wrap root is shown together with root.
                root.setVisibility(View.VISIBLE);
                if (root.getParent() != null && ((View) root.getParent()).getId() == R.id.mp_fl_ads_area) {
                    ((View) (root.getParent())).setVisibility(View.VISIBLE);
                }

                root.removeAllViews();

                // The two scroll banners get a scrolling wrapper with padding and the ads
                // background; every other banner is added directly.
                if (view == AdCache.scrollBannerAdAlt
                        || view == AdCache.scrollBannerAd) {
                    ScrollView scrollView = new ScrollView(root.getContext());
                    LinearLayout parentContainer = new LinearLayout(root.getContext());

                    parentContainer.addView(view);
                    scrollView.addView(parentContainer);
                    root.setPadding(8, 8, 8, 8);
                    root.setBackgroundResource(R.drawable.bg_ads);
                    root.addView(scrollView);
                } else {
                    root.addView(view);
                }
            } else {
                root.setVisibility(View.GONE);
                if (root.getParent() != null && ((View) root.getParent()).getId() == R.id.mp_fl_ads_area) {
                    ((View) (root.getParent())).setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppConfig.debugBuild) {
        }
        return builder.build();
    }

    public static AdView createBannerAd(
            Context context,
            String bannerId,
            AdListener listener) {

        // With test ads on, the test unit id from resources replaces the one passed in.
        if (AppConfig.useTestAds) {
            bannerId = context.getString(R.string.mp_banner_test_id);
        }

        // Built on the application context, so the cached view keeps no reference to the calling
        // activity.
        AdView adView = new AdView(context.getApplicationContext());
        adView.setAdSize(AdSize.i);
        adView.setAdUnitId(bannerId);

        if (listener != null) {
            adView.setAdListener(listener);
        }

        // Starts hidden, and the load begins at once, before the view is attached anywhere.
        adView.setVisibility(View.GONE);
        adView.loadAd(buildAdRequest(context));

        return adView;
    }

    public static AdView createSizedBannerAd(
            Context context,
            String bannerId,
            AdListener listener) {
        if (AppConfig.useTestAds) {
            bannerId = context.getString(R.string.mp_banner_test_id);
        }

        AdView adView = new AdView(context.getApplicationContext());

        // The size depends on whether the main screen shows native ads. Unlike createBannerAd, the
        // listener is set after loadAd is called.
        if (MainMPActivity.showNativeAds) {
            adView.setAdSize(AdSize.m);
        } else {
            adView.setAdSize(AdSize.k);
        }

        adView.setAdUnitId(bannerId);

        adView.setVisibility(View.GONE);
        adView.loadAd(buildAdRequest(context));
        if (listener != null) {
            adView.setAdListener(listener);
        }

        return adView;
    }

    /**
     * Inflates with no parent, so the caller decides where the view goes. The icon view is
     * registered only when hasAvatar is true; otherwise the icon container, if the layout has one,
     * is hidden.
     */
    private static NativeAdView inflateNativeAdView(
            Context context,
            int layoutId,
            boolean hasAvatar) {
        // Inflate the native ad layout.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(layoutId, null);
        TextView headlineView = adView.findViewById(R.id.mp_tv_ad_headline);
        adView.setHeadlineView(headlineView);
        TextView bodyView = adView.findViewById(R.id.mp_tv_ad_body);
        adView.setBodyView(bodyView);
        TextView ctaView = adView
                .findViewById(R.id.mp_tv_ad_call_to_action);
        adView.setCallToActionView(ctaView);
        if (hasAvatar) {
            ImageView iconView = adView.findViewById(R.id.mp_iv_avatar);
            adView.setIconView(iconView);

        } else if (adView.findViewById(R.id.mp_fl_icon_container) != null) {
            adView.findViewById(R.id.mp_fl_icon_container)
                    .setVisibility(View.GONE);
        }

        View adLabel = adView.findViewById(R.id.mp_tv_ad_label);
        // The theme attribute resolves to a color resource id, which is then turned into a color.
        // SRC_IN paints the label background's shape in that accent color.
        int adLabelColor = MusicUtils.getThemeAttrResId(context,
                R.attr.home_accent_color);
        adLabelColor = ContextCompat.getColor(context, adLabelColor);

        adLabel.getBackground()
                .setColorFilter(
                        new PorterDuffColorFilter(adLabelColor,
                                PorterDuff.Mode.SRC_IN));
        return adView;
    }

    /**
     * Fills the three text views, then picks an icon: the ad's icon, else its first image, else it
     * hides the bottom icon container. An image is set only when an icon view was registered.
     * setNativeAd comes last, after the asset views hold their content.
     */
    private static void populateNativeAdView(
            NativeAdView adView,
            NativeAd nativeAd) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd
                .getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                if (adView.getIconView() != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(images.get(0).getDrawable());
                }
            } else {
                View iconContainer = adView.findViewById(R.id.mp_fl_icon_container_ads_bot);
                if (iconContainer != null) {
                    iconContainer.setVisibility(View.GONE);
                }
            }
        } else if (adView.getIconView() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon
                    .getDrawable());
        }
        // set ad view:
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns null and leaves parentView untouched when ads are off or no ad is given. Otherwise
     * the new view replaces parentView's children before it is filled.
     */
    public static NativeAdView showNativeAd(
            Context context,
            NativeAd ad,
            int layoutId,
            ViewGroup parentView,
            boolean hasAvatar) {
        if (isAdsEnabled(context)) {
            if (ad == null) {
                return null;
            }
            NativeAdView adView = inflateNativeAdView(context, layoutId, hasAvatar);
            parentView.removeAllViews();
            parentView.addView(adView);
            populateNativeAdView(adView, ad);
            return adView;
        }
        return null;
    }

    public static void showBannerAd(
            Context context,
            ViewGroup root,
            AdView view) {
        // A null root is skipped here because attachAdView would dereference it.
        if (root != null) {
            attachAdView(context, root, view, null);
        }
    }

    /**
     * Starts loading the collapsed banner kept in AdCache.bannerAdCollapsed, which the lock screen
     * releases when it closes. Nothing loads when ads are disabled.
     */
    public static void loadAds(Context context) {
        if (!isAdsEnabled(context)) return;
        AdCache.bannerAdCollapsed = createBannerAd(context, context.getString(R.string.banner_lock_screen), null);
    }

    /**
     * A null context counts as ads disabled; otherwise the build-wide flag decides.
     */
    public static boolean isAdsEnabled(Context context) {
        if (context == null) return false;
        return AppConfig.adsEnabled;
    }

    public static NativeAdView showNativeAdWithIcon(
            Context context,
            NativeAd ad,
            int layoutId,
            ViewGroup rootView) {
        // Calls showNativeAd with hasAvatar set, so the icon view is registered and filled.
        return showNativeAd(
                context,
                ad,
                layoutId,
                rootView,
                true);
    }
}
