/*
 * Callbacks the add-songs presenter drives: the candidate songs, completion of an add, and the
 * duplicate warning.
 */
package app.addsongs;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

public interface AddSongsView extends BaseView {
	void showSongs(List<Song> songs);
	void onSongsAdded();
	void showDuplicateWarning(boolean show);
}
