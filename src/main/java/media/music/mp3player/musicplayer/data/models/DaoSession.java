/*
 * Gives one greenDAO session over the database. It copies each DAO configuration from DaoMaster's
 * map, builds one DAO per table on that copy, and registers each DAO under its entity class.
 * Entities loaded through these DAOs share the session's identity scope, so the same key gives the
 * same object until clear() empties the caches. Each DAO gets this session, so entities it loads,
 * such as Folder, can resolve their relations through it.
 */
package media.music.mp3player.musicplayer.data.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAO of each entity for one session.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig songDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig joinSongWithPlayListDaoConfig;
    private final DaoConfig audioBookDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig playedPositionDaoConfig;
    private final DaoConfig scanDaoConfig;

    private final SongDao songDao;
    private final PlaylistDao playlistDao;
    private final FolderDao folderDao;
    private final JoinSongWithPlayListDao joinSongWithPlayListDao;
    private final AudioBookDao audioBookDao;
    private final HistoryDao historyDao;
    private final PlayedPositionDao playedPositionDao;
    private final ScanDao scanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so this session's identity scope is its own; sessions made from
        // the same DaoMaster do not share cached entities.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        // The scope type passed from DaoMaster.newSession decides whether and how loaded entities
        // are cached by key.
        songDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        joinSongWithPlayListDaoConfig = daoConfigMap.get(JoinSongWithPlayListDao.class).clone();
        joinSongWithPlayListDaoConfig.initIdentityScope(type);

        audioBookDaoConfig = daoConfigMap.get(AudioBookDao.class).clone();
        audioBookDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        playedPositionDaoConfig = daoConfigMap.get(PlayedPositionDao.class).clone();
        playedPositionDaoConfig.initIdentityScope(type);

        scanDaoConfig = daoConfigMap.get(ScanDao.class).clone();
        scanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes the
        // scope from its config when constructed.
        songDao = new SongDao(songDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        joinSongWithPlayListDao = new JoinSongWithPlayListDao(joinSongWithPlayListDaoConfig, this);
        audioBookDao = new AudioBookDao(audioBookDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        playedPositionDao = new PlayedPositionDao(playedPositionDaoConfig, this);
        scanDao = new ScanDao(scanDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as insert or load
        // by class, find the DAO for an entity.
        registerDao(Song.class, songDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(Folder.class, folderDao);
        registerDao(JoinSongWithPlayList.class, joinSongWithPlayListDao);
        registerDao(AudioBook.class, audioBookDao);
        registerDao(History.class, historyDao);
        registerDao(PlayedPosition.class, playedPositionDao);
        registerDao(Scan.class, scanDao);
    }

    public void clear() {
        // Only the caches are emptied; rows stay in the database, and the next load reads them
        // again as new objects.
        songDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        joinSongWithPlayListDaoConfig.clearIdentityScope();
        audioBookDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        playedPositionDaoConfig.clearIdentityScope();
        scanDaoConfig.clearIdentityScope();
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public JoinSongWithPlayListDao getJoinSongWithPlayListDao() {
        return joinSongWithPlayListDao;
    }

    public AudioBookDao getAudioBookDao() {
        return audioBookDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public PlayedPositionDao getPlayedPositionDao() {
        return playedPositionDao;
    }

    public ScanDao getScanDao() {
        return scanDao;
    }
}
