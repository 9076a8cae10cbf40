package collections.queue;

import handles.StreamHandle;

/**
 * Combines indexed queue access with StreamHandle and adds no methods.
 */
public interface CompositeQueue<T> extends IndexedQueue<T>, StreamHandle {

}
