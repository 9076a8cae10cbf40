/*
 * Provides the RxJava scheduler bound to the Android main looper, which a holder class creates
 * lazily and RxAndroid's init and override hooks pass through.
 */
package app.scheduler2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

public final class MainScheduler {

    private static final Scheduler scheduler = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() {
            return Holder.scheduler;
        }
    });

    /**
     * Applies any main-thread scheduler override on each call, so the result can differ from the
     * stored scheduler.
     */
    public static Scheduler getScheduler() {
        return RxAndroidPlugins.onMainThreadScheduler(scheduler);
    }

    // Creates the main-thread scheduler only when first needed
    private static final class Holder {

        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
