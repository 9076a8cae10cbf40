/*
 * Binds the activity's container, theme grid, preview pager and Apply button onto its fields.
 * Clicks on Apply go to btActionClick, and clicks on the back button go to btActionBack. The
 * parent binding handles the base activity's own views. unbind clears the fields and detaches both
 * listeners before delegating to the parent, and calling it a second time throws.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;
import media.music.mp3player.musicplayer.utils.NonSwipeViewPager;

public class ChangeThemeMpActivity3_ViewBinding extends BaseActivity_ViewBinding {
    private ChangeThemeMpActivity3 target;
    /**
     * The two clickable views are kept only so unbind can detach their listeners.
     */
    private View applyView;
    private View backView;

    public ChangeThemeMpActivity3_ViewBinding(ChangeThemeMpActivity3 target, View root) {
        super(target, root);
        this.target = target;
        target.mainContainer = Utils.findRequiredViewAsType(root, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
        target.rvThemes = Utils.findRequiredViewAsType(root, R.id.rv_theme, "field 'rvThemes'", RecyclerView.class);
        target.themePreviewViewPager = Utils.findRequiredViewAsType(root, R.id.viewpager_preview, "field 'themePreviewViewPager'", NonSwipeViewPager.class);
        // One lookup serves both the field and the click handler, so a missing view's error names
        // both.
        View view = Utils.findRequiredView(root, R.id.btn_apply, "field 'btnApply' and method 'btActionClick'");
        target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
        applyView = view;
        // The debouncing listener ignores repeated taps in quick succession, so a double tap
        // cannot apply the theme and finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionClick();
            }
        });
        view = Utils.findRequiredView(root, R.id.tb_back, "method 'btActionBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionBack();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeThemeMpActivity3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mainContainer = null;
        target.rvThemes = null;
        target.themePreviewViewPager = null;
        target.btnApply = null;
        applyView.setOnClickListener(null);
        applyView = null;
        backView.setOnClickListener(null);
        backView = null;
        // The parent's bindings are cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
