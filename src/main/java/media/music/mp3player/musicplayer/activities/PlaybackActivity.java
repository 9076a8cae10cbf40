/*
 * Runs the full-screen player screen: it shows the current track's artwork, title, artist, album
 * and a circular seek arc, plus a queue list that a circular reveal or fade swaps in over the
 * artwork. Most actions read from or act on the shared static PlayerController.service. Service
 * events (connect, metadata, play state and queue changes) lead to updateAll2, updateTrackViews
 * and refreshQueue, which redraw the views. While playing, a runnable posted on the handler keeps
 * the seek progress current. The nested QueueAdapter and QueueViewHolder draw and edit the queue,
 * and PendingPlayback holds a playback request until the service is connected.
 */
package media.music.mp3player.musicplayer.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import media.music.mp3player.musicplayer.MainActivity;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.SeekArc;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.custom.dragrecyclerview.DragRecyclerView;
import media.music.mp3player.musicplayer.model.Song;

import unnamed.LayoutThemeHelper;
import unnamed.AdManager;
import unnamed.SleepTimerDialog;
import unnamed.BaseQueueAdapter;
import unnamed.BaseQueueViewHolder;
import unnamed.FavoriteHelper;
import unnamed.ViewAlphaHelper;
import unnamed.PlayerController;
import unnamed.ViewAnimatorBuilder;
import unnamed.PlaylistPickerDialog;
import unnamed.NavigationHelper;
import unnamed.PlaybackStateNotifier;
import unnamed.AppConfig;
import unnamed.RevealStartListener;
import unnamed.RevealEndListener;
import unnamed.Logger;
import unnamed.HideEndListener;
import unnamed.PlaylistPickedListener;
import unnamed.ServiceCallbacks;
import unnamed.SeekUpdateRunnable;
import unnamed.SeekBarChangeListener;
import unnamed.PlaybackListener;
import unnamed.SeekArcChangeListener;
import unnamed.LocalSongRepository;
import unnamed.MusicUtils;
import unnamed.ControlClickListener;
import unnamed.GlobalLayoutListener;
import unnamed.InterstitialCallback;
import unnamed.CloseBannerListener;
import unnamed.BannerCallback;
import unnamed.TouchListener;

@SuppressLint("NewApi")
public class PlaybackActivity extends BaseMusicActivity {
    public SeekBar seekBar;
    public DragRecyclerView queueView;
    public ImageView shuffleButton;
    public ImageView repeatButton;
    public ImageView screenshotButton;
    public FrameLayout adContainer;
    public RelativeLayout bannerContainer;
    public RelativeLayout artworkContainer;
    public Toolbar toolbar;
    public ImageView artworkView;
    public AdView adView;
    public View queueLayout;
    public QueueAdapter queueAdapter;
    public List<Song> songs;

    public SeekArc seekArc;
    public TextView currentTimeView;
    public TextView durationView;
    /**
     * Edge length in pixels of the square artwork, set in onCreate to half the screen width; the
     * seek arc and time labels are sized from it.
     */
    public int artworkSize;
    public LinearLayout trackInfoLayout;
    public long animDuration;
    /**
     * True between onServiceConnected and onServiceDisconnected; onResume only touches the service
     * while this is set.
     */
    public boolean serviceConnected;
    /**
     * Holds a list or song to play until the service connects, when onServiceConnected applies it.
     */
    public PendingPlayback pendingPlayback = new PendingPlayback();
    /**
     * Set by toggleQueue; while true, further toggles are ignored, and toggleQueue itself never
     * clears it.
     */
    public boolean animating = false;
    public PlaybackListener.Callback playbackListener = new ServiceCallbacks(this);

    /**
     * Created on the thread that builds the activity, so seekUpdateRunnable runs there;
     * scheduleSeekUpdate posts it and the lifecycle and play-state methods remove it.
     */
    public Handler handler = new Handler();
    public Runnable seekUpdateRunnable = new SeekUpdateRunnable(this);

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

    public SeekArc.OnSeekArcChangeListener seekArcListener = new SeekArcChangeListener(this);
    public View.OnClickListener clickListener = new ControlClickListener(this);

    /**
     * Shrinks the queue from its centre to nothing. The start radius reaches the corners: a
     * 400x300 layout gives centre (200,150) and radius hypot(200,150) = 250. Older platforms fade
     * alpha to 0 instead.
     */
    public final void hideQueue(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cX = queueLayout.getWidth() / 2;
            int cY = queueLayout.getHeight() / 2;
            float finalRadius = (float) Math.hypot(cX, cY);
            Animator anim = ViewAnimationUtils.createCircularReveal(queueLayout, cX, cY, finalRadius, 0);
            anim.addListener(new RevealEndListener(this));
            anim.start();
        } else {
            ViewAnimatorBuilder.animate(queueLayout)
                    .alpha(0.0F).setListener(new HideEndListener(this))
                    .setDuration(animDuration)
                    .start();
        }

    }

    /**
     * Shows the artwork container and hides the banner container before asking loadBanner for an
     * ad, and wires the close icon inside the layout.
     */
    public void showBanner(){
        artworkContainer.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.GONE);
        loadBanner(getString(R.string.banner_med_player_0));
        final ImageView btnCloseBanner = (ImageView) this.findViewById(R.id.ivClose);
        btnCloseBanner.setOnClickListener(new CloseBannerListener(this));
    }

    public final void showSleepTimerDialog() {
        new SleepTimerDialog(this).show();
    }

    /**
     * Plays the track named by an incoming VIEW intent. The URI comes from the intent data, or
     * from EXTRA_STREAM when there is no data.
     */
    public final void handleViewIntent(){
        Uri uri = getIntent().getData();

        Bundle b = getIntent().getExtras();
        if (uri == null && b != null) {
            uri = (Uri) b.get(Intent.EXTRA_STREAM);
        }

        // Only VIEW intents are handled. Below, the action is reset to MAIN so the next onResume,
        // which calls this again, does not reopen the same song.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)){
            if (uri != null && uri.getLastPathSegment() != null) {
                // A segment such as "audio:42" yields "42" (the text after the first colon); a
                // segment without a colon is used whole.
                String id = uri.getLastPathSegment().contains(":")
                        ? uri.getLastPathSegment().split(":")[1]
                        : uri.getLastPathSegment();

                // Lookups run in order: by id in the local repository, then by file path, then a
                // song built from the path. The first non-null result is opened.
                Song s = LocalSongRepository.getInstance(this).findSongById(id);

                if (s == null) s = LocalSongRepository.getInstance(this).findSongByPath(uri.getPath());
                if (s == null) s = MusicUtils.songFromPath(PlayerController.service, uri.getPath());
                if (s != null) {
                    PlayerController.service.openSong(s, true);
                }
            }
            getIntent().setAction(Intent.ACTION_MAIN);
        }
    }

    /**
     * Shows the pause icon while the service plays and the play icon otherwise; without a service
     * the icon is left as it is.
     */
    public final void updatePlayPauseIcon() {
        if (PlayerController.service != null ){
            ImageView btnPlay = (ImageView) findViewById(R.id.play_pause_toggle);

            if (PlayerController.service.isPlaying()){
                btnPlay.setImageResource(R.drawable.btn_pause_big);
            }else{
                btnPlay.setImageResource(R.drawable.btn_play_big);
            }
        }
    }

    /**
     * Opposite of hideQueue: the reveal grows from radius 0 to the corner distance. The layout
     * must be visible before the animation starts, or nothing would show as it runs. The artwork
     * and track info are hidden once the queue covers them.
     */
    public final void showQueue(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cX = queueLayout.getWidth() / 2;
            int cY = queueLayout.getHeight() / 2;
            float finalRadius = (float) Math.hypot(cX, cY);
            Animator anim = ViewAnimationUtils.createCircularReveal(queueLayout, cX, cY, 0, finalRadius);
            anim.addListener(new RevealStartListener(this));
            queueLayout.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            queueLayout.setVisibility(View.VISIBLE);
            ViewAnimatorBuilder.animate(queueLayout)
                    .setDuration(animDuration)
                    .alpha(1.0F)
                    .setListener(playbackListener)
                    .start();
        }
        queueView.setBackgroundColor(0);
        queueLayout.setBackgroundColor(0);
        trackInfoLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_artwork).setVisibility(View.INVISIBLE);
    }

    /**
     * Picks showQueue or hideQueue from the queue layout's current visibility.
     */
    public final void toggleQueue(){
        if (!animating){
            animating = true;

            if (queueLayout.getVisibility() != View.VISIBLE) {
               showQueue();
            } else {
                hideQueue();
            }
        }
    }

    /**
     * Redraws everything from the service in a fixed order: queue first, so refreshQueue has
     * created the adapter that updateTrackViews then highlights; then track details, play icon,
     * seek updates (only while playing), shuffle and repeat buttons, and finally
     * PlaybackStateNotifier.
     */
    public final void updateAll2(){
        if (PlayerController.service != null ) {
            Logger.log("PlaybackActivity, updateAll hasplaylist " + PlayerController.service.hasPlaylist());
            refreshPlaylist();

            updateTrackViews();
            Logger.log("PlaybackActivity updated track info ");

            updatePlayPauseIcon();

            if (PlayerController.service.isPlaying()) {
                Logger.log("updateAll() mHandler.post(mUpdateSeekBarRunnable)123");
                scheduleSeekUpdate();
            }

            boolean shuffle = PlayerController.service.isShuffleEnabled();
            shuffleButton.setSelected(shuffle);
            updateRepeatButton();
            PlaybackStateNotifier.update(PlayerController.service);

            Logger.log("updateAll() done");
        }
    }

    public final void refreshPlaylist(){
        refreshQueue(null);
    }

    /**
     * Maps the service repeat mode to an icon: 20 gives the plain repeat icon, 21 repeat-all and
     * 22 repeat-one. Any other value leaves the icon unchanged. It reads the service without a
     * null check, so callers must have one.
     */
    public final void updateRepeatButton(){
        int repeat = PlayerController.service.getRepeatMode();
        if (repeat == 20) {
            repeatButton.setImageResource(R.drawable.btn_repeat);
        } else if (repeat == 21) {
            repeatButton.setImageResource(R.drawable.btn_repeat_all);
        } else if (repeat == 22) {
            repeatButton.setImageResource(R.drawable.btn_repeat_one);
        }
    }

    /**
     * Copies the playback position, in the same units as the duration, into whichever control is
     * on screen: the seek bar and its label while the queue shows, else the arc and its label. A
     * position past the end is clamped: 185000 against a duration of 180000 shows 180000.
     */
    public final void updateSeekProgress() {
        if (PlayerController.service != null) {
            int progress = PlayerController.service.getCurrentPosition();
            if (progress > PlayerController.service.getDuration()) {
                progress = PlayerController.service.getDuration();
            }

            if (queueLayout.getVisibility() == View.VISIBLE) {
                seekBar.setProgress(progress);
                final TextView currentTime = (TextView) findViewById(R.id.current_position);
                currentTime.setText(MusicUtils.formatTime(progress));
            } else {
                seekArc.setProgress(progress);
                currentTimeView.setText(MusicUtils.formatTime(progress));
            }
        }
    }

    /**
     * Removing before posting keeps at most one runnable queued, so calling this several times
     * does not speed up the ticks.
     */
    public final void scheduleSeekUpdate() {
        // Remove any sort of callback that might exist
        handler.removeCallbacks(seekUpdateRunnable);
        // Then post a fresh one
        handler.post(seekUpdateRunnable);
    }

    /**
     * Fills the track views from the service, and does nothing unless there is a current song.
     * Artist and album are underlined through HTML; both views have click listeners set in
     * onCreate.
     */
    public final void updateTrackViews() {
        if (PlayerController.service == null || PlayerController.service.getCurrentSong() == null) return;
        String title = PlayerController.service.getTrackTitle();
        String artistName = PlayerController.service.getArtistName();
        String albumName = PlayerController.service.getAlbumName();

        if (null != title) ((TextView) findViewById(R.id.song_title)).setText(title);

        if (null != artistName) {
            ((TextView) findViewById(R.id.song_artist)).setText(Html.fromHtml("<u>"+artistName+"</u>"));
        }

        // A missing album shows the underlined unknown-album string, not the previous track's
        // album.
        if (null != albumName) {
            ((TextView) findViewById(R.id.song_album)).setText(Html.fromHtml("<u>"+albumName+"</u>"));
        } else {
            ((TextView) findViewById(R.id.song_album)).setText(Html.fromHtml("<u>"+getString(R.string.unknown_album)+"</u>"));
        }
        MusicUtils.loadArtwork(this, PlayerController.service.getAlbumId(), R.drawable.ic_album_unknown, artworkView);

        // A duration of -1 leaves both max values and labels as they were and skips the progress
        // update.
        int duration = PlayerController.service.getDuration();
        if (duration != -1) {
            seekBar.setMax(duration);
            seekArc.setMax(duration);
            final TextView totalTime = (TextView) findViewById(R.id.track_duration);
            totalTime.setText(MusicUtils.formatTime((long) duration));
            durationView.setText(MusicUtils.formatTime((long) duration));
            updateSeekProgress();
        }

        final ImageButton mFavoriteButton = (ImageButton) findViewById(R.id.action_favorite);
        // The favorite icon is decided from the current song's data value, checked through
        // FavoriteHelper.
        if(FavoriteHelper.isFavorite(this, PlayerController.service.getCurrentSong().getData())){
            mFavoriteButton.setImageResource(R.drawable.ic_add_to_favorite_pressed);
        }else{
            mFavoriteButton.setImageResource(R.drawable.ic_add_to_favorite_normal);
        }
        highlightPosition(PlayerController.service.getQueueIndex());
    }

    /**
     * Loaded once by showInterstitial; onBackPressed shows it at most once, guarded by
     * interstitialShown.
     */
    public InterstitialAd interstitialAd = null;
    public int backPressCount = 0;
    public boolean interstitialShown = false;

    /**
     * The first back press, if an interstitial is loaded and not yet shown, shows it and stays on
     * the screen; a later press stops seek updates and leaves.
     */
    @Override
    public void onBackPressed() {
        if (!interstitialShown && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialShown = true;
        } else {
            handler.removeCallbacks(seekUpdateRunnable);
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_playback);

        // Half the screen width, e.g. 1080 px gives 540 px; the seek arc is then 6/5 of that, 648
        // px, so it circles the artwork.
        artworkSize = MusicUtils.getScreenWidth(this) * 1 / 2;

        LayoutThemeHelper.apply(this, findViewById(R.id.main_layout));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        queueLayout = findViewById(R.id.queue_layout);
        // Older platforms have no circular reveal, so the queue starts at alpha 0 and the fade in
        // showQueue raises it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            ViewAlphaHelper.setAlpha(queueLayout, 0.0F);
        }
        queueView = (DragRecyclerView) findViewById(R.id.queue_view);
        trackInfoLayout = (LinearLayout) findViewById(R.id.track_info);
        queueView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        shuffleButton = (ImageView) findViewById(R.id.shuffle);
        repeatButton = (ImageView) findViewById(R.id.repeat);
        screenshotButton = (ImageView) findViewById(R.id.action_take_screen_shot);

        adContainer = (FrameLayout) findViewById(R.id.flAdContainer);
        bannerContainer = (RelativeLayout) findViewById(R.id.rlAdContainer);
        artworkContainer = (RelativeLayout) findViewById(R.id.container_artwork);

        findViewById(R.id.prev).setOnClickListener(clickListener);
        findViewById(R.id.next).setOnClickListener(clickListener);
        findViewById(R.id.play_pause_toggle).setOnClickListener(clickListener);
        findViewById(R.id.shuffle).setOnClickListener(clickListener);
        findViewById(R.id.repeat).setOnClickListener(clickListener);

        findViewById(R.id.action_favorite).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_5).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_30).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_60).setOnClickListener(clickListener);
        findViewById(R.id.action_next_5).setOnClickListener(clickListener);
        findViewById(R.id.action_next_30).setOnClickListener(clickListener);
        findViewById(R.id.action_next_60).setOnClickListener(clickListener);
        findViewById(R.id.action_take_screen_shot).setOnClickListener(clickListener);
        findViewById(R.id.action_volum).setOnClickListener(clickListener);
        findViewById(R.id.song_artist).setOnClickListener(clickListener);
        findViewById(R.id.song_album).setOnClickListener(clickListener);
        findViewById(R.id.artwork).setOnClickListener(clickListener);

        seekArc = (SeekArc) findViewById(R.id.seekArc);
        seekArc.setOnSeekArcChangeListener(seekArcListener);
        seekArc.setTouchInSide(false);
        seekArc.setProgressColor(getResources().getColor(R.color.color_text_song_select));
        seekArc.getLayoutParams().width = artworkSize * 6 / 5;
        seekArc.getLayoutParams().height = artworkSize * 6 / 5;

        // Rotating 180 degrees and starting at 50 with a 260-degree sweep leaves a 100-degree gap
        // in the ring.
        seekArc.setRotation(180);
        seekArc.setStartAngle(50);
        //260 degree=360-100
        seekArc.setSweepAngle(260);

        artworkView = (ImageView) findViewById(R.id.artwork);
        durationView = (TextView) findViewById(R.id.tv_atwork_duration);
        currentTimeView = (TextView) findViewById(R.id.tv_atwork_currentTime);

        // Both labels are pushed down by artworkSize and sideways by artworkSize - 20 (520 px for
        // a 540 px artwork), putting them at the bottom of the artwork, one to each side.
        durationView.setPadding(artworkSize - 20, artworkSize, 0, 0);
        currentTimeView.setPadding(0, artworkSize, artworkSize - 20, 0);

        artworkView.getLayoutParams().width = artworkSize;
        artworkView.getLayoutParams().height = artworkSize;

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The global layout listener runs after the views are measured, when sizes such as the
        // queue layout's are known.
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        showInterstitial(p());

        showBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playback, menu);
        return true;
    }

    /**
     * Frees the banner before the activity goes away and marks the service as not connected.
     */
    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        try {
            if(serviceConnected){
                serviceConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Each handled item returns true. Most act on the service; add-to-playlist checks it for null
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_to_playlist:
                if (PlayerController.service != null) {
                    showPlaylistPicker(PlayerController.service.getCurrentSong());
                }
                return true;
            case R.id.action_view_queue:
                toggleQueue();
                return true;
            case R.id.action_sleep_timer:
                showSleepTimerDialog();
                return true;
            case R.id.action_equalizer:
                NavigationHelper.openEqualizer(PlaybackActivity.this);
                return true;
            case R.id.action_setting:
                NavigationHelper.openSettings(this);
                return true;
            case R.id.action_default_ringtone:
                // Setting a ringtone needs write-settings permission; without it nothing happens.
                // Any exception from the service call is swallowed, and the menu event is consumed
                // either way.
                if (MainActivity.canWriteSettings((Context) this)) {
                    try {
                        PlayerController.service.setCurrentAsRingtone();
                    } catch (Exception ignored) {
                    }
                }
                return true;
            case android.R.id.home:
                // The Up arrow goes through onBackPressed, so it follows the same interstitial
                // rule as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        if(adView != null) adView.pause();
        super.onPause();
    }

    /**
     * The banner resumes before super.onResume. Service work waits until serviceConnected; before
     * that, onServiceConnected runs the same steps.
     */
    @Override
    public void onResume() {
        if (adView != null) adView.resume();
        super.onResume();
        if (serviceConnected) {
            handleViewIntent();
            updateAll2();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the seek ticks while the screen is not visible; updateAll2 or onPlayStateChanged posts
     * them again.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            // Remove any sort of callback that might exist
            handler.removeCallbacks(seekUpdateRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the player when stopped playback leaves the service with no playlist.
     */
    @Override
    public void onPlaybackStopped() {
        if (!PlayerController.service.hasPlaylist()){
            finish();
        }
    }

    @Override
    public void onItemAdded() {
        refreshQueue("media.music.mp3player.musicplayer.ITEM_ADDED");
    }

    @Override
    public void onOrderChanged() {
        refreshQueue("media.music.mp3player.musicplayer.ORDER_CHANGED");
    }

    @Override
    public void onPositionChanged() {
        refreshQueue("media.music.mp3player.musicplayer.POSITION_CHANGED");
    }

    @Override
    public void onQueueChanged() {
        refreshQueue("media.music.mp3player.musicplayer.QUEUE_CHANGED");
    }

    /**
     * The reason string is not read here. A new adapter is made only when the service returns a
     * different list object; the same list, even if changed, only gets notifyDataSetChanged. The
     * current index is highlighted after either path.
     */
    public final void refreshQueue(String reason) {
        if (PlayerController.service == null) return;

        List<Song> newQueue = PlayerController.service.getQueue();
        if (newQueue != songs){
            Log.d("eee", "testt");
            songs = newQueue;
            queueAdapter = new QueueAdapter(songs);
            queueView.setAdapter(queueAdapter);

            queueAdapter.c(false);
        }
        queueAdapter.notifyDataSetChanged();
        highlightPosition(PlayerController.service.getQueueIndex());
    }
    @Override
    public void onMetadataChanged() {
        if (PlayerController.service != null && PlayerController.service.getCurrentSong() != null) {
            updatePlayPauseIcon();
            updateTrackViews();
        }
    }

    /**
     * Needs queueAdapter, so refreshQueue must have run first. The list scrolls only for an index
     * inside the queue; -1 clears the highlight without scrolling.
     */
    public final void highlightPosition(int position){
        if (PlayerController.service == null) return;
        queueAdapter.setHighlight(position);

        if (position >= 0 && position < songs.size()){
            queueView.scrollToPosition(position);
        }
    }

    /**
     * Keeps the seek ticks in step with playback: posted on play, removed on pause or stop.
     */
    @Override
    public void onPlayStateChanged() {
        if (PlayerController.service != null && PlayerController.service.getCurrentSong() != null) {
            updatePlayPauseIcon();
            if (PlayerController.service.isPlaying()) {
                scheduleSeekUpdate();

            } else {
                // Stop the update
                handler.removeCallbacks(seekUpdateRunnable);
            }
        }
    }

    /**
     * Turns on the drawing cache of the whole window's root view, not just v, and returns that
     * cache.
     */
    public Bitmap getViewBitmap(View v) {
        View rootview = v.getRootView();
        rootview.setDrawingCacheEnabled(true);
        Bitmap bitmap = rootview.getDrawingCache();
        return bitmap;
    }

    /**
     * Does nothing when ads are off or an interstitial already exists, so the ad is requested at
     * most once per activity.
     */
    public final void showInterstitial(Context context) {
        if(!AppConfig.adsEnabled) return;
        if(interstitialAd == null){
            interstitialAd = AdManager.loadInterstitial(context, this.getString(R.string.inter_back_from_player), new InterstitialCallback(this));
        }
    }

    /**
     * Order matters: the VIEW intent is handled first, then the flag is set, then a queued request
     * is applied, and last the views are redrawn, so they show the resulting state.
     */
    @Override
    public void onServiceConnected() {
        handleViewIntent();
        Logger.log("QUINN, PlaybackActivity onServiceConnected ");
        serviceConnected = true;
        pendingPlayback.applyPending();

        updateAll2();

        super.onServiceConnected();
    }

    /**
     * A banner is created only when ads are enabled and MusicUtils allows them for this context;
     * it is then placed in adContainer and kept in adView for the pause, resume and destroy calls.
     */
    public void loadBanner(String id) {
        if (!AppConfig.adsEnabled) return;
        if (!MusicUtils.canShowAds(this)){
            return;
        }
        adView = AdManager.createBanner(this, id, new BannerCallback(this));
        AdManager.attachBanner(adContainer, adView);
    }

    /**
     * The listener gets the song and the dialog, so it can act once a playlist is picked.
     */
    public final void showPlaylistPicker(Song song) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
        dialog.setListener(new PlaylistPickedListener(this, song, dialog));
        dialog.show(getSupportFragmentManager(), "pick_playlist");
    }

    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
        serviceConnected = false;
    }

    /**
     * One queue row. Tapping the song info plays that entry; tapping delete removes it from the
     * service queue.
     */
    public class QueueViewHolder extends BaseQueueViewHolder implements View.OnClickListener{
        public TextView titleView;
        public TextView artistView;
        public ImageView dragHandle;
        public View itemView;

        public QueueViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            artistView = (TextView) itemView.findViewById(R.id.artist);
            dragHandle = (ImageView) itemView.findViewById(R.id.img_drag_item);
            itemView.findViewById(R.id.song_info).setOnClickListener(this);
            itemView.findViewById(R.id.delete_button).setOnClickListener(this);
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            if (PlayerController.service == null) return;
            // getAdapterPosition is negative when the row is no longer bound; such clicks are
            // dropped.
            int position = getAdapterPosition();
            if (position < 0 || position > queueAdapter.getItemCount()) {
                return;
            }

            int id = v.getId();
            if (id == R.id.delete_button) {
                // The song is read before removal, since the row's position no longer maps to it
                // afterwards.
                Song song = queueAdapter.getSong(position);
                PlayerController.service.removeSong(song);

                // The adapter then reloads from the service queue, and the screen closes once the
                // queue is empty.
                if (queueAdapter.getItemCount() > 0){
                    queueAdapter.setSongs(PlayerController.service.getQueue());
                }
                queueAdapter.notifyItemChanged(position);

                if (queueAdapter.getItemCount() == 0){
                    finish();
                }
            } else if (id == R.id.song_info) {
                PlayerController.service.playAt(position, true);
            }
        }
    }

    /**
     * Adapter over the service queue; highlightedIndex is the row drawn as selected, with -1
     * meaning none.
     */
    public class QueueAdapter extends BaseQueueAdapter{
        public List<Song> songs;
        public int highlightedIndex = -1;

        public QueueAdapter(List<Song> songs) {
            super(songs);
            this.songs = songs;
        }

        public void setSongs(List<Song> songs){
            this.songs = songs;
            notifyDataSetChanged();
        }

        public Song getSong(int index){
            return songs != null ? songs.get(index) : null;
        }

        /**
         * Both the old and the new row are redrawn, e.g. moving from 2 to 5 rebinds rows 2 and 5
         * so only row 5 stays selected. Indexes outside the list are stored but not redrawn.
         */
        public void setHighlight(int index){
            if (songs == null) return;

            int oldHighlighted = highlightedIndex;
            highlightedIndex = index;

            if (oldHighlighted >= 0 && oldHighlighted < songs.size()){
                notifyItemChanged(oldHighlighted);
            }

            if (highlightedIndex >= 0 && highlightedIndex < PlaybackActivity.this.songs.size()){
                notifyItemChanged(highlightedIndex);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.queue_item, parent, false);
            QueueViewHolder vh = new QueueViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Positions past the list end, or a null song, leave the row as it was bound before.
            if (songs == null || position >= songs.size()) {
                return;
            }

            QueueViewHolder holder = (QueueViewHolder) viewHolder;
            Song song = songs.get(position);
            if (song == null) return;

            if (position == highlightedIndex){
                holder.itemView.setSelected(true);
            }else{
                holder.itemView.setSelected(false);
            }
            //'highlight' current song
            if (PlayerController.service != null && PlayerController.service.getCurrentSong() != null
                    && ((song.getId() <= -1 && song.getTitle().equals(PlayerController.service.getCurrentSong().getTitle()))
                    || (song.getId() > -1 && PlayerController.service.getCurrentSong().getId() == song.getId()))
                    && PlayerController.service.hasPlaylist()) {

                holder.titleView.setTextColor(getResources().getColor(R.color.color_text_song_select));
                holder.artistView.setTextColor(getResources().getColor(R.color.color_text_artist_select));
            }else {
                holder.titleView.setTextColor(getResources().getColor(R.color.white));
                holder.artistView.setTextColor(getResources().getColor(R.color.color_text_artist));
            }
            holder.titleView.setText(song.getTitle());
            holder.artistView.setText(song.getArtist());
            // A new touch listener is set on each bind, so the drag handle refers to the holder it
            // is now bound to.
            holder.dragHandle.setOnTouchListener(new TouchListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return songs == null ? 0 : songs.size();
        }
    }

    /**
     * Holds a playback request until the service exists. applyPending plays the list first, then
     * the single song, clearing each so it runs once; if both are set the song is played after the
     * list. Without a service nothing is cleared and the request waits.
     */
    private class PendingPlayback{
        public Song song;
        public List<Song> songs;
        public int position;
        public boolean shuffle;

        public void applyPending(){
            if (PlayerController.service == null) return;

            if (songs != null) {
             PlayerController.service.playList(songs, position, shuffle);
             songs = null;
            }

            if (song != null){
                PlayerController.service.playSong(song);
                song = null;
            }
        }
    }
}
