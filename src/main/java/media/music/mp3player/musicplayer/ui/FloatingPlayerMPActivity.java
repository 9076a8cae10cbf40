/*
 * Plays an audio file handed over by another app in NorlaLioMPService and mirrors that playback on
 * screen. onCreate reads the song from the intent, then starts and binds the service. Once bound,
 * the activity registers as listener and asks the service to play, and the service reports back
 * through onStateChanged, onPlayingChanged and onTrackCompleted. A repeating task refreshes the
 * seek bar once a second while playing, and user actions call service methods directly, doing
 * nothing while no service is connected.
 */
package media.music.mp3player.musicplayer.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

/**
 * Plays one audio file that another app opens (an audio Uri in the intent) in NorlaLioMPService,
 * outside the library and the main queue. Shows title, art, play/pause, progress, seeks of 10 and
 * 30 seconds, close, and "open in app", which hands the song to MainMPActivity
 * (CURCOR_SONG_KEY, OPEN_WITH_POSITION_SONG_KEY) and stops the floating playback.
 */
public class FloatingPlayerMPActivity extends BaseActivity implements ServiceConnection, NorlaLioMPService.PlaybackListener {

    /**
     * True while no floating player screen exists. The service's close action stops playback
     * then, and only pauses while the screen is open.
     */
    private static boolean activityDestroyed = true;

    @BindView(R.id.mp_ivBackground)
    ImageView ivBackground;
    @BindView(R.id.mp_progress_loading)
    FrameLayout mProgressLoading;
    @BindView(R.id.mp_rlParent)
    View mainScreen;
    @BindView(R.id.mp_ivAlbumArt)
    ImageView ivAlbumArt;
    @BindView(R.id.mp_tvTitle)
    TextView tvTitle;
    @BindView(R.id.mp_tvArtist)
    TextView tvArtist;
    @BindView(R.id.mp_play_play)
    ImageView play_play;
    @BindView(R.id.mp_play_elapsed_time)
    TextView play_elapsed_time;
    @BindView(R.id.mp_play_progress)
    AppCompatSeekBar play_progress;
    @BindView(R.id.mp_play_total_time)
    TextView play_total_time;
    @BindView(R.id.mp_tv_open_hint)
    TextView tvOpenHint;
    @BindView(R.id.mp_tv_open_hint_explain)
    TextView tvOpenHintExplain;
    @BindView(R.id.mp_cvImage)
    CardView cvImage;
    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;

    private Unbinder unbinder;
    private NorlaLioMPService service;
    private boolean bound;
    /**
     * The song this screen was opened with; null when it was opened from the notification, and
     * the service's song is shown instead.
     */
    private Song song;
    private final Handler progressHandler = new Handler();
    /**
     * Re-posts itself every 1000 ms only while the service reports playing, so the loop ends by
     * itself at pause or completion and updatePlayState restarts it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (service != null && service.isPlaying()) {
                progressHandler.postDelayed(this, 1000);
            }
        }
    };

    public static boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_floating_player);
        unbinder = ButterKnife.bind(this);
        activityDestroyed = false;

        play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging only updates the elapsed-time label; the service seeks once, on
                // release, rather than at each step of the drag.
                if (fromUser) {
                    play_elapsed_time.setText(MusicUtils.formatDurationAuto(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (service != null) {
                    service.seekToAndNotify(seekBar.getProgress());
                }
            }
        });

        // Runs before binding, so onServiceConnected finds song already set; null means the intent
        // carried no audio Uri.
        song = readSong(getIntent());
        showSong(song);

        Intent intent = new Intent(this, NorlaLioMPService.class);
        intent.setAction("media.music.mp3player.musicplayer.init_service");
        // Starting the service as well as binding keeps it running after this screen unbinds.
        startService(intent);
        bound = bindService(new Intent(this, NorlaLioMPService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Song newSong = readSong(intent);
        // An intent without an audio Uri leaves the current song as it is.
        if (newSong != null) {
            song = newSong;
            showSong(song);
            startSong();
        }
    }

    @Override
    protected void onDestroy() {
        activityDestroyed = true;
        // The refresh loop stops and the listener is detached before unbinding, so no callback
        // reaches views that unbind() is about to release.
        progressHandler.removeCallbacks(progressTask);
        if (service != null) {
            service.setListener(null);
        }
        // unbindService runs only if bindService succeeded; bound is reset so it runs once.
        if (bound) {
            unbindService(this);
            bound = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The audio Uri comes as the intent's data (ACTION_VIEW) or as EXTRA_STREAM (ACTION_SEND). A
     * file the library holds is played as that library song; any other gets a song of its own.
     */
    private Song readSong(Intent intent) {
        Uri uri = intent.getData();
        // ACTION_SEND intents carry the Uri in EXTRA_STREAM; a value there that is not a Uri is
        // ignored.
        if (uri == null && intent.getExtras() != null && intent.getExtras().get(Intent.EXTRA_STREAM) instanceof Uri) {
            uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return null;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        Song librarySong = findLibrarySong(path);
        if (librarySong != null) {
            return librarySong;
        }
        Song outside = new Song(0, uri.getLastPathSegment(), -1, -1, 0, path, 0, -1, "", -1, "");
        // try-with-resources closes the cursor; a null cursor leaves the defaults of outside.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A content Uri may expose the real file path in DATA, which gives a second chance
                // to match a library song.
                int data = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if (data >= 0 && cursor.getString(data) != null) {
                    librarySong = findLibrarySong(cursor.getString(data));
                    if (librarySong != null) {
                        return librarySong;
                    }
                }
                // TITLE is preferred and DISPLAY_NAME is the fallback; with neither, the title
                // stays the Uri's last path segment.
                int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                if (title < 0) {
                    title = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                }
                if (title >= 0 && cursor.getString(title) != null) {
                    outside.title = cursor.getString(title);
                }
                int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                if (duration >= 0) {
                    outside.duration = cursor.getLong(duration);
                }
            }
        } catch (Exception e) {
            // On any error the song built so far is still returned, so playback is tried with
            // whatever was read.
            e.printStackTrace();
        }
        return outside;
    }

    private Song findLibrarySong(String path) {
        try {
            Song found = DatabaseManager.getInstance().getDaoHelper().getSongByPath(path);
            // The EMPTY_SONG result counts as not found, like null, and lookup errors end the same
            // way.
            if (found != null && found != Song.EMPTY_SONG) {
                return found;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showSong(Song song) {
        if (song == null) {
            return;
        }
        tvTitle.setText(song.title);
        // A song without an artist name shows a fixed note in its place.
        tvArtist.setText(TextUtils.isEmpty(song.artistName) ? getString(R.string.mp_float_note_play_outside) : song.artistName);
        MusicUtils.loadFileCoverSquare(this, song.data, R.drawable.ic_img_song_default, ivAlbumArt);
        play_total_time.setText(MusicUtils.formatDurationAuto(song.duration));
    }

    private void startSong() {
        if (service != null && song != null) {
            // The loading view stays until onPlayingChanged or failure state 1 hides it.
            mProgressLoading.setVisibility(View.VISIBLE);
            service.setSong(song);
            service.requestPlayback();
        }
    }

    private void updateProgress() {
        if (service == null) {
            return;
        }
        int duration = service.getDuration();
        int position = service.getPosition();
        // The max is set before the progress, so a position past the old max is not clamped.
        play_progress.setMax(duration);
        play_progress.setProgress(position);
        play_elapsed_time.setText(MusicUtils.formatDurationAuto(position));
        play_total_time.setText(MusicUtils.formatDurationAuto(duration));
    }

    private void updatePlayState() {
        boolean playing = service != null && service.isPlaying();
        play_play.setImageResource(playing ? R.drawable.ic_pause_white_30dp : R.drawable.ic_play_arrow_white_30dp);
        // Removing before posting keeps a single refresh chain even when play-state changes come
        // quickly.
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
    }

    private void seekBy(int amount) {
        if (service == null) {
            return;
        }
        // Clamped to 0..duration: at 5000 ms, seekBy(-10000) gives -5000 and seeks to 0; at 175000
        // ms of a 180000 ms song, seekBy(10000) seeks to 180000.
        int position = service.getPosition() + amount;
        if (position < 0) {
            position = 0;
        }
        if (position > service.getDuration()) {
            position = service.getDuration();
        }
        service.seekToAndNotify(position);
        updateProgress();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds because the service is bound in-process and returns its LocalBinder.
        service = ((NorlaLioMPService.LocalBinder) binder).getService();
        service.setListener(this);
        // A song from the intent starts playing; with neither that nor a service song there is
        // nothing to show, and the screen closes.
        if (song != null) {
            startSong();
        } else if (service.getSong() != null) {
            // Opened from the notification: show what the service is playing.
            song = service.getSong();
            showSong(song);
            mProgressLoading.setVisibility(View.GONE);
            updatePlayState();
        } else {
            finish();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        progressHandler.removeCallbacks(progressTask);
    }

    @Override
    public void onStateChanged(int state) {
        // 1: the file could not be opened.
        if (state == 1) {
            mProgressLoading.setVisibility(View.GONE);
            MusicUtils.showToastRes(this, R.string.mp_unplayable_file, "floating_unplayable");
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        mProgressLoading.setVisibility(View.GONE);
        updatePlayState();
    }

    @Override
    public void onTrackCompleted() {
        updatePlayState();
    }

    @OnClick(R.id.mp_play_play)
    void onPlay() {
        if (service == null) {
            return;
        }
        if (service.isPlaying()) {
            service.pause(true);
        } else {
            service.play();
        }
    }

    @OnClick(R.id.mp_action_prev_10)
    void onPlayaction_prev_10() {
        seekBy(-10000);
    }

    @OnClick(R.id.mp_action_prev_30)
    void onPlayaction_prev_30() {
        seekBy(-30000);
    }

    @OnClick(R.id.mp_action_next_10)
    void onPlayaction_next_10() {
        seekBy(10000);
    }

    @OnClick(R.id.mp_action_next_30)
    void onPlayaction_next_30() {
        seekBy(30000);
    }

    @OnClick(R.id.mp_play_close)
    void onPlayClose() {
        if (service != null) {
            // Close stops playback, while onDestroy only detaches from the service.
            service.stopPlayback();
        }
        finish();
    }

    /**
     * Hands the song to the app's own player: MainMPActivity plays the library song with this
     * cursor id from the current position. The floating playback stops.
     */
    @OnClick(R.id.mp_tv_open_hint)
    void onOpenHintClick() {
        Intent intent = new Intent(this, MainMPActivity.class);
        // CLEAR_TOP brings a running MainMPActivity to the front and drops activities above it
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (song != null) {
            intent.putExtra("CURCOR_SONG_KEY", song.cursorId);
            // The position is read before stopPlayback runs, so MainMPActivity resumes where the
            // floating playback was; with no service it starts from 0.
            intent.putExtra("OPEN_WITH_POSITION_SONG_KEY", service != null ? service.getPosition() : 0);
        }
        if (service != null) {
            service.stopPlayback();
        }
        startActivity(intent);
        finish();
    }
}
