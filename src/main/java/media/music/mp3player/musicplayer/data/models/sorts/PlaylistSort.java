/*
 * Lists the playlist sort options by name, date added or date modified, each with a string key
 * from getValue.
 */
package media.music.mp3player.musicplayer.data.models.sorts;

public enum PlaylistSort {
  NAME("Name"), DATE_ADDED("DateAdded"), DATE_MODIFIED("DateModified");

  protected String value;

  PlaylistSort(String type) {
    this.value = type;
  }

  public String getValue() {
    return value;
  }
}
