/*
 * Lets the user choose one of four player layouts from a two-column grid and saves the choice when
 * the accept button is pressed. init builds the items with their preference keys, labels and a
 * flag marking the saved layout, then hands them to PlayerLayoutAdapter. The adapter reports taps
 * through onLayoutSelected, which only records the key; nothing is written until saveChange runs.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseMusicActivity;
import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;

public class PlayerLayoutChooserActivity extends BaseMusicActivity implements PlayerLayoutAdapter.LayoutSelectListener{
    @BindView(R.id.mp_toolbar)
    Toolbar toolbarChangeTheme;
    @BindView(R.id.container)
    ViewGroup mainContainer;
    @BindView(R.id.rv_layout_chooser)
    RecyclerView rvLayoutChooser;
    PlayerLayoutAdapter layoutAdapter = null;
    /**
     * Starts as the saved key and is replaced on each tap; saveChange reads it when writing the
     * preference.
     */
    private String selectedLayout = null;

    private void init(){
        setSupportActionBar(toolbarChangeTheme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyThemeBackground(mainContainer);
        // Item images are one third of the screen width, for example 360px on a screen 1080px
        // wide.
        int imageSize = MusicUtils.getScreenWidth(this) * 1 / 3;
        // The equals calls below assume this key is non-null.
        selectedLayout = AppPreferences.getPlayerLayoutSelected(this);

        List<LayoutItem> list = new ArrayList<>();
        LayoutItem item = new LayoutItem("PLAYER_LAYOUT1_FRAGMENT", getResources().getString(R.string.mp_lbl_player_layout_item1), selectedLayout.equals("PLAYER_LAYOUT1_FRAGMENT"));
        list.add(item);

        item = new LayoutItem("PLAYER_LAYOUT2_FRAGMENT", getResources().getString(R.string.mp_lbl_player_layout_item2), selectedLayout.equals("PLAYER_LAYOUT2_FRAGMENT"));
        list.add(item);

        item = new LayoutItem("PLAYER_LAYOUT3_FRAGMENT", getResources().getString(R.string.mp_lbl_player_layout_item3),  selectedLayout.equals("PLAYER_LAYOUT3_FRAGMENT"));
        list.add(item);

        item = new LayoutItem("PLAYER_LAYOUT_DF_FRAGMENT", getResources().getString(R.string.mp_lbl_player_layout_item4),  selectedLayout.equals("PLAYER_LAYOUT_DF_FRAGMENT"));
        list.add(item);

        layoutAdapter = new PlayerLayoutAdapter(this, list, imageSize, this);

        // With two columns, the four items fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvLayoutChooser.setLayoutManager(gridLayoutManager);
        rvLayoutChooser.setAdapter(layoutAdapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_layout_chooser);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Writes the chosen key to preferences and then closes through the superclass back handling.
     */
    @OnClick(R.id.mp_iv_bt_accept)
    public void saveChange(){
        if (selectedLayout != AppPreferences.getPlayerLayoutSelected(this))
            AppPreferences.setPlayerLayoutSelected(this, selectedLayout);

        super.onBackPressed();
        return;
    }

    @Override
    public void onLayoutSelected(LayoutItem item, int position) {
        // Only records the choice; leaving without accept discards it.
        selectedLayout = item.layoutKey;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One grid entry: the key that is stored in preferences, the label shown, and whether it was
     * the saved layout when the list was built.
     */
    class LayoutItem implements Serializable {
        String layoutKey;
        String layoutTitle;
        boolean selected;

        LayoutItem(String key, String title, boolean selected){
            layoutKey = key;
            layoutTitle = title;
            this.selected = selected;
        }
    }
}
