package broadcast;

/**
 * The service's broadcasts that change what the app widgets show.
 */
public class BroadcastActions {

    public static boolean isWidgetAction(String action) {
        return "media.music.mp3player.musicplayer.metachanged".equals(action)
                || "media.music.mp3player.musicplayer.playstatechanged".equals(action)
                || "media.music.mp3player.musicplayer.shufflemodechanged".equals(action)
                || "media.music.mp3player.musicplayer.repeatmodechanged".equals(action);
    }
}
