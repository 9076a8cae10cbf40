package playlist2;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Playlist;

/**
 * The user playlists and the system playlists of one load, handed from the io thread to the main
 * thread together.
 */
public class PlaylistLoadResult {
    public final List<Playlist> playlists;
    public final List<Playlist> systemPlaylists;

    public PlaylistLoadResult(List<Playlist> playlists, List<Playlist> systemPlaylists) {
        this.playlists = playlists;
        this.systemPlaylists = systemPlaylists;
    }
}
