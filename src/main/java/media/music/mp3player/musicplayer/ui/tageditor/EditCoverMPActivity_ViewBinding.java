/*
 * Extends the base activity binding for an EditCoverMPActivity. After the superclass binds its own
 * views, the constructor assigns nine more by resource ID and routes the back and accept buttons
 * to onBackClick and onSaveItemSelected. unbind clears these fields and listeners first, then
 * calls super.unbind, the reverse of the order of construction. tv_revert_default and
 * tv_use_phone_photo are bound as ImageView, so their layout entries must stay image views or the
 * lookup throws.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class EditCoverMPActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EditCoverMPActivity target;

    private View backButton;

    private View acceptButton;

    public EditCoverMPActivity_ViewBinding(final EditCoverMPActivity target, View source) {
        // The base binding handles the views that belong to the base activity; this constructor
        // binds only the fields declared for EditCoverMPActivity.
        super(target, source);
        this.target = target;
        View view;
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        // container is looked up with findRequiredView and no type, so any View with that ID
        // satisfies it.
        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.tv_revert_default = Utils.findRequiredViewAsType(source, R.id.btn_revert_default_cover, "field 'tv_revert_default'", ImageView.class);
        target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.mp_tv_search_hint, "field 'tv_search_hint'", TextView.class);
        target.tv_use_phone_photo = Utils.findRequiredViewAsType(source, R.id.btn_add_photo_cover, "field 'tv_use_phone_photo'", ImageView.class);
        target.tv_song_names = Utils.findRequiredViewAsType(source, R.id.mp_tv_song_names, "field 'tv_song_names'", TextView.class);
        target.cb_apply_to_songs = Utils.findRequiredViewAsType(source, R.id.mp_cb_apply_to_songs, "field 'cb_apply_to_songs'", CheckBox.class);
        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'onBackClick'");
        this.backButton = view;
        // The debounced listener makes a fast double tap on back call onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'onSaveItemSelected'");
        this.acceptButton = view;
        // The accept button is debounced too, so a double tap runs onSaveItemSelected once instead
        // of saving twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onSaveItemSelected();
            }
        });
    }

    @Override
    public void unbind() {
        EditCoverMPActivity target = this.target;
        // Nulling target after this check makes any later unbind call throw, including one that
        // would reach super.unbind a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.llBannerBottom = null;
            target.container = null;
            target.tv_revert_default = null;
            target.tv_search_hint = null;
            target.tv_use_phone_photo = null;
            target.tv_song_names = null;
            target.cb_apply_to_songs = null;
            target.ivItemSongAvatar = null;
            target.toolbarTitle = null;
            // Both buttons' listeners hold the activity, so they are detached here before the
            // references are dropped.
            this.backButton.setOnClickListener(null);
            this.backButton = null;
            this.acceptButton.setOnClickListener(null);
            this.acceptButton = null;
            // super.unbind runs last, so the base fields are cleared after this class's own,
            // mirroring the constructor's base-first binding.
            super.unbind();
        }
    }
}
