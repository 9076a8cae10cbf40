/*
 * Searches song titles in the library and lets the user play a match, edit its tags, add it to a
 * playlist or delete it. onResume reloads allSongs from SongLibrary and registers a receiver for
 * file-change broadcasts, and onPause unregisters it. performSearch clears the results and, for a
 * non-empty query, replaces any running SearchTask. The task matches titles off the main thread
 * and fills searchResults, which SearchAdapter displays. deleteSong removes a song through
 * LocalSongRepository and then from both lists.
 */
package media.music.mp3player.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;
import media.music.mp3player.musicplayer.model.Song;

import unnamed.LayoutThemeHelper;
import unnamed.SearchAdapterDataObserver;
import unnamed.ErrorReporter;
import unnamed.FileChangeReceiver;
import unnamed.TagEditorDialog;
import unnamed.SearchQueryListener;
import unnamed.PlayerController;
import unnamed.SearchCloseListener;
import unnamed.TagEditCompleteListener;
import unnamed.PlaylistPickerDialog;
import unnamed.SearchMoreClickListener;
import unnamed.PlaylistSelectListener;
import unnamed.SongLibrary;
import unnamed.LocalSongRepository;
import unnamed.MenuItemHelper;

public class SearchActivity extends BaseMusicActivity {

    public RecyclerView listView;
    public View emptyView;
    public SearchView searchView;
    public SearchActivity.SearchAdapter adapter;

    public List<Song> searchResults = new ArrayList<>();
    /**
     * Refilled on every resume. SearchTask keeps a reference to this same list, not a copy.
     */
    public List<Song> allSongs = new ArrayList<>();
    public RelativeLayout bannerContainer;

    public RecyclerView.AdapterDataObserver adapterObserver = new SearchAdapterDataObserver(this);
    /**
     * Registered for the DETECT_FILE and CUT_FILE actions only between onResume and onPause. The
     * two calls must stay paired, because unregistering a receiver that is not registered throws.
     */
    public BroadcastReceiver fileChangeReceiver = new FileChangeReceiver(this);


    public void loadBannerAd() {
        // Relies on bannerContainer, which onCreate looks up before calling this.
        showBannerAd(bannerContainer, getString(R.string.banner_id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // read only the bounds of the default song image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_song_unknown, options);

        emptyView = findViewById(R.id.empty_view);
        listView = (RecyclerView) findViewById(R.id.list_view);
        bannerContainer = (RelativeLayout) findViewById(R.id.ll_banner_bottom);

        adapter = new SearchActivity.SearchAdapter();

        listView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        listView.setAdapter(adapter);

        adapter.registerAdapterDataObserver(adapterObserver);

        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        // create search view
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemHelper.getActionView(searchItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listener
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(fileChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        allSongs.clear();
        // Reloaded on each resume, so changes made while the activity was away are searchable.
        allSongs.addAll(SongLibrary.getSongs());

        LayoutThemeHelper.apply(this,findViewById(R.id.layout_search));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        intentFilter.addAction("com.music.mp3player.musicplayer.CUT_FILE");
        registerReceiver(fileChangeReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel searching task
        if (searchTask != null){
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * Clear search, perform search with null string
     */
    public final void clearSearch() {
        performSearch((String) null);
    }

    /**
     * Search query
     */
    public String searchQuery;

    @Override
    public void onSongsChanged() {
        super.onSongsChanged();
    }

    /**
     * Perform search using the given query
     */
    public final void performSearch(String query) {
        // The list is emptied and redrawn before any new search starts, so a null or empty query
        // leaves it empty.
        searchResults.clear();
        adapter.notifyDataSetChanged();

        // SearchTask reads its query from the searchQuery field, not from this parameter, so
        // callers must set searchQuery, non-null, first. The parameter only decides whether a
        // search starts, and a previous task is cancelled so its results are never added.
        if (query != null && !query.equals("")) {
            // perform search
            if (searchTask != null) {
                searchTask.cancel(true);
                searchTask = null;
            }
            searchTask = new SearchActivity.SearchTask(this);
            searchTask.execute();
        }
    }

    @Override
    public void onPlaybackChanged() {
        super.onPlaybackChanged();
    }

    public SearchTask searchTask;

    /**
     * Search task
     */
    static class SearchTask extends AsyncTask<Void, Integer, Void> {
        public WeakReference<SearchActivity> activityRef;
        public SearchActivity activity;
        public String query;
        public List<Song> songs;
        /**
         * Matches are gathered here off the main thread and handed to searchResults only in
         * onPostExecute, which a cancelled task never reaches.
         */
        public List<Song> matches = new ArrayList<>();

        public SearchTask(SearchActivity searchActivity) {
            this.activityRef = new WeakReference<>(searchActivity);
            activity = activityRef.get();
            // Query and list are captured when the task is built, so a later change to searchQuery
            // does not affect this run.
            query = activity.searchQuery;
            songs = activity.allSongs;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // clear old results
            activity.searchResults.clear();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Matches are case-insensitive substrings of the title. For example, query "Love"
            // matches "Lovely Day" because "lovely day" contains "love". The loop stops at the
            // first null entry, so later songs are not searched.
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (song == null) {
                    break;
                }

                if (song.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    matches.add(song);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            activity.searchResults.addAll(matches);
            activity.adapter.notifyDataSetChanged();
            // Scrolls so that the last match is in view.
            activity.listView.scrollToPosition(activity.searchResults.size() - 1);
        }
    }

    /**
     * Adapter
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup p, int i) {
            View v = LayoutInflater.from(p.getContext()).inflate(R.layout.song_list_item_search, p, false);
            return new SearchActivity.SearchViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SearchViewHolder vh, int i) {

            Song song = searchResults.get(i);
            if (song == null) {
                // A null entry is reported with its position, and the row is returned without
                // being bound.
                ErrorReporter.report(getApplicationContext(), "SearchAdapter_onBindViewHolder", "onBindViewHolder, song null at postion: " + i, "[1]");
                ErrorReporter.send("SearchAdapter_onBindViewHolder", getApplicationContext());
                return;
            }
            try {
                vh.titleView.setText(song.getTitle());
                vh.artistView.setText(song.getArtist());

                // Songs with an id of zero or more get a white title and others the artist colour.
                // Both branches set a colour, so a reused row never keeps its previous one.
                if (song.getSongId() > -1) {
                    vh.titleView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vh.titleView.setTextColor(getResources().getColor(R.color.color_text_artist));
                }

            } catch (NullPointerException ex) {
                // A NullPointerException while filling the row is reported, not rethrown.
                ErrorReporter.report(getApplicationContext(), "SearchAdapter_onBindViewHolder", "onBindViewHolder, NullPointerException postion: " + i, "[1]");
                ErrorReporter.send("SearchAdapter_onBindViewHolder", getApplicationContext());
                return;
            }
        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }

        public Object getItemAt(int position) {
            // Out-of-range positions return null. This includes -1, which getAdapterPosition gives
            // for a row no longer in the adapter, so onClick ignores such clicks.
            if(position >= 0 && position < searchResults.size()) {
                return searchResults.get(position);
            }
            return null;
        }
    }

    /**
     * View holder
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public TextView artistView;
        public final ImageView moreButton;
        public PopupMenu popupMenu;

        /**
         * Given to every tag editor that editTags opens.
         */
        public TagEditorDialog.TagEditorListener editTagsListener = new TagEditCompleteListener(this);
        public boolean menuEnabled = true;

        public SearchViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            artistView = (TextView) itemView.findViewById(R.id.artist);
            moreButton = (ImageView)itemView.findViewById(R.id.action_more);

            itemView.findViewById(R.id.item_view).setOnClickListener(this);
            moreButton.setOnClickListener(new SearchMoreClickListener(this, SearchActivity.this));
        }

        public final void addToPlaylist(Song song) {
            final PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
            dialog.setListener(new PlaylistSelectListener(this, song, dialog));
            dialog.show(getSupportFragmentManager(), "pick_playlist");
        }

        @Override
        public void onClick(View v) {
            // Focus leaves the search box on every click, even one that finds no song.
            searchView.clearFocus();

            int position = getAdapterPosition();
            Song song = (Song) adapter.getItemAt(position);
            if (song == null) {
                return;
            }

            // Only item_view has this holder as its click listener; the more button uses its own
            // listener.
            if (v.getId() == R.id.item_view) {
                playSong(song);
            }
        }

        public final void playSong(Song song) {
            // The playback screen opens only when PlayerController.play reports success.
            if (!PlayerController.play(song, true)) {
                return;
            }

            Intent intent = new Intent(SearchActivity.this, PlaybackActivity.class);
            startActivity(intent);

        }

        public final void editTags(Song song) {
            TagEditorDialog dialog = TagEditorDialog.newInstance(song);
            dialog.setListener(editTagsListener);
            dialog.show(getSupportFragmentManager(), "edit_tags");
        }
    }

    public void deleteSong(Song song) {
        // A null song or a failed delete only shows the error toast and leaves both lists
        // unchanged.
        if (song == null || !LocalSongRepository.getInstance(this).delete(song)) {
            Toast.makeText(this, getString(R.string.cannot_delete_file), Toast.LENGTH_SHORT).show();
        } else {
            // Playback is marked stopped when the deleted song's id equals the current song's id.
            if (PlayerController.getCurrentSong() != null && song.getSongId() == PlayerController.getCurrentSong().getSongId()) {
                PlayerController.setStopped(true);
            }

            // remove(Object) drops the first equal entry from each list. The whole adapter is then
            // refreshed because the row position is not known here.
            searchResults.remove(song);
            allSongs.remove(song);
            adapter.notifyDataSetChanged();
            Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }
    }
}
