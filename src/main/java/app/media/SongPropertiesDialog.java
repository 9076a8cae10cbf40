/*
 * Shows a dialog listing a song's title, album, artist, file path, size, type, modification date
 * and date added, with one button that closes it.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import files.FileUtils;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

public class SongPropertiesDialog {

    public static void showSongProperties(Context context, Song song) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        // Inflated with a null parent because the builder attaches the view itself through
        // setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mp_properties_song, null);
        builder.setView(view);

        TextView mpTvSongName = view.findViewById(R.id.mp_tv_song_name);
        TextView mpTvAlbumName = view.findViewById(R.id.mp_tv_album_name);
        TextView mpTvArtistName = view.findViewById(R.id.mp_tv_artist_name);

        TextView mpTvLocation = view.findViewById(R.id.mp_tv_location);
        TextView mpTvFileSize = view.findViewById(R.id.mp_tv_file_size);
        TextView mpTvFileType = view.findViewById(R.id.mp_tv_file_type);
        TextView mpTvFileModified = view.findViewById(R.id.mp_tv_file_modified);
        TextView mpTvFileDateAdded = view.findViewById(R.id.mp_tv_file_date_added);


        TextView okButton = view.findViewById(R.id.btn_ok);

        mpTvSongName.setText(song.title);
        mpTvAlbumName.setText(song.albumName);
        mpTvArtistName.setText(song.artistName);
        mpTvLocation.setText(song.data);
        // File.length returns 0 for a missing path, so a moved file passes a size of zero to
        // formatFileSize instead of failing.
        mpTvFileSize.setText(FileUtils.formatFileSize(new File(song.data).length()));
        mpTvFileType.setText(FileUtils.getFileType(song.data));
        // Both dates use the format from getDateFormat; the added date needs the whole song, not
        // just its path.
        mpTvFileModified.setText(FileUtils.getLastModified(song.data, FileUtils.getDateFormat(context)));
        mpTvFileDateAdded.setText(FileUtils.getDateAdded(context, song, FileUtils.getDateFormat(context)));

        AlertDialog dialog = builder.create();
        dialog.show();

        // The listener is attached after show, which works because the view is already inflated;
        // the isShowing check makes a second tap harmless.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
