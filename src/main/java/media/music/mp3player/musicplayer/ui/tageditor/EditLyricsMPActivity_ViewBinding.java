/*
 * Connects an EditLyricsMPActivity to its inflated views. The constructor fills the activity's
 * view fields by id and attaches click handlers that call btActionClick and btActionBack. unbind
 * reverses both steps, after which those view fields are null.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class EditLyricsMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EditLyricsMPActivity target;

    /**
     * These two fields are kept so unbind can detach the click listeners from the accept and back
     * buttons.
     */
    private View view7f0a02da;

    private View view7f0a02db;

    public EditLyricsMPActivity_ViewBinding(final EditLyricsMPActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws an exception naming the field if its view id is missing from the
        // layout.
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.tv_clear_hint = Utils.findRequiredViewAsType(source, R.id.mp_tv_clear_hint, "field 'tv_clear_hint'", TextView.class);
        target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.mp_tv_search_hint, "field 'tv_search_hint'", TextView.class);
        target.tv_paste_hint = Utils.findRequiredViewAsType(source, R.id.mp_tv_paste_hint, "field 'tv_paste_hint'", TextView.class);
        target.et_lyric = Utils.findRequiredViewAsType(source, R.id.mp_et_lyric, "field 'et_lyric'", EditText.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btActionClick'");
        view7f0a02da = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap on accept does not run btActionClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
        view7f0a02db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btActionBack();
            }
        });
    }

    @Override
    public void unbind() {
        EditLyricsMPActivity target = this.target;
        // A second unbind throws. The target reference is cleared first, so the fields below are
        // reset only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBannerBottom = null;
        target.container = null;
        target.tv_clear_hint = null;
        target.tv_search_hint = null;
        target.tv_paste_hint = null;
        target.et_lyric = null;
        target.toolbarTitle = null;

        view7f0a02da.setOnClickListener(null);
        view7f0a02da = null;
        view7f0a02db.setOnClickListener(null);
        view7f0a02db = null;

        super.unbind();
    }
}
