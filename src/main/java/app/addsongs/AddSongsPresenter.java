/*
 * Finds songs that can be added to the playing queue or to a playlist, and adds the chosen ones.
 * loadArtistSongs reads an artist's songs on an io thread, drops those the target already holds
 * through leaveOutSongsInTarget, and hands the rest to the view on the main thread. addSongs then
 * sends the selection straight to the queue, or writes audio book or playlist rows in the
 * background and tells the view when done. The presenter registers with EventBus when built and
 * unregisters in clearView.
 */
package app.addsongs;

import android.content.Context;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.AppEvent;

import app.base.ViewRef;
import app.prefs.AppPreferences;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddSongsPresenter extends ViewRef<AddSongsView> {
	private Context context;
	private GreenDAOHelper daoHelper;
	/**
	 * When true, addSongs stores the selection as audio books and ignores both the playlist id and
	 * the queue flag; package-visible and false by default.
	 */
	boolean audioBookMode = false;

	public AddSongsPresenter(Context context) {
		this.context = context;
		daoHelper = DatabaseManager.getInstance().getDaoHelper();
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AppEvent appEvent) {

	}

	/**
	 * Does nothing without an attached view; a failed load still reaches the view, as an empty
	 * list from onArtistSongsError.
	 */
	public void loadArtistSongs(final String artistName, final Playlist playlist, final boolean isForQueue) {
		if (getView() != null) {
			Observable.<List<Song>>create(e -> fetchArtistSongs(isForQueue, playlist, artistName, e))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe((songs) -> onArtistSongsLoaded(songs), (ex) -> onArtistSongsError(ex));
		}
	}

	private void fetchArtistSongs(boolean isForQueue, Playlist playlist, String artistName, ObservableEmitter<List<Song>> emitter) {
		try {
			// Sort field and direction are read from the artist-details song sort preferences.
			List<Song> songListOfArtist = daoHelper.getSongListOfArtist(artistName, AppPreferences.getSongSortArtistDetailsBy(context), AppPreferences.isArtistDetailsSongSortAscending(context));
			emitter.onNext(leaveOutSongsInTarget(songListOfArtist, playlist, isForQueue));
		} catch (Exception ex) {
			emitter.onError(ex);
		}
		emitter.onComplete();
	}

	/**
	 * The given songs (an artist's, or an album's for BackgroundTheme) that are not yet in the
	 * queue or the playlist.
	 */
	protected List<Song> leaveOutSongsInTarget(List<Song> songListOfArtist, Playlist playlist, boolean isForQueue) {
		// Example: target [A, B] and given [A, C, D] return [C, D], and showDuplicateWarning(true)
		// is called once, for A. A null or empty target keeps every given song; a null given list
		// yields an empty result. The target is the original queue when isForQueue, else the
		// playlist's song list read after resetSongList.
		List<Song> addableSongs = new ArrayList<>();
		List<Song> existingSongs = new ArrayList<>();
		List<Song> artistSongs;

		if (isForQueue) {
			artistSongs = MusicPlayerManager.getOriginalQueue();
		} else {
			playlist.resetSongList();
			artistSongs = playlist.getSongList();
		}

		if (songListOfArtist == null) {
			songListOfArtist = new ArrayList<>();
		}

		if (artistSongs == null || artistSongs.isEmpty()) {
			addableSongs.addAll(songListOfArtist);
		} else if (!songListOfArtist.isEmpty()) {
			for (Song song : songListOfArtist) {
				// Membership uses List.contains, so Song.equals; each duplicate is skipped and
				// raises the warning again.
				if (artistSongs.contains(song)) {
					if (getView() != null) {
						getView().showDuplicateWarning(true);
					}
				} else {
					addableSongs.add(song);
				}
			}
		}

		return addableSongs;
	}

	private void onArtistSongsLoaded(List<Song> songs) {
		if (getView() != null) {
			getView().showSongs(songs);
		}
	}

	/**
	 * Logs, then still gives the view a result: an empty list.
	 */
	private void onArtistSongsError(Throwable ex) {
		DebugLog.loge(ex.getMessage());
		try {
			if (getView() != null) {
				getView().showSongs(new ArrayList<>());
			}
		} catch (Exception ex1) {
			DebugLog.loge(ex1);
		}
	}

	public void addSongs(final List<Song> songs, final long playlistId, final boolean isForQueue) {
		// An empty selection only shows a toast and adds nothing.
		if (songs.isEmpty()) {
			MusicUtils.showToastRes(context, R.string.mp_msg_add_at_least_one_song, "atleast2");
			return;
		}
		// Audio book mode is checked first, so it wins over isForQueue.
		if (audioBookMode) {
			Observable.<Boolean>create(e -> addAudioBooks(songs, e))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe((aBoolean) -> onAudioBooksAdded(aBoolean), (ex) -> onAudioBookError(ex));
		} else if (isForQueue) {
			// The queue path runs on the calling thread and reports completion at once, without a
			// background step.
			MusicPlayerManager.queueSongs(songs);
			getView().onSongsAdded();
		} else {
			Observable.<Boolean>create(e -> addSongsToPlaylist(playlistId, songs, e))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe((aBoolean) -> onPlaylistSongsAdded(aBoolean), (ex) -> onPlaylistError(ex));
		}
	}

	private static void onAudioBookError(Throwable ex) {
		DebugLog.loge(ex.getMessage());
	}

	private void onAudioBooksAdded(Boolean result) {
		if (getView() != null) {
			getView().onSongsAdded();
		}
	}

	/**
	 * New audio books take consecutive order values after the current maximum; songs that already
	 * have an audio book are skipped and use no number. Example: maximum 4, songs X (already
	 * stored), Y, Z give Y order 5 and Z order 6.
	 */
	private void addAudioBooks(List<Song> songs, ObservableEmitter<Boolean> e) {
		List<AudioBook> audioBooks = new ArrayList<>();
		int idx = DatabaseManager.getInstance().getDaoHelper().getMaxPosOfAudioBook() + 1;
		for (Song song : songs) {
			AudioBook audioBook = daoHelper.getAnAudioBook(song.cursorId);
			if (audioBook == null) {
				audioBook = new AudioBook(song.getCursorId(), 0L, 1);
				audioBook.setOrder(idx);
				audioBooks.add(audioBook);
				idx++;
			}
		}
		// All new rows are saved in one call after the loop.
		DatabaseManager.getInstance().getDaoHelper().saveAudioBooks(audioBooks);
		e.onNext(true);
		e.onComplete();
	}

	private static void onPlaylistError(Throwable ex) {
		DebugLog.loge(ex.getMessage());
	}

	private void onPlaylistSongsAdded(Boolean result) {
		if (getView() != null) {
			getView().onSongsAdded();
		}
	}

	/**
	 * Appends the songs at the end of the playlist in selection order: with a maximum position of
	 * 9, three songs get positions 10, 11 and 12, all saved in one call.
	 */
	private static void addSongsToPlaylist(long playlistId, List<Song> songs, ObservableEmitter<Boolean> e) {
		List<JoinSongWithPlayList> joinSongList = new ArrayList<>();
		JoinSongWithPlayList joinSongWithPlayList;
		int idx;
		idx = DatabaseManager.getInstance().getDaoHelper().getMaxPosOfPlaylist(playlistId) + 1;
		for (Song song : songs) {
			joinSongWithPlayList = new JoinSongWithPlayList();
			joinSongWithPlayList.setPlaylistId(playlistId);
			joinSongWithPlayList.setSongId(song.getId());
			joinSongWithPlayList.setPos(idx);
			joinSongList.add(joinSongWithPlayList);
			idx = idx + 1;
		}

		DatabaseManager.getInstance().getDaoHelper().saveJoins(joinSongList);
		e.onNext(true);
		e.onComplete();
	}

	@Override
	public void clearView() {
		super.clearView();
		// Undoes the constructor's registration; otherwise the bus keeps a reference to this
		// presenter and keeps delivering events.
		EventBus.getDefault().unregister(this);
	}
}
