/*
 * Robolectric tests that drive the cover editor from start to finish. Each one writes an 800x400
 * red PNG and feeds it back as the gallery pick. It then passes the crop activity's result back
 * and taps accept. The song test checks the stored file, the database row and that the activity
 * finishes; the album test checks the preference key, the shared file and each song's row. The IO
 * scheduler is swapped for a trampoline in setUp and reset in tearDown, so the save work runs
 * inline before the assertions.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;

import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.AppPreferences;
import app.ui.MusicUtils;
import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real pixel buffers, so compressing and decoding the PNG keeps true sizes;
 * the width and height checks depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCoverTest {

    @Before
    public void setUp() {
        // Work subscribed on Schedulers.io() now runs on the calling thread, so the cover file
        // exists once the accept click and the looper idle return.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppHost.startMusicService();
    }

    @After
    public void tearDown() {
        // Without this reset the trampoline handler would stay in place for later test classes in
        // the same process.
        RxJavaPlugins.reset();
    }

    @Test
    public void songCoverFromPickedImageThroughCrop() throws Exception {
        Song song = TestLibrary.addSong("Cover", "Album", "Artist", 60000);
        // Passing only the song id opens the editor in song mode.
        EditCoverMPActivity activity = open(new Intent().putExtra("LONG_SONG_ID_KEY", song.getId()));

        pickAndCrop(activity);
        activity.findViewById(R.id.mp_iv_bt_accept).performClick();
        // Runs the work posted to the main looper by the accept click, including the finish
        // checked at the end.
        shadowOf(getMainLooper()).idle();

        File cover = new File(MusicUtils.getPhotoCoverPath(String.valueOf(song.getId())));
        Bitmap stored = BitmapFactory.decodeFile(cover.getPath());
        // The pick is 800 by 400, so a 400 by 400 result shows that the cropped output was stored,
        // not the original picture.
        assertEquals(400, stored.getWidth());
        assertEquals(400, stored.getHeight());
        Song row = DatabaseManager.getInstance().getDaoHelper().getSong(song.getId());
        assertTrue(row.getCphoto());
        // findCoverPath must resolve the row's ids and photo name to the very file written above.
        assertEquals(cover.getPath(), MusicUtils.findCoverPath(row.getCursorId(), row.getId(), row.getPhotoName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumCoverAppliedToTheAlbumsSongs() throws Exception {
        Song one = TestLibrary.addSong("One", "Blue", "Artist", 60000);
        Song two = TestLibrary.addSong("Two", "Blue", "Artist", 60000);
        // A type of 1 with an Album extra selects album mode; the album id comes from the first
        // song, and both songs were added under album "Blue".
        EditCoverMPActivity activity = open(new Intent().putExtra("EDIT_COVER_TYPE_KEY", 1)
                .putExtra("EDIT_COVER_OBJ", new Album(one.getAlbumId(), "Blue", "Artist", 2, null)));

        pickAndCrop(activity);
        CheckBox applyToSongs = activity.findViewById(R.id.mp_cb_apply_to_songs);
        // Checked before accept, so the save also gives each of the album's songs the cover.
        applyToSongs.setChecked(true);
        activity.findViewById(R.id.mp_iv_bt_accept).performClick();
        shadowOf(getMainLooper()).idle();

        // The album name maps to a stored key, and that key names both the album cover file and
        // the songs' shared photo.
        String key = AppPreferences.getAlbumCover(activity, "Blue");
        assertTrue(new File(MusicUtils.getAlbumCoverPath(key)).isFile());
        for (Song song : new Song[]{one, two}) {
            Song row = DatabaseManager.getInstance().getDaoHelper().getSong(song.getId());
            assertTrue(row.getCphoto());
            // Both songs resolve to the same "album_<key>" photo path rather than getting a copy
            // each.
            assertEquals(MusicUtils.getPhotoCoverPath("album_" + key),
                    MusicUtils.findCoverPath(row.getCursorId(), row.getId(), row.getPhotoName()));
        }
        assertTrue(new File(MusicUtils.getPhotoCoverPath("album_" + key)).isFile());
    }

    private static EditCoverMPActivity open(Intent intent) {
        // Sets the component so the intent built by the test points at the editor, as a real
        // launch would.
        intent.setClass(RuntimeEnvironment.getApplication(), EditCoverMPActivity.class);
        return Robolectric.buildActivity(EditCoverMPActivity.class, intent).setup().get();
    }

    /** The user taps "photo", picks a 800x400 picture in the gallery, and the crop step runs. */
    private static void pickAndCrop(EditCoverMPActivity activity) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File picture = new File(TestLibrary.musicDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btn_add_photo_cover).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first activity started for result is the picker; the RESULT_OK answer with a file
        // URI makes the editor start the crop step.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop activity is only created; whatever result it has set by then is handed straight
        // back to the editor.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).create().get());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
    }
}
