/*
 * Assigns the views and click handlers of BrowFolderDetailsMPAct to its fields after the base
 * class has bound its own, and undoes this on unbind. Each required lookup fails with an error
 * naming the field or method when the id is missing from the layout. The two clickable views are
 * kept so their listeners can be removed later.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.details;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class BrowFolderDetailsMPAct_ViewBinding extends BaseActivity_ViewBinding {
  private BrowFolderDetailsMPAct target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View viewBack;

  private View viewAccept;

  public BrowFolderDetailsMPAct_ViewBinding(final BrowFolderDetailsMPAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Writes straight into the activity's package-private fields, which is why those fields cannot
    // be private.
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.tvFolderDetailTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_folder_detail_title, "field 'tvFolderDetailTitle'", TextView.class);
    target.rvFolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_folder_detail, "field 'rvFolderDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshFolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folder_detail, "field 'swipeRefreshFolderDetail'", SwipeRefreshLayout.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", RelativeLayout.class);
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    target.selectAllCb = Utils.findRequiredViewAsType(source, R.id.mp_cb_item_song_selected, "field 'selectAllCb'", CheckBox.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    viewBack = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread post, so a quick double tap on back or accept runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btnActionAccept'");
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnActionAccept();
      }
    });
  }

  @Override
  public void unbind() {
    BrowFolderDetailsMPAct target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvFolderDetailTitle = null;
    target.rvFolderDetail = null;
    target.swipeRefreshFolderDetail = null;
    target.llBannerBottom = null;
    target.ivPlMore = null;
    target.selectAllCb = null;
    target.toolbarTitle = null;

    // The listeners are removed and the views released before super.unbind, so the base class
    // clears its own bindings last, the reverse of the constructor's order.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;

    super.unbind();
  }
}
