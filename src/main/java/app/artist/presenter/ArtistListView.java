/*
 * View contract the artist presenter drives: it shows a list or an empty state and also receives
 * artist row callbacks.
 */
package app.artist.presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Artist;

import app.base.BaseView;

public interface ArtistListView extends BaseView, ArtistItemListener {

	void showArtists(List<Artist> artists);

	void showEmptyState();
}
