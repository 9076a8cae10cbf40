/*
 * Plain greenDAO entity for one playlist membership row; its four fields follow the column order
 * used by JoinSongWithPlayListDao.
 */
package media.music.mp3player.musicplayer.data.models;

/**
 * Entity mapped to table "JOIN_SONG_WITH_PLAY_LIST": one song (SONG._id) in one playlist, at
 * position pos for the manual order.
 */
public class JoinSongWithPlayList {
    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here.
     */
    private Long id;
    private Long songId;
    private Long playlistId;
    /**
     * Primitive, so a new instance holds 0, and the column is NOT NULL.
     */
    private int pos;

    public JoinSongWithPlayList(Long id, Long songId, Long playlistId, int pos) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
        this.pos = pos;
    }

    public JoinSongWithPlayList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public Long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
