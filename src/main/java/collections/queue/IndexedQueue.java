/*
 * Adds indexOfElement, which takes an int and returns an int, to BasicQueue.
 */
package collections.queue;

public interface IndexedQueue<T> extends BasicQueue<T> {

	int indexOfElement(int index);
}
