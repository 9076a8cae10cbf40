/*
 * Keeps a FileMemoryAdapter in step with playback and library events by redrawing it whenever the
 * hosting music activity reports a relevant change. It registers itself as an observer in onResume
 * and unregisters in onPause, so it receives events only while resumed.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import media.music.mp3player.musicplayer.ui.base.BaseFragment;

import app.base.BaseMusicActivity;

import playback.PlaybackObserver;

public class FileMemoryFragment extends BaseFragment implements PlaybackObserver {

  protected FileMemoryAdapter adapter;

  @Override
  public void onPause() {
    super.onPause();
    if (getActivity() instanceof BaseMusicActivity) {
      ((BaseMusicActivity) getActivity()).removeObserver(this);
    }
  }

  @Override
  public void onResume() {
    if (getActivity() instanceof BaseMusicActivity) {
      ((BaseMusicActivity) getActivity()).addObserver(this);
      // A redraw on resume picks up playback changes that happened while no observer was
      // registered.
      refreshAdapter();
    }
    super.onResume();
  }

  private void refreshAdapter() {
    // The adapter may not be set yet, so redraws are skipped until it is.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onQueueChanged() {
    refreshAdapter();
  }

  @Override
  public void onPlaybackServiceDisconnected() {

  }

  @Override
  public void onMetaChanged() {
    refreshAdapter();
  }

  @Override
  public void onPlayStateChanged() {
    refreshAdapter();
  }

  @Override
  public void onMediaStoreChanged() {
    refreshAdapter();
  }

  @Override
  public void onPlaybackServiceConnected() {
    refreshAdapter();
  }

  @Override
  public void onRepeatModeChanged() {

  }

  @Override
  public void onShuffleModeChanged() {

  }

  public void onFavoriteStateChanged() {

  }

  public void onPlaylistChanged() {
    refreshAdapter();
  }

  public void onSongDeleted() {
    refreshAdapter();
  }
}
