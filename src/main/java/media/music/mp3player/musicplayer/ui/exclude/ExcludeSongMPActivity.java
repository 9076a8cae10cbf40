/*
 * Screen for managing hidden folders: it hosts an ExcludeFoldersFragment in mp_fr_exclude_folder,
 * and an IncludeFoldersFragment can appear in mp_fr_normal_folder. Whichever of the two is present
 * decides the toolbar title, hint, accept icon and the visibility of the hidden-folder container,
 * re-evaluated by a back-stack listener set up in init. The accept icon adds the selected folders
 * when the include fragment is present, otherwise it refreshes the exclude list, and both paths
 * then go back. In onDestroy a SONG_LIST_CHANGED event is posted when changed is true, and a
 * native ad is loaded at the bottom when the ad flags allow.
 */
package media.music.mp3player.musicplayer.ui.exclude;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import events.AppEvent;
import events.EventType;
import app.ui.AdsHelper;
import app.ui.UiHelper;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.exclude.item.exclude.ExcludeFoldersFragment;
import media.music.mp3player.musicplayer.ui.exclude.item.include.IncludeFoldersFragment;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

public class ExcludeSongMPActivity extends BaseActivity {

    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.mp_container)
    View container;
    @BindView(R.id.mp_fr_exclude_folder)
    ViewGroup hiddenFragContainer;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mp_tv_hiden_hint)
    TextView tv_hiden_hint;

    @BindView(R.id.mp_iv_bt_accept)
    ImageView menuItem;
    /**
     * Reset to false in onCreate and read in onDestroy; nothing in this class sets it to true, so
     * other code must do so.
     */
    public boolean changed = false;
    private Context context;

    private void showBannerAd() {
        // Loads the bottom native ad layout into the mp_ll_banner_bottom container.
        int resBanner = R.layout.layout_ads_mp_common_bottom;
        loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1}, resBanner, (ViewGroup) this.findViewById(R.id.mp_ll_banner_bottom));
    }

    @OnClick(R.id.mp_iv_bt_accept)
    public void btActionClick() {

        // The include fragment is checked first and returns early, so when both fragments exist
        // only the include action runs.
        Fragment includeFrag = getSupportFragmentManager().findFragmentById(R.id.mp_fr_normal_folder);
        if (includeFrag != null && includeFrag instanceof IncludeFoldersFragment) {
            ((IncludeFoldersFragment) includeFrag).addSelectedFolders();
            onBackPressed();
            return;
        }


        final Fragment f = getSupportFragmentManager().findFragmentById(R.id.mp_fr_exclude_folder);
        if (f != null && f instanceof ExcludeFoldersFragment) {
            ((ExcludeFoldersFragment) f).refreshFolders();
            onBackPressed();
        }
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    private void updateToolbarForFragment() {
        Fragment includeFrag = getSupportFragmentManager().findFragmentById(R.id.mp_fr_normal_folder);
        // While choosing folders to hide, the accept icon, the hint and the hidden-folder
        // container are all removed from view.
        if (includeFrag != null && includeFrag instanceof IncludeFoldersFragment) {
            toolbarTitle.setText(R.string.mp_add_to_hidden);
            tv_hiden_hint.setVisibility(View.GONE);
            if (menuItem != null) {
                menuItem.setVisibility(View.GONE);
            }
            hiddenFragContainer.setVisibility(View.GONE);
            return;
        }


        final Fragment f = getSupportFragmentManager().findFragmentById(R.id.mp_fr_exclude_folder);
        if (f != null && f instanceof ExcludeFoldersFragment) {
            toolbarTitle.setText(R.string.manager_hide_folder);
            tv_hiden_hint.setVisibility(View.VISIBLE);
            if (menuItem != null) {
                // The accept icon is shown only when the exclude fragment has folders.
                menuItem.setVisibility(((ExcludeFoldersFragment) f).hasNoFolders() ? View.GONE : View.VISIBLE);
            }
            hiddenFragContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The super call runs first, so the fragment state is already updated by the time the
        // following check runs.
        super.onBackPressed();
        checkExcludeFragment();
    }

    private void init() {
        // The initial title and hint are set here directly, because the listener below fires only
        // on later back-stack changes.
        toolbarTitle.setText(R.string.manager_hide_folder);
        tv_hiden_hint.setVisibility(View.VISIBLE);
        applyThemeBackground(container);
        // Puts a fresh ExcludeFoldersFragment into mp_fr_exclude_folder under the tag
        // "FOLDER_EXCLUDE".
        UiHelper.replaceFragment(ExcludeFoldersFragment.newInstance(), false, "FOLDER_EXCLUDE", getSupportFragmentManager(), R.id.mp_fr_exclude_folder);
        // Every back-stack change re-runs updateToolbarForFragment, so the toolbar follows
        // fragments being pushed or popped.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->  onFragmentChanged());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_exclude_songs);
        // Binding must come before init, which uses toolbarTitle, tv_hiden_hint and container.
        ButterKnife.bind(this);
        this.context = this;
        changed = false;
        init();
        showAdsIfNeeded();
    }

    protected void showAdsIfNeeded() {
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            // Posting to a Handler delays the ad load until after onCreate returns, on a later
            // pass of the main message loop.
            new Handler().post(() -> showBannerAd());
        }
    }

    public void checkExcludeFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.mp_fr_exclude_folder);
        if (f != null) {
            boolean isExcludeFragment = f instanceof ExcludeFoldersFragment;
        }
    }

    private void onFragmentChanged() {
        updateToolbarForFragment();
    }

    @Override
    protected void onDestroy() {
        // Let the song lists reload when the hidden folders were changed.
        if (changed) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
        super.onDestroy();
    }

}
