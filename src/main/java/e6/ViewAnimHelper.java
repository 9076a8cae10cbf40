package e6;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Small view helpers for screens drawn edge to edge.
 */
public class ViewAnimHelper {

    public interface InsetsListener {
        void onInsets(Insets insets);
    }

    /**
     * Hands the system bar insets to the listener each time the window insets change.
     */
    public static void applyWindowInsets(View view, InsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            listener.onInsets(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()));
            return windowInsets;
        });
    }

    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
