/*
 * onCreateDialog inflates and binds the subclass layout, asks the subclass for its file paths and,
 * when there are any, lets the subclass set up the view before wrapping it in a dialog. The tag
 * getters read the first of those paths, so they depend on onCreateDialog having stored them and
 * return null before that. onStart sizes the dialog window, and onDestroy releases the view
 * binding.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.utility.DebugLog;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base class for dialogs that show a custom view for editing the audio tags of a list of files.
 */
public abstract class TagEditorDialog extends DialogFragment {

    @Nullable
    protected Unbinder unbinder;

    private List<String> filePaths;


    /**
     * Returns an empty AudioFile when reading fails, so the getters below can chain into
     * getTagOrCreateAndSetDefault inside their own catch.
     */
    private AudioFile readAudioFile(@NonNull final String filePath) {
        try {
            return AudioFileIO.read(new File(filePath));
        } catch (final Exception exc) {
            DebugLog.loge("Could not read audio file " + filePath);
        }
        return new AudioFile();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int resId = getLayoutResId(savedInstanceState);
        final View dialogView;
        // A layout id of 0 means there is no custom view: nothing is inflated or bound, and
        // setupView receives null.
        if (resId != 0) {
            dialogView = LayoutInflater.from(getContext()).inflate(resId, null);
            unbinder = ButterKnife.bind(this, dialogView);
        } else {
            dialogView = null;
        }

        filePaths = getFilePaths();
        // With no files to edit, no dialog is built and null is returned. The fragment then must
        // not show as a dialog, or DialogFragment itself dereferences the missing dialog.
        if (filePaths.isEmpty()) {
            setShowsDialog(false);
            return null;
        }

        setupView(savedInstanceState, dialogView);
        Dialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(dialogView, false).build();

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is skipped because it binds nothing.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        unbinder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no file paths there is no dialog, and so no window to size.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // Adjust-resize lets the window shrink when the keyboard opens.
        Objects.requireNonNull(window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getDialog().getWindow() != null) {
            // The width is 80% of the activity window's width, so 1080 px gives 864 px; the height
            // wraps the content.
            int dw = getActivity().getWindow().getDecorView().getWidth();
            getDialog().getWindow().setLayout((8 * dw) / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each getter reads the first file again from disk and returns the first value of one field. A
     * file list that is not yet set or is empty makes the lookup throw, and the getter returns
     * null.
     */
    protected String getAlbumArtist() {
        String albumArtist = null;
        try {
            albumArtist = readAudioFile(filePaths.get(0)).getTagOrCreateAndSetDefault().getFirst(FieldKey.ALBUM_ARTIST);
        } catch (Exception e) {
        }
        return albumArtist;
    }

    protected String getAlbum() {
        String album = null;
        try {
            album = readAudioFile(filePaths.get(0)).getTagOrCreateAndSetDefault().getFirst(FieldKey.ALBUM);
        } catch (Exception e) {
        }
        return album;
    }

    protected String getGenre() {
        String genre = null;
        try {
            genre = readAudioFile(filePaths.get(0)).getTagOrCreateAndSetDefault().getFirst(FieldKey.GENRE);
        } catch (Exception e) {
        }
        return genre;
    }

    @Nullable
    protected String getLyrics() {
        String lyrics = null;
        try {
            lyrics = readAudioFile(filePaths.get(0)).getTagOrCreateAndSetDefault().getFirst(FieldKey.LYRICS);
        } catch (Exception e) {
        }
        return lyrics;
    }

    /**
     * Called in every onCreateDialog; an empty result means no dialog is built.
     */
    protected abstract List<String> getFilePaths();

    protected String getYear() {
        String year = null;
        try {
            year = readAudioFile(filePaths.get(0)).getTagOrCreateAndSetDefault().getFirst(FieldKey.YEAR);
        } catch (Exception e) {
        }
        return year;
    }

    protected abstract void setupView(Bundle savedInstanceState, @Nullable View dialogView);

    protected abstract int getLayoutResId(Bundle savedInstanceState);

    /**
     * SaveTagsTask calls saveLyricsFile when it cannot read or write a file's tag, and calls
     * onSaveDone only after every file has been committed.
     */
    public interface TagEditorCallback {
        void saveLyricsFile();

        void onSaveDone();
    }
}
