/*
 * Checks runtime permissions against the activity and, when any is missing, hands the request to a
 * PermissionFragment attached under a fixed tag. The fragment calls requestPermissions and keeps a
 * PublishSubject for the pending answer. When the result with its request code arrives, the
 * fragment emits one Boolean and completes. request casts the activity to FragmentActivity to
 * reach the fragment manager.
 */
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions for an activity. request emits true once every permission is granted, or
 * false when any is refused; the system dialog is asked through a headless fragment that receives
 * the result.
 */
public class PermissionHelper {
    /**
     * A fixed tag lets repeated requests find and reuse the fragment already attached instead of
     * adding another.
     */
    private static final String FRAGMENT_TAG = "PermissionHelperFragment";
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With no permissions given, or all already granted, the answer is true at once and no
     * fragment is touched.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                allGranted = false;
            }
        }
        if (allGranted) {
            return Observable.just(true);
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions can be called
            // on it right away.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        // The whole list is asked for, including permissions that are already granted.
        return fragment.request(permissions);
    }

    /**
     * Asks the system for the permissions and emits the answer once.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Results that carry any other code are ignored in onRequestPermissionsResult.
         */
        private static final int REQUEST_CODE = 42;
        /**
         * Non-null only while a request is waiting for its answer.
         */
        private PublishSubject<Boolean> subject;

        public PermissionFragment() {
        }

        Observable<Boolean> request(String[] permissions) {
            // A request still waiting for its answer is shared rather than asked twice.
            if (subject == null) {
                subject = PublishSubject.create();
                requestPermissions(permissions, REQUEST_CODE);
            }
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty result array, as for a cancelled request, counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // Cleared before emitting, so a subscriber that reacts by requesting again starts a
            // new system request instead of reusing this finished subject.
            PublishSubject<Boolean> pending = subject;
            subject = null;
            // A PublishSubject does not replay, so only observers subscribed before this point
            // receive the answer.
            pending.onNext(granted);
            pending.onComplete();
        }
    }
}
