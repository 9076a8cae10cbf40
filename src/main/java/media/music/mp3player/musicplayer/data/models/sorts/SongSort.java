/*
 * Lists the song sort options and converts int codes and string keys back to constants; each
 * option holds a string key and an int code. The two lookups fall back differently: an unknown
 * code gives MANUAL, while a null or unknown string gives NAME.
 */
package media.music.mp3player.musicplayer.data.models.sorts;

public enum SongSort {
  NAME("Name", 1),
  ALBUM("Album", 2),
  ARTIST("Artist", 3),
  DURATION("Duration", 4),
  DATE_MODIFIED("DateModified", 5),
  HIDE_DURATION("HideByDuration", 6),
  ORDER_IN_ALBUM("TrackNumberInAlbum", 7),
  TIME_GO_TRASH("TimeGoTrash", 8),
  MANUAL("Manual", 0),
  DATE_MODIFIED_REAL("DateModifiedReal", 9),
  FILE_NAME("NameFile", 10),
  RELEASE_YEAR("ReleaseYear", 11);

  protected String value;
  /**
   * Each constant has its own code from 0 to 11, so getSongSort(c.getType()) returns c for every
   * constant.
   */
  protected int type;

  SongSort(String mp_sort, int type) {
    this.value = mp_sort;
    this.type = type;
  }

  /**
   * Only codes 1 to 11 map to a constant. Code 0 and any other code return MANUAL.
   */
  public static SongSort getSongSort(int action) {
    switch (action) {
      case 1: return NAME;
      case 2: return ALBUM;
      case 3: return ARTIST;
      case 4: return DURATION;
      case 5: return DATE_MODIFIED;
      case 6: return HIDE_DURATION;
      case 7: return ORDER_IN_ALBUM;
      case 8: return TIME_GO_TRASH;
      case 9: return DATE_MODIFIED_REAL;
      case 10: return FILE_NAME;
      case 11: return RELEASE_YEAR;
      default: return MANUAL;
    }
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  /**
   * Matches each constant's value with case, so "TrackNumberInAlbum" gives ORDER_IN_ALBUM, while
   * "trackNumberInAlbum" or null falls back to NAME. All value strings are distinct, so passing
   * any constant's getValue() returns that same constant.
   */
  public static SongSort getSongSortFromValue(String valueString) {
    if (valueString != null) {
      if (valueString.equals(NAME.value)) {
        return NAME;
      } else if (valueString.equals(ALBUM.value)) {
        return ALBUM;
      } else if (valueString.equals(ARTIST.value)) {
        return ARTIST;
      } else if (valueString.equals(DURATION.value)) {
        return DURATION;
      } else if (valueString.equals(DATE_MODIFIED.value)) {
        return DATE_MODIFIED;
      } else if (valueString.equals(HIDE_DURATION.value)) {
        return HIDE_DURATION;
      } else if (valueString.equals(MANUAL.value)) {
        return MANUAL;
      } else if (valueString.equals(ORDER_IN_ALBUM.value)) {
        return ORDER_IN_ALBUM;
      } else if (valueString.equals(TIME_GO_TRASH.value)) {
        return TIME_GO_TRASH;
      } else if (valueString.equals(DATE_MODIFIED_REAL.value)) {
        return DATE_MODIFIED_REAL;
      } else if (valueString.equals(RELEASE_YEAR.value)) {
        return RELEASE_YEAR;
      } else if (valueString.equals(FILE_NAME.value)) {
        return FILE_NAME;
      } else {
        return NAME;
      }
    }
    return NAME;
  }

  /**
   * Returns the key, not the constant name, so ORDER_IN_ALBUM prints as TrackNumberInAlbum.
   * Enum.valueOf matches constant names and throws on this string, so getSongSortFromValue must
   * read it back.
   */
  @Override public String toString() {
    return this.value;
  }
}
