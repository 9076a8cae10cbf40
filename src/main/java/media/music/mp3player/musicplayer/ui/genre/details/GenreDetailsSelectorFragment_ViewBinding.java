/*
 * Connects GenreDetailsSelectorFragment's annotated fields and handlers to the views in its
 * inflated layout, and takes those links down again. The constructor looks up each required view
 * by id and writes it into the fragment's field. For clickable views it installs a
 * DebouncingOnClickListener that calls the matching fragment method, while the search field gets a
 * TextWatcher that forwards only onTextChanged. Each view that receives a listener is also kept in
 * a private field, so that unbind can remove exactly those listeners. unbind may run only once: it
 * sets the fragment's fields to null, detaches every listener and then lets the superclass unbind.
 */
package media.music.mp3player.musicplayer.ui.genre.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class GenreDetailsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and set to null by unbind; a null value marks the bindings as already
   * cleared.
   */
  private GenreDetailsSelectorFragment target;

  /**
   * Views that were given a listener are kept in these fields so that unbind can detach the
   * listener from each one.
   */
  private View view2131362345;

  private View view2131362342;

  private View view2131362336;

  private View view2131363332;

  private View view2131362299;

  /**
   * The same watcher instance is kept because removeTextChangedListener removes only the instance
   * that was added.
   */
  private TextWatcher view2131362299TextWatcher;

  private View view2131362485;

  private View view2131362332;

  private View view2131362181;

  private View view2131362183;

  private View view2131362182;

  private View view2131362184;

  private View view2131362525;

  private View view2131362323;

  /**
   * Each lookup throws if source lacks the required id, and the message names the field or method
   * involved; the superclass constructor runs first.
   */
  public GenreDetailsSelectorFragment_ViewBinding(final GenreDetailsSelectorFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_detail, "field 'rvDetail'", FastScrollRecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_detail, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // Views that are both a field and a click target are looked up once and used for both
    // purposes.
    view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    view2131362342 = view;
    // DebouncingOnClickListener ignores a click that arrives immediately after one it has just
    // handled, so a quick double tap calls shuffAllSong once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    view2131362336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllSongOrder();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    // castView checks the found view's type, so a layout with a different widget under this id
    // fails here rather than later.
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    view2131363332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // The search field reports edits instead of clicks: only onTextChanged is forwarded, with the
    // text, start, removed count and added count, and the before and after hooks do nothing.
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    view2131362299 = view;
    view2131362299TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362299TextWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    view2131362485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    view2131362332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMultiChoiceClicked();
      }
    });
    // ll_multichoice_act is bound to the pnl_quick_more_option panel, while idMoreOption below is
    // bound to ll_quick_more_option; the field names do not match the ids.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.rootContainer = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer'");
    view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    view2131362181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    view2131362183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // Bound only for the click, and the tapped view is passed on so the sort menu can anchor to
    // it.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    view2131362345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListSong(p0);
      }
    });
    // The delete, play, close and clear buttons have no field in the fragment; these private
    // references are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    view2131362182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    view2131362184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    view2131362525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideMultiChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    view2131362323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBoxSearch();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The fragment's
   * fields are set to null before the listeners are removed; removal still works because it uses
   * this class's own view references.
   */
  @Override
  public void unbind() {
    GenreDetailsSelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
    target.swipeRefresh = null;
    target.btnShuffleAll = null;
    target.btnPlayOrder = null;
    target.llBannerBottom = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.rootContainer = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    view2131362342.setOnClickListener(null);
    view2131362342 = null;
    view2131362336.setOnClickListener(null);
    view2131362336 = null;
    view2131363332.setOnClickListener(null);
    view2131363332 = null;
    ((TextView) view2131362299).removeTextChangedListener(view2131362299TextWatcher);
    view2131362299TextWatcher = null;
    view2131362299 = null;
    view2131362485.setOnClickListener(null);
    view2131362485 = null;
    view2131362332.setOnClickListener(null);
    view2131362332 = null;
    view2131362181.setOnClickListener(null);
    view2131362181 = null;
    view2131362183.setOnClickListener(null);
    view2131362183 = null;
    view2131362345.setOnClickListener(null);
    view2131362345 = null;
    view2131362182.setOnClickListener(null);
    view2131362182 = null;
    view2131362184.setOnClickListener(null);
    view2131362184 = null;
    view2131362525.setOnClickListener(null);
    view2131362525 = null;
    view2131362323.setOnClickListener(null);
    view2131362323 = null;

    // Superclass unbinding runs last, after every binding made by this class has been removed.
    super.unbind();
  }
}
