/*
 * Wires the ringtone editor screen's views to its activity: it looks up each view by id, stores it
 * in the activity's fields and attaches listeners that forward events to the activity's handler
 * methods. The constructor must run after the layout is in place so every lookup in source
 * succeeds. The binding keeps its own references to each view that got a listener, so unbind can
 * detach exactly those listeners, clear the activity's fields and then let the base binding clean
 * up its own part. Construction and unbinding run in mirror order: base first and last.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class RingtoneEditMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and nulled at the start of unbind; a null value is how a second
     * unbind call is detected.
     */
    private RingtoneEditMPActivity target;
    /**
     * Kept together with its watcher because removeTextChangedListener needs the same watcher
     * instance that was added.
     */
    private android.view.View endTextView;
    private TextWatcher endTextWatcher;
    private android.view.View startTextView;
    private TextWatcher startTextWatcher;
    private android.view.View zoomInView;
    private android.view.View zoomOutView;
    private android.view.View playPreviewView;
    private android.view.View savePreviewView;
    private android.view.View trimView;
    private android.view.View middleView;
    private android.view.View duplicateView;
    private android.view.View seekbarView;
    /**
     * The views from here down have listeners but no matching activity field, so this binding
     * holds the only references used to detach them.
     */
    private android.view.View playView;
    private android.view.View ffwdView;
    private android.view.View rewView;
    private android.view.View endTimeBackView;
    private android.view.View startTimeBackView;
    private android.view.View startTimeAheadView;
    private android.view.View endTimeAheadView;

    /**
     * Lint flags touch listeners that don't pair with performClick; the seek bar listener below is
     * such a case.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RingtoneEditMPActivity_ViewBinding(final RingtoneEditMPActivity target, View source) {
        // Runs the base binding first so its views are bound before this screen's own fields;
        // unbind reverses the order.
        super(target, source);

        this.target = target;

        // One local is reused for every lookup that also needs a listener; each value is copied
        // into its own field before the next lookup overwrites it.
        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, and the quoted text names the field in that error.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.mp_rington_back_btn, "field 'backBtn'", ImageView.class);
        target.mAudioName = Utils.findRequiredViewAsType(source, R.id.mp_audio_name, "field 'mAudioName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mp_endtext, "field 'mEndText' and method 'afterTextChanged2'");
        target.mEndText = Utils.castView(view, R.id.mp_endtext, "field 'mEndText'", EditText.class);
        endTextView = view;
        // onTextChanged, not afterTextChanged, drives the activity's handler, so it fires during
        // each edit, including programmatic setText calls. castParam casts the CharSequence to
        // Editable, which holds for an EditText.
        endTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterTextChanged2(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged2", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(endTextWatcher);
        target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.mp_endmarker, "field 'mEndMarker'", MarkerView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.mp_info, "field 'mInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mp_starttext, "field 'mStartText' and method 'afterTextChanged1'");
        target.mStartText = Utils.castView(view, R.id.mp_starttext, "field 'mStartText'", EditText.class);
        startTextView = view;
        // Same pattern as the end field: afterTextChanged1 is called from onTextChanged on every
        // edit of the start text.
        startTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterTextChanged1(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged1", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(startTextWatcher);
        target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.mp_startmarker, "field 'mStartMarker'", MarkerView.class);
        target.mSavePreviewType = Utils.findRequiredViewAsType(source, R.id.save_preview_type, "field 'mSavePreviewType'", TextView.class);
        target.lblTrimText = Utils.findRequiredViewAsType(source, R.id.mp_btn_trim_text, "field 'lblTrimText'", TextView.class);
        target.lblMiddleText = Utils.findRequiredViewAsType(source, R.id.mp_btn_middle_text, "field 'lblMiddleText'", TextView.class);
        target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.mp_waveform, "field 'mWaveformView'", WaveformView.class);
        view = Utils.findRequiredView(source, R.id.mp_zoom_in, "field 'mZoomInButton' and method 'startZoomIn'");
        target.mZoomInButton = Utils.castView(view, R.id.mp_zoom_in, "field 'mZoomInButton'", ImageView.class);
        zoomInView = view;
        // DebouncingOnClickListener drops a further click that arrives before its re-enable runs
        // on the main thread, so double taps trigger startZoomIn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startZoomIn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_zoom_out, "field 'mZoomOutButton' and method 'startZoomOut'");
        target.mZoomOutButton = Utils.castView(view, R.id.mp_zoom_out, "field 'mZoomOutButton'", ImageView.class);
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startZoomOut(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_play_preview, "field 'mPlayPreview' and method 'onPlayPreview'");
        target.mPlayPreview = Utils.castView(view, R.id.mp_play_preview, "field 'mPlayPreview'", AppCompatImageView.class);
        playPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPreview(v);
            }
        });
        target.mPlayPreviewState = Utils.findRequiredViewAsType(source, R.id.mp_iv_playing_play_state, "field 'mPlayPreviewState'", AppCompatImageView.class);
        // The save button shares the activity's onClick with the transport and time-step buttons
        // below, so onClick must tell them apart by the clicked view.
        view = Utils.findRequiredView(source, R.id.mp_btn_save_preview, "field 'mSavePreview' and method 'onClick'");
        target.mSavePreview = Utils.castView(view, R.id.mp_btn_save_preview, "field 'mSavePreview'", LinearLayout.class);
        savePreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTimerPreview = Utils.findRequiredViewAsType(source, R.id.mp_time_size_preview, "field 'mTimerPreview'", TextView.class);
        target.mTimerCurrentPreview = Utils.findRequiredViewAsType(source, R.id.mp_timer_current_preview, "field 'mTimerCurrentPreview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mp_btn_trim, "field 'mTrim' and method 'onTrim'");
        target.mTrim = Utils.castView(view, R.id.mp_btn_trim, "field 'mTrim'", LinearLayout.class);
        trimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTrim(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_middle, "field 'mMiddle' and method 'onMidle'");
        target.mMiddle = Utils.castView(view, R.id.mp_btn_middle, "field 'mMiddle'", LinearLayout.class);
        middleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMidle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_duplicate, "field 'mDuplicate' and method 'onDuplicate'");
        target.mDuplicate = Utils.castView(view, R.id.mp_btn_duplicate, "field 'mDuplicate'", LinearLayout.class);
        duplicateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDuplicate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_seekbar_preview, "field 'mSeekbar' and method 'onTouch'");
        target.mSeekbar = Utils.castView(view, R.id.mp_seekbar_preview, "field 'mSeekbar'", SeekBar.class);
        seekbarView = view;
        // Plain touch listener, not debounced: every MotionEvent is forwarded, and if onTouch
        // returns true the SeekBar's own touch handling is skipped for that event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        target.llScreenEdit = Utils.findRequiredViewAsType(source, R.id.mp_ll_screen_edit, "field 'llScreenEdit'", LinearLayout.class);
        target.svControl = Utils.findRequiredViewAsType(source, R.id.mp_sv_control, "field 'svControl'", ScrollView.class);
        target.rlWaveArea = Utils.findRequiredViewAsType(source, R.id.mp_rl_wave_area, "field 'rlWaveArea'", RelativeLayout.class);
        // Only a listener is bound here, with no field, so the activity can't reach this view
        // through a field after binding.
        view = Utils.findRequiredView(source, R.id.mp_play, "method 'onClick'");
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ffwd, "method 'onClick'");
        ffwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_rew, "method 'onClick'");
        rewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four time-step buttons (end back, start back, start ahead, end ahead) all route to
        // onClick, like play, fast-forward and rewind.
        view = Utils.findRequiredView(source, R.id.mp_end_time_back, "method 'onClick'");
        endTimeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_start_time_back, "method 'onClick'");
        startTimeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_start_time_ahead, "method 'onClick'");
        startTimeAheadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_end_time_ahead, "method 'onClick'");
        endTimeAheadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RingtoneEditMPActivity target = this.target;
        // A second call finds target already null and throws instead of dereferencing the cleared
        // view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so any later unbind call fails fast at the check above.
        this.target = null;
        // Nulls every field the constructor assigned on the activity, so it no longer holds
        // references to the destroyed layout.
        target.backBtn = null;
        target.mAudioName = null;
        target.mEndText = null;
        target.mEndMarker = null;
        target.mInfo = null;
        target.mStartText = null;
        target.mStartMarker = null;
        target.mSavePreviewType = null;
        target.lblTrimText = null;
        target.lblMiddleText = null;
        target.mWaveformView = null;
        target.mZoomInButton = null;
        target.mZoomOutButton = null;
        target.mPlayPreview = null;
        target.mPlayPreviewState = null;
        target.mSavePreview = null;
        target.mTimerPreview = null;
        target.mTimerCurrentPreview = null;
        target.mTrim = null;
        target.mMiddle = null;
        target.mDuplicate = null;
        target.mSeekbar = null;
        target.llScreenEdit = null;
        target.svControl = null;
        target.rlWaveArea = null;

        ((TextView) endTextView).removeTextChangedListener(endTextWatcher);
        endTextWatcher = null;
        endTextView = null;
        ((TextView) startTextView).removeTextChangedListener(startTextWatcher);
        startTextWatcher = null;
        startTextView = null;
        // Clearing each click listener breaks the link from the view back to this binding's
        // anonymous listener and through it to the activity.
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
        playPreviewView.setOnClickListener(null);
        playPreviewView = null;
        savePreviewView.setOnClickListener(null);
        savePreviewView = null;
        trimView.setOnClickListener(null);
        trimView = null;
        middleView.setOnClickListener(null);
        middleView = null;
        duplicateView.setOnClickListener(null);
        duplicateView = null;
        // The seek bar used a touch listener, not a click listener, so that is the one cleared
        // here.
        seekbarView.setOnTouchListener(null);
        seekbarView = null;
        playView.setOnClickListener(null);
        playView = null;
        ffwdView.setOnClickListener(null);
        ffwdView = null;
        rewView.setOnClickListener(null);
        rewView = null;
        endTimeBackView.setOnClickListener(null);
        endTimeBackView = null;
        startTimeBackView.setOnClickListener(null);
        startTimeBackView = null;
        startTimeAheadView.setOnClickListener(null);
        startTimeAheadView = null;
        endTimeAheadView.setOnClickListener(null);
        endTimeAheadView = null;

        // Called last so the base binding releases its views after this screen's listeners are
        // gone, mirroring the constructor's super call coming first.
        super.unbind();
    }
}
