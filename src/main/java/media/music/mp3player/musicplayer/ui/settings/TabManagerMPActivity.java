/*
 * Lets the user reorder the music tabs and choose which ones are shown, then stores both lists in
 * AppPreferences. onCreate builds TabItem rows from the saved tab groups, marks a tab checked when
 * its id is in the saved visible list, and counts the checked ones. TabSettingsAdapter shares the
 * same tabs list: it reorders it on drag and reports checkbox changes through onTabChecked, which
 * keeps checkedCount current. The action button saves only while at least one tab is checked; it
 * writes both lists and posts MAIN_TAB_CHANGE on EventBus.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import events.EventType;
import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

public class TabManagerMPActivity extends BaseActivity implements TabSettingsAdapter.TabChangeListener {

    @BindView(R.id.mp_container)
    View container;
    @BindView(R.id.mp_rv_list_tab)
    RecyclerView rvListTab;

    private Context context;
    private TabSettingsAdapter adapter;
    protected List<TabItem> tabs;
    private TreeMap<Integer, String> tabNames = null;

    /**
     * Number of rows currently checked; counted in onCreate, then moved up or down by
     * onTabChecked.
     */
    int checkedCount = 0;

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack(){

        onBackPressed();
    }

    @OnClick(R.id.iv_action)
    public void btActionClick(){
        // Saving with no visible tab is refused: a toast is shown and the screen stays open.
        if (checkedCount <= 0) {
            MusicUtils.showToastRes(context, R.string.mp_s_number_tab_need_greater_1, "stf1");
            return;
        }
        saveTabSettings();
        onBackPressed();
    }

    /**
     * Serializes tab ids in the current list order, which reflects any drags. For example, ids 3,
     * 1, 2 with tab 1 unchecked give "[3,1,2]" for all tabs and "[3,2]" for visible tabs.
     */
    private void saveTabSettings() {
        StringBuilder allTab = new StringBuilder("[");
        StringBuilder visibleTab = new StringBuilder("[");
        for (int i = 0; i < tabs.size(); i++) {
            allTab.append(tabs.get(i).tabId).append(",");
            if (tabs.get(i).checked) {
                visibleTab.append(tabs.get(i).tabId).append(",");
            }
        }
        allTab.append("]");
        visibleTab.append("]");

        // Drops the trailing comma left by the loop. With no ids the string is "[]", which
        // contains no ",]" and stays unchanged.
        String allJsonString = allTab.toString().replace(",]", "]");
        String visibleJsonString = visibleTab.toString().replace(",]", "]");

        AppPreferences.setMusicTabAll(context, allJsonString);
        AppPreferences.setMusicTabShowed(context, visibleJsonString);

        // Posted only after both preferences are written, so a subscriber that reads them sees the
        // saved lists.
        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
    }

    /**
     * The first call creates the adapter, layout manager and drag support; later calls only
     * refresh the rows. The adapter receives the touch helper so each row's drag handle can start
     * a drag.
     */
    private void setupList() {
        applyThemeBackground(container);
        if (adapter == null) {
            adapter = new TabSettingsAdapter(context, tabs, this);
            rvListTab.setLayoutManager(new LinearLayoutManager(context));
            rvListTab.setAdapter(adapter);

            SongSwipeCallback callback = new SongSwipeCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            adapter.setTouchHelper(touchHelper);
            touchHelper.attachToRecyclerView(rvListTab);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_tab_manager);
        ButterKnife.bind(this);
        context = this;

        tabs = new ArrayList<>();
        // Each map in allTabs becomes one or more rows, in the map's own iteration order, and i is
        // recorded as the row's groupIndex.
        ArrayList<HashMap<Integer, String>> allTabs = AppPreferences.getMusicTabs(context);
        List<String> tabShowed = AppPreferences.getMusicTabShowed(context);

        TabItem tabItem;
        for (int i = 0; i < allTabs.size(); i++) {
            for (Map.Entry<Integer, String> item : allTabs.get(i).entrySet()) {
                boolean checked = false;
                for (int j = 0; j < tabShowed.size(); j++) {
                    // getKey() is an Integer compared with an int, so it is unboxed and compared
                    // by value. Each stored visible id is trimmed before parsing, and a
                    // non-numeric entry would throw NumberFormatException.
                    if (item.getKey() == Integer.parseInt(tabShowed.get(j).trim())) {
                        checkedCount++;
                        checked = true;
                        break;
                    }
                }
                tabItem = new TabItem(i, item.getKey(), item.getValue(), checked);
                tabs.add(tabItem);
            }
        }
        setupList();
    }

    /**
     * Nothing to do here, because the adapter has already moved the item within the shared tabs
     * list.
     */
    @Override
    public void onTabMoved(int from, int to) {

    }

    /**
     * The adapter sets item.checked before calling this method, so the flag tells whether a tab
     * was just checked or unchecked.
     */
    @Override
    public void onTabChecked(TabItem item, int position) {
        if (item.checked) {
            checkedCount++;
        } else {
            checkedCount--;
        }
    }

    /**
     * One row of the screen: the tab's id and title, the index of the saved group it came from,
     * and whether it is shown.
     */
    class TabItem implements Serializable {

        String title;
        int tabId;
        int groupIndex;
        boolean checked;

        TabItem(int groupIndex, int tabId, String title, boolean checked) {
            this.groupIndex = groupIndex;
            this.tabId = tabId;
            this.title = title;
            this.checked = checked;
        }
    }

}
