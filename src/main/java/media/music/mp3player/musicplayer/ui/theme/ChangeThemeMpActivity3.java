/*
 * Lets the user browse themes in a three-column grid, preview one in a paged mock-up, and apply
 * it, or build a custom theme from an image. Tapping a grid item calls onThemeSelected. It finds
 * the item's index by id, swaps the grid for the pager at that page with swiping locked briefly,
 * and shows Apply. Apply applies the page currently shown and finishes. Back from the preview
 * returns to the grid. The custom path chains results: image picker (2001, with permission request
 * 2368 first on API 33+), then UCrop, then CusThemeEffActivity (2002), whose OK result refreshes
 * both adapters and previews the newest custom theme.
 */
package media.music.mp3player.musicplayer.ui.theme;

import themes.ThemeData;
import themes.ThemeManager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import events.EventType;

import helpers.AppHelper;
import helpers.ViewAnimHelper;
import helpers.ScreenUtils;

import java.io.File;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.utils.NonSwipeViewPager;

import permissions.PermissionUtils;

import themepreview.ThemePreviewPagerAdapter;

public class ChangeThemeMpActivity3 extends BaseActivity implements ThemeAdapter2.ThemeSelectionListener {
    private ThemeAdapter2 themeAdapter;
    private ThemePreviewPagerAdapter pagerAdapter;

    @BindView(R.id.rv_theme)
    RecyclerView rvThemes;
    @BindView(R.id.viewpager_preview)
    NonSwipeViewPager themePreviewViewPager;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.main_container)
    ViewGroup mainContainer;

    private ThemeManager themeManager;
    private ThemeData selectedTheme = null;
    private File cropFile;


    /**
     * Neighbouring preview pages shrink to 80% of full size at one page away; see the transformer
     * below.
     */
    final float previewScaleX = 0.80f;
    final float previewScaleY = 0.80f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * This runs 1500 ms after it is posted, when the bindings may already be cleared, hence the
     * null check.
     */
    private void enablePreviewPaging() {
        if (themePreviewViewPager != null) {
            themePreviewViewPager.setPagingEnabled(true);
        }
    }

    /**
     * Both adapters get the same ThemeManager list, so a grid index equals a pager page.
     * onThemeSelected and btActionClick depend on that match.
     */
    private void refreshThemeAdapters() {
        themeAdapter.setThemes(themeManager.getThemes());
        pagerAdapter.setThemes(themeManager.getThemes());
    }
    private void setupViews() {

        // System-bar insets become padding: sides on the container, top on the detail area, bottom
        // on the footer. The Apply button is also lifted above the bottom inset.
        ViewAnimHelper.setOnApplyInsets(mainContainer, new ViewAnimHelper.WindowInsetsListener() {
            @Override
            public void onInsets(Insets insets) {
                mainContainer.setPadding(insets.left, 0, insets.right, 0);
                findViewById(R.id.ly_detail).setPadding(0, insets.top, 0, 0);
                findViewById(R.id.footer).setPadding(0, 0, 0, insets.bottom);
                ((RelativeLayout.LayoutParams) btnApply.getLayoutParams()).bottomMargin = insets.bottom + 60;
            }
        });

        setupRootView(mainContainer);


        themeManager = ThemeManager.getInstance();

        // Theme selection adapter
        themeAdapter = new ThemeAdapter2(this, themeManager.getThemes(), this);


        rvThemes.setLayoutManager(new GridLayoutManager(this, 3));

        rvThemes.setAdapter(themeAdapter);
        // Only used later as a null check before tinting the crop screen.
        selectedTheme = themeAdapter.getSelectedTheme();

        // Pager adapter for preview
        pagerAdapter = new ThemePreviewPagerAdapter(getSupportFragmentManager());
        themePreviewViewPager.setAdapter(pagerAdapter);
        themePreviewViewPager.setPageMargin(50); // khoảng cách giữa các item

        themePreviewViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Scale falls linearly with distance from centre. For example, position -0.5 gives
                // 1 + (-0.5)(0.2) = 0.9, and position 1 gives 0.8. The pivot sits on the edge
                // facing the centre page, so side pages shrink toward it. Alpha follows scaleY, so
                // a page one step away is drawn at 0.8 opacity.
                float scaleX = position < 0 ? 1f + position * (1f - previewScaleX) : 1f - position * (1f - previewScaleX);
                float scaleY = position < 0 ? 1f + position * (1f - previewScaleY) : 1f - position * (1f - previewScaleY);

                if (position < 0) {
                    page.setPivotX(page.getWidth());
                    page.setPivotY(page.getHeight() / 2f);
                } else {
                    page.setPivotX(0);
                    page.setPivotY(page.getHeight() / 2f);
                }

                page.setScaleX(scaleX);
                page.setScaleY(scaleY);
                page.setAlpha(Math.abs(scaleY)); // hiệu ứng mờ dần
            }
        });


        themePreviewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is the idle state. Paging is unlocked whenever any scroll settles, which
                // can happen before the delayed unlock in onThemeSelected fires.
                if (i == 0) {
                    themePreviewViewPager.setPagingEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    @Override
    public void onThemeUpdated(int position, ThemeData t) {
        // A failed update is ignored, but the adapters are refreshed either way.
        try {
            themeManager.updateTheme(position, t);
        } catch (Exception e) {
        }
        refreshThemeAdapters();
    }

    @Override
    public void onAddCustomTheme() {
        pickImage();
    }

    public void pickImage() {
        // On API 33+, if the stored flag says image permission is needed and it is missing,
        // READ_MEDIA_IMAGES is requested under 2368 and picking stops. onRequestPermissionsResult
        // reopens the picker after a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.isNeedImagePermission(this) && !AppHelper.hasImagePermission(this)) {
                this.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 2368);
                return;
            }
        }
        Intent i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // If no app handles the media-store pick intent, a generic image content chooser is used
        // instead.
        if (!AppHelper.canHandleIntent(this, i)) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            i = Intent.createChooser(intent, getString(2131821432));
        }
        try {
            // The chosen image comes back through onActivityResult under 2001. A failure to launch
            // is ignored.
            startActivityForResult(i, 2001);
        } catch (Exception e) {
        }
    }

    @Override
    public void onThemeSelected(ThemeData position) {
        selectedTheme = position;
        // Looks up the theme's index by id so the pager can open on the matching page. For
        // example, a match on the third theme gives p = 2. An id not in the list falls back to the
        // first page.
        int p = 0;
        for (p = 0; p < themeManager.getThemes()
                .size(); p++) {
            if (selectedTheme.id == ((ThemeData) themeManager.getThemes()
                    .get(p)).id) break;
        }
        if (p >= themeManager.getThemes().size()) {
            p = 0;
        }

        // Đặt vị trí preview hiện tại lên và hiện ViewPager preview
        themePreviewViewPager.setPagingEnabled(false);
        // Preview mode shows the pager and Apply and hides the grid. onBackPressed reverses
        // exactly these changes.
        ViewAnimHelper.setVisible(themePreviewViewPager, true);
        ViewAnimHelper.setVisible(rvThemes, false);
        ViewAnimHelper.setVisibleAnimated(btnApply, true);
        themePreviewViewPager.setCurrentItem(p);
        themePreviewViewPager.postDelayed(this::enablePreviewPaging, 1500); // Chỉ cho swipe sau 1500ms
    }

    @OnClick(R.id.tb_back)
    public void btActionBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_apply)
    public void btActionClick() {
        // Applies the theme on the pager's current page, not selectedTheme, because the user may
        // have swiped to another page.
        applyTheme((ThemeData) themeManager.getThemes()
                .get(themePreviewViewPager.getCurrentItem()));
        // Ẩn ViewPager preview và Button Apply
        ViewAnimHelper.setVisibleAnimated(btnApply, false);
        ViewAnimHelper.setVisible(themePreviewViewPager, false);
        finish();
    }


    public void applyTheme(ThemeData theme) {
        // Re-applying the current theme is a no-op, so no change event is posted.
        if (ThemeManager.getInstance().getCurrentTheme().id == theme.id) return;
        ThemeManager.getInstance().setCurrentTheme(theme, this);
        // The static service reference may be null when playback is not running. In that case only
        // the EventBus event announces the change.
        MusicMPService musicMPService = MusicPlayerManager.service;
        if (musicMPService != null) {
            musicMPService.notifyChange(".themechanged");
        }
        // Gửi event đổi theme
        EventBus.getDefault()
                .post(EventType.CHANGE_THEME);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A picked image is cropped into the file at AppHelper's crop path. Seven aspect presets
        // are offered, and index 3, "Device", uses the screen's own width-to-height ratio as the
        // default.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedimg = intent.getData();
                    if (selectedimg == null) return;
                    cropFile = new File(AppHelper.getCropFilePath());
                    UCrop uCrop = UCrop.of(selectedimg,
                            Uri.fromFile(cropFile));
                    UCrop.Options options = new UCrop.Options();
                    options.setAspectRatioOptions(3,
                            new AspectRatio("2:5", 2f, (float) 5),
                            new AspectRatio("1:2", 1f, (float) 2),
                            new AspectRatio("9:16", 9f, (float) 16),
                            new AspectRatio("Device", ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)),
                            new AspectRatio("2:3", 2f, (float) 3),
                            new AspectRatio("5:6", 5f, (float) 6),
                            new AspectRatio("1:1", 1f, (float) 1));
                    // The crop screen is tinted only when a theme has been selected; otherwise
                    // UCrop keeps its own colours.
                    if (selectedTheme != null) {
                        options.setStatusBarColor(ThemeManager.getColor(this, 2131099772));
                        options.setToolbarColor(ThemeManager.getColor(this, 2131099772));
                        options.setToolbarWidgetColor(ThemeManager.getColor(this, 2131100423));
                    }

                    uCrop.withOptions(options);
                    uCrop.start(this);
                } catch (Exception e) {
                    // Any failure while preparing or launching the crop shows an error dialog
                    // instead of crashing.
                    AppHelper.showMessageDialog(this, getString(2131821610), "croperror3");
                }
            }
            return; // ✅ Không để fall-through
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK && intent != null) {
                Uri outUri = UCrop.getOutput(intent);
                // cropFile can be null here if the activity was recreated while cropping. It is
                // rebuilt from the same path so the output check below still works.
                if (cropFile == null)
                    cropFile = new File(AppHelper.getCropFilePath());
                // The crop is accepted only if UCrop's output has the expected file name and the
                // file actually exists. It is then passed by path to the effect editor.
                if (outUri != null && cropFile != null && cropFile.getName()
                        .equals(outUri.getLastPathSegment()) && cropFile.exists()) {
                    Intent in = new Intent(this, CusThemeEffActivity.class);
                    in.putExtra("INPUT_FILE", cropFile.getAbsolutePath());
                    startActivityForResult(in, 2002);

                }
            }
            // A crop error on API 33+ without image permission sets the stored flag. The next
            // pickImage call then asks for permission first.
            if (resultCode == UCrop.RESULT_ERROR && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppHelper.hasImagePermission(this)) {
                PermissionUtils.setNeedImagePermission(this, true);
                AppHelper.showMessageDialog(this, getString(2131821610), "croperror3");
            }
            return; // ✅ Không để fall-through
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                if (themeManager != null) {
                    // After the effect editor succeeds, the newest custom theme is taken, the
                    // lists are reloaded so they include it, and it opens straight into preview.
                    ThemeData theme = themeManager.getLastCustomTheme();
                    refreshThemeAdapters();
                    onThemeSelected(theme);
                }

            } else if (resultCode == 1000) {
                // Result code 1000 from the editor sends the user back to choose another image.
                pickImage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onBackPressed() {
        // A visible Apply button means preview mode. Back then returns to the grid instead of
        // closing the screen.
        if (btnApply.getVisibility() == View.VISIBLE) {
            ViewAnimHelper.setVisibleAnimated(btnApply, false);
            ViewAnimHelper.setVisible(themePreviewViewPager, false);
            ViewAnimHelper.setVisible(rvThemes, true);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array or a denial ends handling here, so the picker stays closed.
        if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // Only request code 2368 reopens the picker, and only on API 33+ with media permission.
        if (requestCode == 2368)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AppHelper.hasMediaPermission(this)) {
                pickImage();
            }
    }


}
