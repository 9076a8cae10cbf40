/*
 * Binds the artist details activity's layout to its fields and click handlers. The constructor
 * looks up eight required views for the activity's fields and wires three buttons to its back,
 * accept and onBack methods, keeping those buttons here. unbind clears the fields and listeners
 * once, then unbinds the base binding.
 */
package media.music.mp3player.musicplayer.ui.addfromartist.details;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class ArtistDetailsBrowMPAct_ViewBinding extends BaseActivity_ViewBinding {
  private ArtistDetailsBrowMPAct target;

  private View viewBack;

  private View viewAccept;

  private View viewArtistDetailBack;

  public ArtistDetailsBrowMPAct_ViewBinding(final ArtistDetailsBrowMPAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws when the binding is created, and the quoted
    // field name appears in the error.
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.rvArtistDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_artist_detail, "field 'rvArtistDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshArtistDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_artist_detail, "field 'swipeRefreshArtistDetail'", SwipeRefreshLayout.class);
    target.tvArtistDetailTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_artist_detail_title, "field 'tvArtistDetailTitle'", TextView.class);
    // The shuffle button is bound as a plain view with no click handler.
    target.btnShuffleAll = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll'");
    target.selectAllCb = Utils.findRequiredViewAsType(source, R.id.mp_cb_item_song_selected, "field 'selectAllCb'", CheckBox.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Click-only views are stored here because the activity has no field for them, and unbind
    // needs them to remove the listeners.
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btActionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btnActionAccept'");
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnActionAccept();
      }
    });
    // This second back button calls onBack, which, like btActionBack, ends in onBackPressed.
    view = Utils.findRequiredView(source, R.id.mp_ib_artist_detail_back, "method 'onBack'");
    viewArtistDetailBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target first means a second unbind call throws instead of running twice.
    ArtistDetailsBrowMPAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
    target.rvArtistDetail = null;
    target.swipeRefreshArtistDetail = null;
    target.tvArtistDetailTitle = null;
    target.btnShuffleAll = null;
    target.selectAllCb = null;
    target.llBannerBottom = null;
    target.toolbarTitle = null;

    // Listeners are cleared so the anonymous classes, which capture the activity, no longer reach
    // it through these views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewArtistDetailBack.setOnClickListener(null);
    viewArtistDetailBack = null;

    super.unbind();
  }
}
