/*
 * Screen where the user picks one or more playlists to receive the songs passed in the launching
 * intent's extras. onCreate binds the views, creates the presenter, builds the adapter over the
 * playlists field and hands the extras to the presenter. The presenter answers through the view
 * methods: showPlaylists fills the list and onSongsAdded closes the screen. The accept button
 * sends the adapter's selected ids to the presenter, and the floating button opens a dialog that
 * creates a new playlist by name.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.MusicUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import app.addtoplaylist.AddToPlaylistView;
import app.addtoplaylist.AddToPlaylistPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.config.AppConfig;

public class SongToPlaylistMPActivity extends BaseActivity implements AddToPlaylistView {
    @BindView(R.id.mp_toolbar)
    Toolbar toolbarSongToPl;
    @BindView(R.id.mp_app_bar)
    LinearLayout appBarSongToPl;
    @BindView(R.id.mp_rv_song_to_pl_data)
    RecyclerView rvSongToPlData;
    @BindView(R.id.mp_fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.mp_container)
    View container;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivSongToPlNoPl;
    @BindView(R.id.mp_tv_no_data)
    TextView tvSongToPlNoPl;
    @BindView(R.id.mp_ll_search)
    LinearLayout searchBoxContain;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;
    private SongToPlaylistAdapter adapter;
    /**
     * Shared with the adapter. It is refilled in place so the adapter's reference stays valid.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private MaterialDialog createPlaylistDialog;
    private AddToPlaylistPresenter presenter;
    private Bundle extras;
    private Context context;

    private boolean pendingLoad = false;

    /**
     * Shows the no-playlist image, text and empty container only when the list has no entries, and
     * hides them otherwise.
     */
    private void updateEmptyView() {
        if (this.playlists.isEmpty()) {
            this.llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            this.tvSongToPlNoPl.setVisibility(View.VISIBLE);
            this.ivSongToPlNoPl.setVisibility(View.VISIBLE);
        } else {
            this.llAdsContainerEmptySong.setVisibility(View.GONE);
            this.tvSongToPlNoPl.setVisibility(View.GONE);
            this.ivSongToPlNoPl.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        //config toolbar
        setSupportActionBar(toolbarSongToPl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyThemeBackground(container);
        //init adapter
        this.adapter = new SongToPlaylistAdapter(this.context, this.playlists, this.extras.getLong("PLAYLIST_ID", -1));
        //init recyclerview
        rvSongToPlData.setLayoutManager(new LinearLayoutManager(this.context));
        rvSongToPlData.setAdapter(this.adapter);
    }

    private void onCancelClick(MaterialDialog dialog, DialogAction dialogAction) {
        UtilsLib.hideKeyboard(this.context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The dialog does not close itself, so an empty or already used name leaves it open with a
     * toast. For input "  Rock " the trimmed name "Rock" is checked and created, and only then is
     * the dialog dismissed.
     */
    private void onCreateClick(MaterialDialog dialog, DialogAction dialogAction) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            MusicUtils.showToastRes(this.context, R.string.mp_msg_playlist_name_empty,"stpla2");
        } else if (this.presenter.playlistExists(name)) {
            MusicUtils.showToastRes(this.context, R.string.mp_msg_playlist_name_exist,"stpla3");
        } else {
            this.presenter.createPlaylist(name);
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_song_to_playlist);
        ButterKnife.bind(this);
        this.context = this;
        this.presenter = new AddToPlaylistPresenter(this);
        this.presenter.setView(this);
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.mp_tab_playlist_no_playlist);
        searchBoxContain.setVisibility(View.GONE);
        // Extras are read before setupRecyclerView and addSongsFromBundle, because both of them
        // use the extras.
        this.extras = getIntent().getExtras();
        setupRecyclerView();
        this.presenter.addSongsFromBundle(this.extras);
        initData();
        onInitialized();
    }

    @OnClick({R.id.mp_fab_create_playlist})
    void onCreatePlaylist() {
        // Prevents a second dialog from opening while one is already on screen.
        if (this.createPlaylistDialog == null || !this.createPlaylistDialog.isShowing()) {
            int color;
            color = ContextCompat.getColor(this.context, MusicUtils.getThemeAttrResId(this.context, R.attr.home_accent_color));
            // cancelable(false) stops back presses and outside taps from closing the dialog, and
            // autoDismiss(false) leaves closing to the button handlers, so onCreateClick can keep
            // it open on a bad name.
            this.createPlaylistDialog = new MaterialDialog.Builder(this.context).title(R.string.mp_add_new_playlist_title).cancelable(false).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES).input(this.context.getString(R.string.mp_add_new_playlist_hint), "", (materialDialog, charSequence) -> onNameInput(materialDialog, charSequence)).negativeText(R.string.mp_msg_cancel).onNegative((materialDialog, dialogAction) -> this.onCancelClick(materialDialog, dialogAction)).positiveText(R.string.mp_msg_add).negativeColor(color).positiveColor(color).autoDismiss(false).onPositive((dialog, which) -> {
                this.onCreateClick(dialog, which);
            }).build();
            // Stops the keyboard from switching to full-screen extract editing, for example in
            // landscape.
            this.createPlaylistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            this.createPlaylistDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // An open dialog is dismissed before the activity is destroyed, so its window is not left
        // attached to a finished activity.
        if (this.createPlaylistDialog != null && this.createPlaylistDialog.isShowing()) {
            this.createPlaylistDialog.dismiss();
        }
        super.onDestroy();
        // The presenter's view reference is cleared after the activity's own teardown.
        this.presenter.clearView();
    }

    @Override
    public void showMessage(String message) {
        toolbarTitle.setText(message);
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // A null list is treated as empty, which clears the rows and shows the empty view.
        if (playlists == null) {
            playlists = new ArrayList<>();
        }
        this.playlists.clear();
        this.playlists.addAll(playlists);
        this.adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * On name input for play list
     */
    private static void onNameInput(MaterialDialog dialog, CharSequence input) {
    }

    public void initData() {
        // Reads the config flag; the value is not used further here
        boolean enabled = AppConfig.isEnabled;
    }

    @OnClick(R.id.mp_iv_bt_accept)
    public void btActionClick() {
        // Sends the adapter's live selection, which may be empty, and then leaves the screen.
        this.presenter.addSongsToPlaylists(this.adapter.getSelectedPlaylistIds());
        onBackPressed();
    }

    /**
     * Empty hook that runs as the last step of onCreate; subclasses may override it.
     */
    protected void onInitialized() {

}

    @Override
    public void onSongsAdded() {
        // Called when adding completes. It confirms with a toast and closes the screen.
        MusicUtils.showToastRes(this.context, R.string.mp_msg_add_song_to_playlist_ok,"stpla1");
        onBackPressed();
    }
}
