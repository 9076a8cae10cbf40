/*
 * A Single operator that subscribes to its source on the given scheduler. subscribeActual gives
 * the downstream a ResumeNextObserver as its disposable, then schedules that observer as a
 * Runnable whose run() subscribes it to the source. Success and error are forwarded straight to
 * the downstream on whatever thread the source emits them.
 */
package rx.schedule;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableResumeNext<T> extends Single<T> {
    final SingleSource<? extends T> source;
    final Scheduler scheduler;

    public ObservableResumeNext(SingleSource<? extends T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        ResumeNextObserver resumeNextObserver = new ResumeNextObserver(observer, this.source);
        // onSubscribe runs before scheduling, so the downstream can dispose even before the source
        // subscription exists.
        observer.onSubscribe(resumeNextObserver);
        Disposable disposable = this.scheduler.scheduleDirect(resumeNextObserver);
        // Stored in task so that dispose() can also cancel the scheduled subscription.
        resumeNextObserver.task.replace(disposable);
    }

    /**
     * The inherited AtomicReference holds the source's disposable, while task holds the scheduled
     * subscription. dispose() cancels both.
     */
    static final class ResumeNextObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
        final SequentialDisposable task;
        final SingleObserver<? super T> downstream;
        final SingleSource<? extends T> source;

        ResumeNextObserver(SingleObserver<? super T> downstream, SingleSource<? extends T> source) {
            this.downstream = downstream;
            this.source = source;
            this.task = new SequentialDisposable();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            this.task.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSuccess(T t) {
            // No thread switch happens here; only the subscription moved onto the scheduler.
            this.downstream.onSuccess(t);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce keeps only the first upstream disposable. If this observer was already
            // disposed, it disposes the incoming one instead.
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void run() {
            this.source.subscribe(this);
        }
    }
}
