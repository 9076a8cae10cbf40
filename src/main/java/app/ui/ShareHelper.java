/*
 * Starts outside activities to share the app, rate it in the store and mail the support address.
 * shareApp asks createAppShareIntent for a send intent per target name and offers the ones found
 * in a single chooser. sendFeedback and sendEmail build mail intents, and openPlayStore tries the
 * store scheme before the web page. Most calls swallow a missing handler instead of crashing.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;

public class ShareHelper {
    public static String SUPPORT_EMAIL = "feedback@support.example";
    public static String APP_NAME = "Music Player";
    public static String APP_LINK_URL = "http://play.google.com/store/apps/details?id=media.music.mp3player.musicplayer";

    /**
     * Addressed to SUPPORT_EMAIL; the body extra is left out when content is null.
     */
    public static Intent createEmailIntent(String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (content != null)
            intent.putExtra(Intent.EXTRA_TEXT, content);
        return intent;
    }

    /**
     * Lists the activities that accept the send intent and pins the intent to the first whose
     * lowercased package or activity name contains appName. It adds the app name as subject and
     * the store link as text. The match is a substring test, so a short name such as line matches
     * any package containing it. Returns null when nothing matches.
     */
    private static Intent createAppShareIntent(Context context, String appName) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        if (appName.equals("gmail"))
            intent.setType("*/*");
        else
            intent.setType("text/plain");
        // Look for an installed app whose package or activity name matches
        PackageManager packManager = context.getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent, 0);

        boolean resolved = false;
        if (!resolvedInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(appName)
                        || resolveInfo.activityInfo.name.toLowerCase().contains(appName)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
                    intent.putExtra(Intent.EXTRA_TEXT, APP_LINK_URL);
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    resolved = true;
                    break;
                }
            }
            if (resolved)
                return intent;
        }
        return null;
    }

    public static void startActivitySafely(Context activity, Intent intent) {
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; setFlags replaces any
        // flags already set.
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        activity.startActivity(intent);
    }

    public static void openPlayStore(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this work from any context. Only ActivityNotFoundException triggers the
        // web fallback, which reuses the same intent; a failing fallback is ignored.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            i.setData(Uri
                    .parse("market://details?id=media.music.mp3player.musicplayer"));
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            try {
                i.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=media.music.mp3player.musicplayer"));
                context.startActivity(i);
            } catch (Exception ignored) {

            }
        }
    }

    public static void sendFeedback(Context context) {
        try {
            // The subject joins the feedback title, a fixed string, the device SDK level and the
            // model. Example: SDK 33 puts ", 33, " before the model name.
            String title = context.getString(R.string.mp_feedback_title)
                    + " 118.1.118, "
                    + android.os.Build.VERSION.SDK_INT + ", "
                    + android.os.Build.MODEL;
            Intent intent = createEmailIntent(title, null);
            // Pinned to one mail package, so if that app is missing the start fails and the catch
            // ends the call silently.
            intent.setPackage("com.google.android.gm");
            startActivitySafely(context, intent);
        } catch (Exception e) {

        }
    }

    public static void sendEmail(Context context, String msgTitle, String dialogTitle) {
        // ACTION_SENDTO with a mailto URI matches only mail apps; having none is ignored.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + SUPPORT_EMAIL));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            context.startActivity(Intent.createChooser(emailIntent, dialogTitle));
        } catch (ActivityNotFoundException ignored) {

        }
    }

    public static void shareApp(Context context) {
        if (context == null)
            return;
        final List<Intent> intents = new ArrayList<>();
        Intent sendingIntent = null;
        String[] appList = new String[]{"facebook", "twitter", "plus",
                "line", "zalo", "gmail"};
        // Target names are tried in array order, which fixes the order of the found apps.
        for (String anAppList : appList) {
            sendingIntent = createAppShareIntent(context, anAppList);
            if (sendingIntent != null) {
                intents.add(sendingIntent);
            }
        }
        if (!intents.isEmpty()) {
            try {
                // The first found intent becomes the chooser's main intent and is removed first so
                // it is not repeated among the extra initial intents. Example: three matches give
                // one main intent and two extras; no match shows nothing.
                Intent chooser = Intent.createChooser(intents.remove(0),
                        context.getString(R.string.mp_lbl_share_app));
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intents.toArray(new Parcelable[intents.size()]));
                context.startActivity(chooser);
            } catch (Exception ignored) {
            }
        }
    }


}
