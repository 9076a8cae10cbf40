/*
 * Runs the program's start-up path with native graphics on a 360 by 640 dp screen at xhdpi, twice
 * the baseline density, so the window measures 720 by 1280 pixels. The music service is bound
 * first, as in the tests, so screens that connect to the player find it.
 */
package media.music.mp3player.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric (README: "Start"). Not a test: Surefire runs it only
 * when asked by name. It starts the Application that the manifest names, then the launcher activity
 * (or the one named by -Dactivity=...), prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        AppHost.startMusicService();
        // An empty default means no -Dactivity was given, which selects the launcher lookup below.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // Limited to this package so only the program's own launcher activities match; when
            // several match, the first result is taken.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
            if (launchers.isEmpty()) {
                System.out.println("The manifest names no launcher activity yet.");
                // Returns without an error, so the run still passes when no launcher is declared.
                return;
            }
            name = launchers.get(0).activityInfo.name;
        } else {
            // A named activity gets a bare intent, with no action, category or extras.
            intent = new Intent();
        }
        // Both branches then name the same class explicitly that is instantiated below.
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks the activity posted while starting, so the printed texts and the picture show
        // their results.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity started: " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // setup() has measured and laid out the decor view, so its size is the window's; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, resolved against the working directory of the run; opening fails if the
        // target directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order, so texts print in view-tree order; an invisible or gone view is
     * skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts print nothing, so blank fields leave no line.
            if (text != null && text.length() > 0) System.out.println("  text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
