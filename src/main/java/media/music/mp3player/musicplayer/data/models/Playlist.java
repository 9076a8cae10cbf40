package media.music.mp3player.musicplayer.data.models;

import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.List;

import app.locale.LocaleUtils;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;

/**
 * Entity mapped to table "PLAYLIST". Its songs are a to-many relation through
 * JOIN_SONG_WITH_PLAY_LIST. The system lists (ids -1, -2, -3) are built in memory and never
 * stored. songAvatar, noOfTracks, totalTime and listSongIds are not columns: they are filled by the
 * screens (listSongIds holds the song ids read from an old store while it is imported).
 */
public class Playlist {
    private Long id;
    private String playlistName;
    private boolean favorite;
    private long created;
    private long modified;
    private int sortType;
    private int isSortAsc;
    private boolean cphoto;

    private List<Song> songList;
    private List<JoinSongWithPlayList> listSongIds;
    private Song songAvatar;
    private int noOfTracks;
    public long totalTime;
    public boolean isCheckBoxSelected = false;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Playlist(Long id, String playlistName, boolean favorite, long created, long modified,
            int sortType, int isSortAsc, boolean cphoto) {
        this.id = id;
        this.playlistName = playlistName;
        this.favorite = favorite;
        this.created = created;
        this.modified = modified;
        this.sortType = sortType;
        this.isSortAsc = isSortAsc;
        this.cphoto = cphoto;
    }

    public Playlist() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * The favorites row is stored under its title plus a time suffix, so it is shown under the
     * plain localized title, the name that GreenDAOHelper.getPlaylistByName maps back to it.
     */
    public String getShowedPlaylistName() {
        if (favorite && BaseApplication.instance != null) {
            return LocaleUtils.getLocalizedResources(BaseApplication.instance).getString(R.string.mp_tab_favorite_title);
        }
        return playlistName;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getIsSortAsc() {
        return isSortAsc;
    }

    public void setIsSortAsc(int isSortAsc) {
        this.isSortAsc = isSortAsc;
    }

    public boolean getCphoto() {
        return cphoto;
    }

    public void setCphoto(boolean cphoto) {
        this.cphoto = cphoto;
    }

    public List<JoinSongWithPlayList> getListSongIds() {
        return listSongIds;
    }

    public void setListSongIds(List<JoinSongWithPlayList> listSongIds) {
        this.listSongIds = listSongIds;
    }

    public Song getSongAvatar() {
        return songAvatar;
    }

    public void setSongAvatar(Song songAvatar) {
        this.songAvatar = songAvatar;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    /**
     * The songs of getSongList that a playlist shows, with the same rules as
     * GreenDAOHelper.getSongListOfPlaylist: not excluded, not in trash, status normal. totalTime
     * becomes their summed duration.
     */
    public List<Song> getSongShowInPlaylist() {
        List<Song> shown = new ArrayList<>();
        long total = 0;
        for (Song song : getSongList()) {
            if (!song.getExclude() && !song.getTrash() && song.getStatus() == Song.STATUS_NORMAL) {
                shown.add(song);
                total += song.getDuration();
            }
        }
        totalTime = total;
        return shown;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongDao targetDao = daoSession.getSongDao();
            List<Song> songListNew = targetDao._queryPlaylist_SongList(id);
            synchronized (this) {
                if (songList == null) {
                    songList = songListNew;
                }
            }
        }
        return songList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSongList() {
        songList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
