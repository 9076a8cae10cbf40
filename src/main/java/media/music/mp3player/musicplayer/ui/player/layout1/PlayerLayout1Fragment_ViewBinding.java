/*
 * Fills the player fragment's view fields from a layout and routes clicks on its more and back
 * buttons to the fragment's onShowMoreOptions and onBackClicked. The constructor binds everything,
 * and unbind undoes it. unbind can run only once per binding. It clears this class's fields and
 * listeners before handing off to the base binding's unbind.
 */
package media.music.mp3player.musicplayer.ui.player.layout1;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class PlayerLayout1Fragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlayerLayout1Fragment target;

  /**
   * Keeps the more button here so unbind can still detach its listener after target.ibPlayerMore
   * has been set to null.
   */
  private View viewIbPlayerMore;

  private View viewIbPlayerBack;

  public PlayerLayout1Fragment_ViewBinding(final PlayerLayout1Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.viewPagerPlayer = Utils.findRequiredViewAsType(source, R.id.mp_pager_player_layout2, "field 'viewPagerPlayer'", ViewPager.class);
    target.tabNavigator = Utils.findRequiredViewAsType(source, R.id.player_layout2_tab_navigation, "field 'tabNavigator'", TabLayout.class);
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names what was
    // being bound in that error.
    view = Utils.findRequiredView(source, R.id.mp_ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
    target.ibPlayerMore = Utils.castView(view, R.id.mp_ib_player_more, "field 'ibPlayerMore'", ImageButton.class);
    viewIbPlayerMore = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so onShowMoreOptions is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowMoreOptions();
      }
    });
    // The back button is looked up only to attach its click handler and gets no field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.mp_ib_player_back, "method 'onBackClicked'");
    viewIbPlayerBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerLayout1Fragment target = this.target;
    // Nulling target right after this check makes a second unbind fail here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerPlayer = null;
    target.tabNavigator = null;
    target.ibPlayerMore = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // classes.
    viewIbPlayerMore.setOnClickListener(null);
    viewIbPlayerMore = null;
    viewIbPlayerBack.setOnClickListener(null);
    viewIbPlayerBack = null;

    super.unbind();
  }
}
