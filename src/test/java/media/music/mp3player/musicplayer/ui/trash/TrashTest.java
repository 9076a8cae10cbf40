package media.music.mp3player.musicplayer.ui.trash;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.MusicUtils;
import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.TestMediaStore;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrashTest {

    @Before
    public void setUp() {
        // Sets the static context first, since the trash helpers and service use it.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppHost.startMusicService();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int songs() {
        // Counts the library's songs; trashed songs are not included, as the drop from 2 to 1
        // below shows.
        return DatabaseManager.getInstance().getDaoHelper().getSongList().size();
    }

    /** A song moved to trash is listed there; restore puts it back in the library. */
    @Test
    public void trashedSongIsListedAndRestored() {
        TestLibrary.addSong("Keep", "Album", "Artist", 120000);
        Song gone = TestLibrary.addSong("Gone", "Album", "Artist", 120000);
        MusicUtils.moveSongsToTrash(RuntimeEnvironment.getApplication(), Collections.singletonList(gone));
        idle();
        assertEquals(1, songs());

        TrashMPActivity trash = Robolectric.buildActivity(TrashMPActivity.class).setup().get();
        idle();
        RecyclerView list = trash.findViewById(R.id.mp_rv_song_to_pl_data);
        // Without measure and layout no holders are bound, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp_checkbox).performClick();
        trash.findViewById(R.id.mp_tv_restore_action).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Back to 2 once restored.
        assertEquals(2, songs());
    }

    private static int trashed() {
        // Counts the songs now in trash.
        return DatabaseManager.getInstance().getDaoHelper().getSongListOfTrash(SongSort.NAME, true, 0L).size();
    }

    private static TrashMPActivity openTrash(Song... songs) {
        MusicUtils.moveSongsToTrash(RuntimeEnvironment.getApplication(), Arrays.asList(songs));
        idle();
        TrashMPActivity trash = Robolectric.buildActivity(TrashMPActivity.class).setup().get();
        idle();
        return trash;
    }

    private static List<String> titles(TrashMPActivity trash) {
        RecyclerView list = trash.findViewById(R.id.mp_rv_song_to_pl_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // 1600 px is tall enough to bind a row for each song these tests put in trash.
        list.layout(0, 0, 800, 1600);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.mp_tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    private static void sortBy(TrashMPActivity trash, int row) {
        trash.findViewById(R.id.mp_btn_sort_list).performClick();
        // The sort button opens a popup window, and the row id picks a choice inside it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(row).performClick();
        idle();
    }

    /** The trash follows the sort picked in its popup (title, then ascending) and the search text. */
    @Test
    public void trashIsSortedAndSearched() {
        Song alpha = TestLibrary.addSong("Alpha", "Album", "Artist", 120000);
        Song beta = TestLibrary.addSong("Beta", "Album", "Artist", 120000);
        TrashMPActivity trash = openTrash(alpha, beta);

        sortBy(trash, R.id.mp_ll_sort_title);
        // After picking title, the order is Beta then Alpha; picking ascending then turns it to
        // Alpha then Beta.
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(trash));
        sortBy(trash, R.id.mp_ll_sort_by_asc);
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(trash));

        trash.findViewById(R.id.mp_ib_song_search).performClick();
        ((EditText) trash.findViewById(R.id.mp_actv_song_search_track)).setText("bet");
        idle();
        assertEquals(Collections.singletonList("Beta"), titles(trash));
    }

    /** MediaStore as the system has it on API 30+: it answers a delete request with a confirmation to show. */
    public static class DeleteRequests extends TestMediaStore {
        /**
         * Static so the test can read the URIs after the provider call; it is cleared at the start
         * of each test.
         */
        static final List<Uri> requested = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            ClipData clip = extras.getParcelable("clip_data");
            for (int i = 0; i < clip.getItemCount(); i++) requested.add(clip.getItemAt(i).getUri());
            Bundle result = new Bundle();
            // Since API 31 a PendingIntent must set a mutability flag, so this one is marked
            // FLAG_IMMUTABLE.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("confirm"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }

    /** Delete permanently asks the system to delete the song's media row; when the user allows it, its record goes. */
    @Test
    public void deletePermanentlyRemovesTheRecordOnceTheSystemAllows() {
        DeleteRequests.requested.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(DeleteRequests.class).create(info);
        Song gone = TestLibrary.addSong("Gone", "Album", "Artist", 120000);
        TrashMPActivity trash = openTrash(gone);

        RecyclerView list = trash.findViewById(R.id.mp_rv_song_to_pl_data);
        // Called only to lay out the list, so row 0 has a holder.
        titles(trash);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp_checkbox).performClick();
        trash.findViewById(R.id.mp_tv_delper_action).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Exactly one URI is requested: the song's external audio row, built from its cursor id.
        assertEquals(Collections.singletonList(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                gone.getCursorId())), DeleteRequests.requested);

        // The record stays in trash until the user answers the confirmation.
        assertEquals(1, trashed());

        // Reuses the request code from the activity's intent-sender launch, so the result reaches
        // the handler that finishes the delete.
        int requestCode = shadowOf(trash).getLastIntentSenderRequest().requestCode;
        shadowOf(trash).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        idle();
        assertEquals(0, trashed());
        // The open list is refreshed too, not only the database.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
