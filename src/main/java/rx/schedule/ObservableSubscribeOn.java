/*
 * A Single operator that moves result delivery onto a scheduler. It subscribes to the source on
 * the calling thread, stores the success value or error, then schedules itself and emits the
 * stored result to the downstream from run(). The observer is both the source's subscriber and the
 * downstream's disposable. Its AtomicReference holds first the upstream disposable and then the
 * scheduled task.
 */
package rx.schedule;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableSubscribeOn<T> extends Single<T> {
    final SingleSource<T> source;
    final Scheduler scheduler;

    public ObservableSubscribeOn(SingleSource<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new SubscribeOnObserver(observer, this.scheduler));
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
        final SingleObserver<? super T> downstream;
        final Scheduler scheduler;
        T value;
        Throwable error;

        SubscribeOnObserver(SingleObserver<? super T> downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSuccess(T t) {
            this.value = t;
            // replace swaps in the scheduled task without disposing the upstream disposable. A
            // dispose() after this point cancels the pending delivery.
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Downstream gets this as its disposable only when DisposableHelper.setOnce returns true.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable th) {
            this.error = th;
            // The error is stored before scheduling, so run() finds it on the scheduler thread.
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public void run() {
            // The error field decides the outcome. It stays null after onSuccess, so the stored
            // value is delivered then.
            Throwable th = this.error;
            if (th != null) {
                this.downstream.onError(th);
            } else {
                this.downstream.onSuccess(this.value);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

}
