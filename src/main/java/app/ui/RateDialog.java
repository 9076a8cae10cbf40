/*
 * Shows a five-star rating dialog. Tapping a star frame lights that many stars and enables the
 * submit button. Submitting opens the store page for five stars or a feedback mail otherwise. One
 * StarClickListener serves all five frames as both click and touch handler, and it holds the
 * selected count that the submit handler reads. The dialog and its views are rebuilt on every show
 * call; getInstance only shares the object that holds the star drawable arrays.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppPreferences;

import media.music.mp3player.musicplayer.R;

public class RateDialog {
    private static RateDialog instance;
    /**
     * One drawable per star position for a selected star; all five entries are the same.
     */
    int starsYellow[] = new int[]{R.drawable.rate_star_yellow_result,
            R.drawable.rate_star_yellow_result, R.drawable.rate_star_yellow_result,
            R.drawable.rate_star_yellow_result, R.drawable.rate_star_yellow_result};
    int starsGray[] = new int[]{R.drawable.rate_star_gray_result,
            R.drawable.rate_star_gray_result, R.drawable.rate_star_gray_result,
            R.drawable.rate_star_gray_result, R.drawable.rate_star_gray_result};

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static RateDialog getInstance() {
        if (instance == null) {
            instance = new RateDialog();
        }
        return instance;
    }

    public final void show(final Context context) {
        if (context == null)
            return;

        FrameLayout fr1, fr2, fr3, fr4, fr5;
        final ImageView imgs[] = new ImageView[5];
        final TextView submitButton;

        View rateUsLayout = LayoutInflater.from(context).inflate(
                R.layout.fivestar_dialog, null);

        fr1 = rateUsLayout.findViewById(R.id.fr_1_star);
        imgs[0] = rateUsLayout.findViewById(R.id.img_1_star);
        fr2 = rateUsLayout.findViewById(R.id.fr_2_star);
        imgs[1] = rateUsLayout.findViewById(R.id.img_2_star);
        fr3 = rateUsLayout.findViewById(R.id.fr_3_star);
        imgs[2] = rateUsLayout.findViewById(R.id.img_3_star);
        fr4 = rateUsLayout.findViewById(R.id.fr_4_star);
        imgs[3] = rateUsLayout.findViewById(R.id.img_4_star);
        fr5 = rateUsLayout.findViewById(R.id.fr_5_star);
        imgs[4] = rateUsLayout.findViewById(R.id.img_5_star);
        submitButton = rateUsLayout.findViewById(R.id.n6);
        // Submit starts disabled with the disabled background, so nothing can be sent before a
        // star is chosen.
        if (submitButton != null) {
            submitButton.setEnabled(false);
        }
        submitButton.setBackgroundResource(R.drawable.btn_rate_bg_disable);

        StarClickListener listener = new StarClickListener(imgs, submitButton);
        fr1.setOnClickListener(listener);
        fr2.setOnClickListener(listener);
        fr3.setOnClickListener(listener);
        fr4.setOnClickListener(listener);
        fr5.setOnClickListener(listener);
        fr1.setOnTouchListener(listener);
        fr2.setOnTouchListener(listener);
        fr3.setOnTouchListener(listener);
        fr4.setOnTouchListener(listener);
        fr5.setOnTouchListener(listener);

        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(rateUsLayout).create();

        Window win1 = alertDialog.getWindow();
        if (win1 != null) {
            try {
                // Widens the dialog window to the full screen width in pixels; any failure keeps
                // the default width.
                WindowManager.LayoutParams winParams = win1.getAttributes();
                winParams.width = context.getResources().getDisplayMetrics().widthPixels;
                win1.setAttributes(winParams);
            } catch (Exception ignored) {

            }
        }

        // Tapping outside does not close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // Only five stars counts as rated and opens the store; one to four stars mark the
                // app unrated and open feedback mail. Example: four stars gives 4 > 4 false, so
                // feedback opens.
                if (listener.selectedStars > 4) {
                    AppPreferences.setAppRated(context, true);
                    ShareHelper.openPlayStore(context);
                } else {
                    AppPreferences.setAppRated(context, false);
                    ShareHelper.sendFeedback(context);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Shared by all star frames. selectedStars stays 0 until a frame is pressed, which matches
     * submit staying disabled until then.
     */
    private class StarClickListener implements View.OnClickListener,
            View.OnTouchListener {
        public int selectedStars = 0;
        ImageView[] starViews;
        TextView submitButton;

        public StarClickListener(ImageView[] starViews, TextView submitButton) {
            this.starViews = starViews;
            this.submitButton = submitButton;
        }

        private void updateStars(View v) {
            // Maps the pressed frame to a count from 1 to 5; any other view id keeps the previous
            // count.
            switch (v.getId()) {
                case R.id.fr_1_star:
                    selectedStars = 1;
                    break;
                case R.id.fr_2_star:
                    selectedStars = 2;
                    break;
                case R.id.fr_3_star:
                    selectedStars = 3;
                    break;
                case R.id.fr_4_star:
                    selectedStars = 4;
                    break;
                case R.id.fr_5_star:
                    selectedStars = 5;
                    break;
            }
            // update stars view
            for (int i = 0; i < starViews.length; i++) {
                // Stars below the count turn yellow and the rest gray. Example: a count of 3 makes
                // indexes 0 to 2 yellow and 3 to 4 gray.
                if (i < selectedStars) {
                    starViews[i].setImageResource(starsYellow[i]);
                } else {
                    starViews[i].setImageResource(starsGray[i]);
                }
            }
            // Any selection enables submit and restyles it.
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.btn_rate_bg_enable);
            submitButton.setTextColor(Color.WHITE);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Selecting on ACTION_DOWN reacts at the first touch. Returning true consumes the
            // gesture, so the frame's own click handling does not see it, and onClick serves
            // clicks made in other ways.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                updateStars(view);
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            updateStars(v);
        }
    }

}
