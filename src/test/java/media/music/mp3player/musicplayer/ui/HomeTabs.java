package media.music.mp3player.musicplayer.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the home screen as the user does: starts MainMPActivity, taps a tab's title in the tab
 * strip, reads the rows a list shows, and waits for work that the program does on io threads.
 */
public final class HomeTabs {

    private HomeTabs() {
    }

    public static MainMPActivity start() {
        MainMPActivity main = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Taps the tab whose title is the given string and returns that tab's fragment. */
    public static <T extends Fragment> T openTab(MainMPActivity main, int titleRes, Class<T> type) {
        String title = main.getString(titleRes);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mp_pager_tab)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equalsIgnoreCase(title)) {
                strip.getChildAt(i).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
        return fragment(main, type);
    }

    /** The sort menu that the last tap on a sort button opened. */
    public static View sortMenu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of view id in each row the list shows, after laying it out on a phone screen. */
    public static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** Waits until the list shows exactly these texts in view id, in this order. */
    public static void waitForRows(RecyclerView list, int id, List<String> expected) {
        waitFor(() -> list.getAdapter() != null && texts(list, id).equals(expected),
                () -> "rows " + texts(list, id) + ", expected " + expected);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, () -> "timed out");
    }

    public static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> message) {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue(message.get(), System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
