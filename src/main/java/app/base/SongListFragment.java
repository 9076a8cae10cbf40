/*
 * A lazily inflated song list fragment that keeps its song adapter in step with playback: while
 * resumed it sits on the host BaseMusicActivity's observer list and calls notifyDataSetChanged for
 * play state, queue, metadata, media store and service connection events. Repeat, auto-next,
 * shuffle and playing position events are received and ignored.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import media.music.mp3player.musicplayer.ui.songs.SongAdapter;

import playback.PlaybackObserver;

public class SongListFragment extends BaseLazyFragment implements PlaybackObserver {
	protected SongAdapter adapter;
	
	@Override public int getLayoutResource() { return 0; }
	@Override public void onViewReady(View inflatedView, Bundle savedInstanceState) {}
	
	/**
	 * Does nothing here; it only has an effect where a subclass overrides it.
	 */
	public void onDataChanged() {}
	
	@Override public void onPause() {
		super.onPause();
		if (getActivity() instanceof BaseMusicActivity)
			((BaseMusicActivity)getActivity()).removeObserver(this);
	}
	
	@Override public void onResume() {
		if (getActivity() instanceof BaseMusicActivity) {
			((BaseMusicActivity)getActivity()).addObserver(this);
			// One redraw on joining covers events missed while the fragment was paused.
			refreshAdapter();
		}
		super.onResume();
	}
	
	private void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Unticks every song of the list, as after a multi-select action.
	 */
	public void clearSelection() {
		// Skipped while no adapter is set.
		if (adapter != null)
			adapter.clearSelection();
	}
	
	@Override public void onPlayStateChanged() {
		refreshAdapter();
	}
	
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
