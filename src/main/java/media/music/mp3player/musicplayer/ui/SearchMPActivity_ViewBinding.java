/*
 * Binds the search screen's views to fields of the target activity and routes their clicks and
 * text edits to its handler methods, then undoes all of it in unbind. The constructor first lets
 * the base binding attach the shared views. It then looks up each view by id, casting where a
 * typed field needs it, and attaches debounced click listeners or a text watcher that call
 * straight back into the activity. Each view that receives a listener is also kept in a field here
 * so that unbind can detach it, and unbind may run only once.
 */
package media.music.mp3player.musicplayer.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class SearchMPActivity_ViewBinding extends BaseActivity_ViewBinding {
   private SearchMPActivity target;
   /**
    * Views that got a listener are kept here, not only on the activity, because unbind must detach
    * from the exact same view and remove the same watcher instance that was added.
    */
   private View searchTitleView;
   private View songSearchView;
   private TextWatcher songSearchTextWatcher;
   private View searchButtonView;
   private View addOptionView;
   private View moreOptionView;
   private View clearSearchTextView;
   private View searchBackView;
   private View playSelectedView;
   private View deleteSelectedView;

   public SearchMPActivity_ViewBinding(SearchMPActivity target, View source) {
      super(target, source);
      this.target = target;
      // findRequiredViewAsType throws an IllegalStateException naming this field if the id is
      // missing from the layout or the view has another type, so a layout change fails at binding
      // time rather than later.
      target.mainContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mainContainer'", ViewGroup.class);
      target.pnlQuickMoreOption = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'pnlQuickMoreOption'");
      // One lookup serves both the typed field and the click listener, and the description string
      // is what ButterKnife puts in its error message if the view is absent.
      View view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onInputBoxSearch'");
      target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
      this.searchTitleView = view;
      // The debouncing listener drops a repeated click that arrives before the previous one has
      // been handled, so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.onInputBoxSearch();
         }
      });
      view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
      target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
      this.songSearchView = view;
      // Only onTextChanged is forwarded, with the same arguments; the other two callbacks are
      // required by the interface and do nothing.
      this.songSearchTextWatcher = new TextWatcher() {
         @Override
         public void onTextChanged( CharSequence s, int start, int before, int count) {
            target.onTextChanged(s, start, before, count);
         }

         @Override
         public void beforeTextChanged( CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged( Editable s) {
         }
      };
      ((TextView)view).addTextChangedListener(this.songSearchTextWatcher);
      // This view is bound as a field only, with no listener, so the binding keeps no reference to
      // it and unbind only clears the activity's field.
      target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
      view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'btnSearch' and method 'onClickBtnSearch'");
      target.btnSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'btnSearch'", ImageButton.class);
      this.searchButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.onClickBtnSearch();
         }
      });
      target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
      target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
      view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
      target.idAddOption = view;
      this.addOptionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.addSelectedSongs();
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
      target.idMoreOption = view;
      this.moreOptionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.moreSelectedSongs();
         }
      });
      // Views from here on are bound only to a method, so the activity has no field for them and
      // the binding's own field is their only reference.
      view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
      this.clearSearchTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.onClearBoxSearch();
         }
      });
      view = Utils.findRequiredView(source, R.id.mp_iv_search_back, "method 'onClickBtnBack'");
      this.searchBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.onClickBtnBack();
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
      this.playSelectedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.playSelectedSongs();
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
      this.deleteSelectedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.deleteSelectedSongs();
         }
      });
   }

   @Override
   public void unbind() {
      // The local copy lets the activity's fields be cleared after this.target is nulled, and
      // nulling it first sends a second call to the exception below.
      SearchMPActivity target = this.target;
      if (target != null) {
         this.target = null;
         target.mainContainer = null;
         target.pnlQuickMoreOption = null;
         target.txtSearchTitle = null;
         target.actvSongSearchTrack = null;
         target.rlSongSearch = null;
         target.btnSearch = null;
         target.swipeRefreshSongs = null;
         target.mRecyclerView = null;
         target.mEmptyView = null;
         target.idAddOption = null;
         target.idMoreOption = null;
         // Listeners are removed before the fields are nulled, since the views may outlive the
         // binding and would otherwise still call into the activity.
         this.searchTitleView.setOnClickListener(null);
         this.searchTitleView = null;
         ((TextView)this.songSearchView).removeTextChangedListener(this.songSearchTextWatcher);
         this.songSearchTextWatcher = null;
         this.songSearchView = null;
         this.searchButtonView.setOnClickListener(null);
         this.searchButtonView = null;
         this.addOptionView.setOnClickListener(null);
         this.addOptionView = null;
         this.moreOptionView.setOnClickListener(null);
         this.moreOptionView = null;
         this.clearSearchTextView.setOnClickListener(null);
         this.clearSearchTextView = null;
         this.searchBackView.setOnClickListener(null);
         this.searchBackView = null;
         this.playSelectedView.setOnClickListener(null);
         this.playSelectedView = null;
         this.deleteSelectedView.setOnClickListener(null);
         this.deleteSelectedView = null;
         // Base views are released last, after everything this subclass attached.
         super.unbind();
      } else {
         // Reached when unbind is called again after a successful call.
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
