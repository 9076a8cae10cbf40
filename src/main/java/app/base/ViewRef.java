package app.base;

/**
 * Holds at most one view; getView returns null before setView and after clearView.
 */
public class ViewRef<V extends BaseView> {
	private V view;
	
	public ViewRef() {
	
	}
	public void setView(V v) {
		view = v;
	}
	public void clearView() {
		view = null;
	}
	
	public V getView() {
		return view;
	}

	/**
	 * The names the screens use: attach holds the view, detach goes through clearView so a
	 * presenter's own clean-up runs.
	 */
	public void attachView(V v) {
		setView(v);
	}

	public void detachView() {
		clearView();
	}
}
