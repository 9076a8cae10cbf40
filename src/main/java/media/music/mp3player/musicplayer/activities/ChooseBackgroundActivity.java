/*
 * Screen that shows the six bundled background images in a grid so one can be picked. The inner
 * adapter loads each drawable by resource id through ImageLoader and hands each click, with the
 * cell's position, to BackgroundClickListener. getBackgroundResIds exposes the same array to code
 * outside the activity. onResume reapplies the background through LayoutThemeHelper each time the
 * screen comes back to the foreground.
 */
package media.music.mp3player.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.widgets.RectangleImageView;

import unnamed.BackgroundClickListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LayoutThemeHelper;

@SuppressLint("NewApi")
public class ChooseBackgroundActivity extends Activity {
    public int[] backgroundResIds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};

    public static int[] getBackgroundResIds(ChooseBackgroundActivity activity) {
        return activity.backgroundResIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the framework throws; it supplies the
        // action bar whose home button is enabled next.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.activity_choose_background);
        GridView gridView = (GridView) findViewById(R.id.gridview_bg_preview);
        BackgroundAdapter adapter = new BackgroundAdapter(this);
        gridView.setAdapter(adapter);

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LayoutThemeHelper.applyBackground(this, findViewById(R.id.layout_main));

    }

    public class BackgroundAdapter extends BaseAdapter {
        public Context context;


        public BackgroundAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return backgroundResIds.length;
        }

        @Override
        public Integer getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, so cells are told apart by position, which getItem also
            // returns.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when one is given. The image and the click listener are
            // rebound below on every call, so a recycled cell never keeps its old position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_background_item, parent, false);
            }

            RectangleImageView rectangleImageView = (RectangleImageView) convertView.findViewById(R.id.bg_preview);
            ImageRequest request = ImageLoader.with(context)
                    .load(backgroundResIds[position]);
            // Black shows while the image loads and also if loading fails.
            request.placeholder(new ColorDrawable(Color.BLACK));
            request.error(new ColorDrawable(Color.BLACK));
            request.into(rectangleImageView);

            convertView.setOnClickListener(new BackgroundClickListener(this, position));

            return convertView;
        }


    }
}
