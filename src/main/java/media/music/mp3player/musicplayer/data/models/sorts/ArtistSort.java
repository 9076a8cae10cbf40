/*
 * Lists the artist sort options (by name, album count or track count), each with a string key.
 */
package media.music.mp3player.musicplayer.data.models.sorts;

public enum ArtistSort {
  NAME("Name"), NO_OF_ALBUMS("No_of_albums"), NO_OF_TRACKS("No_of_tracks");

  protected String value;

  ArtistSort(String type) {
    this.value = type;
  }

  public String getValue() {
    return value;
  }
}
