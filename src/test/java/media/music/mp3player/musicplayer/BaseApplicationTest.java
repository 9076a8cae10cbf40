/*
 * Checks that Robolectric starts the Application class the manifest names.
 */
package media.music.mp3player.musicplayer;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void theManifestsApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(BaseApplication.class, app.getClass());
        // Same object, not only same class: the static instance field must hold the very
        // application that is running.
        assertSame(app, BaseApplication.instance);
    }
}
