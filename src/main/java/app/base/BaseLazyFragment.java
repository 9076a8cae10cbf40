/*
 * Delays inflating a fragment's real layout until the fragment is shown: onCreateView returns a
 * container whose ViewStub holds the subclass layout, and inflation runs either there or later in
 * setUserVisible. After inflation, onViewReady lets the subclass bind its views and onViewInflated
 * hides the loading spinner.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;

public abstract class BaseLazyFragment extends BaseFragment {
	/**
	 * Keeps the stub from being inflated more than once per created view; onCreateView resets it.
	 */
	protected boolean inflated = false;
	private ViewStub viewStub;
	private Bundle savedState;
	private boolean userVisible = false;
	
	protected abstract int getLayoutResource();
	protected abstract void onViewReady(View inflatedView, Bundle savedInstanceState);
	protected void onViewInflated(View view) {
		inflated = true;
		if (view != null) {
			view.findViewById(R.id.mp_inflateProgressbar).setVisibility(View.GONE);
		}
	}

	public void setUserVisible(boolean v) {
		userVisible = v;
		// If this runs before onCreateView, viewStub is still null, so only the flag is stored and
		// onCreateView then inflates at once.
		if (userVisible && !inflated) {
			if (viewStub != null) {
				onViewReady(viewStub.inflate(), savedState);
				onViewInflated(getView());
			}
		}
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View lazyView = inflater.inflate(R.layout.fragment_mp_contain_lazy, container, false);
		viewStub = lazyView.findViewById(R.id.mp_fragmentViewStub);
		inflated = false;
		viewStub.setLayoutResource(getLayoutResource());
		savedState = savedInstanceState;
		// A saved state marked as already inflated inflates right away, whether or not the
		// fragment is visible yet.
		if (savedInstanceState != null && savedInstanceState.getBoolean("SAVED_PARAM_HAS_INFLATED")) {
			onViewReady(viewStub.inflate(), savedState);
			onViewInflated(lazyView);
		} else {
			if (userVisible && !inflated) {
				onViewReady(viewStub.inflate(), savedState);
				onViewInflated(lazyView);
			}
		}
		return lazyView;
	}
}
