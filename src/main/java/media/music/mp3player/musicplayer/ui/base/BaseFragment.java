/*
 * Base fragment that ties into its hosting BaseActivity for dialogs, loads one native ad into a
 * given container with a single fallback ad unit, rearranges an optional ad panel for the screen
 * orientation, and passes back presses down through visible child fragments. The destroyed flag is
 * set in onDetach and onDestroy and cleared in onAttach. The native ad callback checks it, so an
 * ad arriving after teardown is destroyed instead of shown. loadNativeAd and the message methods
 * need the fragment attached to a BaseActivity first, since they use the activity field.
 */
package media.music.mp3player.musicplayer.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ui.AdsHelper;
import app.base.BaseView;
import app.config.AppConfig;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.player.fragments.player.PlayingPlayerFragment;
import media.music.mp3player.musicplayer.ui.player.fragments.playing.PlayingListFragment;

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Set only in onAttach when the context is a BaseActivity and null otherwise, so showMessage
     * and hideMessage work only after such an attach.
     */
    private BaseActivity activity;
    /**
     * Bound to the looper of the thread that constructs the fragment; postWhenLaidOut queues its
     * retries on it.
     */
    private Handler handler = new Handler();
    /**
     * The three ad panel views are optional bindings and stay null when the layout lacks them,
     * which is why onConfigurationChanged checks llAdsRoot first.
     */
    @BindView(R.id.mp_ll_ads_root)
    LinearLayout llAdsRoot;
    @BindView(R.id.mp_ll_ads_msg)
    LinearLayout llAdsMsg;
    @BindView(R.id.mp_fl_ads_area)
    FrameLayout flAdsArea;

    protected boolean adsLoaded = false;
    protected boolean hidden = false;

    /**
     * True from onDetach or onDestroy until the next onAttach.
     */
    protected volatile boolean destroyed = false;

    // Notifies the adapter now, or retries later while the RecyclerView is computing its layout
    private void runWhenLaidOut(final RecyclerView rv, final RecyclerView.Adapter item) {
        // Each retry goes through handler.post, so the check repeats on later message loop passes
        // until layout is done, with no retry limit.
        if (!rv.isComputingLayout()) {
            item.notifyDataSetChanged();
        } else {
            postWhenLaidOut(rv, item);
        }
    }

    /**
     * Returns true as soon as one user-visible BaseFragment child consumes the back press through
     * its own popChildFragments, which recurses further down; null entries and other fragment
     * types are skipped.
     */
    public static boolean hasVisibleFragment(FragmentManager childFM) {
        if (childFM.getFragments() != null) {
            for (Fragment fragment : childFM.getFragments()) {
                if (fragment != null && fragment.getUserVisibleHint() && fragment instanceof BaseFragment
                        && ((BaseFragment) fragment).popChildFragments()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 0 selects the first ad unit and 1 the fallback; it is reset to 0 once the fallback also
     * fails.
     */
    private int retryCount = 0;
    protected NativeAd nativeAd = null;

    /**
     * Example with two ids: the first load uses adUnitIds[0], a failure sets retryCount to 1 and
     * reloads with adUnitIds[1], and a second failure resets it to 0 and stops. An empty array,
     * disabled ads or a null container return with nativeAd cleared.
     */
    protected void loadNativeAd(final int[] adUnitIds, final int layoutId, final ViewGroup viewAdsContainer) {
        nativeAd = null;
        if (adUnitIds.length <= 0)
            return;
        if (!AdsHelper.isAdsEnabled(getBaseActivity()) || viewAdsContainer == null)
            return;
        String adUnitId;
        if (AppConfig.isTestMode) {
            adUnitId = getString(R.string.mp_native_test_id);
        } else {
            if (retryCount == 0) {
                adUnitId = getString(adUnitIds[0]);
            } else {
                if (adUnitIds.length > 1) {
                    adUnitId = getString(adUnitIds[1]);
                } else {
                    adUnitId = getString(adUnitIds[0]);
                }
            }
        }
        AdLoader.Builder builder;
        // If the loader cannot be built for this id, the load is dropped without a retry.
        try {
            builder = new AdLoader.Builder(getBaseActivity(), adUnitId);
        } catch (Exception e) {
            return;
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An ad is kept and shown only while the fragment is alive and ads are still
                // enabled; in every other case it is destroyed so it does not linger unused.
                if (!isDetached() && !destroyed) {
                    if (AdsHelper.isAdsEnabled(getActivity())) {
                        nativeAd = ad;
                        AdsHelper.showNativeAdWithIcon(getActivity(), nativeAd, layoutId, viewAdsContainer);
                    } else {
                        nativeAd = null;
                        if (ad != null) {
                            ad.destroy();
                        }
                    }
                } else {
                    if (ad != null) {
                        try {
                            ad.destroy();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    if (isDetached()) {
                        return;
                    }
                    // Only one retry is made, and only when a second unit exists; a detached
                    // fragment stops before this.
                    if (retryCount < 1 && adUnitIds.length > 1) {
                        retryCount++;
                        loadNativeAd(adUnitIds, layoutId, viewAdsContainer);
                    } else {
                        retryCount = 0;
                        nativeAd = null;
                    }
                } catch (Exception e) {
                    retryCount = 0;
                }
            }
        }).build().loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Consumes a back press, first in any visible nested BaseFragment, then by popping this
     * fragment's own child back stack if it is user-visible. It returns true even when the pop is
     * skipped, so the caller does not also navigate back.
     */
    protected boolean popChildFragments() {
        FragmentManager fm = getChildFragmentManager();
        if (hasVisibleFragment(fm))
            return true;
        if (getUserVisibleHint() && fm.getBackStackEntryCount() > 0) {
            // Popping after state is saved would throw, so the pop is skipped while the press
            // still counts as handled.
            if (!fm.isStateSaved())
                fm.popBackStack();

            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            // Runs on every attach to a BaseActivity, including re-attaches.
            activity.onScreenReady();
        }
        destroyed = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (llAdsRoot != null) {
            // Landscape puts message and ad area in one row sharing width 1:2 by weight, so the ad
            // area gets two thirds. Portrait stacks both at full width with weights cleared.
            // llAdsMsg and flAdsArea must exist whenever llAdsRoot does.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2;
            } else {
                llAdsRoot.setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);

    }

    @Override
    public void onDestroy() {
        // Closes both activity dialogs and releases the last shown native ad.
        destroyed = true;
        if (activity != null)
            activity.dismissMessageDialog();
        if (activity != null)
            activity.dismissLoadingDialog();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        destroyed = true;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the shared application context if it is still unset.
        if (BaseApplication.appContext == null) {
            BaseApplication.appContext = getContext().getApplicationContext();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!(this instanceof PlayingPlayerFragment) && !(this instanceof PlayingListFragment)) {

        }
    }

    /**
     * Dismisses only the loading dialog; the activity reference is kept.
     */
    public void releaseActivity() {
        if (activity != null)
            activity.dismissLoadingDialog();
    }

    public void onShown() {
    }

    public boolean isAdsLoaded() {
        return adsLoaded;
    }

    public void onHidden() {
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    protected void postWhenLaidOut(final RecyclerView rv, final RecyclerView.Adapter item) {
        handler.post(() -> runWhenLaidOut(rv, item));
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void showMessage(String message) {
        // Opens the activity's loading dialog with the text.
        activity.showLoadingDialog(message);
    }

    /**
     * Hides the loading dialog that showMessage opened.
     */
    public void hideMessage() {
        activity.dismissLoadingDialog();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }
}
