/*
 * Robolectric tests of the ringtone cutter on a generated WAV file: opening and zooming the
 * waveform, moving the start and end markers, saving the selection under a name, and assigning the
 * saved file to a contact or as the default ringtone. openTwoSeconds starts the activity with an
 * ACTION_EDIT intent for the file and polls until the waveform has loaded. saveAs types a name and
 * polls until the activity has a result intent holding the written path. The nested Contacts
 * provider is registered under the contacts authority; it serves two rows and remembers the last
 * update for the contact checks.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.os.Process;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditTest {

    /** 2.05 s of 8 kHz WAV: 16 frames of 1024 samples. */
    private static RingtoneEditMPActivity openTwoSeconds() throws Exception {
        // The 16000 samples fill 15.6 frames of 1024, so the sixteenth frame is partial. 16 × 1024
        // / 8000 = 2.048 s, which is shown as 2.05.
        File file = TestSounds.wav(new File(TestLibrary.musicDir(), "tone.wav"), 16000);
        // The intent data is the plain file path parsed as a Uri; setClass targets the cutter
        // directly.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath()))
                .setClass(RuntimeEnvironment.getApplication(), RingtoneEditMPActivity.class);
        RingtoneEditMPActivity cutter = Robolectric.buildActivity(RingtoneEditMPActivity.class, intent).setup().get();
        WaveformView waveform = cutter.findViewById(R.id.mp_waveform);
        // The waveform loads off the main thread. The loop sleeps 20 ms and drains the looper up
        // to 100 times, about two seconds, and then gives up without failing; the callers'
        // assertions catch a load that never finished.
        for (int i = 0; i < 100 && !waveform.isInitialized(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        idle();
        return cutter;
    }

    @Test
    public void openShowsWaveformMarkersAndTimesAndZooms() throws Exception {
        RingtoneEditMPActivity cutter = openTwoSeconds();
        WaveformView waveform = cutter.findViewById(R.id.mp_waveform);
        assertTrue(waveform.isInitialized());
        assertTrue(cutter.findViewById(R.id.mp_startmarker).isShown());
        assertTrue(cutter.findViewById(R.id.mp_endmarker).isShown());
        assertEquals("0.00", text(cutter, R.id.mp_starttext));
        assertEquals("2.05", text(cutter, R.id.mp_endtext));
        // The preview shows the selection length, which here is the whole file.
        assertEquals("2:05", text(cutter, R.id.mp_time_size_preview));

        int zoom = waveform.getZoomLevel();
        cutter.findViewById(R.id.mp_zoom_out).performClick();
        idle();
        // Zooming out lowers the zoom level by one but leaves the marker times unchanged.
        assertEquals(zoom - 1, waveform.getZoomLevel());
        assertEquals("2.05", text(cutter, R.id.mp_endtext));
        cutter.findViewById(R.id.mp_zoom_in).performClick();
        idle();
        assertEquals(zoom, waveform.getZoomLevel());
    }

    @Test
    public void markersMoveByStepButtonsAndTypedTimes() throws Exception {
        RingtoneEditMPActivity cutter = openTwoSeconds();
        // Five steps move each marker by the same amount: start 0 → 0.48 and end 2.05 → 1.57.
        for (int i = 0; i < 5; i++) {
            cutter.findViewById(R.id.mp_start_time_ahead).performClick();
            idle();
            cutter.findViewById(R.id.mp_end_time_back).performClick();
            idle();
        }
        assertEquals("0.48", text(cutter, R.id.mp_starttext));
        assertEquals("1.57", text(cutter, R.id.mp_endtext));
        // "1:09" is the selection length, 1.57 − 0.48 = 1.09 s.
        assertEquals("1:09", text(cutter, R.id.mp_time_size_preview));

        EditText end = cutter.findViewById(R.id.mp_endtext);
        end.requestFocus();
        // An end earlier than the start puts the mp_cut_end_before_start error on the focused
        // field.
        end.setText("0.20");
        assertEquals(cutter.getString(R.string.mp_cut_end_before_start), end.getError().toString());
        end.setText("1.00");
        idle();
        // A valid end of 1.00 shortens the selection to "0:51", close to 1.00 − 0.48.
        assertEquals("0:51", text(cutter, R.id.mp_time_size_preview));
    }

    @Test
    public void saveSelectionAsNamedRingtone() throws Exception {
        RingtoneEditMPActivity cutter = openTwoSeconds();
        // Only the end moves here, so the saved selection runs from 0 to 1.57 s.
        for (int i = 0; i < 5; i++) {
            cutter.findViewById(R.id.mp_end_time_back).performClick();
            idle();
        }
        Dialog save = openSaveDialog(cutter);
        assertEquals(3, ((Spinner) save.findViewById(R.id.mp_ringtone_type)).getSelectedItemPosition());
        EditText name = save.findViewById(R.id.mp_filename);
        // A non-zero width shows that the save dialog has been laid out.
        assertTrue(name.getWidth() > 0);
        // A name of only spaces and the characters ?* counts as empty: the save is refused with
        // the empty-name error and the dialog stays open.
        name.setText(" ?* ");
        save.findViewById(R.id.mp_save).performClick();
        idle();
        assertEquals(cutter.getString(R.string.mp_cut_name_empty), name.getError().toString());
        assertTrue(save.isShowing());

        String path = saveAs(cutter, save, "My tone");
        File cut = new File(path);
        assertEquals("My tone.wav", cut.getName());
        // The data length is the file minus its 44-byte header, divided by 2 bytes per sample and
        // 8000 samples per second. For 1.57 s that is about 12560 samples, or 25120 bytes. The
        // tolerance of 1024 / 8000 = 0.128 s allows one frame.
        double seconds = (cut.length() - 44) / 2 / 8000.0;
        assertEquals(1.57, seconds, 1024 / 8000.0);
        // The first media-store insert must carry the written path in its DATA column, and the
        // media scanner must have been asked to scan that same path.
        assertEquals(path, shadowOf(cutter.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void assignSavedRingtoneToContactAndAsDefault() throws Exception {
        // Contact permissions are granted before the chooser queries, and setupContentProvider
        // routes the contacts authority to the nested provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RingtoneEditMPActivity cutter = openTwoSeconds();
        saveAs(cutter, openSaveDialog(cutter), "Ring");
        // The Uri in the result intent is the value later expected as the contact's ringtone and
        // as the default.
        Uri saved = shadowOf(cutter).getResultIntent().getData();

        AlertDialog after = (AlertDialog) ShadowDialog.getLatestDialog();
        // After saving, a dialog offers what to do with the file; its neutral button opens the
        // contact chooser for a result.
        after.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent choose = shadowOf(cutter).getNextStartedActivityForResult().intent;
        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class, choose).setup().get();
        ListView list = chooser.findViewById(R.id.mp_list);
        // Contacts.query always returns two rows, so the list has two. Clicking position 1 picks
        // Bob, id 8, whose contact Uri and CUSTOM_RINGTONE are checked next.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8"), contacts.updated);
        assertEquals(saved.toString(), contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertTrue(chooser.isFinishing());

        cutter = openTwoSeconds();
        saveAs(cutter, openSaveDialog(cutter), "Default");
        saved = shadowOf(cutter).getResultIntent().getData();
        AppOpsManager appOps = cutter.getSystemService(AppOpsManager.class);
        // With the WRITE_SETTINGS app op errored, the positive button must first send the user to
        // ACTION_MANAGE_WRITE_SETTINGS.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), cutter.getPackageName(), AppOpsManager.MODE_ERRORED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent grant = shadowOf(cutter).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), cutter.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result comes back with code 0 (RESULT_CANCELED). The default ringtone is still
        // expected to be set because the app op now allows writing settings.
        shadowOf(cutter).receiveResult(grant, 0, null);
        assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(cutter, RingtoneManager.TYPE_RINGTONE));
        assertTrue(cutter.isFinishing());
    }

    private static Dialog openSaveDialog(RingtoneEditMPActivity cutter) {
        cutter.findViewById(R.id.mp_btn_save_preview).performClick();
        idle();
        // The save-preview button opens the save dialog, which is then the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the name, taps save and waits for the file; returns its path. */
    private static String saveAs(RingtoneEditMPActivity cutter, Dialog save, String name) throws Exception {
        ((EditText) save.findViewById(R.id.mp_filename)).setText(name);
        save.findViewById(R.id.mp_save).performClick();
        // The file is written off the main thread. The loop polls every 20 ms, up to 100 times,
        // until the activity sets its result intent.
        for (int i = 0; i < 100 && shadowOf(cutter).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(save.isShowing());
        // The path comes back in the "result" extra. A null here means the save never finished
        // within the polling window.
        String path = shadowOf(cutter).getResultIntent().getStringExtra("result");
        assertNotNull(path);
        return path;
    }

    private static String text(RingtoneEditMPActivity cutter, int id) {
        return ((TextView) cutter.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // idleFor advances the paused looper's clock by 200 ms, so tasks posted with delays up to
        // 200 ms also run, unlike a plain idle.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Two contacts; remembers the last update. */
    public static class Contacts extends ContentProvider {
        Uri updated;
        ContentValues values;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows are matched to the caller's projection by position. addRow throws unless the
            // projection has exactly three columns, so the rows are id 7 "Ann" and id 8 "Bob",
            // with null in the third column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7, "Ann", null});
            cursor.addRow(new Object[]{8, "Bob", null});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only the latest update is kept, and one changed row is always reported.
            updated = uri;
            this.values = values;
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
