/*
 * Builds an intro overlay: init inflates the layout, bindViews finds the pager, indicator and
 * buttons, and setupPager attaches the three-page adapter. Page changes swap the Next button for
 * Done on the last page, Next advances one page, and Done asks the hosting activity to let the
 * user pick a document tree and then removes this view from its parent.
 */
package app.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import files.FileUtils;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.custom.CirclePageIndicator;

public class IntroView extends FrameLayout implements View.OnClickListener {

    private ViewPager pager;
    private View root;
    private Context context;

    private IntroPagerAdapter adapter;
    private CirclePageIndicator indicator;
    private View nextButton;
    private View doneButton;

    /**
     * The context must be an AppCompatActivity, or the casts in setupPager and onClick throw
     * ClassCastException.
     */
    public IntroView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void setupPager() {
        // The pages are held by the hosting activity's fragment manager, not by this view.
        adapter = new IntroPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager());

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                doneButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                // Index 2 is the last of the adapter's three pages, so only there is Done shown.
                if (position == 2) {
                    doneButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void bindViews() {
        pager = root.findViewById(R.id.mp_vp_introduction);
        indicator = root.findViewById(R.id.mp_indicator_intro);
        nextButton = root.findViewById(R.id.mp_btn_next_intro);
        doneButton = root.findViewById(R.id.mp_btn_done_intro);
        // Sets the state for page 0 by hand, since the listener is not called for the starting
        // page.
        doneButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        setupPager();
    }

    private void nextPage() {
        // Stays on the last page instead of moving past index 2.
        if (pager.getCurrentItem() < 2)
            pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public void init() {
        root = LayoutInflater.from(context).inflate(R.layout.view_mp_introduction_sdcard, null);
        addView(root);
        bindViews();
        nextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // The view itself is also a click target; its id matches neither case, so such clicks are
        // taken with no effect.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mp_btn_done_intro:
                // Rewinds the pager before the overlay is removed; the tree pick result arrives in
                // the activity's onActivityResult under FileUtils.REQUEST_TREE_ACCESS.
                pager.setCurrentItem(0);
                ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), FileUtils.REQUEST_TREE_ACCESS);
                ((ViewGroup)getParent()).removeView(this);
                break;
            case R.id.mp_btn_next_intro:
                nextPage();
                break;
        }
    }

    public interface IntroListener {

    }

    public void setIntroductionListener(IntroListener introductionListener) {

    }
}
