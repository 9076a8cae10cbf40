/*
 * Runs RxJava work on the thread that owns the wrapped Android Handler by posting delayed
 * callbacks to it. Direct and worker scheduling both wrap each task in a PostedTask, which is both
 * the Runnable the handler executes and the Disposable returned to the caller. Workers also tag
 * their messages with themselves, so disposing a worker drops everything it still has queued.
 */
package app.scheduler2;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposables;
import io.reactivex.disposables.Disposable;

final class HandlerScheduler extends Scheduler {

    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null)
            throw new NullPointerException("run == null");
        if (unit == null)
            throw new NullPointerException("unit == null");

        // Lets a globally installed RxJava hook wrap or replace the task before it is posted.
        run = RxJavaPlugins.onSchedule(run);

        PostedTask runnable = new PostedTask(handler, run);
        // The delay is truncated to whole milliseconds, so 1500 microseconds becomes a 1 ms delay.
        handler.postDelayed(runnable, unit.toMillis(delay));
        return runnable;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     * Serves as both the posted callback and its cancel handle, and the handler removes it by this
     * object's identity.
     */
    private static final class PostedTask implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable runnable;
        private volatile boolean disposed;

        PostedTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Timing is irrelevant for the purposes of dispose so remove it
            // immediately if possible.
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                // Errors go to the RxJava error hook instead of propagating into the handler's
                // looper.
                RxJavaPlugins.onError(t);
            }
        }
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;

        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null)
                throw new NullPointerException("run == null");
            if (unit == null)
                throw new NullPointerException("unit == null");

            // A disposed worker posts nothing and returns a handle that is already disposed.
            if (disposed) {
                return Disposables.disposed();
            }
            run = RxJavaPlugins.onSchedule(run);

            PostedTask scheduled = new PostedTask(handler, run);

            Message message = Message.obtain(handler, scheduled);
            // Tag the message with this worker so disposing removes all of its messages
            message.obj = this;

            handler.sendMessageDelayed(message, unit.toMillis(delay));
            // The worker may have been disposed while the message was being posted
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            // The flag is set before messages are removed, so a schedule call racing with this one
            // sees it after posting and removes its own callback.
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
