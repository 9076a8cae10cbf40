/*
 * Draws a static mock-up of the app's list and player screens, coloured by one ThemeData passed in
 * the fragment arguments. newInstance stores the theme; onCreateView binds the views and reads the
 * theme back; onViewCreated builds the tab and song adapters and colours everything. applyTheme
 * builds a separate Resources.Theme from the theme's style and reads every colour from it, not
 * from the activity's theme, so the preview shows the candidate without changing the app. The
 * background depends on the theme type: types 2 and 3 get a gradient, type 4 gets the theme's own
 * image, and every other type gets a stored image looked up by theme id.
 */
package media.music.mp3player.musicplayer.ui.theme;

import themes.ThemeData;
import themes.ThemeManager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import datasource.AppDataProvider;

import helpers.AppHelper;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

public class ThemePreviewFragment extends Fragment {
    @BindView(R.id.ic_player_list)
    ImageView icPlayerList;
    @BindView(R.id.tv_player_list)
    TextView tvPlayerList;
    @BindView(R.id.iv_search)
    ImageView icSearch;
    @BindView(R.id.iv_sort2)
    ImageView icSort;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_player_title)
    TextView tvPlayerTitle;
    @BindView(R.id.tv_player_artist)
    TextView tvPlayerArtist;
    @BindView(R.id.ic_shuffle)
    ImageView icShuffle;
    @BindView(R.id.ic_player_pre)
    ImageView icPlayerPre;
    @BindView(R.id.ic_player_play)
    ImageView icPlayerPlay;
    @BindView(R.id.ic_player_next)
    ImageView icPlayerNext;
    @BindView(R.id.bg_container)
    View bgContainer;
    @BindView(R.id.bg_player)
    View bgPlayer;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.bg_progress)
    View bgProgress;
    @BindView(R.id.imgbg)
    ImageView imgBg;
    @BindView(R.id.rv_tabs)
    RecyclerView rvPrevTabs;
    @BindView(R.id.rv_list_song)
    RecyclerView rvPrevListSong;
    @BindView(R.id.root_container)
    ViewGroup rootContainer;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    ThemeData theme;
    /**
     * Captured in onCreate, which runs before any view code that uses it.
     */
    private Context context;
    private PrevTabsAdapter prevTabsAdapter;
    private ThemePreviewSongAdapter songAdapter;
    private ThemeManager themeManager;


    /**
     * Both adapters must already exist, so this may only run after initViews has created them.
     */
    private void applyTheme(ThemeData theme) {
        // Áp dụng màu cho preview
        Resources.Theme th = getResources().newTheme();
        // Passing true forces the style's values to override anything already set on the new
        // theme.
        th.applyStyle(theme.styleRes, true);

        // This attribute holds a colour resource id, so it is resolved twice: attribute to id,
        // then id to colour. Most other attributes here are read directly as colour values.
        int previewPrimary = ContextCompat.getColor(context, AppHelper.getThemeAttrResId(th, 2130969032));

        // Nền list
        int previewBgList = AppHelper.getThemeAttrColor(th, 2130969041);
        // Nền thumbnail
        int previewBgThumb = AppHelper.getThemeAttrColor(th, 2130969043);
        int textColorSecondary = AppHelper.getThemeAttrColor(th, 2130969045);

        // Tabs adapter
        prevTabsAdapter.setAccentColor(previewPrimary);
        prevTabsAdapter.setIndicatorColor(previewPrimary);
        prevTabsAdapter.setTabColor(previewBgList);
        prevTabsAdapter.setSelectedTabColor(previewBgThumb);

        // Màu text & icon
        int textColorPrimary = AppHelper.getThemeAttrColor(th, 2130969044);
        int iconColor = AppHelper.getThemeAttrColor(th, 2130969034);
        int accentColor = ContextCompat.getColor(context, AppHelper.getThemeAttrResId(th, 2130969032)); // dùng cho nút player

        // Recycler list song
        songAdapter.setTitleColor(textColorPrimary);
        songAdapter.setSubtitleColor(textColorSecondary);
        songAdapter.setHighlightColor(textColorPrimary);
        songAdapter.setIconColor(iconColor);

        // The attribute is resolved to a colour resource id, then to the colour used for the tab
        // strip background.
        int rvLayout = ContextCompat.getColor(context, AppHelper.getThemeAttrResId(th, 2130969741));

        // Tabs layout
        rvPrevTabs.setBackgroundColor(rvLayout);


        int Bgplayer = AppHelper.getThemeAttrColor(th, 2130969033);
        bgPlayer
                .setBackgroundColor(Bgplayer);


        // Types 3 and 2 build the same gradient from the theme's start and end colours.
        if (theme.type == 3) {
            bgContainer.setBackground(
                    AppHelper.createGradientDrawable(
                            context,
                            theme.gradientStart,
                            theme.gradientEnd
                    )
            );
        } else if (theme.type == 2) {
            bgContainer.setBackground(
                    AppHelper.createGradientDrawable(
                            context,
                            theme.gradientStart,
                            theme.gradientEnd
                    )
            );
        } else if (theme.type == 4) {
            // Type 4 sets a fixed background resource and loads the theme's own image into imgBg.
            // Animation and transformations are turned off, so the image appears immediately, as
            // stored.
            bgContainer.setBackgroundResource(2131100392);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                    .load(theme.getBackgroundImage())
                    .dontAnimate())
                    .dontTransform())
                    .into(imgBg);
        } else {
            // Load background image
            String bgImagePath = AppHelper.getThemeBackgroundPath(theme.id);
            // The default case loads the stored background image for this theme id, with a
            // placeholder resource shown until it arrives.
            AppHelper.loadImage(
                    context,
                    AppHelper.resolveImage(bgImagePath),
                    2131099732,
                    imgBg
            );
            // Set bgContainer background
            bgContainer.setBackgroundResource(2131100392);

        }
        // Các nút trên UI player / search
        icSearch.setColorFilter(iconColor);
        icSort.setColorFilter(iconColor);
        tvSearch.setTextColor(textColorSecondary);
        tvPlayerArtist.setTextColor(textColorSecondary);
        tvPlayerTitle.setTextColor(textColorPrimary);
        // Màu cho các nút player
        tvPlayerList.setTextColor(accentColor);
        icPlayerPlay.setColorFilter(accentColor);
        icPlayerList.setColorFilter(accentColor);
        progress
                .setBackgroundColor(accentColor);
    // This colour fills the track behind the progress bar.
    int bgColorShimmer = AppHelper.getThemeAttrColor(th, 2130968687);
        bgProgress
                .setBackgroundColor(bgColorShimmer);
    }
    private void initViews() {
        prevTabsAdapter = new PrevTabsAdapter(context);
        rvPrevTabs.setLayoutManager(
                new LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
        );

        // Sample songs from the library fill the mock song list.
        List<Song> songList = AppDataProvider.getInstance().getSongRepository().getSongList(30);
        songAdapter = new ThemePreviewSongAdapter(context, songList);
        rvPrevListSong.setLayoutManager(
                new LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                )
        );

        themeManager = ThemeManager.getInstance();

        // Title and artist are fixed strings, so the preview does not depend on what is playing.
        tvPlayerTitle.setText(getString(2131821338));

        tvPlayerArtist.setText(getString(2131820883));

        // áp dụng màu theme cho preview
        applyTheme(theme);
        // gán adapters
        rvPrevTabs.setAdapter(prevTabsAdapter);
        rvPrevListSong.setAdapter(songAdapter);



    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext throws if the fragment is not attached; onCreate runs while it is
        // attached.
        context = requireContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(
                        2131558763,
                        container,
                        false
                );
        unbinder = ButterKnife.bind(this, view);
        // The theme comes only from the arguments, so the fragment must be created through
        // newInstance, which sets them.
        theme = (ThemeData) getArguments().getSerializable("theme_preview");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references when the view is destroyed; the pager can keep the fragment
        // alive after that.
        if (unbinder != null) unbinder.unbind();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        applyTheme(theme);
    }

    /**
     * Stores the theme as a Serializable under the key that onCreateView reads back.
     */
    public static ThemePreviewFragment newInstance(ThemeData theme) {
        Bundle args = new Bundle();

        args.putSerializable("theme_preview", theme);
        ThemePreviewFragment fragment = new ThemePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
