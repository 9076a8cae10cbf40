/*
 * Puts the fragment's ViewPager from the layout into pagerPlayer, and unbind clears it again.
 * unbind works once per binding; a second call throws IllegalStateException. The base binding
 * handles the shared fields and is unbound after this class's own.
 */
package media.music.mp3player.musicplayer.ui.player.layout1;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class PlayerLayoutDefaultFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlayerLayoutDefaultFragment fragment;

  public PlayerLayoutDefaultFragment_ViewBinding(PlayerLayoutDefaultFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Throws if mp_pager_player is missing from source or is not a ViewPager.
    fragment.pagerPlayer = Utils.findRequiredViewAsType(source, R.id.mp_pager_player, "field 'pagerPlayer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PlayerLayoutDefaultFragment fragment = this.fragment;
    // Clearing the stored fragment right after this check is what makes any later unbind call
    // throw.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.pagerPlayer = null;

    super.unbind();
  }
}
