package presenter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.AdCache;
import app.ui.AdsHelper;

import media.music.mp3player.musicplayer.R;

/**
 * Ads for the Songs tab and the search screen: the cached native ad goes into the bottom banner
 * when ads are enabled (AdsHelper decides; without a loaded ad nothing is shown).
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void register(SongView view) {
        if (view instanceof Fragment && AdsHelper.isAdsEnabled(((Fragment) view).getContext())) {
            view.showBannerAds();
        }
    }

    public static void showAds(Activity activity) {
        if (AdsHelper.isAdsEnabled(activity)) {
            AdsHelper.showNativeAdWithIcon(activity, AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list,
                    (ViewGroup) activity.findViewById(R.id.mp_ll_banner_bottom_search));
        }
    }

    /**
     * The detail screens and the folder tree: the cached native ad goes into the screen's bottom
     * banner when ads are enabled. Each screen calls it under its own name.
     */
    public static void showBanner(Object screen) {
        if (!(screen instanceof Fragment)) {
            return;
        }
        Fragment fragment = (Fragment) screen;
        if (fragment.getView() != null && AdsHelper.isAdsEnabled(fragment.getContext())) {
            AdsHelper.showNativeAdWithIcon(fragment.getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list,
                    (ViewGroup) fragment.getView().findViewById(R.id.mp_ll_banner_bottom));
        }
    }

    public static void register(Object screen) {
        showBanner(screen);
    }

    public static void loadAds(Object screen) {
        showBanner(screen);
    }

    public static void attach(Object screen) {
        showBanner(screen);
    }

    public static void setup(Object screen) {
        showBanner(screen);
    }

    public static void onFragmentVisible(Object screen) {
        showBanner(screen);
    }
}
