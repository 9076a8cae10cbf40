/*
 * A lazily inflated fragment that redraws its playlist song adapter whenever the host activity
 * reports a playback, queue, metadata, media store or service connection event. It is on the
 * host's observer list only between onResume and onPause.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import media.music.mp3player.musicplayer.ui.songs.PlaylistSongAdapter;

import playback.PlaybackObserver;

public class PlaylistFragment2 extends BaseLazyFragment implements PlaybackObserver {
	protected PlaylistSongAdapter adapter;
	
	@Override public int getLayoutResource() { return 0; }
	@Override public void onViewReady(View inflatedView, Bundle savedInstanceState) {}
	
	@Override public void onPause() {
		super.onPause();
		// Only a BaseMusicActivity host has an observer list; under any other activity the
		// fragment receives no events.
		if (getActivity() instanceof BaseMusicActivity)
			((BaseMusicActivity)getActivity()).removeObserver(this);
	}
	
	@Override public void onResume() {
		if (getActivity() instanceof BaseMusicActivity) {
			((BaseMusicActivity)getActivity()).addObserver(this);
			// Redraws right after joining, since events sent while it was paused never reached it.
			refreshAdapter();
		}
		super.onResume();
	}
	
	private void refreshAdapter() {
		// With no adapter yet, the refresh is skipped.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayStateChanged() {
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
