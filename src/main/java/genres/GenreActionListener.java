package genres;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Genre;

/**
 * Callbacks from a genre item. adapterPos is that item's position in the adapter.
 */
public interface GenreActionListener {
	void onGenreClick(Genre genre);
	void onGenreSelected(Genre genre);
	void onGenreLongClick(Genre genre);
	void onGenreMenuClick(View v, Genre genre, int adapterPos);
}
