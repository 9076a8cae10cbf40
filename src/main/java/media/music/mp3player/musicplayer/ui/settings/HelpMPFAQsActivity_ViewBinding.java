/*
 * Binds HelpMPFAQsActivity's eight view fields to views in source, on top of whatever
 * BaseActivity_ViewBinding binds for the base class. Construction runs the base binding first,
 * then looks up each required view by id. unbind clears these fields first and then hands over to
 * the base unbind, reversing that order.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class HelpMPFAQsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held apart from the base binding's reference so this class can clear its own fields; null
     * after unbind.
     */
    private HelpMPFAQsActivity target;

    public HelpMPFAQsActivity_ViewBinding(HelpMPFAQsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view is
        // not of the given type.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mainContainer'", ViewGroup.class);
        target.toolbarFAQ = Utils.findRequiredViewAsType(source, R.id.mp_toolbar, "field 'toolbarFAQ'", Toolbar.class);
        target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.mp_sv_faqs, "field 'sc'", ScrollView.class);
        target.rlHelpControl = Utils.findRequiredViewAsType(source, R.id.mp_ll_help_control, "field 'rlHelpControl'", RelativeLayout.class);
        target.icHelpControl = Utils.findRequiredViewAsType(source, R.id.ic_help_control, "field 'icHelpControl'", ImageView.class);
        target.txtTitleHelpControl = Utils.findRequiredViewAsType(source, R.id.tv_title_help_control, "field 'txtTitleHelpControl'", TextView.class);
        target.icHelpExpain = Utils.findRequiredViewAsType(source, R.id.ic_help_expain, "field 'icHelpExpain'", ImageView.class);
    }

    @Override
    public void unbind() {
        HelpMPFAQsActivity target = this.target;
        // Calling unbind twice throws here, before the base class is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.toolbarFAQ = null;
        target.txtToolbarTitle = null;
        target.sc = null;
        target.rlHelpControl = null;
        target.icHelpControl = null;
        target.txtTitleHelpControl = null;
        target.icHelpExpain = null;

        // Base fields are released last, after this class's fields.
        super.unbind();
    }
}
