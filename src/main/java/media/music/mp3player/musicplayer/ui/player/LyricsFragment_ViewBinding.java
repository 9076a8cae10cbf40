/*
 * Connects LyricsFragment's annotated fields to the views found by id in its layout, and routes
 * clicks on the back, size-setting and add-lyrics views to the fragment's handlers. The
 * constructor does all the lookups and wiring, and unbind reverses them by clearing the fields and
 * removing the listeners. The superclass binding is set up first and torn down last.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class LyricsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; its null value marks the bindings as cleared.
   */
  private LyricsFragment target;

  /**
   * view17, view18 and view19 keep the three clickable views so unbind can remove their listeners.
   */
  private View view17;

  private View view18;

  private View view19;

  @UiThread
  public LyricsFragment_ViewBinding(final LyricsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws when the id is missing or has the wrong type; the quoted
    // description names the field in that error.
    target.tvSongTile = Utils.findRequiredViewAsType(source, R.id.mp_tv_song_title, "field 'tvSongTile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.mp_iv_back, "field 'ivBack'", ImageButton.class);
    view17 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so onBack is
    // not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_size_setting, "field 'iv_size_setting' and method 'onSizeSetting'");
    target.iv_size_setting = Utils.castView(view, R.id.mp_iv_size_setting, "field 'iv_size_setting'", ImageView.class);
    view18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSizeSetting();
      }
    });
    target.tvLyricsDetail = Utils.findRequiredViewAsType(source, R.id.mp_tv_lyrics_detail, "field 'tvLyricsDetail'", TextView.class);
    target.sv_lyrics = Utils.findRequiredViewAsType(source, R.id.mp_sv_lyrics, "field 'sv_lyrics'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.mp_tvAddLyrics, "field 'tvAddLyrics' and method 'onEditLyrics'");
    target.tvAddLyrics = Utils.castView(view, R.id.mp_tvAddLyrics, "field 'tvAddLyrics'", TextView.class);
    view19 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditLyrics();
      }
    });
    target.tvSearchLyrics = Utils.findRequiredViewAsType(source, R.id.mp_tvSearchLyrics, "field 'tvSearchLyrics'", TextView.class);
    target.llMediumAdsHome = Utils.findRequiredViewAsType(source, R.id.mp_ll_med_ads_home, "field 'llMediumAdsHome'", LinearLayout.class);
  }

  /**
   * Calling unbind a second time throws, because target is already null; the fields are cleared
   * before the listeners and the superclass unbind runs last.
   */
  @Override
  public void unbind() {
    LyricsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSongTile = null;
    target.ivBack = null;
    target.iv_size_setting = null;
    target.tvLyricsDetail = null;
    target.sv_lyrics = null;
    target.tvAddLyrics = null;
    target.tvSearchLyrics = null;
    target.llMediumAdsHome = null;

    view17.setOnClickListener(null);
    view17 = null;
    view18.setOnClickListener(null);
    view18 = null;
    view19.setOnClickListener(null);
    view19 = null;

    super.unbind();
  }
}
