/*
 * Lets the user view, edit and save the lyrics of one song. onCreate looks up the song from the id
 * extra, then init fills the editor from getLyrics, which prefers a saved lyrics file and
 * otherwise uses the audio file's LYRICS tag. The accept button compares the editor text with
 * freshly loaded lyrics. Only on a change does saveLyrics pass a LYRICS tag edit to SaveTagsTask
 * through saveTags; if the tag cannot be read or written, the task calls back into saveLyricsFile
 * to write a lyrics file instead. A bottom banner ad follows the activity's pause, resume and
 * destroy calls.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.ArtworkInfo;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import org.greenrobot.eventbus.EventBus;
import com.google.android.gms.ads.AdListener;

public class EditLyricsMPActivity extends BaseActivity {

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;

    @BindView(R.id.mp_tv_clear_hint)
    TextView tv_clear_hint;

    @BindView(R.id.mp_tv_search_hint)
    TextView tv_search_hint;

    @BindView(R.id.mp_tv_paste_hint)
    TextView tv_paste_hint;

    @BindView(R.id.mp_et_lyric)
    EditText et_lyric;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    /**
     * Set to this activity in onCreate and used as the context for the banner ad; it is null
     * before then.
     */
    private Context context;
    AdView bannerView;

    /**
     * Stays null when the intent carries no id or carries -1; the editor then starts empty and
     * accept does nothing.
     */
    private Song song = null;

    /**
     * Deletes the whole cache tree, including the cache directory itself, and ignores any failure;
     * onDestroy calls it.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth-first: children are deleted before their directory, and the first failure stops
     * the walk and returns false, leaving the rest in place. A null or non-existent path returns
     * false. For example, a directory holding one file returns true only after both the file and
     * the directory are removed.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else {
            if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        }
    }

    /**
     * Returns an empty AudioFile instead of null when reading fails, so callers can chain straight
     * into getTagOrCreateAndSetDefault; getLyrics still wraps that chain in a catch.
     */
    public static AudioFile readAudioFile(@NonNull final String filePath) {
        try {
            return AudioFileIO.read(new File(filePath));
        } catch (final Exception exc) {
            DebugLog.loge("Could not read audio file " + filePath);
        }
        return new AudioFile();
    }

    /**
     * Returns null for a null song, for a song id of -1, or when the tag read throws. A lyrics
     * file is returned with each line ended by a newline, so a two-line file "a","b" gives
     * "a\nb\n". If that file is absent or unreadable, the LYRICS tag of the song's audio file is
     * used.
     */
    public static String getLyrics(Song song) {
        String lyrics = null;
        if (song != null) {
            try {
                if (song.getId() != -1) {
                    // A saved lyrics file takes precedence over the lyrics tag
                    try {
                        String lyricsPath = MusicUtils.getLyricsPathOrFallback(song.getCursorId(), song.getId());
                        File lyricsFile = new File(lyricsPath);
                        if (lyricsFile.exists()) {
                            StringBuilder text = new StringBuilder();
                            BufferedReader br = null;
                            try {
                                br = new BufferedReader(new FileReader(lyricsFile));
                                String line;
                                while ((line = br.readLine()) != null) {
                                    text.append(line);
                                    text.append('\n');
                                }
                                br.close();
                                return text.toString();
                            } catch (Exception e) {
                                // A read error closes the reader and falls through to the tag
                                // lookup below.
                                try {
                                    if (br != null) {
                                        br.close();
                                    }
                                } catch (Exception ex) {
                                }
                            } catch (Throwable th) {
                                if (br != null) {
                                    br.close();
                                }
                                throw th;
                            }
                        }
                    } catch (Exception e) {
                    }
                    AudioFile audioFile = readAudioFile(song.data);
                    Tag tag = audioFile.getTagOrCreateAndSetDefault();
                    lyrics = tag.getFirst(FieldKey.LYRICS);
                }
            } catch (Exception e) {
            }
        }
        return lyrics;
    }

    /**
     * Builds a banner only when native ads are switched on and AdsHelper allows ads. Any earlier
     * banner is removed from its container before the new one is created and shown in
     * llBannerBottom.
     */
    private void loadBannerAd(String adId, final Context context) {
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(getActivityContext())) {
            if (bannerView != null && bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView = AdsHelper.createBannerAd(EditLyricsMPActivity.this.context, adId, new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load hides the banner; a successful load shows it and resets
                    // adFailureCount.
                    try {
                        super.onAdFailedToLoad(loadAdError);
                        if (bannerView != null) {
                            bannerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                    adFailureCount = 0;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
            AdsHelper.showBannerAd(getActivityContext(), llBannerBottom, bannerView);
        }
    }

    int adFailureCount = 0;

    /**
     * Treats null as the empty string, so null and "" count as equal and trigger no save; any
     * other difference, whitespace included, counts as a change.
     */
    private boolean isSameText(String oldTxt, String newTxt) {
        String t1 = oldTxt == null ? "" : oldTxt;
        String t2 = newTxt == null ? "" : newTxt;

        return t1.equals(t2);
    }

    /**
     * The tag receives the trimmed text, so "  la la \n" becomes "la la", while the fallback
     * lyrics file receives the text as typed. A null lyric saves nothing.
     */
    private void saveLyrics(final String lyric) {
        if (lyric == null) {
            return;
        }
        Map<FieldKey, String> keyValueMap = new EnumMap<>(FieldKey.class);
        keyValueMap.put(FieldKey.LYRICS, lyric.trim());

        saveTags(song, keyValueMap, null, new TagEditorDialog.TagEditorCallback() {
            // SaveTagsTask calls this when the audio file cannot be read or its tag cannot be
            // written. It overwrites the file at getLyricsPath for the song id and posts the
            // success event only if that write finishes without an exception.
            @Override
            public void saveLyricsFile() {
                if (song != null && song.getId() != -1) {
                    try {
                        String lyricsPath = MusicUtils.getLyricsPath(String.valueOf(song.getId()));
                        File lyricsFile = new File(lyricsPath);

                        if (!lyricsFile.exists()) {
                            lyricsFile.createNewFile();
                        }

                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(lyricsFile, false);

                            OutputStreamWriter osw = new OutputStreamWriter(out);
                            osw.append(lyric);
                            osw.close();

                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            if (out != null) {
                                out.close();
                            }
                            throw e;
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }


                    } catch (Exception e) {
                        return;
                    }
                    EventBus.getDefault().post(new AppEvent(EventType.EDIT_LYRICS_TAG_SUCCESS));
                }
            }

            // Runs only after every file's tag was committed, so for one save the success event is
            // posted at most once, by either this method or saveLyricsFile.
            @Override
            public void onSaveDone() {
                EventBus.getDefault().post(new AppEvent(EventType.EDIT_LYRICS_TAG_SUCCESS));
            }
        });
    }

    /**
     * Sets the title and editor text from the song and wires the three hint actions: clear empties
     * the editor, search opens a web search, and paste copies clipboard text into the editor.
     */
    private void init() {
        String lyric = "";
        String searchLyricText = "";

        if (song != null) {
            searchLyricText = song.title + " " + song.artistName;
        }

        setToolbarTitle(getString(R.string.mp_edit_lyrics_txt) + ": " + searchLyricText);

        applyThemeBackground(container);

        String lcl = getLyrics(song);
        if (lcl != null) {
            lyric = lcl;
        }

        et_lyric.setText(lyric);

        tv_clear_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_lyric.setText("");
            }
        });

        // Copied into a final local so the click listener can capture it; with no song it is empty
        // and the query is just "lyrics ".
        final String n = searchLyricText;
        tv_search_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title-and-artist part is encoded, so "Song Artist" becomes
                // "Song%20Artist" after the fixed prefix.
                String url = "https://www.google.com/search?q=lyrics " + Uri.encode(n);
                openUrl(url);
            }
        });
        tv_paste_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String str = null;
                // Paste replaces the editor text only when the clipboard holds a plain-text clip,
                // and it then takes that clip's first item; in every other case nothing changes.
                if (!clipboard.hasPrimaryClip()) {
                } else if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                } else {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    str = item.getText().toString();
                    et_lyric.setText(str);
                }
            }
        });

    }

    /**
     * Gives SaveTagsTask the one file to write, the song's data path, or an empty list when there
     * is no song.
     */
    protected List<String> getFilePaths() {
        ArrayList<String> filePaths = new ArrayList<>(1);
        if (song != null) {
            filePaths.add(song.data);
        }
        return filePaths;
    }

    /**
     * Starts a viewer only when some activity can handle the link; a SecurityException from
     * starting it is ignored.
     */
    public void openUrl(String url) {
        Uri webpage = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivity(intent);
            } catch (SecurityException se) {
            }
        }
    }

    /**
     * Reloads the current lyrics instead of reusing what init loaded, and saves only when the
     * editor text differs from them. The screen closes right after the save is started.
     */
    @OnClick(R.id.mp_iv_bt_accept)
    public void btActionClick() {
        if (song == null) {
            return;
        }
        String newLyrics = et_lyric.getText().toString();
        String oldLyrics = getLyrics(song);

        if (!isSameText(oldLyrics, newLyrics)) {
            saveLyrics(newLyrics);
        }

        onBackPressed();
    }

    /**
     * Binding must happen before init, which reads the bound views. The song id extra defaults to
     * -1, which means no song is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_edit_lyrics);

        ButterKnife.bind(this);
        context = this;

        long songId = -1;
        if (getIntent() != null) {
            songId = getIntent().getLongExtra("LONG_SONG_ID_KEY", -1);
        }
        if (songId != -1) {
            song = DatabaseManager.getInstance().getDaoHelper().getSong(songId);
        }


        init();

        loadBanner();
    }

    /**
     * Clears the app cache every time this screen is destroyed, then destroys the banner.
     */
    @Override
    public void onDestroy() {
        try {
            clearCache(this);
        } catch (Exception e) {
        }
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Treats the toolbar up arrow like the back button, then lets the superclass handle it as
     * well.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private Activity asActivity() {
        return this;
    }

    protected void loadBanner() {
        loadBannerAd(getString(R.string.mp_banner_single_acts), context);
    }

    /**
     * Sends one SaveRequest for this activity's file paths to a new SaveTagsTask, with this
     * activity as the dialog context and the given callback receiving the outcome.
     */
    protected void saveTags(final Song song, final Map<FieldKey, String> tagFieldsToEdit, final ArtworkInfo artworkInfo, final TagEditorDialog.TagEditorCallback tagEditorCallback) {
        SaveTagsTask saveTagsTask = new SaveTagsTask(asActivity(), tagEditorCallback);
        final SaveTagsTask.SaveRequest saveRequest = new SaveTagsTask.SaveRequest(song, getFilePaths(), tagFieldsToEdit, artworkInfo);
        saveTagsTask.execute(saveRequest);
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
