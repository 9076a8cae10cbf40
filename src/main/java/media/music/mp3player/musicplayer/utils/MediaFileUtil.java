package media.music.mp3player.musicplayer.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class MediaFileUtil {

    /**
     * The presentation time, in microseconds, of the first sample of the file's audio track: above
     * 0 when the stream starts with an offset. 0 when the file has no audio track or can't be read.
     */
    public static long getStreamStartTime(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    return Math.max(0, extractor.getSampleTime());
                }
            }
        } catch (Exception e) {
            return 0;
        } finally {
            extractor.release();
        }
        return 0;
    }
}
