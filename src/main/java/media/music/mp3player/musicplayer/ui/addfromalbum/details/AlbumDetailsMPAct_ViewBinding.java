/*
 * Connects AlbumDetailsMPAct to its layout in ButterKnife's style. The constructor looks up each
 * required view in source, stores it in the activity's field and gives the clickable ones
 * debounced listeners that call the matching activity method. unbind undoes this: it nulls the
 * fields, removes the listeners and then clears the base bindings. Calling it a second time
 * throws.
 */
package media.music.mp3player.musicplayer.ui.addfromalbum.details;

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

public class AlbumDetailsMPAct_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; setting it to null marks the bindings as cleared.
   */
  private AlbumDetailsMPAct target;

  /**
   * Clicked views are kept here as well, because the sort, back, accept and album-back views have
   * no field on the activity, and unbind still needs them to remove the listeners.
   */
  private View viewShuffleAll;

  private View viewPlayOrder;

  private View viewSortList;

  private View viewBack;

  private View viewAccept;

  private View viewAlbumDetailBack;

  public AlbumDetailsMPAct_ViewBinding(final AlbumDetailsMPAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails when the id is missing from source; the quoted text names the field
    // or method in the error.
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.tvAlbumDetailTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_album_detail_title, "field 'tvAlbumDetailTitle'", TextView.class);
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_album_detail, "field 'rvAlbumDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    // This view is both stored as btnShuffleAll and wired to shuffAllSong, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    viewShuffleAll = view;
    // The debouncing listener keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllSongOrder();
      }
    });
    target.selectAllCb = Utils.findRequiredViewAsType(source, R.id.mp_cb_item_song_selected, "field 'selectAllCb'", CheckBox.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    // This view is bound only as a method, and the clicked view p0 is passed through so the sort
    // popup can anchor to it.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    viewBack = view;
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
    view = Utils.findRequiredView(source, R.id.mp_ib_album_detail_back, "method 'onBack'");
    viewAlbumDetailBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumDetailsMPAct target = this.target;
    // Reading target into a local before nulling the field lets the rest of unbind clear the
    // activity, while a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvAlbumDetailTitle = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;
    target.btnShuffleAll = null;
    target.btnPlayOrder = null;
    target.selectAllCb = null;
    target.llBannerBottom = null;
    target.toolbarTitle = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    viewShuffleAll.setOnClickListener(null);
    viewShuffleAll = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewAlbumDetailBack.setOnClickListener(null);
    viewAlbumDetailBack = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
