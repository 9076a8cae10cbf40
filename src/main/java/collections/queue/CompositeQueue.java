package collections.queue;

import io.reactivex.disposables.Disposable;

/**
 * Combines indexed queue access with Disposable and adds no methods.
 */
public interface CompositeQueue<T> extends IndexedQueue<T>, Disposable {

}
