/*
 * Shows the folders that are currently excluded and lets the user act on each one through its
 * close button or its info button. The fragment serves as the view for an ExcludeFolderPresenter.
 * setupRecyclerView requests the excluded folders, the presenter answers through displayFolders,
 * and a row's close button sends that folder to excludeFoldersInBackground. onFoldersChanged then
 * empties the adapter's selection. The calls must come in order: onCreate builds the presenter,
 * onViewCreated builds the adapter, and onDestroyView detaches the view. The floating button opens
 * IncludeFoldersFragment in the activity's folder container.
 */
package media.music.mp3player.musicplayer.ui.exclude.item.exclude;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exclude.ExcludeFolderPresenter;
import app.exclude.ExcludeFolderView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import app.listener.FolderSelectListener;
import app.ui.AdsHelper;
import app.ui.UiHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.ui.exclude.SongsIncludeExclueFragment;
import media.music.mp3player.musicplayer.ui.exclude.item.FolderSelectAdapter;
import media.music.mp3player.musicplayer.ui.exclude.item.include.IncludeFoldersFragment;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

public class ExcludeFoldersFragment extends BaseFragment implements ExcludeFolderView {
    /**
     * Set in onCreateView. onDestroyView uses it to null every bound view field.
     */
    private Unbinder unbinder;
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

    @BindView(R.id.mp_box_search)
    View boxAlbumSearch;
    @BindView(R.id.mp_ll_tag_hint)
    View ll_tag_hint;

    /**
     * Captured once in onCreate. The presenter and the adapter are both built with it.
     */
    private Context context;
    private ExcludeFolderPresenter presenter;

    private FolderSelectAdapter adapter;

    /**
     * The adapter holds this same list. displayFolders refills it in place, so the adapter never
     * needs rebuilding.
     */
    private List<Folder> folders = new ArrayList<>();

    public ExcludeFoldersFragment() {
        // Required empty public constructor
    }

    public static ExcludeFoldersFragment newInstance() {
        Bundle args = new Bundle();
        ExcludeFoldersFragment fragment = new ExcludeFoldersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The presenter is created once per fragment instance and given this fragment as its view
        // before onCreateView runs, so it exists before any views do.
        context = this.getContext();
        presenter = new ExcludeFolderPresenter(context);
        presenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_ex_in_songs, container, false);
        // Every field marked with BindView, and the click handler for the floating button, become
        // valid only after this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Once unbound, the view fields are null. displayFolders touches them, so the presenter's
        // view is cleared here as well.
        super.onDestroyView();
        // The guard skips unbinding when no binding was ever made, which avoids a null
        // dereference.
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.clearView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // The native ad loads only when both the activity-wide flag and the ads setting allow it.
        // Any exception during the load is swallowed, so the folder list still sets up.
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(getContext())) {
            try {
                loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1},
                        R.layout.layout_ads_mp_common_bottom, view.findViewById(R.id.mp_ll_banner_bottom2));
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void displayFolders(List<Folder> folders) {
        // Clearing and refilling keeps the list reference that the adapter holds. A null argument
        // is treated as an empty list. For example, two folders leave all three empty-state views
        // hidden, while zero or null shows the text and the ad container.
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        // The image stays hidden in both branches. Only the text and the ad container switch with
        // the list's emptiness.
        if (this.folders.size() == 0) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFoldersChanged() {
        try {
            final Folder folder;
            // When the selection is empty, get(0) throws. The catch prints the stack trace and
            // execution still reaches clearSelection.
            if (adapter.getSelectedFolders().size() > 1) {
                folder = null;
            } else {
                folder = adapter.getSelectedFolders().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selection is emptied whatever happened above, so the next button press starts from
        // no selected folders.
        adapter.clearSelection();
    }

    private void setupRecyclerView() {
        // Passing true selects closeMode, so every row shows the close icon.
        adapter = new FolderSelectAdapter(context, folders, true, new FolderSelectListener() {
            @Override
            public void onFolderInfo(int position, Folder folder) {
                // Any existing child fragment tagged "dialog" is removed first, so only one folder
                // dialog is shown under that tag.
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    getChildFragmentManager().beginTransaction().remove(prev).commit();
                }

                SongsIncludeExclueFragment.newInstance(folder).show(getChildFragmentManager(), "dialog");
            }

            @Override
            public void onFolderSelected(int position, Folder folder) {
                // The single folder is wrapped in a new list because excludeFoldersInBackground
                // takes a list.
                List<Folder> addFolders = new ArrayList<>();
                addFolders.add(folder);
                presenter.excludeFoldersInBackground(addFolders);
            }
        });

        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);
        // The adapter is already assigned above, so a displayFolders reply finds it whether it
        // arrives now or later.
        presenter.reloadExcludedFolders();
        tvSongNoSong.setText(R.string.mp_tab_exclude_nosong);
        // This screen reuses a shared layout, so the layout's search box and tag hint are hidden
        // here.
        boxAlbumSearch.setVisibility(View.GONE);
        ll_tag_hint.setVisibility(View.GONE);
    }

    public void refreshFolders() {
        final boolean b = adapter != null && adapter.getSelectedFolders().isEmpty();
        // Sends the adapter's whole list, which is the same list that displayFolders fills, to
        // excludeFoldersInBackground. Nothing is sent if setupRecyclerView has not yet built the
        // adapter.
        if (adapter != null) {
            List<Folder> addFolders = adapter.getFolders();
            presenter.excludeFoldersInBackground(addFolders);
        }
    }

    /**
     * Reflects the last list passed to displayFolders. It is true before the first load.
     */
    public boolean hasNoFolders() {
        return folders.isEmpty();
    }

    @OnClick(R.id.mp_fab_add_exclude_folder)
    public void OnClick(View v) {
        // Puts the include screen into the activity's mp_fr_normal_folder container under the tag
        // "FOLDER_INCLUDE", using the activity's fragment manager rather than this fragment's
        // child manager.
        UiHelper.replaceFragment(IncludeFoldersFragment.newInstance(), true, "FOLDER_INCLUDE", requireActivity().getSupportFragmentManager(), R.id.mp_fr_normal_folder);
    }
}
