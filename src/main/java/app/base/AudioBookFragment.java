/*
 * A lazily inflated fragment that listens to playback events from its host activity and redraws
 * its audiobook adapter when play state, queue, metadata, media store or service connection
 * change. It joins the host's observer list while resumed and leaves it on pause, so events only
 * reach it while it is on screen.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import media.music.mp3player.musicplayer.ui.audiobook.AudioBookAdapter;

import playback.PlaybackObserver;

public class AudioBookFragment extends BaseLazyFragment implements PlaybackObserver {
	protected AudioBookAdapter adapter;
	
	
	@Override public void onPause() {
		super.onPause();
		if (getActivity() instanceof BaseMusicActivity)
			((BaseMusicActivity)getActivity()).removeObserver(this);
	}
	
	@Override public void onResume() {
		if (getActivity() instanceof BaseMusicActivity) {
			((BaseMusicActivity)getActivity()).addObserver(this);
			// Redraws on resume to catch any events sent while the fragment was off the observer
			// list.
			refreshAdapter();
		}
		super.onResume();
	}
	
	@Override public int getLayoutResource() { return 0; }
	@Override public void onViewReady(View inflatedView, Bundle savedInstanceState) {}
	
	public void onDataChanged() {}
	
	private void refreshAdapter() {
		// Until an adapter is set, refreshes are skipped without error.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Unticks every song of the list, as after a multi-select action.
	 */
	public void clearSelection() {
		if (adapter != null)
			adapter.clearSelection();
	}
	
	@Override public void onPlayStateChanged() {
		refreshAdapter();
	}
	
	/**
	 * This callback and the other empty ones leave the list as it is; only events that call
	 * refreshAdapter redraw it.
	 */
	@Override
	public void onRepeatModeChanged() {
	
	}
	
	@Override
	public void onQueueChanged() {
		refreshAdapter();
	}
	
	@Override
	public void onPlaybackServiceDisconnected() {
		refreshAdapter();
	}
	
	@Override
	public void onMetaChanged() {
		refreshAdapter();
	}
	
	@Override
	public void onMediaStoreChanged() {
		refreshAdapter();
	}
	
	@Override
	public void onAutoNextModeChanged() {
	
	}
	
	@Override
	public void onPlayingPositionChanged() {
	
	}
	
	@Override
	public void onShuffleModeChanged() {
	
	}
	
	@Override
	public void onQueueChangedEmpty() {
		refreshAdapter();
	}
	
	@Override
	public void onPlaybackServiceConnected() {
		refreshAdapter();
	}
}
