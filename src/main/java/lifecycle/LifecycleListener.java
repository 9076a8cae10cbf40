package lifecycle;

import android.content.Context;
import android.widget.FrameLayout;

import media.music.mp3player.musicplayer.ui.base.BaseActivity;

/**
 * A view that follows the lifecycle of the BaseActivity it is created in: it registers itself with
 * that activity, builds its content in initView right away, and gets onStart, onResume, onPause,
 * onStop and onDestroy (which ends in onDetach) as the activity passes through them.
 */
public abstract class LifecycleListener extends FrameLayout {
    private BaseActivity baseActivity;

    public LifecycleListener(Context context) {
        super(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            baseActivity.addLifecycleListener(this);
        }
        initView();
    }

    public abstract void initView();

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void onLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case ON_START:
                onStart();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_STOP:
                onStop();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        onDetach();
    }

    public void onDetach() {
    }
}
