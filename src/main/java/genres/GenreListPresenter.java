/*
 * Keeps the genre list screen in step with the song library. reloadGenres groups all songs into
 * genres on an io thread, and sortAndShowGenres sorts them by the genre preferences, keeps them as
 * the current list and shows them, or filters them when a query is set. Search text passes a 300
 * ms debounce, then applyFilter filters a copy off the main thread, and a result is shown only if
 * query and list are still current. EventBus events about genres, songs and sorting trigger
 * reloads, and requestGenreSongs loads one genre's non-excluded songs.
 */
package genres;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.processors.PublishProcessor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.GenreSort;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import app.media.MediaLibrary;

import app.base.ViewRef;
import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GenreListPresenter extends ViewRef<GenreListView> {

	private GreenDAOHelper daoHelper;
	private Context context;
	/**
	 * Current sorted list, replaced by each sortAndShowGenres call; filter results are checked
	 * against this reference.
	 */
	private List<Genre> genres;
	/**
	 * Latest debounced query; empty means no filter.
	 */
	private String query = "";
	private PublishProcessor<String> searchSubject;
	/**
	 * True from the start of a genre load until its success or error callback; reloadGenres
	 * ignores calls while it is set, so a burst of events starts one load.
	 */
	private volatile boolean loading = false;

	public GenreListPresenter(Context context) {
		this.context = context;
		daoHelper = DatabaseManager.getInstance().getDaoHelper();
		initSearch();
		EventBus.getDefault().register(this);
	}

	@SuppressWarnings("ConstantConditions")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AppEvent appEvent) {
		// Events are ignored unless the view reports itself active.
		if (getView().isActive()) {
			if (appEvent.getType() == EventType.GENRE_LIST_CHANGED ||
				  appEvent.getType() == EventType.GENRE_CHANGED ||
				  appEvent.getType() == EventType.GENRE_SORT ||
				  appEvent.getType() == EventType.SONG_LIST_CHANGED ||
				  appEvent.getType() == EventType.SONG_DELETED) {
				reloadGenres();
				// onSortChanged runs right after the reload starts, before the re-sorted list
				// arrives.
				if (appEvent.getType() == EventType.GENRE_SORT) {
					getView().onSortChanged();
				}
			} else if (appEvent.getType() == EventType.MAIN_NATIVE_BANNER_ADS_LOADED) {
				getView().refreshBannerAds();
			}
		}
	}

	public void reloadGenres() {
		if (getView() != null && !loading) {
			// it may not be inialized yet, so initialize here
			if (daoHelper == null) {
				DatabaseManager databaseManager = DatabaseManager.getInstance();
				if (!databaseManager.isInitialized()) {
					databaseManager.init(context);
				}
				daoHelper = databaseManager.getDaoHelper();
			}
			// The song list is read on the calling thread; only the grouping into genres runs on
			// the io scheduler.
			List<Song> songs = daoHelper.getSongList();
			// Set before subscribing and cleared by both callbacks, so a failed load does not
			// block later reloads.
			this.loading = true;
			MediaLibrary.genresObservable(songs)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe((result) -> onSongsLoaded(result),
					    (e) -> onSongsLoadError(e));
		}
	}

	private void onSongsLoaded(List<Genre> result) {
		this.loading = false;
		sortAndShowGenres(result);
	}

	private void onSongsLoadError(Throwable e) {
		this.loading = false;
		DebugLog.loge(e.getMessage());
	}

	private void initSearch() {
		searchSubject = PublishProcessor.create();
		// A query goes through only after 300 ms without newer input: typing r, ro, roc quickly
		// yields only roc.
		searchSubject.debounce(300, TimeUnit.MILLISECONDS)
			  .subscribeOn(Schedulers.io())
			  .observeOn(AndroidSchedulers.mainThread())
			  .subscribe((str) -> onSearchQuery(str),
				    (e) -> logError(e));
	}

	private static void logError(Throwable e) {
		DebugLog.loge(e.getMessage());
	}

	public void submitSearch(String query) {
		searchSubject.onNext(query);
	}

	private void onSearchQuery(String str) {
		this.query = str;
		applyFilter(query);
	}

	/**
	 * FILTERING OPERATION.
	 *
	 * @param query the {@link String} to query
	 */
	private void applyFilter(String query) {
		List<Genre> source = genres;
		// Nothing runs for a missing or empty list, which is why sortAndShowGenres shows an empty
		// list itself.
		if (source != null && !source.isEmpty()) {
			// The io thread filters a copy, while source2 lets the callbacks tell whether the
			// current list was replaced meanwhile.
			final List<Genre> snapshot = new ArrayList<>(genres);
			final List<Genre> source2 = genres; // retain the source we filtered from
			Observable.<List<Genre>>create(e -> filterGenres(snapshot, query, e))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe((result) -> onFilterResult(query, source2, result),
					    (e) -> onFilterError(query, source2, e));
		}
	}

	private static void filterGenres(List<Genre> source, String query, ObservableEmitter<List<Genre>> e) {
		if (source == null || source.isEmpty()) return;
		List<Genre> result = new ArrayList<>();
		// With a null or empty query the copy is emitted unfiltered.
		if (query != null && !query.isEmpty()) {
			// case insensitive search
			String match = query.toLowerCase();
			for (Genre genre : source) {
				// A genre matches if the lowercased query occurs in its lowercased name, either
				// after UtilsLib.removeAccents or unchanged; the query itself is only lowercased.
				if (UtilsLib.removeAccents(genre.getGenreName()).toLowerCase().contains(match) ||
					  genre.getGenreName().toLowerCase().contains(match)) {
					result.add(genre);
				}
			}
			source = result;
		}
		// Skips the emission once the subscription is disposed.
		if (!e.isDisposed()) {
			e.onNext(source);
		}
		e.onComplete();
	}

	private void onFilterResult(String query, List<Genre> source, List<Genre> result) {
		// Stale results are dropped: a result for ro arriving after the query became rock fails
		// the equals check, and one filtered from a list that sortAndShowGenres has since replaced
		// fails the reference check.
		if (getView() != null && query.equals(this.query) && source == this.genres) {
			getView().showGenres(result);
		}
	}

	private void onFilterError(String query, List<Genre> source, Throwable e) {
		DebugLog.loge(e.getMessage());
		try {
			if (getView() != null && query.equals(this.query) && source == this.genres) {
				getView().showGenres(new ArrayList<>());
			}
		} catch (Exception e1) {
			DebugLog.loge(e1);
		}
	}

	/**
	 * Sorts the given list in place and keeps that same list as the current one. Descending order
	 * reverses the ascending sort: track counts 3, 10, 7 become 3, 7, 10, then 10, 7, 3.
	 * synchronized stops two calls from sorting and assigning at once.
	 */
	public synchronized void sortAndShowGenres(final List<Genre> genres) {
		if (genres == null) return;
		final GenreSort sortOrder = AppPreferences.getGenreSortBy(context);
		final boolean isAscending = AppPreferences.isGenreSortAscending(context);
		Collections.sort(genres, (o1, o2) -> compareGenres(sortOrder, o1, o2));
		if (!isAscending) {
			Collections.reverse(genres);
		}
		this.genres = genres;

		if (getView() != null) {
			// With an active query the new list is filtered rather than shown in full. An empty list
			// is shown as it is, since the filter emits nothing for it and the old results would stay.
			if (query.isEmpty() || genres.isEmpty()) {
				getView().showGenres(genres);
			} else {
				applyFilter(query);
			}
		}
	}

	/**
	 * Name order uses the default-locale Collator; track order subtracts counts, so fewer tracks
	 * come first. Any other sort value returns 0, and since Collections.sort is stable the input
	 * order stays, then is reversed when descending.
	 */
	private static int compareGenres(GenreSort sortOrder, Genre o1, Genre o2) {
		if (sortOrder == GenreSort.NAME) {
			Collator collator = Collator.getInstance();
			return collator.compare(o1.getGenreName(), o2.getGenreName());
		} else if (sortOrder == GenreSort.NO_OF_TRACKS) {
			return o1.getNoOfTracks() - o2.getNoOfTracks();
		}
		return 0;
	}

	@Override
	public void clearView() {
		super.clearView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Does nothing without an attached view; errors reach the view as an empty list for the genre.
	 */
	public void requestGenreSongs(final Genre genre) {
		if (getView() != null) {
			Observable.<List<Song>>create((e) -> queryGenreSongs(genre, e))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe((songs) -> onGenreSongsLoaded(genre, songs),
					    (e) -> onGenreSongsError(genre, e));
		}
	}

	private void queryGenreSongs(Genre genre, ObservableEmitter<List<Song>> e) {
		try {
			// Uses the genre-details sort preferences; a null result becomes an empty list.
			List<Song> songList = daoHelper.getSongListOfGenre(genre.getGenreName(), AppPreferences.getSongSortGenreDetailsBy(context), AppPreferences.isSongSortGenreDetailsAscending(context));
			if (songList == null) {
				songList = new ArrayList<>();
			}

			List<Song> filteredSongs = new ArrayList<>();
			for (Song song : songList) {
				// Songs flagged by getExclude are left out.
				if (!song.getExclude()) {
					filteredSongs.add(song);
				}
			}
			e.onNext(filteredSongs);

		} catch (Exception ex) {
			e.onError(ex);
		}
		e.onComplete();
	}

	private void onGenreSongsLoaded(Genre genre, List<Song> songs) {
		if (getView() != null) {
			getView().showGenreSongs(songs, genre);
		}
	}

	private void onGenreSongsError(Genre genre, Throwable e) {
		DebugLog.loge(e.getMessage());
		try {
			if (getView() != null) {
				getView().showGenreSongs(new ArrayList<>(), genre);
			}
		} catch (Exception e1) {
			DebugLog.loge(e1);
		}
	}
}
