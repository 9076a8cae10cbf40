/*
 * Binds the four views of a WidgetMPAdapter row onto its ViewHolder fields, and unbind sets those
 * fields back to null. unbind works once; a second call throws.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class WidgetMPAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WidgetMPAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType throws if an id is missing or has another view type, so every row
   * layout needs all four ids. ibAddWidget is bound as a TextView.
   */
  public WidgetMPAdapter$ViewHolder_ViewBinding(WidgetMPAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivWidgetPreview = Utils.findRequiredViewAsType(source, R.id.ivWidgetPreview, "field 'ivWidgetPreview'", ImageView.class);
    target.tvWidgetTitle = Utils.findRequiredViewAsType(source, R.id.tvWidgetTitle, "field 'tvWidgetTitle'", TextView.class);
    target.tvWidgetSize = Utils.findRequiredViewAsType(source, R.id.tvWidgetSize, "field 'tvWidgetSize'", TextView.class);
    target.ibAddWidget = Utils.findRequiredViewAsType(source, R.id.ibAddWidget, "field 'ibAddWidget'", TextView.class);
  }

  @Override
  public void unbind() {
    WidgetMPAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWidgetPreview = null;
    target.tvWidgetTitle = null;
    target.tvWidgetSize = null;
    target.ibAddWidget = null;
  }
}
