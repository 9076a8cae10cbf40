package db;

import java.io.File;
import java.io.IOException;

/**
 * Files used while artwork is written into audio tags.
 */
public class AlbumArtUtils {

    /**
     * A new empty file in the temporary directory (the app's cache directory on Android) that
     * holds an encoded image until it is put into a tag.
     */
    public static File getTempArtworkFile() throws IOException {
        File file = File.createTempFile("artwork", ".png");
        file.deleteOnExit();
        return file;
    }
}
