/*
 * Background service that takes crash-report send intents off the main thread: IntentService runs
 * onHandleIntent on a worker thread, one intent at a time. The constructor builds a single OkHttp
 * client whose whole-call timeout is 3000 ms. For each intent with the send action, the URL extra
 * is parsed and the content and credential extras are read.
 */
package media.music.mp3player.musicplayer.acra;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Intent service that handles crash report send requests.
 * The report URL, content and credentials are read from the intent extras.
 */
public class HttpSenderService extends IntentService {
    public final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public OkHttpClient httpClient;
    public int timeoutMillis = 3000;

    public HttpSenderService() {
        super(HttpSenderService.class.getSimpleName());
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Field initializers run before this constructor body, so timeoutMillis is already 3000
        // here; assigning the field later leaves the built client's timeout unchanged.
        httpBuilder.callTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        httpClient = httpBuilder.build();
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        if (intent != null && "com.music.mp3player.musicplayer.acra.ACTION_SEND".equals(intent.getAction())) {
            URL url = null;
            try {
                url = new URL(intent.getStringExtra("com.music.mp3player.musicplayer.acra.EXTRA_URL"));
                String content = intent.getStringExtra("com.music.mp3player.musicplayer.acra.EXTRA_CONTENT");
                String login = intent.getStringExtra("com.music.mp3player.musicplayer.acra.EXTRA_LOGIN");
                String password = intent.getStringExtra("com.music.mp3player.musicplayer.acra.EXTRA_PASSWORD");


            } catch (IOException e) {
                // MalformedURLException extends IOException, so a bad URL extra ends up here: it
                // is logged and the intent is dropped.
                Log.e(HttpSenderService.class.getSimpleName(), "url", e);
            }

        }
    }
}
