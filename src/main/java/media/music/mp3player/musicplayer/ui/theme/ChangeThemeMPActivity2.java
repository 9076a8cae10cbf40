/*
 * Shows a scaled-down preview of the home screen and lets the user try themes on it before
 * committing one. init builds a preview tab strip, a song list read from the database and a
 * horizontal theme picker, then paints all of them with the picker's selected theme through
 * applyThemeColors. Tapping a theme in the picker calls onThemeChanged, which records and previews
 * that theme but saves nothing. Only the accept button runs changeTheme, which stores the theme in
 * ThemeManager2 and notifies the playback service and EventBus listeners. Adding a theme runs a
 * chain of activity results: gallery pick, then crop, then the effect screen, then the new theme
 * is selected.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.theme.ColorTheme;
import app.theme.ThemeManager2;
import app.ui.MusicUtils;
import app.ui.ScreenUtils;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import database.DatabaseManager;
import events.EventType;
import com.bumptech.glide.Glide;

public class ChangeThemeMPActivity2 extends BaseActivity implements ThemeAdapter2.ThemeActionListener {

    @BindView(R.id.mp_fl_preview_root_container)
    ViewGroup rootContainer;
    @BindView(R.id.mp_preview_container)
    View bgContainer;
    @BindView(R.id.mp_preview_img_bg)
    ImageView imgBg;
    @BindView(R.id.mp_rv_theme_prev_tabs)
    RecyclerView rvPrevTabs;
    @BindView(R.id.mp_preview_rv_list_song)
    RecyclerView rvPrevListSong;

    //===================   toll bar
    @BindView(R.id.mp_ib_song_search)
    ImageView icSearch;
    @BindView(R.id.mp_prev_iv_shuffle)
    ImageView icShuffle;
    @BindView(R.id.mp_prev_iv_sort)
    ImageView icSort;
    @BindView(R.id.mp_txt_search_title)
    TextView tvSearch;

    //==================== player
    @BindView(R.id.mp_ll_player_main)
    View bgPlayer;
    @BindView(R.id.mp_player_progress_active)
    View progress;
    @BindView(R.id.mp_player_progress_inactive)
    View bgProgress;
    @BindView(R.id.mp_tv_playing_song_title)
    TextView tvPlayerTitle;
    @BindView(R.id.mp_tv_playing_song_author)
    TextView tvPlayerArtist;
    @BindView(R.id.mp_prev_ic_pre)
    ImageView icPlayerPre;
    @BindView(R.id.mp_prev_ic_play)
    ImageView icPlayerPlay;
    @BindView(R.id.mp_prev_ic_next)
    ImageView icPlayerNext;
    @BindView(R.id.mp_iv_queue_playing)
    ImageView icPlayerList;
    @BindView(R.id.mp_tv_current_per_total)
    TextView tvPlayerList;

    @BindView(R.id.rv_themes)
    RecyclerView rvThemes;
    @BindView(R.id.iv_preview_control)
    ImageView ivPreviewControl;

    @BindView(R.id.container)
    ViewGroup mainContainer;

    private PrevTabsAdapter prevTabsAdapter;
    private ThemePreviewSongAdapter previewSongAdapter;
    private ThemeAdapter2 themeAdapter;
    private ThemeManager2 themeManager;


    private int lastIndex = -1;
    /**
     * Holds the theme being previewed. init sets it from the picker, and each picker tap or newly
     * added theme replaces it. Accept commits this theme, so until then it can differ from the
     * theme stored in ThemeManager2.
     */
    private ColorTheme selectedTheme = null;

    /**
     * Builds a separate Resources.Theme from theme.styleRes and reads each color attribute from
     * it, so the preview can show a theme other than the one this activity runs with. The colors
     * go to the two preview adapters through setters and directly onto the tab strip, player bar
     * and progress views. Rows that are already bound only pick up the new adapter colors after
     * the caller refreshes the adapters.
     */
    private void applyThemeColors(ColorTheme theme) {

        Resources.Theme tSelected = getResources().newTheme();
        tSelected.applyStyle(theme.styleRes, true);
        // resolveThemeResId gives a color resource id, so it goes through ContextCompat.getColor;
        // the resolveThemeData calls below are used as color values directly.
        int tabAccentColor = ContextCompat.getColor(this, MusicUtils.resolveThemeResId(tSelected, R.attr.home_accent_color));

        int primaryTxtColor = MusicUtils.resolveThemeData(tSelected, R.attr.home_tab_line_unselect_color);
        int selectedTxtColor = tabAccentColor;
        int nonSelectedTxtColor = MusicUtils.resolveThemeData(tSelected, R.attr.home_tab_unselect_color);
        prevTabsAdapter.setLineColor(tabAccentColor);
        prevTabsAdapter.setSelectedTextColor(selectedTxtColor);
        // The tab strip background takes the home_tab_line_unselect_color attribute, which is held
        // in primaryTxtColor.
        prevTabsAdapter.setBackgroundColor(primaryTxtColor);
        prevTabsAdapter.setUnselectedTextColor(nonSelectedTxtColor);

        int titleColor = MusicUtils.resolveThemeData(tSelected, R.attr.home_text_main_color);
        int secondColor = MusicUtils.resolveThemeData(tSelected, R.attr.home_text_second_color);
        int moreIconColor = MusicUtils.resolveThemeData(tSelected, R.attr.home_button_color);
        int playingTitleColor = ContextCompat.getColor(this, MusicUtils.resolveThemeResId(tSelected, R.attr.home_accent_color));
        previewSongAdapter.setTitleColor(titleColor);
        previewSongAdapter.setArtistColor(secondColor);
        previewSongAdapter.setPlayingTitleColor(playingTitleColor);
        previewSongAdapter.setMoreIconColor(moreIconColor);
        int tintColor = ContextCompat.getColor(this, MusicUtils.resolveThemeResId(tSelected, R.attr.toolbar_bg_color));

        // The toolbar background attribute colors the whole tab strip row.
        rvPrevTabs.setBackgroundColor(tintColor);

        int bgPlayerColor = MusicUtils.resolveThemeData(tSelected, R.attr.home_bottom_player_bg_color);
        bgPlayer.setBackgroundColor(bgPlayerColor);

        // Types 2 and 3 both draw a gradient from primaryColor to mainColor. Type 4 loads the theme's
        // background image into imgBg. Any other type loads a built-in background chosen by theme.value.
        if (theme.type == 3) {
            bgContainer.setBackground(MusicUtils.createDiagonalGradient(this, theme.primaryColor, theme.mainColor));
        } else if (theme.type == 2) {
            bgContainer.setBackground(MusicUtils.createDiagonalGradient(this, theme.primaryColor, theme.mainColor));
        } else if (theme.type == 4) {
            // The container is cleared to transparent so the image loaded into imgBg shows
            // through.
            bgContainer.setBackgroundResource(R.color.transparent);
            Glide.with(this)
                    .load(theme.getBackgroundImage())
                    .dontAnimate().dontTransform().into(imgBg);

        } else {
            // The background file path is built from theme.value through getCustomThemeName and
            // getCustomThemePath.
            MusicUtils.loadFileCoverWithIcon(this, MusicUtils.getCustomThemePath(MusicUtils.getCustomThemeName(theme.value)), R.color.black, imgBg);
            bgContainer.setBackgroundResource(R.color.transparent);
        }

        icSearch.setColorFilter(moreIconColor);
        icSort.setColorFilter(moreIconColor);
        tvSearch.setTextColor(secondColor);
        tvPlayerArtist.setTextColor(secondColor);
        tvPlayerTitle.setTextColor(titleColor);

        // The accent color marks the queue counter, the play and queue icons, and the filled part
        // of the progress bar, matching the playing row's title in the list.
        tvPlayerList.setTextColor(playingTitleColor);
        icPlayerPlay.setColorFilter(playingTitleColor);
        icPlayerList.setColorFilter(playingTitleColor);
        progress.setBackgroundColor(playingTitleColor);
        int playerInactive = MusicUtils.resolveThemeData(tSelected, R.attr.bottom_progress_bg_color);
        bgProgress.setBackgroundColor(playerInactive);
    }

    /**
     * Needed after every color change, because applyThemeColors only updates adapter fields and
     * rows that are already bound keep their old colors until they rebind. The theme picker is
     * rebound here as well.
     */
    private void refreshAdapters() {
        prevTabsAdapter.notifyDataSetChanged();
        themeAdapter.notifyDataSetChanged();
        previewSongAdapter.notifyDataSetChanged();
    }

    /**
     * Uses bound views throughout, so it must run after ButterKnife.bind in onCreate.
     */
    private void init() {

        applyThemeBackground(mainContainer);

        MusicUtils.loadCoverResource(this, R.drawable.ic_album_unknown, ivPreviewControl);

        prevTabsAdapter = new PrevTabsAdapter(this);
        rvPrevTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // These database songs fill the preview list; 30 is passed to getSongList.
        List<Song> listSong = DatabaseManager.getInstance().getDaoHelper().getSongList(30);
        previewSongAdapter = new ThemePreviewSongAdapter(this, listSong);
        rvPrevListSong.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        themeManager = ThemeManager2.getInstance();

        themeAdapter = new ThemeAdapter2(this, themeManager.getThemes(), this);
        rvThemes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        tvPlayerTitle.setText(getString(R.string.mp_playing_song_txt));
        tvPlayerArtist.setText(getString(R.string.mp_artist));

        // Both preview adapters must exist before this call because it sets colors on them. It
        // runs before setAdapter so that the first bind already uses the theme's colors.
        applyThemeColors(themeAdapter.getSelectedTheme());
        rvPrevTabs.setAdapter(prevTabsAdapter);
        rvPrevListSong.setAdapter(previewSongAdapter);
        rvThemes.setAdapter(themeAdapter);
        selectedTheme = themeAdapter.getSelectedTheme();


        // Sizes the preview to 60 percent of the screen. It multiplies before dividing in integer
        // math, for example a 2000 by 1080 screen gives a height of 2000*60/100 = 1200 and a width
        // of 1080*60/100 = 648.
        ViewGroup.LayoutParams lp = rootContainer.getLayoutParams();
        lp.height = ScreenUtils.getScreenHeight(this) * 60 / 100;
        lp.width = ScreenUtils.getScreenWidth(this) * 60 / 100;
    }

    /**
     * Compares themes by value, not by identity, so choosing the theme that is already stored
     * returns early and sends no broadcast or event. Otherwise it stores the theme first and only
     * then notifies the service, if one is running, and the EventBus subscribers, so both already
     * see the new selection when they react.
     */
    public void changeTheme(ColorTheme theme) {
        if (ThemeManager2.getInstance().getSelectedTheme().value == theme.value) {
            return;
        }

        ThemeManager2.getInstance().setSelectedTheme(theme, this);

        MusicMPService service = MusicPlayerManager.service;
        if (service != null) {
            service.broadcastAction("media.music.mp3player.musicplayer.themechanged");
        }

        EventBus.getDefault().post(EventType.CHANGE_THEME);
    }

    @OnClick(R.id.mp_iv_bt_accept)
    public void btActionClick() {
        // Commits the previewed theme before closing the screen.
        changeTheme(selectedTheme);
        onBackPressed();
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        // Closes without calling changeTheme, so the previewed theme is dropped.
        onBackPressed();
    }

    /**
     * Called by the picker on a tap, and by onActivityResult after a theme is added. It only
     * previews the theme and stores nothing in ThemeManager2.
     */
    @Override
    public void onThemeChanged(ColorTheme theme) {
        this.selectedTheme = theme;
        applyThemeColors(theme);
        refreshAdapters();
    }

    @Override
    public void onThemeRemoved(int position, ColorTheme theme) {
        // Any exception from removeTheme is ignored, and the lists are refreshed either way.
        try {
            ThemeManager2.getInstance().removeTheme(position, theme);
        } catch (Exception ignored) {
        }
        refreshAdapters();
    }

    public void openImagePicker() {
        // Request code 2001 sends the gallery result to the first branch of onActivityResult.
        MusicUtils.pickImageFromGallery(this, 2001);
    }

    @Override
    public void onAddRequested() {
        openImagePicker();
    }

    /**
     * Destination file of the current crop. It is set when the crop starts and checked when the
     * crop result arrives, and it is kept in a field because those two steps run in separate
     * onActivityResult calls.
     */
    private File cropFile;

    /**
     * Steps through the add-theme chain by request code: 2001 is the gallery pick that starts the
     * crop, 69 is the crop result that opens the effect screen, and 2002 is the effect screen's
     * result that selects the new theme. Any other code goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                // Any failure while setting up the crop is ignored, and the screen stays as it
                // was.
                try {
                    Uri iUri = data.getData();
                    if (iUri == null) return;

                    String name = MusicUtils.getCustomThemeTmpPath();
                    cropFile = new File(name);
                    Uri oUri = Uri.fromFile(cropFile);
                    UCrop ucrop = UCrop.of(iUri, oUri);
                    UCrop.Options options = new UCrop.Options();
                    // The first argument is UCrop's default-ratio index. Index 3 picks "Device",
                    // which uses the raw screen size, for example 1080 by 2160.
                    options.setAspectRatioOptions(3,
                            new AspectRatio("2:5", 2, 5),
                            new AspectRatio("1:2", 1, 2),
                            new AspectRatio("9:16", 9, 16),
                            new AspectRatio("Device", ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)),
                            new AspectRatio("2:3", 2, 3),
                            new AspectRatio("5:6", 5, 6),
                            new AspectRatio("1:1", 1, 1));
                    // The crop screen's status bar, toolbar and toolbar widgets are only colored
                    // when a theme is being previewed.
                    if (selectedTheme != null) {
                        options.setStatusBarColor(ThemeManager2.getColor(this, R.color.colorAccent));
                        options.setToolbarColor(ThemeManager2.getColor(this, R.color.colorAccent));
                        options.setToolbarWidgetColor(ThemeManager2.getColor(this, R.color.white));
                    }
                    ucrop.withOptions(options);
                    ucrop.start(this);
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 69) {
            // 69 is the request code UCrop uses for its crop result
            if (resultCode == RESULT_OK && data != null) {
                Uri outUri = UCrop.getOutput(data);
                if (outUri == null) return;

                // only continue when the output is the file that was requested
                if (cropFile != null && cropFile.getName().equals(outUri.getLastPathSegment()) && cropFile.exists()) {
                    // The effect screen gets the cropped file's absolute path under INPUT_FILE and
                    // replies with request code 2002.
                    Intent i = new Intent(this, CusThemeEffActivity.class);
                    i.putExtra("INPUT_FILE", cropFile.getAbsolutePath());
                    this.startActivityForResult(i, 2002);
                }

            }
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                if (themeManager != null) {
                    // On success the theme that was added last is taken from ThemeManager2, marked
                    // in the picker and previewed, but it is not committed yet.
                    ColorTheme theme = themeManager.getLastAddedTheme();
                    themeAdapter.setSelectedTheme(theme);
                    onThemeChanged(theme);
                }
            } else if (resultCode == 1000) {
                // A result code of 1000 from the effect screen opens the gallery picker again.
                openImagePicker();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the layout must be set and bound before init reads any bound
        // view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme_mpactivity2);
        ButterKnife.bind(this);

        init();
    }
}
