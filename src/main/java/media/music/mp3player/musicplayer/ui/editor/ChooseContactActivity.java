/*
 * Shows the device contacts from a contacts-provider cursor, sorted by display name and filtered
 * by the search text. refreshList queries the provider and swaps the cursor into the adapter. It
 * runs only once both contact read and write permissions are held, either at start or after the
 * permission result. Tapping a row writes the intent's data uri into that contact's custom
 * ringtone column, shows a toast and finishes with RESULT_OK. If permission is denied, the
 * activity shows a message and closes.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

/**
 * Lists the contacts, filtered by the search box, and gives the tapped contact the ringtone whose
 * uri is the intent's data.
 */
public class ChooseContactActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private static final int REQUEST_CONTACTS = 3;

    @BindView(R.id.mp_search_filter)
    AutoCompleteTextView mEditText;
    @BindView(R.id.mp_layout_search)
    LinearLayout mLayoutSearch;
    @BindView(R.id.mp_btn_delete_search)
    ImageView mDeleteBtn;
    @BindView(R.id.mp_tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.mp_list)
    ListView mListView;

    private Uri ringtoneUri;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_choose_contact);
        ButterKnife.bind(this);
        // Read once here; onContactClick writes this value into whichever contact is tapped.
        ringtoneUri = getIntent().getData();
        mToolbar.setTitle(R.string.mp_cut_choose_contact);
        mToolbar.setNavigationIcon(R.drawable.ic_back_white_24);
        mToolbar.setNavigationOnClickListener(v -> finish());

        // The adapter starts with a null cursor, which refreshList supplies later. Only the
        // display name column is bound to the row layout.
        adapter = new SimpleCursorAdapter(this, R.layout.item_mp_contact, null,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                new int[]{R.id.mp_tv_contact_name}, 0);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this::onContactClick);

        if (hasContactsPermission()) {
            refreshList();
        } else {
            // Both permissions are asked for together because the list reads contacts and a tap
            // writes to one.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // The permission state is checked again instead of reading grantResults, so the list
            // loads only when both permissions are held.
            if (hasContactsPermission()) {
                refreshList();
            } else {
                MusicUtils.showToastRes(this, R.string.message_permission_denied, "contact_perm");
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Contacts whose name contains the search text, by name.
     */
    private void refreshList() {
        // The filter is trimmed, so text made only of spaces acts like an empty filter.
        String filter = mEditText.getText().toString().trim();
        String selection = null;
        String[] args = null;
        // An empty filter leaves the selection null, so every contact is returned. Otherwise the
        // text is passed as a bound argument: "an" becomes "%an%" and matches any name containing
        // it.
        if (!filter.isEmpty()) {
            selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
            args = new String[]{"%" + filter + "%"};
        }
        Cursor cursor = null;
        // A failed query leaves the cursor null, and changeCursor(null) then shows an empty list.
        try {
            cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.CUSTOM_RINGTONE},
                    selection, args, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // changeCursor closes the previous cursor, so repeated filtering does not leave old
        // cursors open.
        adapter.changeCursor(cursor);
    }

    private void onContactClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = adapter.getCursor();
        // The list position is used as the cursor row, because the adapter shows the cursor rows
        // in the same order.
        cursor.moveToPosition(position);
        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
        String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
        // The contact's row uri is the contacts content uri with the contact's _ID appended.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        getContentResolver().update(contactUri, values, null, null);
        MusicUtils.showToast(this, getString(R.string.mp_cut_contact_ringtone_set, name), "contact_ringtone");
        setResult(RESULT_OK);
        finish();
    }

    @OnTextChanged(R.id.mp_search_filter)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the search box holds text.
        mDeleteBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void afterTextChanged(Editable s) {
        if (adapter != null && hasContactsPermission()) {
            refreshList();
        }
    }

    @OnClick(R.id.mp_btn_delete_search)
    public void onClick(View view) {
        // Setting empty text triggers the text-change callback, which hides the clear button
        // again.
        mEditText.setText("");
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the current cursor before the activity goes away.
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
