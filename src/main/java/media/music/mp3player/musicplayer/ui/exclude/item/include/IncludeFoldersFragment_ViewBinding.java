/*
 * Connects IncludeFoldersFragment to its inflated layout: the constructor looks up each view by
 * id, stores it in the fragment's fields, and installs click listeners and a text watcher that
 * call the fragment's handler methods. The views that carry listeners are also kept here, so
 * unbind can detach exactly what was attached. unbind then nulls the fragment's view fields and
 * removes those listeners, after which any further view access from the fragment sees null. The
 * fragment creates this object through ButterKnife.bind in onCreateView and releases it in
 * onDestroyView.
 */
package media.music.mp3player.musicplayer.ui.exclude.item.include;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class IncludeFoldersFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null once unbind has run; a second unbind call detects that and throws.
   */
  private IncludeFoldersFragment target;

  private View viewSearchButton;

  private View viewSearchTitle;

  private View viewSearchText;

  private TextWatcher searchTextWatcher;

  private View viewTagAlarm;

  private View viewTagRecord;

  private View viewTagRingtone;

  private View viewTagNotification;

  private View viewClearSearch;

  public IncludeFoldersFragment_ViewBinding(final IncludeFoldersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the layout has no view with
    // that id or it has the wrong type.
    target.rvExInSongs = Utils.findRequiredViewAsType(source, R.id.mp_rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
    target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivSongNoSong'", ImageView.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.mp_fab_add_exclude_folder, "field 'fab'", FloatingActionButton.class);
    // One view serves both as a field and as a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    viewSearchButton = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
    target.tvAlbumSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
    target.actvAlbumSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
    viewSearchText = view;
    // Only onTextChanged is forwarded, with its start, before and count arguments; the other two
    // callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAlbumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    // These views have no listeners, so they are only assigned to the fragment and are not kept
    // here.
    target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
    target.boxAlbumSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxAlbumSearch'");
    target.btnSortList = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList'");
    // The tag views are bound only for their click handlers; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.mp_tv_tag_alarm, "method 'onTagHintAlarmSearch'");
    viewTagAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagHintAlarmSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tv_tag_record, "method 'onTagHintRecordSearch'");
    viewTagRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagHintRecordSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tv_tag_ringtone, "method 'onTagHintRingtoneSearch'");
    viewTagRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagHintRingtoneSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tv_tag_notification, "method 'onTagHintNotifySearch'");
    viewTagNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagHintNotifySearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAlbumSearch();
      }
    });
  }

  @Override
  public void unbind() {
    IncludeFoldersFragment target = this.target;
    // target is cleared first, so a repeated unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields is why handlers that run late, such as the delayed
    // focusSearchField call, must check for null.
    target.rvExInSongs = null;
    target.ivSongNoSong = null;
    target.tvSongNoSong = null;
    target.llAdsContainerEmptySong = null;
    target.fab = null;
    target.ibAlbumSearch = null;
    target.tvAlbumSearchTitle = null;
    target.actvAlbumSearch = null;
    target.rlAlbumSearch = null;
    target.boxAlbumSearch = null;
    target.btnSortList = null;

    // Listeners are removed through the views saved in the constructor, because the fragment's
    // fields no longer point to them.
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchText).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    viewSearchText = null;
    viewTagAlarm.setOnClickListener(null);
    viewTagAlarm = null;
    viewTagRecord.setOnClickListener(null);
    viewTagRecord = null;
    viewTagRingtone.setOnClickListener(null);
    viewTagRingtone = null;
    viewTagNotification.setOnClickListener(null);
    viewTagNotification = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;

    // The base binding is released last, after this class's own views and listeners.
    super.unbind();
  }
}
