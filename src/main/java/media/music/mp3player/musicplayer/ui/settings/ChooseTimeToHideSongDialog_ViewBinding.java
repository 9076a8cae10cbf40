/*
 * Connects ChooseTimeToHideSongDialog's fields and click handlers to the views of an inflated
 * layout, and later detaches them. The constructor looks up each view by id, stores it on the
 * dialog's fields, and installs debouncing click listeners that forward to onOptionOther,
 * onClickEdit, onOptionChoose or onClickFinish. It keeps its own reference to every clicked view
 * so unbind can remove those listeners and drop all references, after which the dialog's bound
 * fields are null. ButterKnife.bind finds this class from the dialog's class name plus the
 * _ViewBinding suffix.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ChooseTimeToHideSongDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as already released.
     */
    private ChooseTimeToHideSongDialog target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View viewOption5;
    private View viewEtOther;
    private View viewRdOther;
    private View viewOption4;
    private View viewOption1;
    private View viewOption2;
    private View viewOption3;
    private View viewBtnOk;
    private View viewBtnCancel;
    private View viewBtnClose;

    /**
     * Each findRequired call throws IllegalStateException with the quoted description when the id
     * is absent from source, so a layout missing any of these ids fails here rather than later
     * through a null field.
     */
    public ChooseTimeToHideSongDialog_ViewBinding(final ChooseTimeToHideSongDialog target, View source) {
        this.target = target;

        View view;
        target.radioGroupOption = Utils.findRequiredViewAsType(source, R.id.mp_radio_group, "field 'radioGroupOption'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.mp_rd_other, "field 'rd_other' and method 'onOptionOther'");
        // The same view serves as both the rd_other field and the click source; castView throws if
        // it is not a RadioButton.
        target.rd_other = Utils.castView(view, R.id.mp_rd_other, "field 'rd_other'", RadioButton.class);
        viewRdOther = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionOther();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_et_orther, "field 'et_other' and method 'onClickEdit'");
        target.et_other = Utils.castView(view, R.id.mp_et_orther, "field 'et_other'", EditText.class);
        viewEtOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });
        // The five preset buttons are looked up here only for clicks; they are looked up again
        // below as RadioButtons for listRadioButton.
        view = Utils.findRequiredView(source, R.id.mp_rd_option_1, "method 'onOptionChoose'");
        viewOption1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onOptionChoose can pick the duration by its id.
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_rd_option_2, "method 'onOptionChoose'");
        viewOption2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_rd_option_3, "method 'onOptionChoose'");
        viewOption3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_rd_option_4, "method 'onOptionChoose'");
        viewOption4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_rd_option_5, "method 'onOptionChoose'");
        viewOption5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        // OK, cancel and close share onClickFinish, which branches on the view's id.
        view = Utils.findRequiredView(source, R.id.mp_btn_ok, "method 'onClickFinish'");
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_cancel, "method 'onClickFinish'");
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_btn_close, "method 'onClickFinish'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish(p0);
            }
        });
        // The argument order fixes list indexes: option 1 becomes index 0, which selectDuration
        // checks for 3 seconds and for the unset case. listFilteringNull drops null entries,
        // though required lookups cannot yield null.
        target.listRadioButton = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.mp_rd_option_1, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.mp_rd_option_2, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.mp_rd_option_3, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.mp_rd_option_4, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.mp_rd_option_5, "field 'listRadioButton'", RadioButton.class));
    }

    @Override
    public void unbind() {
        ChooseTimeToHideSongDialog target = this.target;
        // A second unbind throws here instead of failing on the already cleared view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroupOption = null;
        target.rd_other = null;
        target.et_other = null;
        target.listRadioButton = null;

        // Listeners are removed before references are dropped so the views no longer call back
        // into the dialog.
        viewRdOther.setOnClickListener(null);
        viewRdOther = null;
        viewEtOther.setOnClickListener(null);
        viewEtOther = null;
        viewOption1.setOnClickListener(null);
        viewOption1 = null;
        viewOption2.setOnClickListener(null);
        viewOption2 = null;
        viewOption3.setOnClickListener(null);
        viewOption3 = null;
        viewOption4.setOnClickListener(null);
        viewOption4 = null;
        viewOption5.setOnClickListener(null);
        viewOption5 = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
    }
}
