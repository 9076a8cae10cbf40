package app.scheduler2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import o8.j_2;

public final class MainScheduler {

    /**
     * Holder.scheduler is read only inside this callable, so the main-looper Handler is not built
     * when MainScheduler loads.
     */
    private static final j_2 scheduler = p8.a_2.d(new Callable<j_2>() {
        @Override
        public j_2 call() {
            return Holder.scheduler;
        }
    });

    public static j_2 getScheduler() {
        return p8.a_2.e(scheduler);
    }

    // Creates the main-thread scheduler only when first needed
    private static final class Holder {

        static final j_2 scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
