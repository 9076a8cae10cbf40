package collections.queue;

import consumers.ValueConsumer;

public interface FilterableQueue<T> extends ValueConsumer<T> {

    /**
     * Reports a per-item boolean on top of the ValueConsumer contract.
     */
    boolean accept(T item);
}
