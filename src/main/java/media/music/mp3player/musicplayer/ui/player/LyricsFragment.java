/*
 * Shows the current song's title and lyrics in a scrolling text view. It lets the user pick one of
 * five lyric text sizes from a popup, open the lyrics editor for the song, and see a banner ad.
 * Lyrics load off the UI thread through LyricsLoadTask, and showSong is the single entry point for
 * each refresh. The fragment registers as a playback observer with the hosting PlayerMPActivity
 * only between onResume and onPause, and listens on the EventBus from onCreateView to
 * onDestroyView. onResume and onPause cast the context to PlayerMPActivity, so the fragment must
 * be hosted by that activity.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.prefs.AppPreferences;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.tageditor.EditLyricsMPActivity;

import database.DatabaseManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import events.AppEvent;
import events.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import playback.PlaybackObserver;

import org.greenrobot.eventbus.ThreadMode;

public class LyricsFragment extends BaseFragment implements PlaybackObserver {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears
     * every bound view field.
     */
    private Unbinder unbinder;

    @BindView(R.id.mp_tv_song_title)
    TextView tvSongTile;
    @BindView(R.id.mp_iv_back)
    ImageButton ivBack;
    @BindView(R.id.mp_iv_size_setting)
    ImageView iv_size_setting;
    @BindView(R.id.mp_tv_lyrics_detail)
    TextView tvLyricsDetail;
    @BindView(R.id.mp_sv_lyrics)
    ScrollView sv_lyrics;
    @BindView(R.id.mp_tvAddLyrics)
    TextView tvAddLyrics;
    @BindView(R.id.mp_tvSearchLyrics)
    TextView tvSearchLyrics;
    @BindView(R.id.mp_ll_med_ads_home)
    LinearLayout llMediumAdsHome;

    /**
     * The size popup most recently shown; onSizeSetting dismisses it before building a new one,
     * and every size handler dismisses it after a choice.
     */
    private PopupWindow popupWindow;
    /**
     * Captured once in onCreate and used for preferences, inflation, display metrics and the casts
     * to PlayerMPActivity.
     */
    private Context context;

    /**
     * Player layout key read from preferences in onCreate, so later changes to the preference are
     * not seen by this instance; it decides whether the back button stays visible.
     */
    private String layoutName;

    /**
     * Static, so it is shared by every instance: loadAd skips creation while it is non-null, and
     * onDestroyView destroys it and sets it back to null so the next view can create a fresh
     * banner.
     */
    public static AdView adView;
    boolean adRequested = false;
    String lastLyrics = "";
    int adLoadState = 0;

    /**
     * Returns without doing anything when ads are disabled or a banner already exists. Otherwise
     * it creates the banner with a listener: a failed load hides the banner (unless the fragment
     * is detached), and a successful load shows it and lets AdsHelper place it inside
     * llMediumAdsHome.
     */
    private void loadAd(String adUnitId){
        if (!AdsHelper.isAdsEnabled(context)) {
            return;
        }

        if (adView != null) {
            return;
        }


        adView = AdsHelper.createSizedBannerAd(context, adUnitId, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                if (isDetached()){
                    return;
                }
                adLoadState = 0;
                if (adView !=null){
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoadState = 0;
                if (adView !=null){
                    adView.setVisibility(View.VISIBLE);
                }
                AdsHelper.showBannerAd(getContext(),llMediumAdsHome,adView);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // The banner is null-checked because creation may yield no view; blocking descendant focus
        // keeps the ad's inner views from taking focus away from the screen.
        if (adView != null){
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Opens a focusable, outside-touchable popup beside the anchor. The side comes from the layout
     * direction, with x set to half the anchor width from that edge. The vertical placement is
     * chosen from the room above the anchor, for example with a 48px threshold, yDis is 192; an
     * anchor 40px high with its top at 150 gives 150 < 232, so the popup opens below.
     */
    private void showSizePopup(View anchorView, View contentView){
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The room needed above the anchor is taken as four times the one-item threshold
        // dimension.
        int yDis = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popupMargin = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int edgeGravity;
        int gravity;
        if (MusicUtils.isRtl(context)){
            // If RTL, expand from left
            gravity = Gravity.LEFT;
        } else {
            // Otherwise, expand from right
            gravity = Gravity.RIGHT;
        }
        if (anchorRect.top < ((int)yDis + anchorView.getHeight())){
            // We need to show popup below
            edgeGravity = Gravity.TOP;
            // With TOP gravity, y is measured down from the top of the display, so the popup's top
            // edge sits at the anchor's bottom, pulled up by the arrow margin.
            popupWindow.showAtLocation(anchorView, gravity | edgeGravity, anchorView.getWidth()/2, anchorRect.bottom - popupMargin);
        } else {
            // Show popup above
            edgeGravity = Gravity.BOTTOM;
            // With BOTTOM gravity, y is measured up from the bottom of the display, so
            // heightPixels minus the anchor's top puts the popup's bottom edge at the anchor's
            // top, overlapped by the margin.
            popupWindow.showAtLocation(anchorView, gravity | edgeGravity, anchorView.getWidth()/2, metrics.heightPixels - anchorRect.top - popupMargin);
        }
    }


    /**
     * Only hides the back button, for any layout other than the default one; it never makes the
     * button visible, so otherwise the button keeps the visibility set in the layout XML. A null
     * key would throw here.
     */
    private void updateBackVisibility(String layout){
        if (!layout.equals("PLAYER_LAYOUT_DF_FRAGMENT")){
            ivBack.setVisibility(View.GONE);
        }
    }

    public LyricsFragment() {
    }

    /**
     * The arguments bundle is empty, and nothing in the fragment reads from it.
     */
    public static LyricsFragment newInstance() {
        Bundle args = new Bundle();
        LyricsFragment fragment = new LyricsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        layoutName = AppPreferences.getPlayerLayoutSelected(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_lyrics, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration must be paired with the unregister in onDestroyView, because EventBus
        // rejects registering a subscriber that is already registered.
        EventBus.getDefault().register(this);

        // Runs after binding because the ad listener places the banner into the bound
        // llMediumAdsHome.
        loadAd(getString(R.string.mp_banner_med_lyric));

        // Matched by onLayoutHidden in onDestroyView, so the host can track whether this screen is
        // showing.
        if (getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity) getBaseActivity()).onLayoutShown();
        }

        updateBackVisibility(layoutName);

        return view;
    }

    /**
     * Clears the host's songViewVisible flag and hides its player song view before delegating to
     * the normal back handling.
     */
    @OnClick(R.id.mp_iv_back)
    void onBack(){
        if (getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity) getBaseActivity()).songViewVisible = false;

            ((PlayerMPActivity) getBaseActivity()).hidePlayerSong();
        }
        getBaseActivity().onBackPressed();
    }

    /**
     * Returns quietly when there is no current song or its id is -1, and starts the editor only
     * when the song is also found in the database; the id travels under "LONG_SONG_ID_KEY". Any
     * exception is swallowed, so a failed lookup leaves the screen unchanged.
     */
    @OnClick(R.id.mp_tvAddLyrics)
    void onEditLyrics(){
        try {
            Song song = MusicPlayerManager.getCurrentSong();
            if (song == null || song.getId() == -1)
                return;

            Intent intent = new Intent(getContext(), EditLyricsMPActivity.class);
            intent.putExtra("LONG_SONG_ID_KEY", song.getId());
            Song songOld = DatabaseManager.getInstance().getDaoHelper().getSong(song.getId());
            if (songOld != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the popup on every tap. Each of the five rows gets its radio button checked from
     * the matching preference and a click handler that applies that size.
     */
    @OnClick(R.id.mp_iv_size_setting)
    void onSizeSetting(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }

        int resLayout = R.layout.mp_popup_setting_lyricfr;
        View popupView = LayoutInflater.from(context).inflate(resLayout, null);

        showSizePopup(iv_size_setting, popupView);

        LinearLayout ll_adjust_smaller;
        ll_adjust_smaller = popupView.findViewById(R.id.mp_ll_round_title);
        RadioButton rb_adjust_smaller = popupView.findViewById(R.id.mp_rb_smaller);
        rb_adjust_smaller.setChecked(AppPreferences.isLyricsTextSizeSmallest(context));
        ll_adjust_smaller.setOnClickListener(this::onSmallerSizeSelected);

        LinearLayout ll_adjust_small;
        ll_adjust_small = popupView.findViewById(R.id.mp_ll_small);
        RadioButton rb_adjust_small = popupView.findViewById(R.id.mp_rb_small);
        rb_adjust_small.setChecked(AppPreferences.isLyricsTextSizeSmall(context));
        ll_adjust_small.setOnClickListener(this::onSmallSizeSelected);

        LinearLayout ll_adjust_medium;
        ll_adjust_medium = popupView.findViewById(R.id.mp_ll_medium);
        RadioButton rb_adjust_medium = popupView.findViewById(R.id.mp_rb_medium);
        rb_adjust_medium.setChecked(AppPreferences.isLyricsTextSizeNormal(context));
        ll_adjust_medium.setOnClickListener(this::onMediumSizeSelected);

        LinearLayout ll_adjust_big;
        ll_adjust_big = popupView.findViewById(R.id.mp_ll_big);
        RadioButton rb_adjust_big = popupView.findViewById(R.id.mp_rb_big);
        rb_adjust_big.setChecked(AppPreferences.isLyricsTextSizeLarge(context));
        ll_adjust_big.setOnClickListener(this::onBigSizeSelected);

        LinearLayout ll_adjust_bigger;
        ll_adjust_bigger = popupView.findViewById(R.id.mp_ll_bigger);
        RadioButton rb_adjust_bigger = popupView.findViewById(R.id.mp_rb_bigger);
        rb_adjust_bigger.setChecked(AppPreferences.isLyricsTextSizeLargest(context));
        ll_adjust_bigger.setOnClickListener(this::onBiggerSizeSelected);

    }

    /**
     * All five size handlers follow the same pattern: dismiss the popup, then write the preference
     * and resize the text only when the choice differs from the stored one, so picking the current
     * size does nothing else.
     */
    private void onSmallerSizeSelected(View view) {
        popupWindow.dismiss();
        if (!AppPreferences.isLyricsTextSizeSmallest(context)){
            AppPreferences.setLyricsTextSizeSmallest(context);
            applyLyricsTextSize();
        }
    }

    private void onSmallSizeSelected(View view) {
        popupWindow.dismiss();
        if (!AppPreferences.isLyricsTextSizeSmall(context)){
            AppPreferences.setLyricsTextSizeSmall(context);
            applyLyricsTextSize();
        }
    }

    private void onMediumSizeSelected(View view) {
        popupWindow.dismiss();
        if (!AppPreferences.isLyricsTextSizeNormal(context)){
            AppPreferences.setLyricsTextSizeNormal(context);
            applyLyricsTextSize();
        }
    }

    private void onBigSizeSelected(View view) {
        popupWindow.dismiss();
        if (!AppPreferences.isLyricsTextSizeLarge(context)){
            AppPreferences.setLyricsTextSizeLarge(context);
            applyLyricsTextSize();
        }
    }

    private void onBiggerSizeSelected(View view) {
        popupWindow.dismiss();
        if (!AppPreferences.isLyricsTextSizeLargest(context)){
            AppPreferences.setLyricsTextSizeLargest(context);
            applyLyricsTextSize();
        }
    }

    /**
     * Reloads lyrics for the new song and jumps the scroll view back to the top; the scroll
     * happens before the asynchronous text arrives.
     */
    @Override
    public void onMetaChanged() {
        showSong(MusicPlayerManager.getCurrentSong());
        sv_lyrics.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Every observer callback other than onMetaChanged has an empty body.
     */
    @Override
    public void onPlayStateChanged() {
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onPlaybackServiceDisconnected() {
    }

    @Override
    public void onAutoNextModeChanged() {
    }

    @Override
    public void onQueueChangedEmpty() {
    }

    @Override
    public void onMediaStoreChanged() {
    }

    @Override
    public void onPlayingPositionChanged() {

    }

    @Override
    public void onPlaybackServiceConnected() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    /**
     * Reverses onCreateView and the observer setup: it detaches from the host, destroys the shared
     * banner and nulls the static field, unbinds the views and unregisters from the EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity) context).removeObserver(this);
            ((PlayerMPActivity) getBaseActivity()).songViewVisible = false;
            ((PlayerMPActivity) getBaseActivity()).onLayoutHidden();
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only a successful tag edit triggers a reload, so edited lyrics
     * and title appear without waiting for a song change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.EDIT_TAG_SUCCESS){
            showSong(MusicPlayerManager.getCurrentSong());
        }
    }


    @Override
    public void onPause() {
        // Song changes made while paused are not delivered; onResume catches up by reloading.
        super.onPause();
        ((PlayerMPActivity) context).removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayerMPActivity) context).addObserver(this);
        // Refreshes because the song may have changed while the fragment was not observing.
        showSong(MusicPlayerManager.getCurrentSong());
    }

    /**
     * Reads the size in sp units, so the text also scales with the system font setting.
     */
    public void applyLyricsTextSize(){
        tvLyricsDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppPreferences.getLyricsTextSize(context));
    }

    // Region lyrics load
    private class LyricsLoadTask extends AsyncTask<Song, Void, String> {

        @Override
        protected String doInBackground(Song... params) // Works in background thread
        {
            // params[0] is null when there is no current song; it is passed to getLyrics as it is.
            return EditLyricsMPActivity.getLyrics(params[0]);
        }

        @Override
        protected void onPostExecute(String results) // Works on UI thread after doInBackground
        {
            // The task can finish after the fragment has left its activity, when resources and
            // views are no longer usable.
            if (!isAdded()) return;
            try {
                String no_lyrics_included = getResources().getString(R.string.mp_no_lyrics_included);
                // Null or empty lyrics are replaced by the "no lyrics" string, so the view never
                // stays blank.
                if (results == null || results.isEmpty()){
                    results = no_lyrics_included;
                }

                tvLyricsDetail.setText(results);
                applyLyricsTextSize();
            }catch (Exception e) { }
        }
    }


    /**
     * Updates the title only for a non-null song but always starts a lyrics load, so a null song
     * still ends with the placeholder text.
     */
    private void showSong(Song song) {
        if (song !=null){
            tvSongTile.setText(song.getTitle());
        }
        LyricsLoadTask lyricsLoadTask = new LyricsLoadTask();
        lyricsLoadTask.execute(song);

    }
}
