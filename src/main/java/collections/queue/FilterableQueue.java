package collections.queue;

import io.reactivex.FlowableSubscriber;

public interface FilterableQueue<T> extends FlowableSubscriber<T> {

    /**
     * Reports a per-item boolean on top of the FlowableSubscriber contract.
     */
    boolean accept(T item);
}
