/*
 * Shows the player screen as a ViewPager whose pages come from PlayerPagerAdapter. When the view
 * is created, it binds the pager, registers for EventBus messages and builds the pager at the
 * saved position, or otherwise at pageIndex. The pager starts transparent, and 50 ms later it
 * jumps to that page and fades in. Selecting page 2 marks the activity's song view as visible,
 * removes ad views when a native ad exists and attaches the song view. Any other page hides it.
 * setCurrentPage can run before the view exists, because the stored index is applied when the view
 * is created.
 */
package media.music.mp3player.musicplayer.ui.player.layout1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.playlist.PlayerPagerAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.AppEvent;
import events.EventType;
import events.MessageEvent;
import app.media.WriteSettingsHandler;

public class PlayerLayoutDefaultFragment extends BaseFragment {

    @BindView(R.id.mp_pager_player)
    ViewPager pagerPlayer;

    private PlayerPagerAdapter pagerAdapter;
    private Context context;
    private WriteSettingsHandler playbackHelper;
    private Unbinder unbinder;

    /**
     * Page opened when no state was saved. It starts at 1 and is overwritten by setCurrentPage.
     */
    private int pageIndex = 1;
    /**
     * Example: with positionToSet = 1, the pager is hidden and given its adapter.
     * handlePageSelected(1) does nothing, and PLAYER_SONG_PAGE_SELECTED is posted. After 50 ms,
     * item 1 is shown with a 500 ms fade-in.
     */
    private void setupViewPager(final int positionToSet) {
        // Hide the pager until the initial page has been set
        ViewCompat.animate(pagerPlayer).alpha(0.0F).setDuration(0L).start();
        pagerAdapter = new PlayerPagerAdapter(getBaseActivity()
                .getSupportFragmentManager());
        pagerPlayer.setAdapter(pagerAdapter);
        pagerPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Only index 2 shows the song view; every other index hides it. Both branches drop
                // ad views first when a native ad is present.
                if (i == 2) {
                    if(getBaseActivity() instanceof PlayerMPActivity){
                        ((PlayerMPActivity)getBaseActivity()).songViewVisible = true;
                        if(getBaseActivity().getNativeAd()!=null){
                            getBaseActivity().removeAdViews();
                        }
                        ((PlayerMPActivity)getBaseActivity()).attachPlayerSong();
                    }
                } else {
                    if(getBaseActivity() instanceof PlayerMPActivity){
                        ((PlayerMPActivity)getBaseActivity()).songViewVisible = false;
                        if(getBaseActivity().getNativeAd()!=null){
                            getBaseActivity().removeAdViews();
                        }
                        ((PlayerMPActivity)getBaseActivity()).hidePlayerSong();
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Handler() binds to the calling thread's looper, which is the main thread inside
        // onCreateView, so the page change runs there after the delay.
        new Handler().postDelayed(() -> {
            animateToPage(positionToSet);
        }, 50L);
        // Applies page-2 handling at once instead of waiting for the delayed page change. For any
        // other index, this call has no effect.
        handlePageSelected(positionToSet);

        // Only index 0 or 1 posts an event. Index 2 posts none here.
        if (positionToSet == 0) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYER_QUEUE_PAGE_SELECTED));
        }
        if (positionToSet == 1) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYER_SONG_PAGE_SELECTED));
        }
    }

    public static PlayerLayoutDefaultFragment newInstance() {
        PlayerLayoutDefaultFragment fragment = new PlayerLayoutDefaultFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    private List<Playlist> playlists = new ArrayList<>();
    private void animateToPage(int pageIndex) {
        pagerPlayer.setCurrentItem(pageIndex);
        ViewCompat.animate(pagerPlayer).alpha(1.0F).setDuration(500L).start();
    }


    /**
     * When the view is not created yet, only the stored index changes, and onCreateView uses it
     * later. Otherwise the pager also moves now, without the fade.
     */
    public void setCurrentPage(int pageIndex) {
        this.pageIndex = pageIndex;
        if (pagerPlayer != null) {
            pagerPlayer.setCurrentItem(pageIndex);
        }
    }

    /**
     * Needs the view to be created, since it reads pagerPlayer directly. It is true only for index
     * 1.
     */
    public boolean isSongPageSelected() {
        return pagerPlayer.getCurrentItem() == 1;
    }


    /**
     * Unlike the page listener, this has no hide branch, so a non-2 index leaves the song view
     * flag untouched.
     */
    public void handlePageSelected(int currentItem) {
        if (currentItem == 2 && getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity)getBaseActivity()).songViewVisible = true;
            if(getBaseActivity().getNativeAd()!=null){
                getBaseActivity().removeAdViews();
            }
            ((PlayerMPActivity)getBaseActivity()).attachPlayerSong();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so onCreateView can build the WriteSettingsHandler from it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_layout1, container, false);

        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        playbackHelper = new WriteSettingsHandler(context);

        // A restored fragment reopens the page saved under "position", falling back to 1 if the
        // key is missing.
        if (savedInstanceState != null) {
            setupViewPager(savedInstanceState.getInt("position", 1));
        } else {
            setupViewPager(pageIndex);
        }

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page being shown so onCreateView can restore it. This needs pagerPlayer to
        // still be bound.
        outState.putInt("position", pagerPlayer.getCurrentItem());
    }

    public boolean pendingRefresh = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        throw null;
    }
}
