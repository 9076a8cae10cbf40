/*
 * Binds the view fields of ChangeThemeMPActivity to its layout. The constructor resolves each id
 * inside the source view and assigns the result to the matching field, and it throws an exception
 * naming the field if a view is missing or has a different type. No click handlers are attached.
 * unbind can run once: it clears target first so that a repeat call throws, then nulls each field,
 * then calls the base class unbind.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class ChangeThemeMPActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeThemeMPActivity target;

  public ChangeThemeMPActivity_ViewBinding(ChangeThemeMPActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarChangeTheme = Utils.findRequiredViewAsType(source, R.id.mp_toolbar, "field 'toolbarChangeTheme'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    // container is stored as a plain View, so no type check is made for it.
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.mp_rv_themes, "field 'rvThemes'", RecyclerView.class);
    target.rvSingColorThemes = Utils.findRequiredViewAsType(source, R.id.mp_rv_themes_sing_color, "field 'rvSingColorThemes'", RecyclerView.class);
    target.rvImgThemes = Utils.findRequiredViewAsType(source, R.id.mp_rv_themes_img, "field 'rvImgThemes'", RecyclerView.class);
    target.rvYcThemes = Utils.findRequiredViewAsType(source, R.id.mp_rv_themes_cusphoto, "field 'rvYcThemes'", RecyclerView.class);
    target.twocolornumberTv = Utils.findRequiredViewAsType(source, R.id.mp_tv_themes_twocolor_number, "field 'twocolornumberTv'", TextView.class);
    target.onecolornumberTv = Utils.findRequiredViewAsType(source, R.id.mp_tv_themes_single_number, "field 'onecolornumberTv'", TextView.class);
    target.imgnumberTv = Utils.findRequiredViewAsType(source, R.id.mp_tv_themes_img_number, "field 'imgnumberTv'", TextView.class);
    target.yphotonumberTv = Utils.findRequiredViewAsType(source, R.id.mp_tv_themes_yphoto_number, "field 'yphotonumberTv'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeThemeMPActivity target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarChangeTheme = null;
    target.llBannerBottom = null;
    target.container = null;
    target.rvThemes = null;
    target.rvSingColorThemes = null;
    target.rvImgThemes = null;
    target.rvYcThemes = null;
    target.twocolornumberTv = null;
    target.onecolornumberTv = null;
    target.imgnumberTv = null;
    target.yphotonumberTv = null;
    target.toolbarTitle = null;

    super.unbind();
  }
}
