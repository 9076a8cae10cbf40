/*
 * Fills ExcludeSongMPActivity's annotated fields from its view tree and routes the accept and back
 * icons to btActionClick and btActionBack. It extends the base activity binding: the super
 * constructor runs first and super.unbind runs last, so the base bindings are set before these and
 * released after them. Clicks go through DebouncingOnClickListener, so a quick repeat tap does not
 * run an action twice.
 */
package media.music.mp3player.musicplayer.ui.exclude;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class ExcludeSongMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ExcludeSongMPActivity target;

    private View backView;
    private View acceptView;

    public ExcludeSongMPActivity_ViewBinding(final ExcludeSongMPActivity target, View source) {
        super(target, source);

        this.target = target;

        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        // A plain lookup with no type check, because the field is declared as View.
        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.hiddenFragContainer = Utils.findRequiredViewAsType(source, R.id.mp_fr_exclude_folder, "field 'hiddenFragContainer'", ViewGroup.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tv_hiden_hint = Utils.findRequiredViewAsType(source, R.id.mp_tv_hiden_hint, "field 'tv_hiden_hint'", TextView.class);
        // One lookup serves both the menuItem field and the click method, and the description
        // names both for the error thrown if the id is missing.
        View view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "field 'menuItem' and method 'btActionClick'");
        target.menuItem = Utils.castView(view, R.id.mp_iv_bt_accept, "field 'menuItem'", ImageView.class);
        // The view is kept so unbind can remove its click listener.
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionClick();
            }
        });
        // The back icon has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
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
        ExcludeSongMPActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBannerBottom = null;
        target.container = null;
        target.hiddenFragContainer = null;
        target.toolbarTitle = null;
        target.tv_hiden_hint = null;
        target.menuItem = null;

        // Removing the listeners stops later clicks from reaching an activity whose bound fields
        // are now null.
        this.acceptView.setOnClickListener(null);
        this.acceptView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;

        // The base bindings are released only after this class's own.
        super.unbind();
    }
}
