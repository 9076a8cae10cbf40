/*
 * Abstract activity base that themes each screen from a saved preference and shares one banner ad
 * view across screens. onCreate applies the theme before super.onCreate, so the theme is in place
 * before the window and layout are built. showBannerAd keeps the banner it creates in
 * BannerCache.adView, a static field, so later screens reattach that same view instead of creating
 * a new one.
 */
package media.music.mp3player.musicplayer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import media.music.mp3player.musicplayer.R;

import unnamed.AdSettings;
import unnamed.BannerAdListener;
import unnamed.BannerAds;
import unnamed.BannerCache;
import unnamed.ScreenCallbacks;
import unnamed.ScreenEvents;
import unnamed.ThemeUtils;

public abstract class  BaseActivity extends AppCompatActivity implements ScreenCallbacks, ScreenEvents.Listener{


    /**
     * Does nothing while AdSettings.bannerEnabled is false. Once a banner is cached, unitId is
     * ignored and the first banner is reused.
     */
    public void showBannerAd(ViewGroup container, String unitId) {
        if (AdSettings.bannerEnabled) {
            // Reuse the cached banner if one was already created
            if (BannerCache.adView != null) {
                BannerAds.attach(container, BannerCache.adView);
            }else{
                BannerCache.adView=BannerAds.create(this, unitId, new BannerAdListener(this));
                BannerAds.attach(container, BannerCache.adView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    public void onAdsLoaded() {

    }

    public Context asContext() {
        return this;
    }

    public void applyTheme() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean darkTheme = ThemeUtils.isDarkTheme(this);
        // Index 0 is the default palette; for example, index 1 with ThemeUtils.isDarkTheme true
        // picks AppThemeBlueGreyDark. An index outside 0 to 2 calls no setTheme, so the activity
        // keeps its declared theme.
        int index = sharedPref.getInt(getString(R.string.pref_theme_key), 0);

        switch (index){
            case 0:
                if (darkTheme)
                    setTheme(R.style.AppThemeDarkBlueGreyDark);
                else
                    setTheme(R.style.AppThemeDarkBlueGreyLight);
                break;
            case 1:
                if (darkTheme)
                    setTheme(R.style.AppThemeBlueGreyDark);
                else
                    setTheme(R.style.AppThemeBlueGreyLight);
                break;
            case 2:
                if (darkTheme)
                    setTheme(R.style.AppThemeBlueDark);
                else
                    setTheme(R.style.AppThemeBlueLight);
                break;
        }
    }


}
