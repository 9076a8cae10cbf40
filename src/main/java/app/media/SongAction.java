/*
 * Carries a song operation as an action type plus positional arguments and performs it when
 * execute2 is called. Each type reads args by position: deletes take a Song or an ArrayList of
 * songs, renames take a target followed by name strings, and tag edits take a Song and a field
 * map. Most branches do nothing when args[0] is not the expected type.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.tageditor.TagEditorDialog;
import media.music.mp3player.musicplayer.ui.tageditor.SaveTagsTask;

public class SongAction {
    public ActionType actionType;
    /**
     * Positional arguments whose meaning depends on actionType; execute2 indexes and casts them
     * without length checks, so too few arguments throw.
     */
    public Object[] args;

    public SongAction(ActionType actionType, Object... args) {
        this.actionType = actionType;
        this.args = args;
    }

    public void execute2(Context context) {
        switch (actionType) {
            case DELETE:
                if (args[0] instanceof Song) {
                    MusicPlayerManager.deleteSong(context, (Song) args[0]);
                } else if (args[0] instanceof ArrayList<?>) {
                    // Permanent-deletion failures are caught, logged and shown to the user as a
                    // toast rather than thrown.
                    try {
                        MusicUtils.deleteSongsPermanently(context, (List<Song>) args[0]);
                    } catch (Exception e) {
                        Log.e("SongAction", "Deleting songs failed", e);
                        MusicUtils.showToastRes(context, R.string.mp_msg_delete_song_failed, "de_songnot3");
                    }
                }
                break;
            case RENAME:

                if (args[0] instanceof Song) {
                    MusicPlayerManager.renameSong(context, (Song) args[0], (String) args[1], (String) args[2]);
                } else {
                    // Any non-Song target is renamed through ItemActionHandler with only args[1];
                    // args[2] is not passed on this path.
                    ItemActionHandler fh = new ItemActionHandler(context);
                    fh.rename(args[0], (String) args[1]);
                }

                break;
            // Unlike RENAME, a non-Song argument does nothing here.
            case RENAMEFILE:
                if (args[0] instanceof Song) {
                    MusicPlayerManager.renameSong(context, (Song) args[0], (String) args[1], (String) args[2]);
                }
                break;
            case EDITAG:
                if (args[0] instanceof Song) {
                    Song song = (Song) args[0];
                    Map fields = (Map) args[1];
                    // onSaveDone shows the success toast directly, while saveLyricsFile posts the
                    // failure toast to the main looper so it runs on the UI thread whichever
                    // thread calls it.
                    SaveTagsTask taskSave = new SaveTagsTask(context, new TagEditorDialog.TagEditorCallback() {
                        @Override
                        public void onSaveDone() {
                            MusicUtils.showToastRes(context, R.string.mp_edit_tag_success, "edtag_ok");
                        }

                        @Override
                        public void saveLyricsFile() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    MusicUtils.showToastRes(context, R.string.mp_edit_tag_fail, "edtag_not");
                                }
                            });
                        }
                    });
                    // The request covers just this song's file path, passed as a one-element list
                    // along with the edited fields.
                    taskSave.execute(new SaveTagsTask.SaveRequest(
                            song, Collections.singletonList(song.getData()), fields, null
                    ));
                }

                break;
            case EDITAGWIHTOUTARTWORK:
                if (args[0] instanceof Song) {
                    // Writes the tags through MusicUtils directly, without SaveTagsTask and its
                    // toasts.
                    MusicUtils.writeSongTags(context, (Song) args[0], (Map) args[1]);
                }
                break;
        }
    }

    public enum ActionType {
        DELETE,
        RENAME,
        EDITAG,
        EDITAGWIHTOUTARTWORK,
        RENAMEFILE
    }
}
