/*
 * Shows the current song on the player screen and drives playback through the static
 * MusicPlayerManager: title, artist and album, cover art, a circular seek arc, a percent seek bar,
 * repeat and shuffle icons, a favorite toggle, a speed dialog and a more-options popup. onCreate
 * estimates the artwork size from the screen ratio and reads the layout choice. onCreateView binds
 * views, registers with EventBus, sizes the arc and artwork, routes most buttons through one
 * shared click listener and applies the layout tag. While resumed, the fragment is a
 * PlaybackObserver on the hosting PlayerMPActivity and redraws on its callbacks. A Handler loop
 * polls the position every 250 ms while playing; seek listeners stop it during a drag and restart
 * it after the seek. The fields songDuration, artworkSize, playbackSpeed, savedSpeed and
 * popupWindow are shared state between these paths.
 */
package media.music.mp3player.musicplayer.ui.player.fragments.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.AnalyticsHelper;
import app.ui.MusicUtils;

import app.prefs.AppPreferences;

import app.media.SongPropertiesDialog;
import app.media.WriteSettingsHandler;

import app.theme.ThemeManager2;

import database.DatabaseManager;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.MarkableSeekBar;
import media.music.mp3player.musicplayer.custom.SeekArc;
import media.music.mp3player.musicplayer.custom.StartPointSeekBar;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.custom.CircleImageView;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;
import media.music.mp3player.musicplayer.ui.tageditor.EditLyricsMPActivity;

import lifecycle.LifecycleHelper;

import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.AppEvent2;
import events.EventType;

import dialog.ScreenShotDialog;

import playback.PlaybackObserver;

/**
 * Receives PlaybackObserver callbacks only between onResume and onPause, which add and remove it
 * on the host activity, so changes made while paused are caught up by the refresh in onResume.
 */
public class PlayingPlayerFragment extends BaseFragment implements PlaybackObserver {

    @BindView(R.id.artwork)
    ImageView artworkView;
    @BindView(R.id.img_avatar_square)
    ImageView artworkViewSquare;
    @BindView(R.id.mp_flAdContainer)
    LinearLayout flAdContainer;
    @BindView(R.id.mp_tv_song_title)
    TextView tvSongTitle;
    @BindView(R.id.mp_tv_change_speed)
    TextView ibChangeSpeed;
    @BindView(R.id.mp_tv_current_per_total)
    TextView tvCurrentPerTotal;
    @BindView(R.id.play_pause_toggle)
    ImageView btnPlayPauseToggle;
    @BindView(R.id.mp_iv_playing_play_state)
    AppCompatImageView ivPlayingPlayState;
    @BindView(R.id.mp_iv_song_avatar)
    CircleImageView ivSongAvatar;

    @BindView(R.id.mp_iv_song_avatar_square)
    ImageView ivSongAvatarSquare;

    @BindView(R.id.mp_tvAddLyrics)
    TextView tvAddLyrics;
    @BindView(R.id.mp_tvSearchLyrics)
    TextView tvSearchLyrics;
    @BindView(R.id.mp_sv_lyrics)
    View svLyrics;
    @BindView(R.id.mp_tv_lyrics_detail)
    TextView tvLyricsDetail;
    @BindView(R.id.pl_toolbar)
    View llToolbar;
    @BindView(R.id.mp_ib_eq_effect2)
    ImageButton btnActionEqualizer;
    @BindView(R.id.mp_ib_favorite)
    ImageView ibFavorite;
    @BindView(R.id.mp_tv_position)
    TextView tvPosition;
    /**
     * Works on a 0–100 scale (setMax(100) in setupProgressSeekBar), unlike mSeekArc, whose
     * progress is in milliseconds.
     */
    @BindView(R.id.mp_sb_progress)
    MarkableSeekBar sbProgressHorizontal;
    @BindView(R.id.action_change_speed)
    ImageView mActionChangeSpeed;
    @BindView(R.id.repeat)
    ImageView mActionRepeat;
    @BindView(R.id.shuffle)
    ImageView mActionShuffle;
    @BindView(R.id.action_take_screen_shot2)
    ImageButton btnActionScreenshot;
    @BindView(R.id.mp_ib_player_more)
    ImageButton ibPlayerMore;
    @BindView(R.id.tv_atwork_currentTime)
    TextView mArtworkCurrentTime;
    @BindView(R.id.tv_atwork_duration)
    TextView mArtworkDuration;
    @BindView(R.id.layout_progress_control)
    View llProgressControl;
    @BindView(R.id.track_info)
    LinearLayout layoutInfo;
    @BindView(R.id.action_go_to_last_played)
    ImageView btnGotoLastPlayed;
    /**
     * Progress is in milliseconds; updateSongInfo sets its maximum to the song duration whenever
     * getDuration() is not -1.
     */
    @BindView(R.id.seekArc)
    SeekArc mSeekArc;
    @BindView(R.id.mp_tv_duration)
    TextView tvDuration;

    @BindView(R.id.song_title)
    TextView txtSongTitle;
    @BindView(R.id.song_artist)
    TextView txtSongArtist;
    @BindView(R.id.song_lyric)
    TextView txtSongLyric;
    @BindView(R.id.mp_ib_player_back)
    View viewBack;
    @BindView(R.id.layout_artwork)
    RelativeLayout layoutArtwork;
    @BindView(R.id.ll_song_artist)
    LinearLayout llSongArtist;
    @BindView(R.id.ll_song_lyric)
    LinearLayout llSongLyric;

    @BindView(R.id.mp_iv_queue_playing)
    AppCompatImageView iv_queue_playing;

    @BindView(R.id.mp_ib_add_song_to_playlist)
    ImageView ivAddSongToPlaylist;
    @BindView(R.id.action_favorite)
    ImageView btnActionFavorite;
    @BindView(R.id.action_prev_5)
    TextView btnActionPrev5;
    @BindView(R.id.action_next_5)
    TextView btnActionNext5;
    @BindView(R.id.action_prev_30)
    TextView btnActionPrev30;
    @BindView(R.id.action_next_30)
    TextView btnActionNext30;
    @BindView(R.id.action_prev_60)
    TextView btnActionPrev60;
    @BindView(R.id.action_next_60)
    TextView btnActionNext60;
    @BindView(R.id.action_volum)
    ImageView btnActionVolum;
    @BindView(R.id.artwork_square)
    CardView cardViewArtwork;
    @BindView(R.id.prev)
    ImageView btnPrev;
    @BindView(R.id.next)
    ImageView btnNext;
    @BindView(R.id.action_take_screen_shot)
    ImageView captureScreenShot;
    /**
     * Rebuilt by initRotateAnimation on every root layout change; startAvatarRotation does nothing
     * while it is still null.
     */
    private RotateAnimation avatarRotation;
    /**
     * Holds the most recent more-options popup; each menu handler dismisses it before acting, and
     * onShowMoreOptions dismisses the previous one before creating a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Speed being chosen in the speed dialog; the slider and step buttons change it and apply it
     * to the player right away, before Done is pressed.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Captured once in onCreate. onPause and onResume cast it to PlayerMPActivity, so the fragment
     * only works when hosted by that activity.
     */
    private Context context;
    /**
     * Edge length in pixels of the square artwork. It starts as an estimate from onCreate and is
     * replaced after the first global layout pass in onCreateView.
     */
    private int artworkSize;
    /**
     * Read from preferences in onCreate; applyLayoutTag uses it to choose which progress controls
     * and toolbar are shown.
     */
    private String layoutTag;
    /**
     * Carries progressUpdater. Callbacks are removed on drag start, service disconnect and view
     * destruction, so the loop never touches unbound views.
     */
    private Handler progressHandler = new Handler();
    /**
     * A self-rescheduling loop that refreshes the position views every 250 ms. Positions
     * from getPosition() under 1000 (less than one second) show the
     * default position text.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // update seek bars to current position
            int position = MusicPlayerManager.getPosition();
            // updateProgress sets the arc and both time labels; tvPosition is then overwritten
            // just below with the formatting this loop uses.
            updateProgress();
            // For example, a position of 750 shows the default position text, while 61000 is
            // formatted by formatDurationAuto.
            if (position < 1000) {
                tvPosition.setText(R.string.mp_default_position);
            } else {
                tvPosition.setText(MusicUtils.formatDurationAuto(position));
            }
            // Places the position on the horizontal bar, whose maximum is 100, using songDuration
            // as the denominator.
            sbProgressHorizontal.setProgress(MusicUtils.calcPercent(position, songDuration));

            // reschedule if still playing
            if (MusicPlayerManager.isPlaying()) {
                // The loop ends by itself once playback stops, so anything that resumes playback
                // or seeks must restart it through startProgressUpdates or a post.
                progressHandler.postDelayed(this, 250);
            }
        }
    };
    /**
     * pendingRefresh, defaultText and counter are not read anywhere in this class.
     */
    boolean pendingRefresh = false;
    /**
     * Every call on it is guarded by a null check, so lifecycle forwarding is skipped while it is
     * null.
     */
    LifecycleHelper lifecycleHelper;
    String defaultText = "";
    int counter = 0;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Song length in milliseconds. updateSongDisplay takes it from the song model, and
     * updateSongInfo takes it from getDuration() unless that returns -1. It is the denominator of
     * every percent shown on the horizontal bar.
     */
    private long songDuration;
    /**
     * Created in onViewCreated; the ringtone item of the more-options popup needs it to exist.
     */
    private WriteSettingsHandler ringtoneHelper;
    /**
     * Treats seek bar progress as milliseconds. During a drag it only updates the two time labels,
     * and only while the service is playing. On release it seeks and restarts polling at once,
     * with no 250 ms delay.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (MusicPlayerManager.service != null) {
                    if (MusicPlayerManager.service.isPlaying()) {
                        // Labels stop changing once the thumb reaches the maximum, so dragging to
                        // the very end leaves the last time shown below it.
                        if (seekBar.getProgress() < seekBar.getMax()) {
                            mArtworkCurrentTime.setText(
                                    MusicUtils.formatDurationMs(progress));
                            tvPosition.setText(
                                    MusicUtils.formatDurationMs(progress));
                        }
                    }
                }
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops polling so the loop does not overwrite the labels the user is dragging.
            progressHandler.removeCallbacks(progressUpdater);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (MusicPlayerManager.service != null) {
                if (MusicPlayerManager.service.isPlaying()) {
                    // When the service is paused, releasing the thumb neither seeks nor restarts
                    // polling.
                    MusicPlayerManager.setPlaybackPosition(seekBar.getProgress());
                    mSeekArc.setProgress(seekBar.getProgress());

                    progressHandler.post(progressUpdater);
                }
            }
        }
    };
    /**
     * Arc progress is in milliseconds because updateSongInfo sets the arc maximum to the duration.
     * A seek only happens while playing; a drag made while paused moves the arc but leaves the
     * playback position unchanged.
     */
    private SeekArc.OnSeekArcChangeListener arcListener = new SeekArc.OnSeekArcChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekArc seekArc) {
            if (MusicPlayerManager.service != null) {
                if (MusicPlayerManager.isPlaying()) {
                    MusicPlayerManager.setPlaybackPosition(seekArc.getProgress());
                    // The first refresh after the seek comes 250 ms later; see
                    // startProgressUpdates.
                    startProgressUpdates();
                }
            }
        }

        @Override
        public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
            if (fromUser) {
                if (MusicPlayerManager.service != null) {
                    if (MusicPlayerManager.service.isPlaying()) {
                        // Only the artwork time label follows the drag; tvPosition keeps its value
                        // until polling resumes.
                        mArtworkCurrentTime.setText(
                                MusicUtils.formatDurationMs(seekArc.getProgress()));
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekArc seekArc) {
            // Same reason as the seek bar: the poll must not fight the user's drag.
            progressHandler.removeCallbacks(progressUpdater);
        }
    };
    /**
     * Speed captured when the speed dialog opens. Cancel and Close restore it, which undoes the
     * live changes made while the dialog was open.
     */
    private float savedSpeed = 1.0f;
    /**
     * One listener for most player buttons, dispatched on view id. The guard at the top returns
     * when there is no service or no current song with an id, so every button handled here is
     * inert in that state.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (MusicPlayerManager.service == null || MusicPlayerManager.getCurrentSong() == null
                    || MusicPlayerManager.getCurrentSong().getId() == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.action_change_speed:
                    showSpeedDialog();
                    break;
                case R.id.action_take_screen_shot2:
                    onTakeScreenshotMenuClicked();
                    break;
                case R.id.mp_ib_eq_effect2:
                    onEqualizerMenuClicked();
                    break;
                case R.id.action_prev_5:
                    // Relative jumps compute from the live position; for example, at 3000 ms the
                    // rewind-5 button passes -2000 to seekToPosition, and at 100000 ms next-60
                    // passes 160000.
                    seekToPosition(MusicPlayerManager.getPosition() - 5000);
                    break;
                case R.id.action_go_to_last_played:
                    // Seeks only when the stored position lies strictly inside the song; 0,
                    // negative values or anything at or past getDuration() leave playback where it
                    // is.
                    int lastPlayedPos = (int) MusicPlayerManager.getCurrentSong().getPosLastPlayed();
                    if (lastPlayedPos > 0 && lastPlayedPos < MusicPlayerManager.getDuration()) {
                        seekToPosition(lastPlayedPos);
                    }
                    break;
                case R.id.action_next_5:
                    seekToPosition(MusicPlayerManager.getPosition() + 5000);
                    break;
                case R.id.action_prev_30:
                    seekToPosition(MusicPlayerManager.getPosition() - 30000);
                    break;
                case R.id.action_next_30:
                    seekToPosition(MusicPlayerManager.getPosition() + 30000);
                    break;
                case R.id.action_prev_60:
                    seekToPosition(MusicPlayerManager.getPosition() - 60000);
                    break;
                case R.id.action_next_60:
                    seekToPosition(MusicPlayerManager.getPosition() + 60000);
                    break;
                case R.id.action_volum:
                    try {
                        // Setting the music stream to its own current volume leaves the level
                        // unchanged, but FLAG_SHOW_UI makes the system volume panel appear. Any
                        // failure is swallowed.
                        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamVolume(AudioManager.STREAM_MUSIC),
                                AudioManager.FLAG_SHOW_UI);
                    } catch (Exception ignore) {
                    }
                    break;
                case R.id.action_favorite:
                    // The cast holds because this case is only reached for the action_favorite
                    // view, which is an ImageView.
                    ImageView btnFavoriteCurrent = (ImageView) v;
                    Song songCurrent = MusicPlayerManager.getCurrentSong();
                    if (songCurrent != null && songCurrent.getId() != null) {
                        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
                        if (daoHelper == null) {
                            return;
                        }
                        // Toggles membership. Removal is done here through the DAO with a toast;
                        // adding goes through MusicPlayerManager.addToFavorites. The icon changes
                        // first in both branches.
                        if (daoHelper.isExistSongInFavorites(songCurrent.getId())) {
                            btnFavoriteCurrent.setImageResource(R.drawable.ic_favorites_normal);
                            daoHelper.removeSongOutFavorite(songCurrent.getId());
                            MusicUtils.showToastRes(context, R.string.mp_msg_removed_song_to_favorite, "ppf1");

                        } else {
                            btnFavoriteCurrent.setImageResource(R.drawable.ic_add_to_favorite_pressed);
                            MusicPlayerManager.addToFavorites(songCurrent);
                        }
                    }
                    break;
                case R.id.ll_song_artist:
                    openArtist();
                    break;
                case R.id.ll_song_lyric:
                    showLyrics();
                    break;
                case R.id.play_pause_toggle:
                    if (MusicPlayerManager.isPlaying()) {
                        MusicPlayerManager.pause();
                    } else {
                        MusicPlayerManager.play();
                    }
                    break;
                case R.id.next:
                    MusicPlayerManager.playNext();
                    // Resets the arc and labels to zero at once, so the previous song's position
                    // is not shown until the next update arrives.
                    mSeekArc.setProgress(0);
                    mArtworkCurrentTime.setText(MusicUtils.formatDurationMs(0));
                    tvPosition.setText(MusicUtils.formatDurationMs(0));
                    break;
                case R.id.prev:
                    MusicPlayerManager.playPrevious();
                    mSeekArc.setProgress(0);
                    mArtworkCurrentTime.setText(MusicUtils.formatDurationMs(0));
                    tvPosition.setText(MusicUtils.formatDurationMs(0));
                    break;
                case R.id.repeat:
                    // The icon and toast read the mode after cycleRepeatMode has changed it, so
                    // they show the new mode.
                    MusicPlayerManager.cycleRepeatMode();
                    updateRepeatIcon();
                    showRepeatToast();
                    break;
                case R.id.shuffle:
                    // No icon is updated in this case; mActionShuffle is refreshed by
                    // onShuffleModeChanged, refreshPlayerState and updateShuffleIcon.
                    MusicPlayerManager.isShuffleOn();
                    MusicPlayerManager.toggleShuffle();

                    break;
            }
        }
    };

    /**
     * The mode-to-drawable mapping lives in MusicUtils.getRepeatIconRes.
     */
    private void updateRepeatIcon() {
        int res = MusicUtils.getRepeatIconRes(MusicPlayerManager.getRepeatMode());
        mActionRepeat.setImageResource(res);

    }


    /**
     * Fills every per-song view: the title, an underlined "artist; album" line, the round or
     * square cover sized for the orientation, the duration and arc maximum, the favorite icon and
     * the last-played markers. It returns at once when there is no service or no current song.
     */
    private void updateSongInfo() {
        if (MusicPlayerManager.service == null || MusicPlayerManager.getCurrentSong() == null) {
            return;
        }
        Song song = MusicPlayerManager.getCurrentSong();
        String songTitle = MusicPlayerManager.getCurrentSong().getTitle();
        String artistName = MusicPlayerManager.getCurrentSong().getArtistName();
        String albumName = MusicPlayerManager.getCurrentSong().getAlbumName();
        if (songTitle != null) {
            txtSongTitle.setText(songTitle);
        }
        // For example, artist "Adele" with a null album gives "Adele; unknown", and an artist
        // containing "<unknown>" in any case becomes "unknown". An empty artist adds nothing, not
        // even the separator, so the line is just the album.
        StringBuilder textArtist = new StringBuilder();
        if (artistName != null && !artistName.isEmpty()) {
            if (artistName.toLowerCase().contains("<unknown>")) {
                textArtist.append("unknown");
                textArtist.append("; ");
            } else {
                textArtist.append(artistName);
                textArtist.append("; ");
            }
        }
        if (albumName != null && !albumName.isEmpty()) {
            if (albumName.toLowerCase().contains("<unknown>")) {
                textArtist.append("unknown");
            } else {
                textArtist.append(albumName);
            }
        } else {
            textArtist.append("unknown");
        }
        String content = "<u>" + textArtist.toString() + "</u>";
        txtSongArtist.setText(Html.fromHtml(content));

        ImageView targetImageView;
        int defaultResId;

        // The square-shape preference picks which image view holds the cover and which default
        // drawable is used. Both branches stop the avatar rotation.
        if (AppPreferences.isShapeSquare(context)) {
            targetImageView = artworkViewSquare;

            artworkView.setVisibility(View.GONE);
            artworkViewSquare.setVisibility(View.VISIBLE);
            cardViewArtwork.setVisibility(View.VISIBLE);
            setAvatarRotating(false);
            defaultResId = R.drawable.ic_img_song_default;
        } else {
            targetImageView = artworkView;
            artworkView.setVisibility(View.VISIBLE);
            artworkViewSquare.setVisibility(View.GONE);
            cardViewArtwork.setVisibility(View.GONE);
            setAvatarRotating(false);
            defaultResId = R.drawable.ic_img_song_default_big;
        }

        // Keeps the cover square. Portrait uses artworkSize for both edges when
        // MainMPActivity.artworkWidth is positive; landscape uses MainMPActivity.artworkHeight for
        // both edges when that is positive.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (MainMPActivity.artworkWidth > 0) {

                targetImageView.getLayoutParams().height = artworkSize;
                targetImageView.getLayoutParams().width = artworkSize;

            }
        } else {
            if (MainMPActivity.artworkHeight > 0) {

                targetImageView.getLayoutParams().height = MainMPActivity.artworkHeight;
                targetImageView.getLayoutParams().width = MainMPActivity.artworkHeight;

            }
        }
        if (song != null) {
            String absolutePath = song.data;
            // With the avatar preference on, a song flagged by getCphoto() loads its saved cover
            // file and the others load from the audio file path, both rounded. With the preference
            // off, the saved cover path is loaded with an icon.
            if (AppPreferences.isAvatarOn(context)) {
                if (song.getCphoto()) {
                    String savedImagePath = MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName());

                    MusicUtils.loadFileCoverRounded(context, savedImagePath, defaultResId, targetImageView);
                } else {
                    MusicUtils.loadCoverResourceRounded(context, absolutePath, defaultResId, targetImageView);
                }
            } else {
                if (!song.getCphoto()) {
                    String savedImagePath = MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName());
                    MusicUtils.loadFileCoverWithIcon(context, savedImagePath, defaultResId, targetImageView);
                } else {
                    String savedImagePath = MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName());
                    MusicUtils.loadFileCoverWithIcon(context, savedImagePath, defaultResId, targetImageView);
                }
            }
        } else {
            MusicUtils.loadObjectCover(getContext(), defaultResId, defaultResId, targetImageView);
        }

        // getDuration() gives the song length. A value of -1 leaves the previous
        // duration, arc maximum and labels untouched.
        int songDurationInt = MusicPlayerManager.getDuration();
        if (songDurationInt != -1) {
            if (this.songDuration != songDurationInt) {
                this.songDuration = songDurationInt;
            }
            mSeekArc.setMax(songDurationInt);
            mArtworkDuration.setText(MusicUtils.formatDurationAuto(songDuration));
            tvDuration.setText(MusicUtils.formatDurationAuto(songDuration));
            updateProgress();
        }


        Song songCurrent = MusicPlayerManager.getCurrentSong();
        // Without a DAO or a song id this returns before the last-played block, so the markers and
        // the go-to button keep their previous state.
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        if (daoHelper == null || songCurrent == null || songCurrent.getId() == null) return;
        if (daoHelper.isExistSongInFavorites(songCurrent.getId())) {
            btnActionFavorite.setImageResource(R.drawable.ic_add_to_favorite_pressed);
        } else {
            btnActionFavorite.setImageResource(R.drawable.ic_add_to_favorite_normal);
        }

        int lastPlayed = (int) songCurrent.getPosLastPlayed();
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        int textColorSecond = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_text_second_color));

        // For example, lastPlayed 90000 with a 240000 ms song shows a marker on the arc at 90000
        // ms, a marker on the bar through calcPercent and an accent-tinted go-to button. A value
        // of 0 or one at or past the end hides both markers and tints the button with the
        // secondary text color.
        if (lastPlayed > 0 && lastPlayed < MusicPlayerManager.getDuration()) {
            mSeekArc.setShowLastPlayEnabled(true);
            mSeekArc.setLastPlayerProgress(lastPlayed);

            btnGotoLastPlayed.setColorFilter(
                    new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_IN));
            sbProgressHorizontal.setShowLastPlayEnabled(true);
            int percentLastPlayed = MusicUtils.calcPercent(lastPlayed, songDuration);
            sbProgressHorizontal.setLastPlayerProgress(percentLastPlayed);

        } else {
            mSeekArc.setShowLastPlayEnabled(false);
            sbProgressHorizontal.setShowLastPlayEnabled(false);
            btnGotoLastPlayed.setColorFilter(
                    new PorterDuffColorFilter(textColorSecond, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Both the queue title and the queue icon open the queue panel of the host, which must be a
     * PlayerMPActivity.
     */
    @OnClick({R.id.tv_song_queue_title, R.id.mp_iv_queue_playing})
    void showPlayQueueAct() {
        ((PlayerMPActivity) getBaseActivity()).showQueueLayout();
    }

    @OnClick(2131362465)
    void onQueueMenuClicked() {
        ((PlayerMPActivity) getBaseActivity()).showQueueLayout();
    }

    /**
     * Back is delegated to the host activity rather than handled by the fragment.
     */
    @OnClick(2131362472)
    void onBackClicked() {
        getBaseActivity().onBackPressed();
    }

    /**
     * Needs a current song with an id; MusicUtils shows the go-to choices for it.
     */
    void openArtist() {
        if (MusicPlayerManager.getCurrentSong() != null && MusicPlayerManager.getCurrentSong().getId() != null) {
            MusicUtils.showGotoOptions(context, MusicPlayerManager.getCurrentSong());
        }
    }

    /**
     * The lyrics link only asks the host activity to move to its next layout.
     */
    void showLyrics() {
        ((PlayerMPActivity) getBaseActivity()).showNextLayout();
    }

    /**
     * The slider is centered at 0, which stands for 1.0x. A positive progress p means speed 1+p
     * and a negative one means 1-|p|. Opening maps the current speed back: 1.25 gives 0.25 and
     * 0.75 gives -0.25. Moves are rounded to two decimals and applied at once; for example,
     * progress -0.4 sets 0.6x. Cancel and Close restore savedSpeed, while Done keeps the new speed
     * and updates the toolbar label.
     */
    void showSpeedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.dialog_mp_choose_speed_slider, null);
        final TextView textViewSpeed = (TextView) viewLayout.findViewById(R.id.mp_lbl_current_speed);
        //set status speed
        playbackSpeed = MusicPlayerManager.getPlaybackSpeed();
        savedSpeed = playbackSpeed;
        textViewSpeed.setText(playbackSpeed + "x");
        StartPointSeekBar seekBar;
        float speed = MusicPlayerManager.getPlaybackSpeed();
        float restPositive = 1f;
        // Speeds below 1 are shifted so the start becomes -(1 - speed); speeds of 1 or more become
        // speed - 1.
        if (!(speed >= 1f)) {
            restPositive = 1 - speed;
            speed = 0f;
        }
        float start = speed - restPositive;
        seekBar = (StartPointSeekBar) viewLayout.findViewById(R.id.sb_speed_slider);
        seekBar.setProgress(start);
        seekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnStartPointSeekListener() {
            @Override
            public void onProgressChanged(StartPointSeekBar seekBar, double progress) {
                if (progress >= 0) {
                    progress += 1;
                } else {
                    progress = 1 - Math.abs(progress);
                }
                BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(progress);
                playbackSpeed = bigDecimal.floatValue();
                textViewSpeed.setText(playbackSpeed + "x");
                // set Speed
                MusicPlayerManager.setPlaybackSpeed(playbackSpeed);
            }
        });
        builder.setView(viewLayout);
        final Dialog dialog = builder.create();
        // Covers back presses and outside taps, which cancel the dialog; both restore the speed
        // saved when it opened.
        dialog.setOnCancelListener(this::onSpeedDialogCancel);


        // The six step buttons move the speed by 0.1, 0.2 or 0.05. Each shares the dialog's label
        // and slider so all three stay in step.
        viewLayout.findViewById(R.id.btnDecrease).setOnClickListener(v -> decreaseSpeedTenth(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.btnIncrease).setOnClickListener(v -> increaseSpeedTenth(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.btnDecrease0_2).setOnClickListener(v -> decreaseSpeedFifth(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.btnDecrease0_05).setOnClickListener(v -> decreaseSpeedTwentieth(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.btnIncrease0_2).setOnClickListener(v -> increaseSpeedFifth(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.btnIncrease0_05).setOnClickListener(v -> increaseSpeedTwentieth(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.mp_btn_speed_reset).setOnClickListener(v -> resetSpeed(textViewSpeed, seekBar, v));
        viewLayout.findViewById(R.id.mp_btn_close).setOnClickListener(v -> cancelSpeedDialog(dialog, v));
        viewLayout.findViewById(R.id.mp_btn_speed_done).setOnClickListener(v -> applySpeedAndDismiss(dialog, v));

        dialog.show();
    }

    /**
     * Puts back the speed saved when the dialog opened; the toolbar label is left as it was.
     */
    private void onSpeedDialogCancel(DialogInterface dialogInterface) {
        MusicPlayerManager.setPlaybackSpeed(savedSpeed);
    }

    /**
     * The artwork estimate depends on the aspect ratio. At 1080x2400 the ratio is 2.22, giving
     * 1080*3/4 = 810 px; at 1080x1920 the ratio is 1.78, giving 1920/4 = 480 px. onCreateView
     * later replaces this estimate with a value based on the real layout size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        int screenWidth = MusicUtils.getScreenWidth(getActivity());
        int screenHeight = MusicUtils.getScreenHeight(getActivity());
        float ratio = ((float) screenHeight) / screenWidth;
        if (ratio >= 2.0f) {
            artworkSize = (screenWidth * 3) / 4;
        } else {
            artworkSize = (screenHeight) / 4;
        }
        // Read once per fragment creation, so a layout chosen later takes effect only when the
        // fragment is recreated.
        layoutTag = AppPreferences.getPlayerLayoutSelected(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mp_playing_player, container, false);
        // Writes the round shape preference each time the view is created, before updateSongInfo
        // reads the shape to choose the cover view.
        AppPreferences.setShapeRound(context);

        unbinder = ButterKnife.bind(this, rootView);
        // Registration here is paired with the unregister call in onDestroyView; registering twice
        // without it would throw in EventBus.
        EventBus.getDefault().register(this);

        txtSongLyric.setText(Html.fromHtml("<u>" + getString(R.string.mp_lyrics_txt) + "</u>"));
        mSeekArc.setOnSeekArcChangeListener(arcListener);

        // The arc is 6/5 of the artwork size; an 810 px artwork gives a 972 px arc. The time
        // labels are padded by artworkSize so they sit below the artwork, one pushed right and the
        // other pushed left by artworkSize - 20.
        mSeekArc.setTouchInSide(false);
        mSeekArc.getLayoutParams().width = artworkSize * 6 / 5;
        mSeekArc.getLayoutParams().height = artworkSize * 6 / 5;
        mSeekArc.setRotation(180f);
        mSeekArc.setStartAngle(50);
        mSeekArc.setSweepAngle(260);
        mArtworkDuration.setPadding(artworkSize - 20, artworkSize, 0, 0);
        mArtworkCurrentTime.setPadding(0, artworkSize, artworkSize - 20, 0);

        artworkView.getLayoutParams().width = artworkSize;
        artworkView.getLayoutParams().height = artworkSize;

        cardViewArtwork.getLayoutParams().width = artworkSize;
        cardViewArtwork.getLayoutParams().height = artworkSize;

        artworkViewSquare.getLayoutParams().width = artworkSize;
        artworkViewSquare.getLayoutParams().height = artworkSize;
        // Runs once after the first layout. It recomputes artworkSize as 3/4 of the smaller of the
        // layout width and its height minus 100; for example, width 1080 and height 1300 give
        // min(1080, 1200) * 3 / 4 = 810. The resize itself is posted, so it runs in a later
        // message after the current layout pass.
        layoutArtwork.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutArtwork == null) return;
                int width = layoutArtwork.getWidth();
                int height = layoutArtwork.getMeasuredHeight() - 100;

                // Removed before any work so later layout passes do not resize the artwork again.
                layoutArtwork.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int min = Math.min(width, height) * 3 / 4;
                artworkSize = min;
                if (mSeekArc == null || mArtworkDuration == null || mArtworkCurrentTime == null || artworkView == null || artworkViewSquare == null || cardViewArtwork == null) {
                    return;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the posted task because the view may be unbound and
                        // its fields cleared between posting and running.
                        if (mSeekArc == null || mArtworkDuration == null || mArtworkCurrentTime == null || artworkView == null || artworkViewSquare == null || cardViewArtwork == null) {
                            return;
                        }
                        mSeekArc.getLayoutParams().width = artworkSize * 6 / 5;
                        mSeekArc.getLayoutParams().height = artworkSize * 6 / 5;
                        mArtworkDuration.setPadding(artworkSize - 20, artworkSize, 0, 0);
                        mArtworkCurrentTime.setPadding(0, artworkSize, artworkSize - 20, 0);
                        artworkView.getLayoutParams().width = artworkSize;
                        artworkView.getLayoutParams().height = artworkSize;

                        cardViewArtwork.getLayoutParams().width = artworkSize;
                        cardViewArtwork.getLayoutParams().height = artworkSize;

                        artworkViewSquare.getLayoutParams().width = artworkSize;
                        artworkViewSquare.getLayoutParams().height = artworkSize;
                    }
                });
            }
        });


        // Colors and scales the horizontal bar and installs its listener before the buttons are
        // wired.
        this.setupProgressSeekBar();
        btnPrev.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
        btnPlayPauseToggle.setOnClickListener(clickListener);
        btnActionFavorite.setOnClickListener(clickListener);
        btnActionScreenshot.setOnClickListener(clickListener);
        // A view holds one click listener, so this replaces the one ButterKnife installed for
        // mp_ib_eq_effect2; the shared listener calls onEqualizerMenuClicked for that id anyway.
        btnActionEqualizer.setOnClickListener(clickListener);

        btnActionPrev5.setOnClickListener(clickListener);
        btnGotoLastPlayed.setOnClickListener(clickListener);
        btnActionPrev30.setOnClickListener(clickListener);
        btnActionPrev60.setOnClickListener(clickListener);

        btnActionNext5.setOnClickListener(clickListener);
        btnActionNext30.setOnClickListener(clickListener);
        btnActionNext60.setOnClickListener(clickListener);
        btnActionVolum.setOnClickListener(clickListener);

        llSongArtist.setOnClickListener(clickListener);
        llSongLyric.setOnClickListener(clickListener);
        artworkView.setOnClickListener(clickListener);

        mActionRepeat.setOnClickListener(clickListener);
        mActionChangeSpeed.setOnClickListener(clickListener);
        mActionShuffle.setOnClickListener(clickListener);


        // Every layout change of the root rebuilds the rotation animation and reapplies whether
        // the avatar should spin.
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> PlayingPlayerFragment.this.onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        // Fills the labels and starts the polling loop for the song that is already playing.
        updateSongDisplay();

        // Runs last so its visibility choices override any state set above.
        applyLayoutTag(layoutTag);
        return rootView;
    }

    /**
     * Three tags are handled. The DF layout shows the toolbar, lyrics link and arc with its time
     * labels. LAYOUT1 shows the screenshot and equalizer buttons with the progress row and hides
     * the arc. LAYOUT2 is like LAYOUT1 but swaps the progress row for the arc. Any other tag is
     * shown like LAYOUT1 this time and LAYOUT2 is saved for the next creation.
     */
    private void applyLayoutTag(String layoutTag) {
        if (layoutTag.equals("PLAYER_LAYOUT_DF_FRAGMENT")) {
            llToolbar.setVisibility(View.VISIBLE);
            btnActionScreenshot.setVisibility(View.GONE);
            btnActionEqualizer.setVisibility(View.GONE);
            llProgressControl.setVisibility(View.GONE);
            llSongLyric.setVisibility(View.VISIBLE);
            mSeekArc.setVisibility(View.VISIBLE);
            mArtworkCurrentTime.setVisibility(View.VISIBLE);
            mArtworkDuration.setVisibility(View.VISIBLE);
        } else {
            llToolbar.setVisibility(View.GONE);
            btnActionScreenshot.setVisibility(View.VISIBLE);
            btnActionEqualizer.setVisibility(View.VISIBLE);
            llProgressControl.setVisibility(View.VISIBLE);
            llSongLyric.setVisibility(View.GONE);
            mSeekArc.setVisibility(View.GONE);
            mArtworkCurrentTime.setVisibility(View.GONE);
            mArtworkDuration.setVisibility(View.GONE);
            if (!layoutTag.equals("PLAYER_LAYOUT1_FRAGMENT")) {
                if (layoutTag.equals("PLAYER_LAYOUT2_FRAGMENT")) {
                    llProgressControl.setVisibility(View.GONE);
                    mSeekArc.setVisibility(View.VISIBLE);
                    mArtworkCurrentTime.setVisibility(View.VISIBLE);
                    mArtworkDuration.setVisibility(View.VISIBLE);
                } else {
                    // unknown layout tag
                    AppPreferences.setPlayerLayoutSelected(context, "PLAYER_LAYOUT2_FRAGMENT");
                }
            }
        }
    }

    /**
     * The back view is visible in both orientations; only portrait calls the setupPortraitLayout
     * hook. The ringtone helper is created here, so the ringtone menu item depends on the view
     * having been created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
// In landscape
            viewBack.setVisibility(View.VISIBLE);
        } else {
// In portrait
            viewBack.setVisibility(View.VISIBLE);
            setupPortraitLayout();
        }
        ringtoneHelper = new WriteSettingsHandler(context);
        initEmptyState();
    }

    /**
     * Empty here and protected, so a subclass can add portrait-only setup; it runs from
     * onViewCreated.
     */
    protected void setupPortraitLayout() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Unbinding clears the view fields, so the EventBus registration and the pending progress
     * callbacks are removed here too, keeping later events and polls from reaching null views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycleHelper != null) lifecycleHelper.onDestroy();
        if (unbinder != null) unbinder.unbind();
        EventBus.getDefault().unregister(this);
        progressHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Needs a current song with an id; the add-to-playlist UI is anchored to ivAddSongToPlaylist
     * and only opens when the host is a PlayerMPActivity.
     */
    @OnClick(2131362449)
    void onAddSongToPlaylist() {
        if (MusicPlayerManager.getCurrentSong() == null
                || MusicPlayerManager.getCurrentSong().getId() == null) {
            return;
        }
        if (getBaseActivity() instanceof PlayerMPActivity)
            ((PlayerMPActivity) getBaseActivity()).addToPlaylist(ivAddSongToPlaylist);
    }

    /**
     * Requires a song id other than -1 that the DAO can still find; otherwise nothing opens. The
     * editor receives the id under LONG_SONG_ID_KEY.
     */
    @OnClick(R.id.mp_tv_edit_lyric)
    void onEditLyrics() {
        Song songCurrent = MusicPlayerManager.getCurrentSong();
        if (songCurrent != null && songCurrent.getId() != null && songCurrent.getId() != -1) {
            Intent editLyrics = new Intent(getContext(), EditLyricsMPActivity.class);
            editLyrics.putExtra("LONG_SONG_ID_KEY", songCurrent.getId());
            if (DatabaseManager.getInstance().getDaoHelper().getSong(songCurrent.getId()) != null) {
                context.startActivity(editLyrics);
            }
        }
    }

    /**
     * Reached both through the shared click listener and from its own binding. It returns without
     * a context or a current song with an id.
     */
    @OnClick(R.id.mp_ib_eq_effect2)
    void onEqualizerMenuClicked() {
        if (context == null) {
            return;
        }

        if (MusicPlayerManager.getCurrentSong() == null || MusicPlayerManager.getCurrentSong().getId() == null) {
            return;
        }

        MusicUtils.showEqualizer(context);
    }

    /**
     * Toggles the current song in favorites and updates ibFavorite. Removal goes through the DAO
     * with a toast; adding goes through MusicPlayerManager.addToFavorites.
     */
    @OnClick(R.id.mp_iv_share)
    void onFavoriteCurrentSong() {
        Song songCurrent = MusicPlayerManager.getCurrentSong();
        if (songCurrent != null && songCurrent.getId() != null) {

            GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
            if (daoHelper == null) {
                return;
            }
            if (daoHelper.isExistSongInFavorites(songCurrent.getId())) {
                ibFavorite.setImageResource(R.drawable.ic_favorites_normal);
                daoHelper.removeSongOutFavorite(songCurrent.getId());
                MusicUtils.showToastRes(context, R.string.mp_msg_removed_song_to_favorite, "ppf1");

            } else {
                ibFavorite.setImageResource(R.drawable.ic_favorite_active);
                MusicPlayerManager.addToFavorites(songCurrent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent2 event) {
        throw null;
    }

    /**
     * Stops observing playback while not in the foreground; the cast requires the PlayerMPActivity
     * host.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleHelper != null) lifecycleHelper.onPause();
        ((PlayerMPActivity) context).removeObserver(this);
    }

    /**
     * Observes again, then refreshes everything because callbacks missed while paused are not
     * replayed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null) lifecycleHelper.onResume();
        ((PlayerMPActivity) context).addObserver(this);
        syncPlayerInfo();
        refreshPlayerState();
    }

    /**
     * Opens a popup anchored to the more button and wires each item. Every handler dismisses
     * popupWindow first. The cover, lyrics and delete items act on the song captured when the
     * popup opened, while the other items read the current song again when tapped.
     */
    @OnClick(R.id.mp_ib_player_more)
    void onShowMoreOptions() {
        Song currentSong = MusicPlayerManager.getCurrentSong();
        if (currentSong == null || currentSong.getId() == null) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.mp_popup_player, null);
        showPopupWindow(ibPlayerMore, popupView);
        ThemeManager2.getInstance().getSelectedTheme();

        popupView.findViewById(R.id.mp_mi_sleep_timer).setOnClickListener((View v) -> showSleepTimer(v));

        popupView.findViewById(R.id.mp_mi_add_to_playlist).setOnClickListener(v -> addSongToPlaylistFromMenu(v));

        popupView.findViewById(R.id.mp_mi_goto).setOnClickListener(v -> openSongDetails(v));

        popupView.findViewById(R.id.mp_mi_add_to_favorite).setOnClickListener(v -> addSongToFavoriteMenu(v));
        popupView.findViewById(R.id.mp_mi_edit_cover).setOnClickListener(v -> editCover(currentSong, v));
        popupView.findViewById(R.id.mp_mi_edit_lyrics).setOnClickListener(v -> editLyrics(currentSong, v));
        popupView.findViewById(R.id.mp_mi_ringtone).setOnClickListener(v -> setRingtone(v));
        popupView.findViewById(R.id.mp_mi_change_player_layout).setOnClickListener(v -> changePlayerLayout(v));
        popupView.findViewById(R.id.mp_mi_effect).setOnClickListener(v -> openAudioEffects(v));
        popupView.findViewById(R.id.mp_mi_song_share).setOnClickListener(v -> shareSong(v));

        TextView tvPro = (TextView) popupView.findViewById(R.id.mp_tv_properties);
        if (tvPro != null) {
            tvPro.setText(currentSong.getTitle());
        }

        popupView.findViewById(R.id.mp_mi_song_delete).setOnClickListener(v -> deleteSong(currentSong, v));

        popupView.findViewById(R.id.mp_mi_song_properties).setOnClickListener(v -> showSongProperties(v));

        // The favorite item and its separator are made visible only when the song is not yet a
        // favorite. Any exception, such as a missing DAO, is swallowed and leaves the layout's
        // default visibility.
        try {
            GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();

            boolean isExistSongInFavorite = daoHelper.isExistSongInFavorites(MusicPlayerManager.getCurrentSong().getId());
            if (!isExistSongInFavorite) {
                popupView.findViewById(R.id.mp_mi_add_to_favorite).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.mp_sp_favorite).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Same checks as onEditLyrics: an id of -1 or a song unknown to the DAO opens nothing.
     */
    private void editCover(Song songCurrent, View v) {
        popupWindow.dismiss();
        if (songCurrent == null || songCurrent.getId() == -1) {
            return;
        }
        Intent editCover = new Intent(getContext(), EditCoverMPActivity.class);
        editCover.putExtra("LONG_SONG_ID_KEY", songCurrent.getId());
        if (DatabaseManager.getInstance().getDaoHelper().getSong(songCurrent.getId()) != null) {
            getContext().startActivity(editCover);
        }
    }

    private void editLyrics(Song songCurrent, View v) {
        popupWindow.dismiss();
        if (songCurrent == null || songCurrent.getId() == -1) {
            return;
        }
        Intent editLyrics = new Intent(getContext(), EditLyricsMPActivity.class);
        editLyrics.putExtra("LONG_SONG_ID_KEY", songCurrent.getId());
        if (DatabaseManager.getInstance().getDaoHelper().getSong(songCurrent.getId()) != null) {
            getContext().startActivity(editLyrics);
        }
    }

    /**
     * Passes the song to the WriteSettingsHandler created in onViewCreated.
     */
    private void setRingtone(View v) {
        popupWindow.dismiss();
        ringtoneHelper.applySongWrite(MusicPlayerManager.getCurrentSong());
    }

    /**
     * The layout chooser belongs to the host activity; the choice is read only when this fragment
     * is next created.
     */
    private void changePlayerLayout(View v) {
        popupWindow.dismiss();
        ((PlayerMPActivity) getBaseActivity()).openLayoutChooser();
    }

    private void openAudioEffects(View v) {
        popupWindow.dismiss();
        MusicUtils.showEqualizer(context);
    }

    private void shareSong(View v) {
        popupWindow.dismiss();
        MusicUtils.shareSong(context, MusicPlayerManager.getCurrentSong());
    }

    /**
     * Wraps the single song in a list because confirmMoveToTrash takes a list; a null song does
     * nothing.
     */
    private void deleteSong(Song songCurrent, View v) {
        popupWindow.dismiss();
        List<Song> songs = new ArrayList<>();
        if (songCurrent != null) {
            songs.add(songCurrent);
            MusicUtils.confirmMoveToTrash(context, songs);
        }
    }

    private void showSongProperties(View v) {
        popupWindow.dismiss();
        SongPropertiesDialog.showSongProperties(context, MusicPlayerManager.getCurrentSong());
    }

    /**
     * Logs the call, captures the whole window that contains captureScreenShot, and hands the
     * bitmap to ScreenShotDialog. The shared click listener also calls this for the second
     * screenshot button.
     */
    @OnClick(R.id.action_take_screen_shot)
    void onTakeScreenshotMenuClicked() {
        AnalyticsHelper.logScreenEvent(context, "EVENT_CALL_METHOD_TASK", "PlayingPlayerFragment", "onTakeScreenshotMenuClicked");

        Bitmap bitmap = getViewBitmap(captureScreenShot);
        ScreenShotDialog screenShotDialog = new ScreenShotDialog();
        screenShotDialog.setScreenshot(bitmap);
        screenShotDialog.show(getBaseActivity().getSupportFragmentManager(), "ScreenShot");
    }

    /**
     * Closes the menu and shows the timer dialog through the host's fragment manager.
     */
    private void showSleepTimer(View v) {
        popupWindow.dismiss();

        SetTimerDialogFragment setTimerDialogFragment = new SetTimerDialogFragment();
        setTimerDialogFragment.show(getBaseActivity().getSupportFragmentManager(), "Timer Dialog");
    }

    /**
     * The playlist chooser is anchored to the more button this time, and only opens when the host
     * is a PlayerMPActivity.
     */
    private void addSongToPlaylistFromMenu(View v) {
        popupWindow.dismiss();
        if (getBaseActivity() instanceof PlayerMPActivity)
            ((PlayerMPActivity) getBaseActivity()).addToPlaylist(ibPlayerMore);
    }

    private void openSongDetails(View v) {
        popupWindow.dismiss();
        if (getBaseActivity() instanceof PlayerMPActivity) {
            MusicUtils.showGotoOptions(context, MusicPlayerManager.getCurrentSong());
        }
    }

    /**
     * Adds without checking membership; the item is only made visible when the song is not already
     * a favorite.
     */
    private void addSongToFavoriteMenu(View v) {
        popupWindow.dismiss();
        MusicPlayerManager.addToFavorites(MusicPlayerManager.getCurrentSong());
    }

    /**
     * Runs 200 ms after setAvatarRotating asks for it, so it checks again that playback is running
     * and the avatar is visible before starting the animation.
     */
    private void startAvatarRotation() {
        if (!MusicPlayerManager.isPlaying()
                || ivSongAvatar == null || ivSongAvatar.getVisibility() != View.VISIBLE) {
            return;
        }
        if (avatarRotation != null) {
            ivSongAvatar.startAnimation(avatarRotation);
        }
    }

    /**
     * Stores the DF layout tag under FRAGMENT_TAG_KEY; onCreate takes the layout from
     * AppPreferences, not from this argument.
     */
    public static PlayingPlayerFragment newInstance() {

        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG_KEY", "PLAYER_LAYOUT_DF_FRAGMENT");
        PlayingPlayerFragment fragment = new PlayingPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * seek current song to position
     *
     * @param position is the milliseconds position want to seek
     */
    private void seekToPosition(int position) {
        MusicPlayerManager.setPlaybackPosition(position);

        // While playing, the polling loop redraws the views; while paused it is stopped, so they
        // are set here. For example, 30000 ms in a 240000 ms song moves the arc to 30000 and the
        // bar to its percent.
        if (!MusicPlayerManager.isPlaying()) {
            mSeekArc.setProgress(position);
            sbProgressHorizontal.setProgress(MusicUtils.calcPercent(position, songDuration));
            tvPosition.setText(MusicUtils.formatDurationAuto(position));
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; nothing changes without a
     * service.
     */
    private void updatePlayState() {
        if (MusicPlayerManager.service != null) {
            if (MusicPlayerManager.service.isPlaying()) {
                ivPlayingPlayState.setImageResource(R.drawable.ic_pause_no_bg);
            } else {
                ivPlayingPlayState.setImageResource(R.drawable.ic_play_no_bg);
            }
        }
    }

    /**
     * Uses the song model's own duration, unlike updateSongInfo, which uses getDuration(). The
     * queue label is the original index plus one over the queue size; index 4 in a queue of 12
     * shows "#5/12". It ends by restarting polling.
     */
    private void updateSongDisplay() {
        Song currentSong = MusicPlayerManager.getCurrentSong();
        if (currentSong == null || currentSong.getId() == null) return;
        songDuration = currentSong.duration;
        ibChangeSpeed.setText(String.valueOf(MusicPlayerManager.getPlaybackSpeed()));
        String current = "#" + (MusicPlayerManager.getOriginalIndex() + 1);
        String currentPerTotal = current + "/" + MusicPlayerManager.getQueue().size();
        tvCurrentPerTotal.setText(currentPerTotal);
        updateShuffleIcon();
        updateRepeatIcon();

        mArtworkDuration.setText(MusicUtils.formatDurationAuto(songDuration));
        tvDuration.setText(MusicUtils.formatDurationAuto(songDuration));
        clearSongDisplay();
        startProgressUpdates();
    }

    /**
     * Requires the bar's progress drawable to be a LayerDrawable with at least three layers; only
     * the layer at index 2 is tinted with the accent color.
     */
    private void applyProgressColor() {
        Drawable progressDrawable = sbProgressHorizontal.getProgressDrawable();
        int colorAccent = ContextCompat.getColor(context,
                MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
        Drawable playProgressDrawable = layerDrawable.getDrawable(2);
        playProgressDrawable.setColorFilter(new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_IN));
    }

    /**
     * The bar starts at 0 on a 0–100 scale with a marker at 25, which updateSongInfo later moves
     * or hides.
     */
    private void setupProgressSeekBar() {
        sbProgressHorizontal.getThumb().setColorFilter(
                MusicUtils.getThemeAttrValue(context, R.attr.home_accent_color),
                PorterDuff.Mode.SRC_IN);

        applyProgressColor();
        sbProgressHorizontal.setProgress(0);
        sbProgressHorizontal.setMax(100);
        sbProgressHorizontal.setLastPlayerProgress(25);

        sbProgressHorizontal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // getDuration() gives the song length here. long arithmetic keeps
                    // length * progress from overflowing int. For example, 240000 ms at 25 percent
                    // shows 60000 ms; the seek happens on release.
                    long totalFile = MusicPlayerManager.getDuration();
                    long newPosQuantity = totalFile * progress / 100;
                    tvPosition.setText(MusicUtils.formatDurationAuto(newPosQuantity));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressHandler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks by percent whether or not the player is playing; for example, 40 percent
                // of 240000 ms seeks to 96000. The restarted poll runs once and keeps going only
                // while playing.
                long totalFile = MusicPlayerManager.getDuration();
                long newPosQuantity = totalFile * seekBar.getProgress() / 100;
                MusicPlayerManager.setPlaybackPosition((int) newPosQuantity);
                startProgressUpdates();
            }
        });
    }

    /**
     * Mode values 0, 2 and 3 each pick their own message; any other value, including 1, shows the
     * mp_reapeat_all_toast message.
     */
    private void showRepeatToast() {
        int repeatMode = MusicPlayerManager.getRepeatMode();
        if (repeatMode == 0) {
            MusicUtils.showToastRes(context, R.string.mp_auto_next_end_queue, "ppview1");
        } else if (repeatMode == 2) {
            MusicUtils.showToastRes(context, R.string.mp_repeat_song_txt, "ppview2");

        } else if (repeatMode == 3) {
            MusicUtils.showToastRes(context, R.string.mp_stop_curent_end, "ppview3");

        } else {
            MusicUtils.showToastRes(context, R.string.mp_reapeat_all_toast, "ppview4");

        }
    }

    /**
     * The speed is already live from the slider or buttons; this applies it again and copies it to
     * the toolbar label. dismiss does not fire the cancel listener, so the saved speed is not
     * restored.
     */
    private void applySpeedAndDismiss(Dialog dialog, View it) {
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);
        ibChangeSpeed.setText(String.valueOf(playbackSpeed));
        dialog.dismiss();
    }

    /**
     * dismiss skips onSpeedDialogCancel, so the restore of the saved speed is done here and the
     * toolbar label is updated to match.
     */
    private void cancelSpeedDialog(Dialog dialog, View it) {
        MusicPlayerManager.setPlaybackSpeed(savedSpeed);
        ibChangeSpeed.setText(String.valueOf(savedSpeed));
        dialog.dismiss();
    }

    /**
     * The speed is floored at 0.5. The slider position comes from the previous speed minus 0.1
     * through the same mapping as showSpeedDialog, floored at -0.5. For example, 0.7 becomes 0.6x
     * with slider -0.4, and 1.3 becomes 1.2x with slider 0.2.
     */
    private void decreaseSpeedTenth(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        float previousSpeed = playbackSpeed;
        playbackSpeed -= 0.1f;
        if (playbackSpeed <= 0.5f) {
            playbackSpeed = 0.5f;
        }
        BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(playbackSpeed);
        playbackSpeed = bigDecimal.floatValue();
        tvSpeedStatus.setText(playbackSpeed + "x");
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);

        float value = previousSpeed - 0.1f;
        float restPositive = 1f;
        if (!(value >= 1f)) {
            restPositive = 1 - value;
            value = 0f;
        }
        float absProgress = value - restPositive;
        if (absProgress <= -0.5f) {
            absProgress = -0.5f;
        }
        seekBar.setProgress(absProgress);
    }

    /**
     * The speed is capped at 1.5 and the slider at 0.5; for example, 1.45 becomes 1.55, clamped to
     * 1.5x, with slider 0.55 clamped to 0.5. From 0.8 the speed becomes 0.9x with slider -0.1.
     */
    private void increaseSpeedTenth(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        float previousSpeed = playbackSpeed;
        playbackSpeed += 0.1f;
        if (playbackSpeed >= 1.5f) {
            playbackSpeed = 1.5f;
        }
        BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(playbackSpeed);
        playbackSpeed = bigDecimal.floatValue();
        tvSpeedStatus.setText(playbackSpeed + "x");
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);

        float value = previousSpeed + 0.1f;
        float restPositive = 1f;
        if (!(value >= 1f)) {
            restPositive = 1 - value;
            value = 0f;
        }
        float absProgress = value - restPositive;
        if (absProgress >= 0.5f) {
            absProgress = 0.5f;
        }
        seekBar.setProgress(absProgress);
    }

    /**
     * Same as decreaseSpeedTenth with a 0.2 step; for example, 1.1 becomes 0.9x with slider -0.1,
     * and 0.6 clamps to 0.5x with slider -0.5.
     */
    private void decreaseSpeedFifth(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        float previousSpeed = playbackSpeed;
        playbackSpeed -= 0.2f;
        if (playbackSpeed <= 0.5f) {
            playbackSpeed = 0.5f;
        }
        BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(playbackSpeed);
        playbackSpeed = bigDecimal.floatValue();
        tvSpeedStatus.setText(playbackSpeed + "x");
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);

        float value = previousSpeed - 0.2f;
        float restPositive = 1f;
        if (!(value >= 1f)) {
            restPositive = 1 - value;
            value = 0f;
        }
        float absProgress = value - restPositive;
        if (absProgress <= -0.5f) {
            absProgress = -0.5f;
        }
        seekBar.setProgress(absProgress);
    }

    /**
     * Same as decreaseSpeedTenth with a 0.05 step; for example, 1.0 becomes 0.95x with slider
     * -0.05.
     */
    private void decreaseSpeedTwentieth(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        float previousSpeed = playbackSpeed;
        playbackSpeed -= 0.05f;
        if (playbackSpeed <= 0.5f) {
            playbackSpeed = 0.5f;
        }
        BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(playbackSpeed);
        playbackSpeed = bigDecimal.floatValue();
        tvSpeedStatus.setText(playbackSpeed + "x");
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);

        float value = previousSpeed - 0.05f;
        float restPositive = 1f;
        if (!(value >= 1f)) {
            restPositive = 1 - value;
            value = 0f;
        }
        float absProgress = value - restPositive;
        if (absProgress <= -0.5f) {
            absProgress = -0.5f;
        }
        seekBar.setProgress(absProgress);
    }

    /**
     * Same as increaseSpeedTenth with a 0.2 step; for example, 0.9 becomes 1.1x with slider 0.1.
     */
    private void increaseSpeedFifth(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        float previousSpeed = playbackSpeed;
        playbackSpeed += 0.2f;
        if (playbackSpeed >= 1.5f) {
            playbackSpeed = 1.5f;
        }
        BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(playbackSpeed);
        playbackSpeed = bigDecimal.floatValue();
        tvSpeedStatus.setText(playbackSpeed + "x");
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);

        float value = previousSpeed + 0.2f;
        float restPositive = 1f;
        if (!(value >= 1f)) {
            restPositive = 1 - value;
            value = 0f;
        }
        float absProgress = value - restPositive;
        if (absProgress >= 0.5f) {
            absProgress = 0.5f;
        }
        seekBar.setProgress(absProgress);
    }

    /**
     * Same as increaseSpeedTenth with a 0.05 step; for example, 1.0 becomes 1.05x with slider
     * 0.05.
     */
    private void increaseSpeedTwentieth(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        float previousSpeed = playbackSpeed;
        playbackSpeed += 0.05f;
        if (playbackSpeed >= 1.5f) {
            playbackSpeed = 1.5f;
        }
        BigDecimal bigDecimal = MusicUtils.roundToTwoDecimals(playbackSpeed);
        playbackSpeed = bigDecimal.floatValue();
        tvSpeedStatus.setText(playbackSpeed + "x");
        MusicPlayerManager.setPlaybackSpeed(playbackSpeed);

        float value = previousSpeed + 0.05f;
        float restPositive = 1f;
        if (!(value >= 1f)) {
            restPositive = 1 - value;
            value = 0f;
        }
        float absProgress = value - restPositive;
        if (absProgress >= 0.5f) {
            absProgress = 0.5f;
        }
        seekBar.setProgress(absProgress);
    }

    /**
     * Centers the slider at 0, which stands for 1.0x. savedSpeed is untouched, so cancelling
     * afterwards still returns to the speed the dialog opened with.
     */
    private void resetSpeed(TextView tvSpeedStatus, StartPointSeekBar seekBar, View it) {
        playbackSpeed = 1.0f;
        MusicPlayerManager.setPlaybackSpeed(1.0f);
        tvSpeedStatus.setText("1.0x");
        seekBar.setProgress(0.0);
    }

    /**
     * Below API level 23 the speed label stays hidden whatever the argument; it also does nothing
     * once the view is unbound.
     */
    private void setSpeedButtonVisible(boolean visibleSpeedCurrentSpeed) {
        if (ibChangeSpeed == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (visibleSpeedCurrentSpeed) {
                ibChangeSpeed.setVisibility(View.VISIBLE);
            } else {
                ibChangeSpeed.setVisibility(View.GONE);
            }
        } else {
            ibChangeSpeed.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the song info, play state and both mode icons, but only while the service exists.
     */
    private void refreshPlayerState() {
        if (MusicPlayerManager.service != null) {
            updateSongInfo();
            updatePlayState();
            mActionShuffle.setImageResource(MusicPlayerManager.getShuffleIconRes());
            mActionRepeat.setImageResource(MusicPlayerManager.getRepeatIconRes());

        }
    }

    /**
     * The avatar spins only when the shape preference is neither round nor square and playback is
     * running; every other case stops it.
     */
    public void updateAvatarAnimation() {
        if (AppPreferences.isShapeRound(context) || AppPreferences.isShapeSquare(context)) {
            setAvatarRotating(false);
        } else {
            if (MusicPlayerManager.isPlaying()) {
                setAvatarRotating(true);
            } else {
                setAvatarRotating(false);
            }
        }
    }

    /**
     * For example, a position of 241000 in a 240000 ms song is shown as 240000. The arc label uses
     * formatDurationMs and tvPosition uses formatDurationAuto.
     */
    private void updateProgress() {
        if (MusicPlayerManager.service != null) {
            // clamp the position to the song duration
            int progress = MusicPlayerManager.getPosition();
            if (progress > MusicPlayerManager.getDuration()) {
                progress = MusicPlayerManager.getDuration();
            }
            // set seek bar progress and text views
            mSeekArc.setProgress(progress);
            mArtworkCurrentTime.setText(
                    MusicUtils.formatDurationMs(progress));
            tvPosition.setText(
                    MusicUtils.formatDurationAuto(progress));
        }
    }

    /**
     * Runs only with a connected service that has a current song. The play icon and avatar state
     * are updated before the song views are refilled.
     */
    @Override
    public void onPlayStateChanged() {
        if (MusicPlayerManager.service != null && MusicPlayerManager.service.getCurrentSong() != null) {
            updatePlayState();
            updateAvatarAnimation();
            initEmptyState();
            updateSongDisplay();
            updateSongInfo();
        }
    }

    /**
     * Captures the root view of the given view as a bitmap.
     *
     * @param view any view inside the window to capture
     * @return the captured bitmap
     */
    public Bitmap getViewBitmap(View view) {
        View rootView = view.getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Called by the host when shuffle changes, including after the toggle in the click listener.
     */
    @Override
    public void onShuffleModeChanged() {
        mActionShuffle.setImageResource(MusicPlayerManager.getShuffleIconRes());
    }

    @Override
    public void onRepeatModeChanged() {
        mActionRepeat.setImageResource(MusicPlayerManager.getRepeatIconRes());
    }

    /**
     * Leaves the screen once the queue is empty; updateSongDisplay then returns early when there
     * is no current song.
     */
    @Override
    public void onQueueChangedEmpty() {
        if (MusicPlayerManager.getQueue().size() == 0) {
            getBaseActivity().onBackPressed();
        }
        updateSongDisplay();
    }

    /**
     * No view depends on these events.
     */
    @Override
    public void onAutoNextModeChanged() {

    }

    @Override
    public void onPlayingPositionChanged() {

    }

    /**
     * Stops the avatar spin and the polling loop; the views keep their last values until the
     * service connects again.
     */
    @Override
    public void onPlaybackServiceDisconnected() {
        setAvatarRotating(false);
        try {
            if (progressHandler != null)
                progressHandler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }

    /**
     * Media store changes may alter the current song's details, so its labels are refilled.
     */
    @Override
    public void onMediaStoreChanged() {
        updateSongDisplay();
    }

    @Override
    public void onPlaybackServiceConnected() {
        updateSongDisplay();
    }

    /**
     * Same guard as onPlayStateChanged; the song views are refilled and the play icon updated for
     * new metadata.
     */
    @Override
    public void onMetaChanged() {
        if (MusicPlayerManager.service != null && MusicPlayerManager.getCurrentSong() != null) {
            initEmptyState();
            updateSongDisplay();
            updatePlayState();
            updateSongInfo();
        }
    }

    /**
     * The queue position label and the mode icons both depend on the queue, so both refresh paths
     * run.
     */
    @Override
    public void onQueueChanged() {
        updateSongDisplay();
        refreshPlayerState();
    }

    /**
     * The layout listener passes every argument, but only the event itself matters: a fresh
     * animation is built and the spin state is reapplied.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft,
                                 int oldTop, int oldRight, int oldBottom) {
        initRotateAnimation();
        updateAvatarAnimation();
    }

    /**
     * Mode 1 shows the shuffle-on icon; every other value shows the off icon.
     */
    public void updateShuffleIcon() {
        if (MusicPlayerManager.getShuffleMode() == 1) {
            mActionShuffle.setImageResource(R.drawable.ic_shuffle_on);
        } else {
            mActionShuffle.setImageResource(R.drawable.ic_shuffle_off);
        }
    }

    private void initRotateAnimation() {
        // The pivot is the view's center (0.5 of its own width and height), so the avatar turns in
        // place.
        avatarRotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        avatarRotation.setDuration(30000);  // 30 giây/vòng
        avatarRotation.setRepeatCount(Animation.INFINITE);
        avatarRotation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Shows a focusable popup with a transparent background so outside taps dismiss it. If the
     * anchor's top is closer to the screen top than its height plus four menu-item heights, the
     * popup opens below the anchor; otherwise it opens above, measured up from the screen bottom.
     * For example, top 100 px, height 48 px and item height 150 px give 100 < 648, so it opens
     * below.
     */
    private void showPopupWindow(View it, View popupView) {
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        // nhận tọa độ của anchor trên của sổ output [0]-x, [1]-y
        it.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + it.getWidth(), location[1] + it.getHeight());

        // Determine display area
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int offsetHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int measuredHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);


        // Anchors the popup to the right edge, or to the left in right-to-left layouts, with an x
        // offset of half the anchor width.
        int gravity = MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT;

        // Show below the anchor if there is not enough room above it
        if (anchorRect.top < (it.getHeight() + offsetHeight)) {
            popupWindow.showAtLocation(it,
                    gravity | Gravity.TOP,
                    it.getWidth() / 2,
                    anchorRect.bottom - measuredHeight);
        } else {
            popupWindow.showAtLocation(it,
                    gravity | Gravity.BOTTOM,
                    it.getWidth() / 2,
                    metrics.heightPixels - anchorRect.top - measuredHeight);
        }
    }

    /**
     * Always clears the running animation first. A start request runs 200 ms later through
     * startAvatarRotation, which checks playback and visibility again at that point.
     */
    public void setAvatarRotating(boolean rotate) {
        if (ivSongAvatar != null) {
            ivSongAvatar.clearAnimation();
            if (rotate) {
                new Handler().postDelayed(() -> {
                    startAvatarRotation();
                }, 200);
            }
        }
    }

    /**
     * Restarts the periodic progress updates after a short delay.
     */
    public void startProgressUpdates() {
        // Removing first keeps at most one updater queued, so repeated calls do not stack polling
        // loops; the first poll comes 250 ms later.
        if (progressHandler == null) progressHandler = new Handler();

        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 250);
    }

    public void syncPlayerInfo() {
        MusicPlayerManager.getCurrentSong();
    }

    private void initEmptyState() {
    }

    private void clearSongDisplay() {
    }

    /**
     * Delivered on the main thread. The checks are independent ifs on the event type. A playlist
     * change refreshes the favorite icon for the current song, and selecting the player page shows
     * the speed label, subject to the API level check, and the add-to-playlist button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.IMAGE_SHAPE_CHANGED) {

        }

        if (event.getType() == EventType.PLAYLIST_CHANGED) {
            Song currentSong = MusicPlayerManager.getCurrentSong();
            if (currentSong == null || currentSong.getId() == null) return;
            GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
            if (daoHelper.isExistSongInFavorites(currentSong.getId())) {
                btnActionFavorite.setImageResource(R.drawable.ic_add_to_favorite_pressed);
            } else {
                btnActionFavorite.setImageResource(R.drawable.ic_add_to_favorite_normal);
            }

        }
        if (event.getType() == EventType.PLAYER_SONG_PAGE_SELECTED) {
            setSpeedButtonVisible(true);
            ivAddSongToPlaylist.setVisibility(View.VISIBLE);
        }
    }

}
