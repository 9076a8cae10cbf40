/*
 * Screen contract the presenter drives: it shows artists or an artist's songs, refreshes sorting
 * or ads, reports whether it is active, and inherits the row callbacks.
 */
package app.artist.ui;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

public interface ArtistListView extends BaseView, ArtistItemListener {

    void refreshSort();

    boolean isActive();

    void refreshAds();

    void showFilteredArtists(List<Artist> artists);

    void showArtistSongs(List<Song> songs, Artist artist);
}
