/*
 * Lists the album sort options, each with the string key that getValue returns.
 */
package media.music.mp3player.musicplayer.data.models.sorts;

public enum AlbumSort {
  NAME("Name"), NO_OF_TRACKS("No_of_tracks");

  protected String value;

  AlbumSort(String type) {
    this.value = type;
  }

  public String getValue() {
    return value;
  }
}
