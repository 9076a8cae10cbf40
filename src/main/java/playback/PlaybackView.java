/*
 * Contract for the screen that shows audio-book songs and audio books; PlaybackPresenter asks it
 * whether it is active and in multi-choice mode before reloading.
 */
package playback;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listeners.SongActionListener;

public interface PlaybackView extends BaseView, SongActionListener {
    void showLibrary(List<Song> songs, List<AudioBook> audioBooks);

    boolean isActive();

    void refreshBannerAd();

    boolean isMultiChoiceShown();
}
