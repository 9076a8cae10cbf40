/*
 * Keeps the list of excluded folder paths as one JSON array string under key mp_exclude in the
 * private preferences file mp_folder_pre. Every read goes through loadExcludeJson, which on first
 * use moves any legacy MP_EXCLUDE_FOLDERS value from the SharedPreference helper into that file
 * and sets the mp_migrated flag. Adding and removing each load the whole array, edit it in memory
 * and write the full string back through saveExcludeJson.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExcludeFolderStore
{
    /**
     * Appends the path without looking for an existing entry, so adding the same path twice stores
     * it twice. A null context or path does nothing, and stored text that fails to parse is logged
     * and left unchanged.
     */
    public static void addExcludeFolder(Context context, String path)
    {
        if (context == null || path == null)
        {
            return;
        }

        String str = loadExcludeJson(context);

        try
        {
            JSONArray json = new JSONArray(str);
            json.put(path);
            saveExcludeJson(context, json.toString());
        }
        catch (JSONException e)
        {
            DebugLog.loge(e);
        }
    }

    /**
     * Returns an empty list when context is null or the stored text fails to parse as a JSON
     * array, so callers never receive null.
     */
    public static List<String> getExcludeFolders(Context context)
    {
        List<String> folders = new ArrayList<>();

        if (context != null)
        {
            String str = loadExcludeJson(context);
            try
            {
                JSONArray json = new JSONArray(str);
                for (int i = 0; i < json.length(); i++)
                {
                    DebugLog.loge("folder: " + json.getString(i));
                    folders.add(json.getString(i));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return folders;
    }

    /**
     * Requires a non-null context, which callers here check first. While mp_migrated is 0, the
     * legacy value is returned, copied under mp_exclude and cleared from its old place, or "[]" is
     * returned if there was none. The flag is then set to 1, so later calls read mp_exclude with
     * "[]" as the default. Because apply updates the in-memory preferences at once, a read
     * straight after migration already sees the copied value.
     */
    public static String loadExcludeJson(Context context)
    {
        String exclude;
        // Move the legacy MP_EXCLUDE_FOLDERS value once, then read from mp_folder_pre
        SharedPreferences sp = context.getSharedPreferences("mp_folder_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int migrated = sp.getInt("mp_migrated", 0);
        if (migrated == 0)
        {
            exclude = SharedPreference.getString(context, "MP_EXCLUDE_FOLDERS", null);
            if (exclude != null)
            {
                SharedPreference.setString(context, "MP_EXCLUDE_FOLDERS", null);
                editor.putString("mp_exclude", exclude);
            }
            else
            {
                exclude = "[]";
            }

            editor.putInt("mp_migrated", 1);
            editor.apply();
        }
        else
        {
            exclude = sp.getString("mp_exclude", "[]");
        }

        return exclude;
    }

    public static void removeExcludeFolder(Context context, String path)
    {
        if (context == null || path == null)
        {
            return;
        }

        String str = loadExcludeJson(context);

        try
        {
            JSONArray json = new JSONArray(str);
            JSONArray jsonRemove = new JSONArray();
            for (int i = 0; i < json.length(); i++)
            {
                // Entries are compared with equals against the path string, so every copy of a
                // duplicated path is dropped and non-string entries are kept.
                if (!json.get(i).equals(path))
                {
                    jsonRemove.put(json.get(i));
                }
            }

            saveExcludeJson(context, jsonRemove.toString());
        }
        catch (JSONException e)
        {
            DebugLog.loge(e);
        }
    }

    public static void saveExcludeJson(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("mp_folder_pre", Context.MODE_PRIVATE).edit();

        // Write
        editor.putString("mp_exclude", json);
        // commit writes synchronously on the calling thread, unlike the apply used during
        // migration.
        editor.commit();
    }
}
