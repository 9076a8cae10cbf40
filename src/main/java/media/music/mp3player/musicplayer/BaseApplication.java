package media.music.mp3player.musicplayer;

import android.app.Application;
import android.content.Context;

/**
 * The program's Application, named in the manifest. Screens and helpers reach a Context through
 * its static fields: {@link #instance} and {@link #appContext} are set here (the music service and
 * the widgets need a Context before any screen opens), {@link #n} by the first activity or
 * fragment that finds it empty.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Context appContext;
    public static Context n;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
    }
}
