/*
 * Callbacks for an artist row: a selection, and a menu tap that carries the tapped view and the
 * row position.
 */
package app.artist.presenter;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Artist;

public interface ArtistItemListener {

	void onArtistSelected(Artist artist);

	void onArtistMenuClicked(View view, Artist artist, int pos);
}
