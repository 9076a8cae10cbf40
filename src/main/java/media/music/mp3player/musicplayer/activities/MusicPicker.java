/*
 * Lets the user tick songs from the device library and returns the ticked ones to the calling
 * activity. On Android M and later, onCreate checks READ_EXTERNAL_STORAGE. It then either builds
 * the list at once or requests the permission, and onRequestPermissionsResult builds the list once
 * access is granted. setupList gives the songs list to MusicPickerAdapter, which stores ticks by
 * index in that list, so the search filter can narrow the rows without losing ticks. The done
 * action turns those indices back into songs and finishes with RESULT_OK.
 */
package media.music.mp3player.musicplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.model.Song;

import unnamed.LayoutThemeHelper;
import unnamed.MusicPickerItemClickListener;
import unnamed.MusicPickerQueryListener;
import unnamed.MusicPickerCloseListener;
import unnamed.PermissionDialogListener;
import unnamed.SongFilter;
import unnamed.SongCheckClickListener;
import unnamed.Logger;
import unnamed.LocalSongRepository;
import unnamed.SongLoader;
import unnamed.MenuItemHelper;

@SuppressLint("NewApi")
public class MusicPicker extends AppCompatActivity {

    public View.OnClickListener itemClickListener = new MusicPickerItemClickListener(this);

    public MusicPickerAdapter adapter;
    public RecyclerView listView;
    /**
     * Filled only by setupList. The adapter keeps this same list as allSongs, so positions in it
     * are the keys of checkedItems.
     */
    public List<Song> songs = new ArrayList<>();

    /**
     * Shows displayedSongs, which may be filtered, but stores each tick under the song's index in
     * allSongs. Every path from a row position to checkedItems goes through indexOf, so a song
     * keeps its tick when a filter hides it and later shows it again.
     */
    public class MusicPickerAdapter extends RecyclerView.Adapter<SongViewHolder> implements Filterable {

        public List<Song> displayedSongs = new ArrayList<>();
        public List<Song> allSongs;
        /**
         * Holds only true values, because unticking deletes the key, so size() equals the number
         * of ticked songs.
         */
        public SparseBooleanArray checkedItems = new SparseBooleanArray();
        /**
         * Stays false while a row is being bound, and until the first bind finishes, so
         * setItemChecked skips notifyItemChanged during a bind.
         */
        public boolean notifyEnabled;

        public MusicPickerAdapter(List<Song> mSongs) {
            this.allSongs = mSongs;
            this.displayedSongs.addAll(allSongs);
        }

        public SparseBooleanArray getCheckedItems() {
            return checkedItems;
        }

        public Filter songFilter = new SongFilter(this);

        @Override
        public Filter getFilter() {
            return songFilter;
        }

        public void toggleItem(int position) {
            Song song = displayedSongs.get(position);
            // indexOf finds the first allSongs entry equal to the row's song. If there is none,
            // the lookup of -1 reads false and setItemChecked then leaves the row alone.
            int index = allSongs.indexOf(song);
            setItemChecked(position, !checkedItems.get(index, false));
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup p, int i) {
            View v = LayoutInflater.from(p.getContext()).inflate(R.layout.music_picker_list_item, p, false);
            v.setOnClickListener(itemClickListener);
            return new SongViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SongViewHolder vh, int i) {
            notifyEnabled = false;

            Song song = displayedSongs.get(i);
            vh.titleView.setText(song.getTitle());
            vh.artistView.setText(song.getArtist());
            vh.checkBox.setVisibility(View.VISIBLE);

            // check or uncheck
            int index = allSongs.indexOf(song);
            // A song missing from allSongs gives index -1, which setItemChecked never stores, so
            // its box shows unticked.
            vh.checkBox.setChecked(checkedItems.get(index, false));
            vh.checkBox.setOnClickListener(new SongCheckClickListener(this, i, vh));

            notifyEnabled = true;
        }

        @Override
        public int getItemCount() {
            return displayedSongs.size();
        }

        /**
         * Records the tick under the allSongs index, not the display position. For example, if a
         * filter shows only allSongs[7] at position 0, setItemChecked(0, true) stores key 7.
         */
        public void setItemChecked(int position, boolean checked) {
            Song song = displayedSongs.get(position);
            int index = allSongs.indexOf(song);

            if (index != -1) {
                if (checked) {
                    this.checkedItems.append(index, true);
                } else {
                    this.checkedItems.delete(index);
                }
                if (notifyEnabled) { notifyItemChanged(position);}
            }
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView artistView;
        public CheckBox checkBox;

        public SongViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            artistView = (TextView) view.findViewById(R.id.artist);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

    /**
     * Shared by requestReadPermission and the case label in onRequestPermissionsResult. As a final
     * field with a constant initialiser it is a compile-time constant, which a case label
     * requires.
     */
    public final int requestCode = 124;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_picker);

        // ask permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before M, storage access is granted at install time, so the list is built at once.
            // Without the permission, building waits for onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // ask permission
                requestReadPermission();
            } else {
                setupList();
            }
        } else {
            setupList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_picker, menu);

        // create search view
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemHelper.getActionView(searchItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listener
        searchView.setOnQueryTextListener(new MusicPickerQueryListener(this));
        searchView.setOnCloseListener(new MusicPickerCloseListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Keys are visited in ascending order, so the result follows library order, not tick
        // order. For example, ticking index 5 and then index 2 returns songs[2] followed by
        // songs[5].
        if(item.getItemId() == R.id.action_done){
            ArrayList<Song> chosenSongs = new ArrayList<Song>();
            SparseBooleanArray checked = adapter.getCheckedItems();
            int size = checked.size();

            for (int i = 0; i < size; i++) {
                int key = checked.keyAt(i);
                if (checked.get(key)) {
                    chosenSongs.add(songs.get(key));
                }
            }

            // callback data
            Logger.log("MusicPicker put song list to playlist ");
            Intent intent = new Intent();
            // The caller reads the chosen songs under the "ids" key. This call needs Song to be
            // Parcelable.
            intent.putParcelableArrayListExtra("ids", chosenSongs);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {

        switch (code) {
            case requestCode: {
                // Seeded with the current state so the lookup below still has a value when the
                // result arrays are empty, as happens when the request is interrupted. Reported
                // results then override it.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));

                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for READ_EXTERNAL_STORAGE
                Boolean readStorage = perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                if (readStorage) {
                    setupList();
                } else {
                    // Permission Denied
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Right after a denial, a false rationale means the system will no longer show
                    // the prompt, so the settings dialog is the only route left. When the
                    // rationale is true nothing happens and the list stays unbuilt.
                    if (!showRationale) {
                        showPermissionDeniedDialog();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(code, permissions, grantResults);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        LayoutThemeHelper.apply(this,findViewById(R.id.layout_music_picker));
    }

    @SuppressLint("NewApi")
    public final void requestReadPermission() {
        final List<String> permissionsList = new ArrayList<String>();

        // Collects only permissions still missing. If none are missing, no request is made and no
        // callback arrives.
        if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    requestCode);
        }
    }

    public final void setupList() {
        // The toolbar is shown and installed as the action bar only here, once storage can be
        // read.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Repository songs come first, then the loader's songs. Indices in this combined order are
        // the keys used by checkedItems and by the done action.
        songs.addAll(LocalSongRepository.getInstance(this).getSongs(-1L));
        songs.addAll(SongLoader.getInstance(this).getSongs());
        listView = (RecyclerView) findViewById(R.id.list_view);
        adapter = new MusicPickerAdapter(songs);

        listView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI names this app, so the details settings page opens for it and the user
        // can grant storage access by hand.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, 1234);
    }

    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener onSure = new PermissionDialogListener(this);
        // A null listener still lets Cancel close the dialog, with nothing further done.
        DialogInterface.OnClickListener onCancle = null;
        builder.setMessage(getString(R.string.open_app_grant_permission));
        builder.setPositiveButton(getString(android.R.string.ok),
                onSure);
        builder.setNegativeButton(getString(android.R.string.cancel),
                onCancle);
        builder.create().show();
    }
}
