package rx.schedule;

import java.util.concurrent.atomic.AtomicReference;

import o8.j_2;
import o8.k_2;
import o8.l_2;
import o8.m_2;

public final class ObservableSubscribeOn<T> extends k_2<T> {
    final m_2<T> source;
    final j_2 scheduler;

    public ObservableSubscribeOn(m_2<T> source, j_2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void d(l_2<? super T> observer) {
        this.source.a(new SubscribeOnObserver(observer, this.scheduler));
    }

    /**
     * Holds one value or error, which a task on the scheduler delivers to downstream in run().
     */
    static final class SubscribeOnObserver<T> extends AtomicReference<r8.b_2> implements l_2<T>, r8.b_2, Runnable {
        final l_2<? super T> downstream;
        final j_2 scheduler;
        T value;
        Throwable error;

        SubscribeOnObserver(l_2<? super T> downstream, j_2 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void a(T t) {
            // Stored before scheduling so that run() sees it.
            this.value = t;
            u8.b_2.k(this, this.scheduler.b(this));
        }

        @Override
        public void c(r8.b_2 disposable) {
            // Downstream gets this as its disposable only when u8.b_2.p returns true.
            if (u8.b_2.p(this, disposable)) {
                this.downstream.c(this);
            }
        }

        @Override
        public void onError(Throwable th) {
            this.error = th;
            u8.b_2.k(this, this.scheduler.b(this));
        }

        @Override
        public void run() {
            // An error wins: if one was stored, the value is never delivered.
            Throwable th = this.error;
            if (th != null) {
                this.downstream.onError(th);
            } else {
                this.downstream.a(this.value);
            }
        }

        @Override
        public void e() {
            u8.b_2.g(this);
        }
    }

}
