package lifecycle;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * A banner ad view as the screens hold it; the lifecycle names they call on it lead to the
 * banner's own destroy, pause and resume.
 */
public class LifecycleHelper extends AdView {

    public LifecycleHelper(Context context) {
        super(context);
    }

    public void dispose() {
        destroy();
    }

    public void release() {
        destroy();
    }

    public void unregister() {
        destroy();
    }

    public void onDestroy() {
        destroy();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }
}
