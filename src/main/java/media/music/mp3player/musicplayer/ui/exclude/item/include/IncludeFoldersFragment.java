/*
 * Shows a searchable list of folders and asks IncludeFoldersPresenter to include the ones the user
 * picks, either one at a time from a row or as the adapter's current selection. The fragment and
 * the adapter share one `folders` list: the presenter fills it through onFoldersLoaded, and the
 * adapter is then told to redraw. Search text, from typing, IME actions or the tag shortcuts,
 * always ends in presenter.searchFolders. The views are bound in onCreateView and released in
 * onDestroyView, so every handler that touches a view only works between those two calls.
 */
package media.music.mp3player.musicplayer.ui.exclude.item.include;

import media.music.mp3player.musicplayer.ui.base.BaseFragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.utility.UtilsLib;

import dc.IncludeFoldersPresenter;
import dc.IncludeFoldersView;

import app.listener.FolderSelectListener;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.ui.exclude.SongsIncludeExclueFragment;
import media.music.mp3player.musicplayer.ui.exclude.item.FolderSelectAdapter;

/**
 * Lists folders from IncludeFoldersPresenter and sends include requests back to it. The presenter
 * is attached in onCreate and onViewCreated, and detached in onDestroyView.
 */
public class IncludeFoldersFragment extends BaseFragment implements IncludeFoldersView {

    @BindView(R.id.mp_rv_ex_in_songs)
    RecyclerView rvExInSongs;

    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongNoSong;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    @BindView(R.id.mp_fab_add_exclude_folder)
    FloatingActionButton fab;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibAlbumSearch;

    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;

    @BindView(R.id.mp_box_search)
    View boxAlbumSearch;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    private Unbinder unbinder;
    private FolderSelectAdapter adapter;
    private Context context;
    /**
     * Handed to the adapter by reference, so onFoldersLoaded refills this same instance rather
     * than replacing it.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Last text typed in the search field; while it is non-empty, onFoldersLoaded leaves the title
     * and hint unchanged.
     */
    private String searchQuery = "";

    private IncludeFoldersPresenter presenter;
    private void setupViews() {
        // The add button is not used on this screen; including happens through the row callbacks
        // or addSelectedFolders.
        fab.hide();
        adapter = new FolderSelectAdapter(context, folders, false,
                new FolderSelectListener() {
                    @Override
                    public void onFolderInfo(int parentPos, Folder folder) {
                        // A folder with no songs gets a toast instead of the song dialog.
                        if(folder.getSongList().size() > 0) {
                            Fragment prev = getChildFragmentManager()
                                    .findFragmentByTag("dialog");
                            // Any dialog already shown under the "dialog" tag is removed first, so
                            // opening another folder replaces it instead of stacking a second one.
                            if (prev != null) {
                                getChildFragmentManager().beginTransaction()
                                        .remove(prev).commit();
                            }
                            SongsIncludeExclueFragment.newInstance(folder).show(getChildFragmentManager(),
                                    "dialog");
                        } else {
                            MusicUtils.showToastRes(getActivity(), R.string.mp_no_song_folder, "include1");
                        }
                    }

                    @Override
                    public void onFolderSelected(int position, Folder folder) {
                        // includeFolders takes a list, so the single tapped folder is wrapped in a
                        // one-element list.
                        List<Folder> folderList = new ArrayList<>();
                        folderList.add(folder);
                        presenter.includeFolders(folderList);
                    }
                });

        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));

        rvExInSongs.setAdapter(adapter);

        // The load starts only after the adapter is set, because onFoldersLoaded ends by calling
        // adapter.notifyDataSetChanged.
        presenter.loadFolders();
        tvSongNoSong.setText(R.string.mp_tab_include_nosong);
        boxAlbumSearch.setVisibility(View.VISIBLE);
        // The search box is shown and sorting is hidden for this list.
        btnSortList.setVisibility(View.GONE);

        setupSearchBox();
    }

    /**
     * Setup search box UI
     */
    private void setupSearchBox() {
        // Hide keyboard until user taps search
        MusicUtils.toggleKeyboard(getActivity(), false);
        
        // Set search field background color
        actvAlbumSearch.getBackground().setColorFilter(
            ContextCompat.getColor(getActivity(), R.color.white),
            PorterDuff.Mode.SRC_IN);
        
        actvAlbumSearch.setOnEditorActionListener(this::onSearchEditorAction);
    }

    /**
     * Handle search editor action (when user clicks search/done)
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five IME actions counts as submitting the search; other action ids are
        // ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || 
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_SEND) {
            applySearchFilter(actvAlbumSearch.getText().toString());
            
            // Hide keyboard after search
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            
            // Keep focus on search field after search with delay
            new Handler().postDelayed(() -> {
                // Runs 200 ms after hiding the keyboard; focusSearchField checks for null because
                // the views may have been unbound by then.
                focusSearchField();
            }, 200);
        }
        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs.
        return false;
    }

    public static IncludeFoldersFragment newInstance() {

        Bundle args = new Bundle();

        IncludeFoldersFragment fragment = new IncludeFoldersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The context is cached here and used later for the adapter, the string lookups and a
        // toast.
        context = getContext();
        
        // One presenter per fragment instance; it lives across view recreation and is only
        // detached and reattached.
        presenter = new IncludeFoldersPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_ex_in_songs, container, false);
        // Fills the @BindView fields; until this runs, and after unbind, those fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) unbinder.unbind();
        // onViewCreated attaches the presenter again when the view is recreated.
        presenter.detachView();
    }

    /**
     * Always reports the back press as handled after passing it to the host activity.
     */
    protected boolean handleBackPress() {
        getBaseActivity().onBackPressed();
        return true;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        setupViews();
    }

    public void addSelectedFolders() {
        // An empty selection shows a toast and returns without calling the presenter.
        if(adapter != null && adapter.getSelectedFolders().isEmpty()){
            MusicUtils.showToastRes(context, R.string.mp_lbl_exclude_folders_selected_empty, "include2");
            return;
        }

        List<Folder> folderList =  adapter.getSelectedFolders();
        presenter.includeFolders(folderList);
    }

    @Override
    public void onFoldersLoaded(List<Folder> folders) {
        // The list is cleared before copying, and a null result leaves it empty, so the
        // empty-state views are shown.
        this.folders.clear();
        if(folders != null){
            this.folders.addAll(folders);
        }

        // The no-data image stays hidden in both branches; only the text and the ads container
        // change with the folder count.
        if(this.folders.size() == 0){
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.GONE);

            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);

            llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        // Update search hints based on folder count
        if (this.folders.isEmpty()) {
            if (TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                // When no search is active, the count is appended to the hint: with 3 folders the
                // title reads the hint followed by " (3)".
                tvAlbumSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint)+ " (" + this.folders.size()+")");
                actvAlbumSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint)+ " (" + this.folders.size()+")");
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Any exception from reading the first selected folder, for example when nothing is
        // selected, is caught so that the clear below still runs.
        try {
            if(adapter.getSelectedFolders().size() <= 1){
                Folder folder = adapter.getSelectedFolders().get(0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Clear selection
        adapter.clearSelection();
    }

    // Search methods
    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onAlbumSearch() {
        // Toggles the search row. Opening it disables clicks on the search icon, and
        // onClearAlbumSearch makes it clickable again.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvAlbumSearch);
            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvAlbumSearch);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onAlbumTextChanged(CharSequence s, int start, int before, int count) {
        // The query is stored before filtering so that onFoldersLoaded can tell whether a search
        // is active.
        searchQuery = s.toString(); // Store search query
        applySearchFilter(s.toString());
    }

    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearAlbumSearch() {
        // Works in two steps. If the field has text, it is only cleared, which fires the text
        // watcher and searches with "". If it is already empty, the search row is closed and the
        // title comes back.
        if (actvAlbumSearch.getText() == null || actvAlbumSearch.getText().toString().isEmpty()) {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);

            // Close keyboard
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvAlbumSearch.setText(null);
        }
    }

    // Quick search tag hints (Alarms, Notifications, etc.)
    @OnClick(R.id.mp_tv_tag_alarm)
    void onTagHintAlarmSearch() {
        showSearchWithQuery("alarm");
    }

    @OnClick(R.id.mp_tv_tag_notification)
    void onTagHintNotifySearch() {
        showSearchWithQuery("notification");
    }

    @OnClick(R.id.mp_tv_tag_record)
    void onTagHintRecordSearch() {
        showSearchWithQuery("record");
    }

    @OnClick(R.id.mp_tv_tag_ringtone)
    void onTagHintRingtoneSearch() {
        showSearchWithQuery("ringtone");
    }

    /**
     * Setting the text fires the text watcher, so the tag word is stored as searchQuery and sent
     * to the presenter with no further call here.
     */
    private void showSearchWithQuery(String query) {
        rlAlbumSearch.setVisibility(View.VISIBLE);
        actvAlbumSearch.requestFocus();
        actvAlbumSearch.setText(query);
        MusicUtils.toggleKeyboard(getActivity(), false);
        tvAlbumSearchTitle.setVisibility(View.GONE);
        ibAlbumSearch.setClickable(false);
    }

    /**
     * Apply search filter to folder list
     */
    private void applySearchFilter(String query) {
        // All filtering is left to the presenter; the fragment keeps no filtered copy of the list.
        presenter.searchFolders(query);
    }

    /**
     * Focus search field
     */
    private void focusSearchField() {
        if (actvAlbumSearch != null) actvAlbumSearch.requestFocus();
    }
}
