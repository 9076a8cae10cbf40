/*
 * Shows a dialog that lists the given playlists in a RecyclerView and reports the user's choice
 * through OnPlaylistPickListener. The fragment acts as the adapter's PlaylistView, and
 * onPlaylistClick dismisses the dialog and passes the tapped playlist on. A separate button
 * dismisses the dialog and asks the listener to start creating a new playlist. The list comes from
 * newInstance, and setListener must be called before either tap.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistAdapter;

import playlist2.PlaylistView;

/**
 * Displays playlists in a list view
 * Playlist can be selected and listener be notified
 * Also can initialize playlist creation process
 */
public class PlaylistPickerDialog extends DialogFragment implements PlaylistView {
    /**
     * Starts empty, and newInstance replaces it by reference with the caller's list, which
     * onCreateDialog hands to the adapter.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private PlaylistAdapter adapter;
    private RecyclerView recyclerView;

    private Context context;

    public PlaylistPickerDialog() {
    }

    /**
     * Builds the dialog and stores the list in a field; call setListener on the result before
     * showing it so that taps are reported.
     */
    public static PlaylistPickerDialog newInstance(List<Playlist> playlists){
        PlaylistPickerDialog dialog = new PlaylistPickerDialog();
        dialog.playlists = playlists;
        return dialog;
    }

    private OnPlaylistPickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());

        // Hands this fragment to the adapter as its PlaylistView, which is the interface that
        // declares onPlaylistClick.
        adapter = new PlaylistAdapter(getActivity(), playlists, this, 1);

        TextView textView = new TextView(getActivity());
        textView.setText(getString(R.string.choose_playlist));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);

        // The parent is null because the AlertDialog becomes the view's parent once the view is
        // set on the builder.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_playlist_picker, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        Button newPlaylist = view.findViewById(R.id.new_playlist);
        newPlaylist.setOnClickListener(newPlaylistClickListener);

        builder.setView(view);

        setupViews();

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    private void setupViews() {
    }

    private View.OnClickListener newPlaylistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks the id, so only the new-playlist button triggers the request if this listener
            // is attached elsewhere.
            if(view.getId() == R.id.new_playlist) {
                // Dismisses first, so the picker is already closing when the listener runs.
                dismiss();
                if(listener != null)
                    listener.onNewPlaylistRequested();
            }
        }
    };

    @Override
    public void showPlaylists(List<Playlist> playlists) {

    }

    @Override
    public void showSystemPlaylists(List<Playlist> playlists) {

    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        // Follows the same order as the new-playlist path: dismiss, then notify if a listener is
        // set. Without a listener, the pick is dropped.
        dismiss();
        if(listener != null)
            listener.onPlaylistPicked(playlist);
    }

    @Override
    public void onPlaylistSelected(Playlist playlist) {

    }

    @Override
    public void onPlaylistDeleted(Playlist playlist) {

    }

    @Override
    public void onItemClick(View view, Playlist playlist, int position) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onSongsAdded(List<Song> songs, Playlist playlist) {

    }

    /**
     * Should be called before the new-playlist button is tapped. If no listener is set, that
     * request is dropped.
     */
    public void setListener(OnPlaylistPickListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Callbacks for the picker's two outcomes: a request to create a playlist, or the playlist the
     * user tapped.
     */
    public interface OnPlaylistPickListener{
        void onNewPlaylistRequested();

        void onPlaylistPicked(Playlist playlist);
    }
}
