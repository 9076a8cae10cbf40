/*
 * Fragment and player-menu helpers shared by screens. replaceFragment swaps the content fragment
 * and either pushes it onto the back stack or empties the stack through clearBackStack.
 * bindPlayerMenu shows the player's current shuffle and repeat modes in a popup's radio buttons
 * and writes the chosen mode back through MusicPlayerManager.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

public class UiHelper {

    /**
     * Pops synchronously while the index stays below the shrinking count, then queues one
     * inclusive pop of whatever is left. Example: with 4 entries, the loop pops at i=0 and i=1 and
     * stops at i=2 with 2 left; the final call then removes those 2 asynchronously.
     */
    public static void clearBackStack(FragmentManager fm) {
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStackImmediate();
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static void bindPlayerMenu(final PopupWindow changeSkinPW, View menuView) {
        RadioButton rbInOrder = menuView.findViewById(R.id.mp_rb_in_order);
        RadioButton rbShuffle = menuView.findViewById(R.id.mp_rb_shuffle);

        // Mode 1 checks shuffle; any other value, including unknown ones, shows in-order.
        if (MusicPlayerManager.getShuffleMode() == 1) {// RANDOM
            rbInOrder.setChecked(false);
            rbShuffle.setChecked(true);

        } else {
            // IN ORDER
            rbInOrder.setChecked(true);
            rbShuffle.setChecked(false);
        }
        // Each option dismisses the popup and then writes its mode to the player.
        rbInOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSkinPW.dismiss();
                MusicPlayerManager.setShuffleMode(0);
            }
        });
        rbShuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSkinPW.dismiss();
                MusicPlayerManager.setShuffleMode(1);
            }
        });
        RadioButton rbStopCurSongatEnd = menuView
                .findViewById(R.id.mp_rb_stop_curent_end);
        RadioButton rbRepeatSong = menuView.findViewById(R.id.mp_rb_repeat_song);
        RadioButton rbAutoNextEndQueue = menuView
                .findViewById(R.id.mp_rb_auto_next_end_queue);
        RadioButton rbAutoNextRepeatQueue = menuView
                .findViewById(R.id.mp_rb_auto_next_repeat_queue);

        // Values from getRepeatMode map to the same buttons that write them through
        // setRepeatMode: 0 auto-next to end of queue, 1 repeat queue, 2 repeat song, 3 stop at
        // end. Any other value leaves all four as the layout set them.
        int currentPlayerStateID = MusicPlayerManager.getRepeatMode();
        if (currentPlayerStateID == 0) {
            rbStopCurSongatEnd.setChecked(false);
            rbRepeatSong.setChecked(false);
            rbAutoNextEndQueue.setChecked(true);
            rbAutoNextRepeatQueue.setChecked(false);
        } else if (currentPlayerStateID == 1) {
            rbStopCurSongatEnd.setChecked(false);
            rbRepeatSong.setChecked(false);
            rbAutoNextEndQueue.setChecked(false);
            rbAutoNextRepeatQueue.setChecked(true);
        } else if (currentPlayerStateID == 2) {
            rbStopCurSongatEnd.setChecked(false);
            rbRepeatSong.setChecked(true);
            rbAutoNextEndQueue.setChecked(false);
            rbAutoNextRepeatQueue.setChecked(false);
        } else if (currentPlayerStateID == 3) {
            rbStopCurSongatEnd.setChecked(true);
            rbRepeatSong.setChecked(false);
            rbAutoNextEndQueue.setChecked(false);
            rbAutoNextRepeatQueue.setChecked(false);
        }

        // The repeat options follow the same dismiss-then-write order, using the mode codes given
        // above.
        rbStopCurSongatEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSkinPW.dismiss();
                MusicPlayerManager.setRepeatMode(3);
            }
        });
        rbRepeatSong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSkinPW.dismiss();
                MusicPlayerManager.setRepeatMode(2);
            }
        });
        rbAutoNextEndQueue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSkinPW.dismiss();
                MusicPlayerManager.setRepeatMode(0);
            }
        });
        rbAutoNextRepeatQueue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSkinPW.dismiss();
                MusicPlayerManager.setRepeatMode(1);
            }
        });
    }

    public static void replaceFragment(Fragment newFragment,
                                       boolean isFromMiniBar,
                                       String fragmentTag,
                                       FragmentManager fm, int CONTENT_ID) {
        // A commit after the state is saved would throw, so the swap is dropped instead.
        if (fm.isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(CONTENT_ID, newFragment, fragmentTag);
        // From the mini bar, the new fragment is pushed under its tag so back returns to the
        // previous screen. Otherwise the stack is cleared before this transaction commits, which
        // leaves the new fragment as the root screen.
        if (isFromMiniBar) {
            transaction.addToBackStack(fragmentTag);
        } else {
            UiHelper.clearBackStack(fm);
        }
        transaction.commit();
    }
}
