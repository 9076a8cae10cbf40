package media.music.mp3player.musicplayer;

import android.app.Application;
import android.content.Context;

/**
 * The program's Application, named in the manifest. Screens and helpers reach a Context through
 * its static fields: {@link #instance} is set here, {@link #appContext} and {@link #n} are set by
 * the first activity or fragment that finds them empty.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Context appContext;
    public static Context n;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
