/*
 * Binds the views of a ChooseContactActivity layout into the activity's fields and forwards
 * search-field text changes and delete-button clicks to the activity's handlers. The constructor
 * looks up each view, stores it on the activity, and keeps its own reference to every view it
 * attaches a listener to. Those references let unbind detach exactly those listeners later. unbind
 * works once: a second call finds the activity reference already cleared and throws.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class ChooseContactActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseContactActivity activity;

  private View editTextView;
  private TextWatcher searchWatcher;
  private View deleteButtonView;

  public ChooseContactActivity_ViewBinding(final ChooseContactActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.mp_search_filter,
        "field 'mEditText', method 'onTextChanged', and method 'afterTextChanged'");
    activity.mEditText = Utils.castView(view, R.id.mp_search_filter, "field 'mEditText'", AutoCompleteTextView.class);
    editTextView = view;
    // Both activity handlers are driven from onTextChanged. The afterTextChanged handler receives
    // the same text cast to Editable, which is why this watcher's own afterTextChanged stays
    // empty.
    searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        activity.onTextChanged(p0, p1, p2, p3);
        activity.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(searchWatcher);
    activity.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.mp_layout_search, "field 'mLayoutSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_delete_search, "field 'mDeleteBtn' and method 'onClick'");
    activity.mDeleteBtn = Utils.castView(view, R.id.mp_btn_delete_search, "field 'mDeleteBtn'", ImageView.class);
    deleteButtonView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks,
    // before they reach the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.mp_tool_bar, "field 'mToolbar'", Toolbar.class);
    activity.mListView = Utils.findRequiredViewAsType(source, R.id.mp_list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseContactActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else makes any later unbind call fail at the null
    // check above.
    activity = null;

    // The activity fields are nulled so the activity no longer holds views once the binding is
    // released.
    target.mEditText = null;
    target.mLayoutSearch = null;
    target.mDeleteBtn = null;
    target.mToolbar = null;
    target.mListView = null;

    ((TextView) editTextView).removeTextChangedListener(searchWatcher);
    searchWatcher = null;
    editTextView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
