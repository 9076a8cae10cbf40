/*
 * Writes tag edits and optional artwork into one or more audio files while a non-cancelable
 * progress dialog is shown. The activity builds a SaveRequest and executes the task;
 * doInBackground prepares the artwork once, then reads, edits and commits each file in turn and
 * publishes its position. The first file that cannot be read or written stops the loop and
 * triggers the callback's saveLyricsFile, and the null result keeps onPostExecute from calling
 * onSaveDone. When every file is handled, the request is returned and onSaveDone runs.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.ArtworkInfo;
import media.music.mp3player.musicplayer.data.models.Song;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import com.afollestad.materialdialogs.MaterialDialog;
import db.AlbumArtUtils;
import tasks.DialogAsyncTask;

public class SaveTagsTask extends DialogAsyncTask<SaveTagsTask.SaveRequest, Integer, SaveTagsTask.SaveRequest> {

    Context context;
    /**
     * May be null; every use checks for null first.
     */
    TagEditorDialog.TagEditorCallback callback;

    public SaveTagsTask(Context context, TagEditorDialog.TagEditorCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(SaveRequest request) {
        super.onPostExecute(request);
        if (request != null && callback != null) {
            callback.onSaveDone();
        }
    }

    @Override
    protected void onCancelled(SaveRequest request) {
        super.onCancelled(request);
    }

    @Override
    protected Dialog createDialog(Context context) {
        // Built from the context passed to the constructor. The progress bar is determinate, and
        // each progress update sets its maximum.
        return new MaterialDialog.Builder(this.context)
                .title(R.string.mp_saving_changes)
                .cancelable(false)
                .progress(false, 0)
                .build();
    }

    /**
     * Expects pairs from doInBackground: index 0 is the current file number and index 1 is the
     * total, so (2, 5) shows the second of five files.
     */
    @Override
    protected void onProgressUpdate(Dialog dialog, Integer... progress) {
        super.onProgressUpdate(dialog, progress);
        MaterialDialog mDialog = ((MaterialDialog) dialog);
        mDialog.setMaxProgress(progress[1]);
        mDialog.setProgress(progress[0]);
    }

    @Override
    protected SaveRequest doInBackground(SaveRequest... requests) {
        try {
            final SaveRequest request = requests[0];
            int progress = 0;


            Artwork artwork = null;
            // The bitmap is turned into a PNG temp file once, before the loop, because the artwork
            // object is created from a file; PNG ignores the quality argument 0. If this step
            // fails, artwork stays null and each file's existing artwork is left in place.
            if (request.artworkInfo != null && request.artworkInfo.artwork != null) {
                try {
                    File file = AlbumArtUtils.getTempArtworkFile().getCanonicalFile();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        request.artworkInfo.artwork.compress(Bitmap.CompressFormat.PNG, 0, out);
                    }
                    artwork = ArtworkFactory.createArtworkFromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            for (final String filename : request.files) {
                // Counts from 1, so three files publish (1,3), (2,3) and (3,3), each before that
                // file is read.
                publishProgress(++progress, request.files.size());
                try {

                    final AudioFile audioFile = AudioFileIO.read(new File(filename));

                    final Tag tag = audioFile.getTagOrCreateAndSetDefault();
                    try {
                        if (request.tagFields != null) {
                            for (final Map.Entry<FieldKey, String> fieldKeyValueEntry : request.tagFields.entrySet()) {
                                // A field that cannot be set is logged and skipped; the remaining
                                // fields and the commit still go ahead.
                                try {
                                    tag.setField(fieldKeyValueEntry.getKey(), fieldKeyValueEntry.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // A null artworkInfo leaves artwork untouched, one with a null bitmap
                        // removes the artwork, and one with a bitmap replaces it.
                        if (request.artworkInfo != null) {
                            if (request.artworkInfo.artwork == null) {
                                tag.deleteArtworkField();
                            } else {
                                if (artwork != null) {
                                    tag.deleteArtworkField();
                                    tag.setField(artwork);
                                }
                            }
                        }
                        audioFile.commit();
                    } catch (CannotWriteException | TagException e) {
                        e.printStackTrace();
                        // Writing the tag failed; let the callback save the data another way
                        if (callback != null) {
                            callback.saveLyricsFile();
                        }
                        // Returning null abandons the files not yet handled, while files already
                        // committed keep their changes.
                        return null;
                    }
                } catch (CannotReadException | IOException | TagException | ReadOnlyFileException | InvalidAudioFrameException ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.saveLyricsFile();
                    }
                    return null;
                }
            }
            return request;
        } catch (Exception e) {
            // Any other failure, including an empty request array, also falls back to
            // saveLyricsFile and returns null.
            e.printStackTrace();
            if (callback != null) {
                callback.saveLyricsFile();
            }
            return null;
        }
    }

    /**
     * Holds the inputs for one save: the audio file paths to edit, the tag values to set, and the
     * artwork handling applied in doInBackground.
     */
    public static class SaveRequest {
        public final Collection<String> files;
        public final Map<FieldKey, String> tagFields;
        private Song song;
        private ArtworkInfo artworkInfo;

        public SaveRequest(Song song, Collection<String> files, Map<FieldKey, String> tagFields, ArtworkInfo artworkInfo) {
            this.files = files;
            this.tagFields = tagFields;
            this.artworkInfo = artworkInfo;
            this.song = song;
        }
    }
}
