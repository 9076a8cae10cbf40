/*
 * Callbacks for genre row actions; checking a genre defaults to the click handler, and the click
 * handler defaults to doing nothing.
 */
package genres;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Genre;

public interface GenreActionListener {
	void onGenrePlayClicked(Genre genre);
	default void onGenreChecked(Genre genre) { onGenreClicked(genre); }
	default void onGenreClicked(Genre genre) {}
	void onGenreLongClicked(Genre genre);
	void onGenreMenuClicked(View v, Genre genre, int adapterPos);
}
