/*
 * Binds WidgetSelectorMPActivity's five view fields and its back-button click, and chains to
 * BaseActivity_ViewBinding for the base class's bindings. unbind reverses all of this, detaches
 * the click listener, and throws if it is called twice.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class WidgetSelectorMPActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WidgetSelectorMPActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backButton;

  public WidgetSelectorMPActivity_ViewBinding(final WidgetSelectorMPActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or has another view type, so act_choose_widgets_mp
    // must contain all of these views.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mWidgetListContainer = Utils.findRequiredViewAsType(source, R.id.mWidgetListContainer, "field 'mWidgetListContainer'", RelativeLayout.class);
    target.mGuidelineContainer = Utils.findRequiredViewAsType(source, R.id.mGuidelineContainer, "field 'mGuidelineContainer'", LinearLayout.class);
    target.tvAddWidgetDes = Utils.findRequiredViewAsType(source, R.id.tvAddWidgetDes, "field 'tvAddWidgetDes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onClickBtnBack'");
    backButton = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a double
    // tap calls onClickBtnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack();
      }
    });
  }

  @Override
  public void unbind() {
    WidgetSelectorMPActivity target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.mRecyclerView = null;
    target.mWidgetListContainer = null;
    target.mGuidelineContainer = null;
    target.tvAddWidgetDes = null;

    // Removes the listener so the button no longer refers to the activity through it.
    backButton.setOnClickListener(null);
    backButton = null;

    // The base class's bindings are cleared after this class's own.
    super.unbind();
  }
}
