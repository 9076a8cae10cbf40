/*
 * Connects a PlayingPlayerFragment to its inflated layout. The constructor looks up each required
 * child of the source view, casts it to the declared widget type and stores it in the fragment's
 * fields. It also attaches debounced click listeners that forward to fragment methods. Ten
 * clickable views are also kept in this object's own fields so that unbind can later detach their
 * listeners. unbind is the reverse step and may run only once: it clears every fragment field the
 * constructor set, removes the listeners, then hands off to the base binding.
 */
package media.music.mp3player.musicplayer.ui.player.fragments.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.MarkableSeekBar;
import media.music.mp3player.musicplayer.custom.SeekArc;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;
import media.music.mp3player.musicplayer.ui.custom.CircleImageView;

/**
 * Extends the base binding so the base class's own views are bound by its constructor and released
 * by its unbind, chained from both methods here.
 */
public class PlayingPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Holds the fragment until unbind. Null afterwards doubles as the "already unbound" marker
     * that makes a second unbind call throw.
     */
    private PlayingPlayerFragment target;

    /**
     * These ten references exist only so unbind can reach each clicked view and remove its
     * listener, including views that have no matching field on the fragment.
     */
    private View viewFavorite;
    private View viewAddLyrics;
    private View viewPlayerMore;
    private View viewPlayerBack;
    private View viewAddSongToPlaylist;
    private View viewTakeScreenShot;
    private View viewQueueList;
    private View viewQueueListLayout;
    private View viewMenuQueue;
    private View viewEqEffect;

    /**
     * The source must be the root view containing every id below. If any lookup fails,
     * construction throws, so a half-bound fragment is never returned.
     */
    public PlayingPlayerFragment_ViewBinding(final PlayingPlayerFragment target, View source) {
        // The superclass constructor must run first by Java rules, so the base class's bindings
        // are already in place when these lookups start.
        super(target, source);

        this.target = target;

        // Reused scratch reference for each view that needs both a field and a listener, so the
        // same lookup result can be cast, stored and given a listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not of the given class. The quoted description is used only to build that error message.
        target.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_song_avatar, "field 'ivSongAvatar'", CircleImageView.class);
        target.ivSongAvatarSquare = Utils.findRequiredViewAsType(source, R.id.mp_iv_song_avatar_square, "field 'ivSongAvatarSquare'", ImageView.class);
        target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.mp_flAdContainer, "field 'flAdContainer'", LinearLayout.class);
        // Views that carry both a field and a click method are found untyped first, then cast in a
        // separate step, so one lookup serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.mp_ib_favorite, "field 'ibFavorite' and method 'onFavoriteCurrentSong'");
        target.ibFavorite = Utils.castView(view, R.id.mp_ib_favorite, "field 'ibFavorite'", ImageView.class);
        // Kept here, not read back from the fragment, because unbind clears the fragment field
        // before it detaches listeners.
        viewFavorite = view;
        // DebouncingOnClickListener drops a click that arrives before it re-enables itself on a
        // later main-thread post, so a quick double tap calls onFavoriteCurrentSong once. The
        // anonymous listener captures the final target, so the view keeps the fragment reachable
        // until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoriteCurrentSong();
            }
        });
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.mp_tv_position, "field 'tvPosition'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.mp_tv_duration, "field 'tvDuration'", TextView.class);
        target.tvLyricsDetail = Utils.findRequiredViewAsType(source, R.id.mp_tv_lyrics_detail, "field 'tvLyricsDetail'", TextView.class);
        // Bound as a plain View with no cast, so any widget type under this id is accepted.
        target.svLyrics = Utils.findRequiredView(source, R.id.mp_sv_lyrics, "field 'svLyrics'");
        view = Utils.findRequiredView(source, R.id.mp_tvAddLyrics, "field 'tvAddLyrics' and method 'onEditLyrics'");
        target.tvAddLyrics = Utils.castView(view, R.id.mp_tvAddLyrics, "field 'tvAddLyrics'", TextView.class);
        viewAddLyrics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditLyrics();
            }
        });
        target.tvSearchLyrics = Utils.findRequiredViewAsType(source, R.id.mp_tvSearchLyrics, "field 'tvSearchLyrics'", TextView.class);
        target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_song_title, "field 'tvSongTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mp_ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
        target.ibPlayerMore = Utils.castView(view, R.id.mp_ib_player_more, "field 'ibPlayerMore'", ImageButton.class);
        viewPlayerMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowMoreOptions();
            }
        });
        // The back control is stored on the fragment as a plain View, so its layout type can
        // change without breaking this cast-free lookup.
        view = Utils.findRequiredView(source, R.id.mp_ib_player_back, "field 'viewBack' and method 'onBackClicked'");
        target.viewBack = view;
        viewPlayerBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        // The field named ibChangeSpeed is bound to a TextView. The cast goes by the class given
        // here, not by the name.
        target.ibChangeSpeed = Utils.findRequiredViewAsType(source, R.id.mp_tv_change_speed, "field 'ibChangeSpeed'", TextView.class);
        target.iv_queue_playing = Utils.findRequiredViewAsType(source, R.id.mp_iv_queue_playing, "field 'iv_queue_playing'", AppCompatImageView.class);
        target.tvCurrentPerTotal = Utils.findRequiredViewAsType(source, R.id.mp_tv_current_per_total, "field 'tvCurrentPerTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mp_ib_add_song_to_playlist, "field 'ivAddSongToPlaylist' and method 'onAddSongToPlaylist'");
        target.ivAddSongToPlaylist = Utils.castView(view, R.id.mp_ib_add_song_to_playlist, "field 'ivAddSongToPlaylist'", ImageView.class);
        viewAddSongToPlaylist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddSongToPlaylist();
            }
        });
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.track_info, "field 'layoutInfo'", LinearLayout.class);
        target.artworkView = Utils.findRequiredViewAsType(source, R.id.artwork, "field 'artworkView'", ImageView.class);
        target.artworkViewSquare = Utils.findRequiredViewAsType(source, R.id.img_avatar_square, "field 'artworkViewSquare'", ImageView.class);
        target.cardViewArtwork = Utils.findRequiredViewAsType(source, R.id.artwork_square, "field 'cardViewArtwork'", CardView.class);
        // From here down to layoutArtwork, views are bound as fields only. No click handling for
        // them is attached by this binding.
        target.mActionRepeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'mActionRepeat'", ImageView.class);
        target.mActionChangeSpeed = Utils.findRequiredViewAsType(source, R.id.action_change_speed, "field 'mActionChangeSpeed'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.action_take_screen_shot, "field 'captureScreenShot' and method 'onTakeScreenshotMenuClicked'");
        target.captureScreenShot = Utils.castView(view, R.id.action_take_screen_shot, "field 'captureScreenShot'", ImageView.class);
        viewTakeScreenShot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakeScreenshotMenuClicked();
            }
        });
        target.mActionShuffle = Utils.findRequiredViewAsType(source, R.id.shuffle, "field 'mActionShuffle'", ImageView.class);
        target.mSeekArc = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mSeekArc'", SeekArc.class);
        target.mArtworkCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_atwork_currentTime, "field 'mArtworkCurrentTime'", TextView.class);
        target.mArtworkDuration = Utils.findRequiredViewAsType(source, R.id.tv_atwork_duration, "field 'mArtworkDuration'", TextView.class);
        target.btnPrev = Utils.findRequiredViewAsType(source, R.id.prev, "field 'btnPrev'", ImageView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'btnNext'", ImageView.class);
        target.btnPlayPauseToggle = Utils.findRequiredViewAsType(source, R.id.play_pause_toggle, "field 'btnPlayPauseToggle'", ImageView.class);
        target.ivPlayingPlayState = Utils.findRequiredViewAsType(source, R.id.mp_iv_playing_play_state, "field 'ivPlayingPlayState'", AppCompatImageView.class);
        target.btnActionFavorite = Utils.findRequiredViewAsType(source, R.id.action_favorite, "field 'btnActionFavorite'", ImageView.class);
        target.btnActionScreenshot = Utils.findRequiredViewAsType(source, R.id.action_take_screen_shot2, "field 'btnActionScreenshot'", ImageButton.class);
        target.btnActionEqualizer = Utils.findRequiredViewAsType(source, R.id.mp_ib_eq_effect2, "field 'btnActionEqualizer'", ImageButton.class);
        target.btnActionPrev5 = Utils.findRequiredViewAsType(source, R.id.action_prev_5, "field 'btnActionPrev5'", TextView.class);
        target.btnGotoLastPlayed = Utils.findRequiredViewAsType(source, R.id.action_go_to_last_played, "field 'btnGotoLastPlayed'", ImageView.class);
        target.btnActionPrev30 = Utils.findRequiredViewAsType(source, R.id.action_prev_30, "field 'btnActionPrev30'", TextView.class);
        target.btnActionPrev60 = Utils.findRequiredViewAsType(source, R.id.action_prev_60, "field 'btnActionPrev60'", TextView.class);
        target.btnActionNext5 = Utils.findRequiredViewAsType(source, R.id.action_next_5, "field 'btnActionNext5'", TextView.class);
        target.btnActionNext30 = Utils.findRequiredViewAsType(source, R.id.action_next_30, "field 'btnActionNext30'", TextView.class);
        target.btnActionNext60 = Utils.findRequiredViewAsType(source, R.id.action_next_60, "field 'btnActionNext60'", TextView.class);
        target.btnActionVolum = Utils.findRequiredViewAsType(source, R.id.action_volum, "field 'btnActionVolum'", ImageView.class);
        target.txtSongArtist = Utils.findRequiredViewAsType(source, R.id.song_artist, "field 'txtSongArtist'", TextView.class);
        target.llSongArtist = Utils.findRequiredViewAsType(source, R.id.ll_song_artist, "field 'llSongArtist'", LinearLayout.class);
        target.txtSongLyric = Utils.findRequiredViewAsType(source, R.id.song_lyric, "field 'txtSongLyric'", TextView.class);
        target.llSongLyric = Utils.findRequiredViewAsType(source, R.id.ll_song_lyric, "field 'llSongLyric'", LinearLayout.class);
        target.txtSongTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'txtSongTitle'", TextView.class);
        target.llToolbar = Utils.findRequiredView(source, R.id.pl_toolbar, "field 'llToolbar'");
        target.llProgressControl = Utils.findRequiredView(source, R.id.layout_progress_control, "field 'llProgressControl'");
        target.sbProgressHorizontal = Utils.findRequiredViewAsType(source, R.id.mp_sb_progress, "field 'sbProgressHorizontal'", MarkableSeekBar.class);
        target.layoutArtwork = Utils.findRequiredViewAsType(source, R.id.layout_artwork, "field 'layoutArtwork'", RelativeLayout.class);
        // Two separate views, this text and the layout found next, both forward to
        // showPlayQueueAct. Each gets its own listener instance and its own field so both can be
        // detached.
        view = Utils.findRequiredView(source, R.id.mp_tv_queue_list, "method 'showPlayQueueAct'");
        viewQueueList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPlayQueueAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ll_queue_list, "method 'showPlayQueueAct'");
        viewQueueListLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPlayQueueAct();
            }
        });
        // Bound for its click method only. The fragment has no field for this view, so the
        // reference lives solely in viewMenuQueue.
        view = Utils.findRequiredView(source, R.id.mp_ib_menu_queue, "method 'onQueueMenuClicked'");
        viewMenuQueue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQueueMenuClicked();
            }
        });
        // This equalizer view is bound only for clicks, unlike mp_ib_eq_effect2, which is stored
        // as btnActionEqualizer with no listener here.
        view = Utils.findRequiredView(source, R.id.mp_ib_eq_effect, "method 'onEqualizerMenuClicked'");
        viewEqEffect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEqualizerMenuClicked();
            }
        });
    }

    /**
     * Expected to run once. A second call throws before it touches anything, because target has
     * already been set to null.
     */
    @Override
    public void unbind() {
        PlayingPlayerFragment target = this.target;
        // The message states the precondition: unbind after a previous unbind is a programming
        // error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so even a partial failure below still leaves this
        // binding marked as unbound.
        this.target = null;

        // Nulling each fragment field drops the fragment's references to the view tree. Any later
        // use of these fields in the fragment will see null.
        target.ivSongAvatar = null;
        target.ivSongAvatarSquare = null;
        target.flAdContainer = null;
        target.ibFavorite = null;
        target.tvPosition = null;
        target.tvDuration = null;
        target.tvLyricsDetail = null;
        target.svLyrics = null;
        target.tvAddLyrics = null;
        target.tvSearchLyrics = null;
        target.tvSongTitle = null;
        target.ibPlayerMore = null;
        target.viewBack = null;
        target.ibChangeSpeed = null;
        target.iv_queue_playing = null;
        target.tvCurrentPerTotal = null;
        target.ivAddSongToPlaylist = null;
        target.layoutInfo = null;
        target.artworkView = null;
        target.artworkViewSquare = null;
        target.cardViewArtwork = null;
        target.mActionRepeat = null;
        target.mActionChangeSpeed = null;
        target.captureScreenShot = null;
        target.mActionShuffle = null;
        target.mSeekArc = null;
        target.mArtworkCurrentTime = null;
        target.mArtworkDuration = null;
        target.btnPrev = null;
        target.btnNext = null;
        target.btnPlayPauseToggle = null;
        target.ivPlayingPlayState = null;
        target.btnActionFavorite = null;
        target.btnActionScreenshot = null;
        target.btnActionEqualizer = null;
        target.btnActionPrev5 = null;
        target.btnGotoLastPlayed = null;
        target.btnActionPrev30 = null;
        target.btnActionPrev60 = null;
        target.btnActionNext5 = null;
        target.btnActionNext30 = null;
        target.btnActionNext60 = null;
        target.btnActionVolum = null;
        target.txtSongArtist = null;
        target.llSongArtist = null;
        target.txtSongLyric = null;
        target.llSongLyric = null;
        target.txtSongTitle = null;
        target.llToolbar = null;
        target.llProgressControl = null;
        target.sbProgressHorizontal = null;
        target.layoutArtwork = null;

        // Removing each listener breaks the reference from the view to the anonymous listener and
        // through it to the captured fragment. These calls assume the constructor completed, since
        // every one of these fields is non-null only after a full bind.
        viewFavorite.setOnClickListener(null);
        viewFavorite = null;
        viewAddLyrics.setOnClickListener(null);
        viewAddLyrics = null;
        viewPlayerMore.setOnClickListener(null);
        viewPlayerMore = null;
        viewPlayerBack.setOnClickListener(null);
        viewPlayerBack = null;
        viewAddSongToPlaylist.setOnClickListener(null);
        viewAddSongToPlaylist = null;
        viewTakeScreenShot.setOnClickListener(null);
        viewTakeScreenShot = null;
        viewQueueList.setOnClickListener(null);
        viewQueueList = null;
        viewQueueListLayout.setOnClickListener(null);
        viewQueueListLayout = null;
        viewMenuQueue.setOnClickListener(null);
        viewMenuQueue = null;
        viewEqEffect.setOnClickListener(null);
        viewEqEffect = null;

        // Base bindings are released last, the reverse of construction order, where the superclass
        // bound first.
        super.unbind();
    }
}
