package lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each lifecycle event of an activity to the listeners added to it, in the order they were
 * added. After ON_DESTROY the listeners are dropped.
 */
public class LifecycleDispatcher {
    private final List<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatch(LifecycleEvent event) {
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onLifecycleEvent(event);
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            listeners.clear();
        }
    }
}
