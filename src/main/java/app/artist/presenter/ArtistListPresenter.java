/*
 * Keeps a sorted artist list for one view and pushes that list, or a filtered subset of it, to the
 * view. A load reads the database songs, builds artists through MediaLibrary, then sorts them in
 * place by the saved preferences. This work runs on the single scheduler, and results are
 * delivered on the main scheduler. Search text is debounced and filtered against the stored list,
 * and the stored query is checked on delivery so late filter results are discarded. EventBus
 * events trigger a re-sort or a full reload, and clearView must be called to unregister.
 */
package app.artist.presenter;

import android.content.Context;

import app.base.ViewRef;

import app.media.MediaLibrary;

import app.prefs.AppPreferences;

import app.scheduler.Schedulers;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import database.DatabaseManager;

import events.AppEvent;
import events.EventType;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.scheduler2.MainScheduler;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.ArtistSort;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.subjects.PublishSubject;

public class ArtistListPresenter extends ViewRef<ArtistListView> {

	private GreenDAOHelper dbHelper;
	/**
	 * Last sorted list, used as the source for every filter and for a re-sort on ARTIST_SORT.
	 */
	private List<Artist> artists;
	private PublishSubject<String> searchSubject;
	/**
	 * Last debounced query; an empty string means no filter is active.
	 */
	private String query = "";
	/**
	 * Set while a reload is in flight so reloadArtists does not start a second one; both the
	 * success and the error handler clear it.
	 */
	private volatile boolean loading = false;
	private Context context;

	public ArtistListPresenter(Context context) {

		this.context = context;
		dbHelper = DatabaseManager.getInstance().getDaoHelper();

		subscribeToSearch();

		// The presenter stays registered with EventBus until clearView unregisters it.
		EventBus.getDefault().register(this);
	}

	// ===================== searchSubject progression =====================
	private void subscribeToSearch() {

		searchSubject = PublishSubject.create();

		// Only the last query in a 300 ms burst passes: typing a, ab, abc with shorter gaps
		// applies just abc.
		searchSubject.debounce(300, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.getSingleScheduler())
				.observeOn(MainScheduler.getScheduler()).subscribe(this::applyQuery, ArtistListPresenter::logThrowable);
	}

	private void applyQuery(String query) {

		this.query = query;

		filterAsync(query);
	}

	public void submitQuery(String query) {

		// Queries typed before artists load are dropped rather than stored, so query keeps its old
		// value.
		if (artists == null || artists.isEmpty()) {
			return;
		}
		searchSubject.onNext(query);
	}

	private void filterAsync(String query) {

		// The query is captured with each filter run so its result can be checked against the
		// current query on delivery.
		Observable.<List<Artist>>create(emitter -> filterArtists(query, emitter))
				.subscribeOn(Schedulers.getSingleScheduler()).observeOn(MainScheduler.getScheduler())
				.subscribe(artists -> onFilterResult(query, artists),
						throwable -> onFilterError(query, throwable));
	}

	private void filterArtists(String query, ObservableEmitter<? super List<Artist>> emitter) {

		if (artists == null || artists.isEmpty()) {
			return;
		}

		List<Artist> listArtists = new ArrayList<>();
		for (Artist artist : this.artists) {
			// An artist matches if the lowercase query occurs in either the accent-removed name or
			// the raw lowercase name; an empty query matches every artist because contains of an
			// empty string is true.
			String name = UtilsLib.removeAccents(artist.getArtistName()).toLowerCase();
			if (name.contains(query.toLowerCase())
					|| artist.getArtistName().toLowerCase().contains(query.toLowerCase())) {
				listArtists.add(artist);
			}
		}
		if (!emitter.isDisposed()) {
			emitter.onNext(listArtists);
		}
		emitter.onComplete();
	}

	private void onFilterResult(String submitQuery, List<Artist> listArtists) {

		// Drops stale results: a filter for ab that finishes after the query became abc is
		// ignored.
		if (getView() == null || !submitQuery.equals(query)) {
			return;
		}
		getView().showArtists(listArtists);
	}

	private void onFilterError(String submitQuery, Throwable throwable) {

		DebugLog.loge(throwable.getMessage());

		try {
			if (getView() == null || !submitQuery.equals(query)) {
				return;
			}
			// A failed filter for the current query shows an empty list rather than leaving the
			// previous results in place.
			getView().showArtists(new ArrayList<>());
		}catch (Exception e) {
			DebugLog.loge(e);
		}
	}
	// ============= loadArtistsFrom progression ===============
	public void loadArtistsFrom(List<Artist> songs) {

		createArtistsObservable(songs)
				.subscribeOn(Schedulers.getSingleScheduler()).observeOn(MainScheduler.getScheduler())
				.subscribe(artists -> onArtistsBuilt(songs, artists), this::onArtistsError);
	}

	private void onArtistsBuilt(List<Artist> songs, List<Artist> artists) {

		// Stored before display so later searches and re-sorts see the new list.
		this.artists = artists;
		if (getView() != null) {
			// check if filter is applied before
			if (query.isEmpty()) {
				getView().showArtists(songs);
			} else {
				filterAsync(query);
			}
		}
	}

	private void onArtistsError(Throwable throwable) {

		DebugLog.loge(throwable.getMessage());

		if (getView() != null) {
		}
	}

	public Observable<List<Artist>> createArtistsObservable(List<Artist> songs) {

		// Nothing is sorted until subscription, and the emitted list is the same one passed in,
		// sorted in place.
		return Observable.create(emitter -> emitSorted(songs, emitter));
	}

	private void emitSorted(List<Artist> songs, ObservableEmitter<? super List<Artist>> emitter) {

		sortArtists(songs);

		emitter.onNext(songs);
		emitter.onComplete();
	}

	/**
	 * Synchronized so two sorts on this presenter never run at once. Preferences are read on every
	 * call. A sort key other than the three handled leaves the order unchanged. Collections.sort
	 * is stable, so equal keys keep their previous order.
	 */
	public synchronized void sortArtists(List<Artist> songs) {

		if (songs == null) {
			return;
		}

		// sort artists
		ArtistSort sortBy = AppPreferences.getArtistSortBy(context);
		boolean isSortAscending = AppPreferences.isArtistSortAscending(context);
		if (sortBy == ArtistSort.NAME) {
			if (isSortAscending) {
				Collections.sort(songs, ArtistListPresenter::compareByNameAsc);
			} else {
				Collections.sort(songs, ArtistListPresenter::compareByNameDesc);
			}
		} else if (sortBy == ArtistSort.NO_OF_TRACKS) {
			if (isSortAscending) {
				Collections.sort(songs, ArtistListPresenter::compareByTrackCountAsc);
			} else {
				Collections.sort(songs, ArtistListPresenter::compareByTrackCountDesc);
			}
		} else if (sortBy == ArtistSort.NO_OF_ALBUMS) {
			if (isSortAscending) {
				Collections.sort(songs, ArtistListPresenter::compareByAlbumCountAsc);
			} else {
				Collections.sort(songs, ArtistListPresenter::compareByAlbumCountDesc);
			}
		}
	}

	private static int compareByNameAsc(Artist a1, Artist a2) {
		// Collator orders names by the default locale's rules rather than by raw character codes.
		return Collator.getInstance().compare(a1.getArtistName(), a2.getArtistName());
	}

	private static int compareByNameDesc(Artist a1, Artist a2) {
		return Collator.getInstance().compare(a2.getArtistName(), a1.getArtistName());
	}

	private static int compareByTrackCountAsc(Artist a1, Artist a2) {
		// Three-way compare without subtraction: 3 tracks against 5 gives -1, and 5 against 3
		// gives 1.
		return a1.getNoOfTracks() < a2.getNoOfTracks()
				? -1 : a1.getNoOfTracks() == a2.getNoOfTracks() ? 0 : 1;
	}

	private static int compareByTrackCountDesc(Artist a1, Artist a2) {
		// Operands are swapped, so higher track counts come first.
		return a2.getNoOfTracks() < a1.getNoOfTracks()
				? -1 : a2.getNoOfTracks() == a1.getNoOfTracks() ? 0 : 1;
	}

	private static int compareByAlbumCountAsc(Artist a1, Artist a2) {
		return a1.getNoOfAlbums() < a2.getNoOfAlbums()
				? -1 : a1.getNoOfAlbums() == a2.getNoOfAlbums() ? 0 : 1;
	}

	private static int compareByAlbumCountDesc(Artist a1, Artist a2) {
		// Operands are swapped, so higher album counts come first.
		return a2.getNoOfAlbums() < a1.getNoOfAlbums()
				? -1 : a2.getNoOfAlbums() == a1.getNoOfAlbums() ? 0 : 1;
	}

	public void reloadArtists() {

		if (getView() == null || loading) {
			return;
		}

		// The song list is read on the calling thread; only the MediaLibrary observable and the
		// sort run on the single scheduler.
		List<Song> songs = dbHelper.getSongList();

		loading = true;

		MediaLibrary.artistsObservable(songs)
				.subscribeOn(Schedulers.getSingleScheduler())
				.observeOn(MainScheduler.getScheduler())
				.subscribe(this::onSongsLoaded, this::onLoadError);
	}

	private void onSongsLoaded(List<Artist> songs) {

		loading = false;

		// A reload chains into the same sort and display path that a re-sort uses.
		loadArtistsFrom(songs);
	}

	private void onLoadError(Throwable throwable) {

		loading = false;

		DebugLog.loge(throwable.getMessage());

		if (getView() != null) {
		}
	}

	@Override
	public void clearView() {

		super.clearView();

		// Pairs with the registration in the constructor, so no further events reach this
		// presenter.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AppEvent event) {
		if (event.getType() == EventType.ARTIST_LIST_CHANGED || event.getType() == EventType.ARTIST_CHANGED
				|| event.getType() == EventType.ARTIST_SORT || event.getType() == EventType.SONG_LIST_CHANGED
				|| event.getType() == EventType.SONG_DELETED) {

			// A sort change re-sorts the list already held without going back to the database,
			// while the other four event types rebuild from the database songs.
			if (event.getType() == EventType.ARTIST_SORT) {
				loadArtistsFrom(artists);
				if (artists == null || artists.isEmpty()) {
					getView().showEmptyState();
				}
			} else {
				reloadArtists();
			}
		}
	}

	/**
	 * Error handler for the search stream; only the message is logged.
	 */
	private static void logThrowable(Throwable throwable) {

		DebugLog.loge(throwable.getMessage());
	}
}
