package playlist2;

import java.util.List;

import app.base.BaseView;

import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Screen contract of PlaylistPresenter: the user playlists, the system playlists and the songs of
 * one playlist. isActive tells the presenter whether reload events should be handled now.
 */
public interface PlaylistView extends BaseView, PlaylistSelectListener {

    boolean isActive();

    void showPlaylists(List<Playlist> playlists);

    void showSystemPlaylists(List<Playlist> playlists);

    void onSongsAdded(List<Song> songs, Playlist playlist);
}
