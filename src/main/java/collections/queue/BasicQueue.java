/*
 * Declares a minimal queue: offer, poll, clear and isEmpty.
 */
package collections.queue;

public interface BasicQueue<T> {

	void clear();
	
	T poll(); 
	
	boolean offer(T object);
	
	boolean isEmpty();
}
