/*
 * Connects a FileSaveDialog to its layout. It fills the dialog's spinner, filename and
 * clear-button fields, and routes item selection, filename edits and three button clicks to the
 * dialog's handlers. The save and cancel buttons are looked up only so click listeners can be
 * attached; they are not stored on the dialog. Each view that gets a listener is kept in a field
 * here so unbind can remove that listener. unbind also clears the dialog's fields and throws if
 * called a second time.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class FileSaveDialog_ViewBinding implements Unbinder {
  private FileSaveDialog dialog;

  private View typeSpinnerView;
  private View filenameView;
  private TextWatcher filenameWatcher;
  private View clearButtonView;
  private View saveButtonView;
  private View cancelButtonView;

  public FileSaveDialog_ViewBinding(final FileSaveDialog dialog, View source) {
    this.dialog = dialog;

    View view;
    view = Utils.findRequiredView(source, R.id.mp_ringtone_type, "field 'mTypeSpinner' and method 'onItemSelected'");
    dialog.mTypeSpinner = Utils.castView(view, R.id.mp_ringtone_type, "field 'mTypeSpinner'", Spinner.class);
    typeSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        dialog.onItemSelected(p0, p1, p2, p3);
      }

      // Only real selections reach the dialog, and the nothing-selected case is ignored.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_filename, "field 'mFilename' and method 'onTextChanged'");
    dialog.mFilename = Utils.castView(view, R.id.mp_filename, "field 'mFilename'", EditText.class);
    filenameView = view;
    filenameWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only this stage of the text change is forwarded to the dialog. The before and after stages
      // do nothing.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        dialog.onTextChanged(p0, p1, p2, p3);
      }
    };
    ((TextView) view).addTextChangedListener(filenameWatcher);
    // The clear button is wired to onSave, the same handler the save button uses. Both pass the
    // clicked View as the argument.
    view = Utils.findRequiredView(source, R.id.mp_btnClear, "field 'btnClear' and method 'onSave'");
    dialog.btnClear = Utils.castView(view, R.id.mp_btnClear, "field 'btnClear'", ImageButton.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onSave(p0);
      }
    });
    // Required lookups throw if the id is absent from the source view, so the layout must contain
    // both the save and cancel buttons.
    view = Utils.findRequiredView(source, R.id.mp_save, "method 'onSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onSave(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_cancel, "method 'onCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileSaveDialog target = dialog;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    dialog = null;

    // Only the three fields assigned in the constructor are cleared here, since the save and
    // cancel buttons were never stored on the dialog.
    target.mTypeSpinner = null;
    target.mFilename = null;
    target.btnClear = null;

    ((AdapterView<?>) typeSpinnerView).setOnItemSelectedListener(null);
    typeSpinnerView = null;
    ((TextView) filenameView).removeTextChangedListener(filenameWatcher);
    filenameWatcher = null;
    filenameView = null;
    // Each stored view has its listener set to null before the reference is dropped, so the view
    // no longer calls into the dialog.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
