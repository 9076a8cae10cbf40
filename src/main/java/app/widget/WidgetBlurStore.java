/*
 * Keeps per-widget blur settings as one JSON array of WidgetBlur under a single preference key.
 * getBlur parses the array and returns the entry with a matching id, and saveBlur rewrites the
 * whole array after updating or appending one entry.
 */
package app.widget;

import android.content.Context;

import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.music.mp3player.musicplayer.data.models.WidgetBlur;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class WidgetBlurStore {

    private static WidgetBlurStore instance;

    public static synchronized WidgetBlurStore getInstance(){
        if(instance == null)
            instance = new WidgetBlurStore();
        return instance;
    }

    public WidgetBlur getBlur(Context context, int id) {
        Gson gson = new GsonBuilder().create();
        try {
            final String prefFilename = "MP_WIDGET_SELECTED_N";
            final String obj = SharedPreference.getString(context, prefFilename, null);
            // With no stored string, fromJson returns null and Arrays.asList throws, which the
            // catch absorbs; any parse failure likewise falls through to the default.
            WidgetBlur[] values = gson.fromJson(obj, WidgetBlur[].class);
            List<WidgetBlur> list = Arrays.asList(values);
            for (WidgetBlur widgetBlur : list){
                if(widgetBlur.id == id)
                    return widgetBlur;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // Unknown ids or unreadable data yield a fresh entry with values 1f and false, which is
        // not saved.
        return new WidgetBlur(id, 1f, false);
    }

    public void saveBlur(Context context, WidgetBlur blur) {
        Gson gson = new GsonBuilder().create();
        List<WidgetBlur> list = new ArrayList<>();
        boolean contain = false;
        try {
            final String prefFilename = "MP_WIDGET_SELECTED_N";
            final String obj = SharedPreference.getString(context, prefFilename, null);
            WidgetBlur[] values = gson.fromJson(obj, WidgetBlur[].class);
            list.addAll(Arrays.asList(values));
            for (WidgetBlur widgetBlur : list){
                // Updates the first entry with the same id in place.
                if(widgetBlur.id == blur.id)
                {
                    widgetBlur.opacity = blur.opacity;
                    widgetBlur.isRound = blur.isRound;
                    contain = true;
                    break;
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // Also reached when reading failed, so a missing or corrupt array is replaced by one
        // holding only this entry.
        if(!contain)
            list.add(blur);
        final String prefFilename = "MP_WIDGET_SELECTED_N";
        SharedPreference.setString(context, prefFilename, gson.toJson(list));
    }
}
