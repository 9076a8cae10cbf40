/*
 * Connects EqualizerMPActivity's view fields to the views in source and later disconnects them.
 * The constructor first passes target and source to BaseActivity_ViewBinding, then resolves twenty
 * ids and stores each view, checked against its field's class, on the activity. unbind reverses
 * this: it nulls the same twenty fields and only then runs the base unbind. A binding can be
 * unbound once; a second call throws.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the equalizer screen's views to the fields of EqualizerMPActivity. The screen sets its
 * listeners itself.
 */
public class EqualizerMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from the constructor until unbind; unbind uses null here to tell that it has
     * already run.
     */
    private EqualizerMPActivity target;

    public EqualizerMPActivity_ViewBinding(EqualizerMPActivity target, View source) {
        // The base binding runs first with the same target and source, so its work is finished
        // before this class assigns its own fields.
        super(target, source);

        this.target = target;
        // Each lookup throws IllegalStateException if the id is missing from source or if the view
        // there is not the given class. The quoted text only names the field in that message. A
        // failure stops the constructor, so the later fields stay unset.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.mp_equalizer_back_btn, "field 'backBtn'", ImageButton.class);
        target.equalizerSwitch = Utils.findRequiredViewAsType(source, R.id.mp_sw_onoff_eq, "field 'equalizerSwitch'", SwitchCompat.class);
        target.tvDbMax = Utils.findRequiredViewAsType(source, R.id.mp_tv_max_db, "field 'tvDbMax'", TextView.class);
        target.tvDbMiddle = Utils.findRequiredViewAsType(source, R.id.mp_tv_middle_db, "field 'tvDbMiddle'", TextView.class);
        target.tvDbMin = Utils.findRequiredViewAsType(source, R.id.mp_tv_min_db, "field 'tvDbMin'", TextView.class);
        target.llBandContainer = Utils.findRequiredViewAsType(source, R.id.mp_ll_band_container, "field 'llBandContainer'", LinearLayout.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.mp_ivSave, "field 'ivSave'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.mp_ivDelete, "field 'ivDelete'", ImageView.class);
        target.lbBass = Utils.findRequiredViewAsType(source, R.id.mp_tv_label_bass, "field 'lbBass'", TextView.class);
        target.lbVirt = Utils.findRequiredViewAsType(source, R.id.mp_tv_label_virtualizer, "field 'lbVirt'", TextView.class);
        target.lbUnsupportBass = Utils.findRequiredViewAsType(source, R.id.mp_tv_label_unsupport_bass, "field 'lbUnsupportBass'", TextView.class);
        target.lbUnsupportVirt = Utils.findRequiredViewAsType(source, R.id.mp_tv_label_unsupport_virt, "field 'lbUnsupportVirt'", TextView.class);
        // Both controllers are looked up as AnalogController, a view class of this package, so the
        // layout must hold that class or a subclass at these ids.
        target.bassController = Utils.findRequiredViewAsType(source, R.id.mp_controllerBass, "field 'bassController'", AnalogController.class);
        target.virtualizerController = Utils.findRequiredViewAsType(source, R.id.mp_controllerVirtualizer, "field 'virtualizerController'", AnalogController.class);
        target.tvPresetName = Utils.findRequiredViewAsType(source, R.id.mp_tvPresetName, "field 'tvPresetName'", TextView.class);
        // Looked up as ViewGroup, so any container class at this id is accepted; the same holds
        // for the two containers bound last.
        target.flEffectArea = Utils.findRequiredViewAsType(source, R.id.mp_fl_effect_area, "field 'flEffectArea'", ViewGroup.class);
        target.rlPreset = Utils.findRequiredViewAsType(source, R.id.mp_rlPreset, "field 'rlPreset'", RelativeLayout.class);
        target.menuBtn = Utils.findRequiredViewAsType(source, R.id.mp_system_equalizer_btn, "field 'menuBtn'", ImageView.class);
        target.llBassContainer = Utils.findRequiredViewAsType(source, R.id.mp_ll_bass_container, "field 'llBassContainer'", ViewGroup.class);
        target.llVirtualContainer = Utils.findRequiredViewAsType(source, R.id.mp_ll_virtual_container, "field 'llVirtualContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields below can still be nulled
        // through it.
        EqualizerMPActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above instead of
        // running the clearing again.
        this.target = null;

        // Nulling each field drops the activity's references to these views.
        target.backBtn = null;
        target.equalizerSwitch = null;
        target.tvDbMax = null;
        target.tvDbMiddle = null;
        target.tvDbMin = null;
        target.llBandContainer = null;
        target.ivSave = null;
        target.ivDelete = null;
        target.lbBass = null;
        target.lbVirt = null;
        target.lbUnsupportBass = null;
        target.lbUnsupportVirt = null;
        target.bassController = null;
        target.virtualizerController = null;
        target.tvPresetName = null;
        target.flEffectArea = null;
        target.rlPreset = null;
        target.menuBtn = null;
        target.llBassContainer = null;
        target.llVirtualContainer = null;

        // Runs last, the reverse of the constructor, where the base binding ran first.
        super.unbind();
    }
}
