/*
 * Genre screen contract: shows genres and a genre's songs, refreshes sort and banners, takes row
 * callbacks; isActive gates presenter events.
 */
package genres;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

public interface GenreListView extends BaseView, GenreActionListener {
	void showGenres(List<Genre> genres);
	void refreshBannerAds();
	void showGenreSongs(List<Song> songs, Genre genre);
	boolean isActive();
	void onSortChanged();
}
