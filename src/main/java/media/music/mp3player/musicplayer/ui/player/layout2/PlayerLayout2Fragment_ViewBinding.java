/*
 * Binds the fragment's annotated views from the inflated layout and wires the more and back
 * buttons to onShowMoreOptions and onBackClicked. The constructor does every lookup and fails if a
 * required id is missing or has the wrong type. unbind reverses this once, clearing the fields and
 * listeners, and throws if called again.
 */
package media.music.mp3player.musicplayer.ui.player.layout2;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class PlayerLayout2Fragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private PlayerLayout2Fragment f;
    private View viewPlayerMore;
    private View viewPlayerBack;

    @UiThread
    public PlayerLayout2Fragment_ViewBinding(final PlayerLayout2Fragment f, View source) {
        super(f, source);
        this.f = f;

        f.viewPagerPlayer = Utils.findRequiredViewAsType(source, R.id.mp_pager_player_layout2, "field 'viewPagerPlayer'", ViewPager.class);
        f.tabNavigator = Utils.findRequiredViewAsType(source, R.id.player_layout2_tab_navigation, "field 'tabNavigator'", TabLayout.class);
        // One lookup serves both the ibPlayerMore field and the click handler; castView checks
        // that the view is an ImageButton.
        View view = Utils.findRequiredView(source, R.id.mp_ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
        f.ibPlayerMore = Utils.castView(view, R.id.mp_ib_player_more, "field 'ibPlayerMore'", ImageButton.class);
        viewPlayerMore = view;
        // The debouncing listener collapses rapid repeat taps into a single onShowMoreOptions
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                f.onShowMoreOptions();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_player_back, "method 'onBackClicked'");
        viewPlayerBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                f.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlayerLayout2Fragment f = this.f;
        if (f == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.f = null;
        f.viewPagerPlayer = null;
        f.tabNavigator = null;
        f.ibPlayerMore = null;
        viewPlayerMore.setOnClickListener(null);
        viewPlayerMore = null;
        viewPlayerBack.setOnClickListener(null);
        viewPlayerBack = null;
        // The base bindings are released only after this class has cleared its own.
        super.unbind();
    }
}
