/*
 * Callbacks for an artist row: a plain tap, a menu tap with its anchor view and position, a long
 * press, and selection.
 */
package app.artist.ui;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Artist;

public interface ArtistItemListener {
    void onArtistClick(Artist artist);
    void onArtistMenuClick(View view, Artist artist, int position);
    void onArtistLongClick(Artist artist);
    void onArtistSelected(Artist artist);
    }
