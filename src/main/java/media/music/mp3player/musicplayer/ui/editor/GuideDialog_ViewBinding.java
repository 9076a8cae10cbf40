/*
 * Binding for a GuideDialog. The constructor requires a CheckBox with id mp_check_show in the
 * source view and checks its type, but assigns nothing to the dialog. The binding holds no fields,
 * so unbind has nothing to clear and throws on every call.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class GuideDialog_ViewBinding implements Unbinder {
  public GuideDialog_ViewBinding(final GuideDialog target, View source) {

    View view;
    view = Utils.findRequiredView(source, R.id.mp_check_show, "field 'mCheckButton' and method 'onCheck'");
    Utils.castView(view, R.id.mp_check_show, "field 'mCheckButton'", CheckBox.class);
    // Binding always fails once the view type has been checked.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
