/*
 * Reads the favorites table into OldRecentItem objects, replacing missing or placeholder artist
 * and album names with localized text. queryFavorites brackets each read between acquire and
 * release from MusicDatabaseHelper and returns an empty list when no database is available;
 * getAllFavorites is the unlimited form.
 */
package app.favorites;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;

import app.database.MusicDatabaseHelper;
import media.music.mp3player.musicplayer.data.models.OldRecentItem;

/**
 * Favorites database helper class.
 */
public class FavoritesDatabase extends MusicDatabaseHelper {
	/**
	 * Kept to look up the localized unknown-artist and unknown-album strings.
	 */
	private Context context2;
	
	/* Constructor of <code>FavoritesDatabase</code> */
	public FavoritesDatabase(Context context) {
		super(context);
		this.context2 = context;
	}
	
	private static final String[] columns = new String[] {
			"_id", "song_id", "title",
			"artist", "album", "number", "album_id", "genre", "duration", "path"};
			
	public List<OldRecentItem> queryFavorites(int limit) {
		final SQLiteDatabase database = acquire();
		if (database == null)
			return new ArrayList<>();
		
		final List<OldRecentItem> results = new ArrayList<>();
		final Cursor mCursor;
		// A negative limit reads every row; zero or more becomes the SQL LIMIT, so 0 returns an
		// empty list. No ORDER BY is given, so row order is up to SQLite.
		if(limit<0){
			mCursor = database.query(
					"favorites",
					columns,
					null, null, null, null, null);
		}
		else{
			mCursor = database.query(
					"favorites",
					columns,
					null, null, null, null, null, String.valueOf(limit));
		}
		if (mCursor != null && mCursor.moveToFirst()) { 
			int idIdx, songIdIdx, titleIdx, artistIdx, albumIdx, dataIdx, albumidIdx, trackIdx, durationIdx;
			
			// Indexes are looked up once, before the loop, since every row has the same column
			// layout.
			idIdx = mCursor.getColumnIndex("_id");
			songIdIdx = mCursor.getColumnIndex("song_id");
			titleIdx = mCursor.getColumnIndex("title");
			artistIdx = mCursor.getColumnIndex("artist");
			albumIdx = mCursor.getColumnIndex("album");
			dataIdx = mCursor.getColumnIndex("path");
			albumidIdx = mCursor.getColumnIndex("album_id");
			trackIdx = mCursor.getColumnIndex("number");
			durationIdx = mCursor.getColumnIndex("duration");

			do{
				long songId = mCursor.getLong(songIdIdx);
				String title = mCursor.getString(titleIdx);
				String artist = mCursor.getString(artistIdx);
				String album = mCursor.getString(albumIdx);
				String data = mCursor.getString(dataIdx);
				long album_id = mCursor.getLong(albumidIdx);
				int track_number = mCursor.getInt(trackIdx);
				long duration = mCursor.getLong(durationIdx);
				boolean local_file = true;
		   	    // An artist that is null or the literal <unknown> also marks the item as not a
		   	    // local file; an unknown album only changes the name.
		   	    if (artist == null || artist.equals("<unknown>")) {
                    artist = context2.getString(R.string.unknown_artist);
                    local_file = false;
                }
                if (album == null || album.equals("<unknown>")) {
                    album = context2.getString(R.string.unknown_album);
                }

                results.add(new OldRecentItem(songId, title, artist, album, album_id,track_number, duration, data, local_file, 1));
			}while(mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
		}
		
		// The cursor is closed before release hands the database back.
		release();
		return results;
	}

	
	public static FavoritesDatabase create(Context context) {
		return new FavoritesDatabase(context);
	}

	public List<OldRecentItem> getAllFavorites() {
		return queryFavorites(-1);
	}
}
