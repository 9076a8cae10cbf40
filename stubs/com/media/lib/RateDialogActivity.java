// Stand-in for the maker's rate-dialog library (com.media.lib.RateDialogActivity): shows no
// dialog; it only counts that it was opened (the count the home screen reads) and finishes.
package com.media.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class RateDialogActivity extends Activity {
    public static final String PREFS_NAME = "PRE_SHARING_ENABLE_SHOW_RATE";
    public static final String KEY_RATE_COUNT = "PRE_SHARING_RATE_COUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putInt(KEY_RATE_COUNT, prefs.getInt(KEY_RATE_COUNT, 0) + 1).apply();
        finish();
    }
}
